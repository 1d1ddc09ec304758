/*
 * Places orders through OrderNow for the Tunic Mustard Kurti and checks what the shop stores and
 * what MyOrders shows. It also covers the size choices, the optional shipping address, refused and
 * failed orders, and ordering without a login. form logs in by default and supplies the product
 * extras.
 */
package net.brivomex.brivomex

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.Spinner
import net.brivomex.brivomex.Activities.LoginActivity
import net.brivomex.brivomex.Activities.MyOrders
import net.brivomex.brivomex.Activities.OrderComplete
import net.brivomex.brivomex.Activities.OrderNow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class OrderTest : ShopTest() {
    /** The order form as the Tunic Mustard Kurti's page opens it. */
    private fun form(size: String = "Free Size,M,L", user: Boolean = true): OrderNow {
        if (user) login()
        return launch(OrderNow::class.java, Intent(app, OrderNow::class.java).putExtra("ProductID", "1022")
            .putExtra("ProductName", "Kurtis").putExtra("ProductPrice", "9000").putExtra("ProductLog", "Tunic Mustard Kurti")
            .putExtra("ProductQty", "10").putExtra("ProductSize", size))
    }

    @Test
    fun anOrderIsPlacedAndShowsInMyOrders() {
        val screen = form()
        assertEquals("Tunic Mustard Kurti", text(screen, R.id.catalog_type))
        type(screen, R.id.catalog_qty, "2")
        type(screen, R.id.catalog_message, "Gift wrap")
        click(screen, R.id.radioButton1)
        assertTrue(shown(screen, R.id.shipping_address))
        type(screen, R.id.shipping_address, "12 Market Road")
        click(screen, R.id.btn_ordernow)
        click(follow(OrderComplete::class.java), R.id.btn_goshoping)
        next(MainActivity::class.java)
        val kept = server.orders().single()
        // The size sent is the spinner's first choice, because the test never changes the
        // selection.
        assertEquals(listOf("1", "2", "Tunic Mustard Kurti", "9000", "Gift wrap", "12 Market Road", "Free Size"),
            listOf("uid", "qty", "product", "price", "msg", "shipping_address", "size").map { kept.get(it).asString })
        val orders = launch(MyOrders::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.recycler_order)
        items(list)
        waitFor { list.childCount == 1 }
        // The total is 2 × 9000 = 18000.
        assertEquals("Total Price:  Rs.18000", text(list.getChildAt(0), R.id.total))
        assertEquals("Status: Pending", text(list.getChildAt(0), R.id.status))
    }

    @Test
    fun sizeChoicesLeaveOutStitchingLabelsAndAHiddenAddressIsNotSent() {
        val spinner = form("Semi Stitched,S,M").findViewById<Spinner>(R.id.spinner)
        assertTrue(spinner.visibility == android.view.View.VISIBLE)
        // "Semi Stitched" is left out, leaving S and M.
        assertEquals(listOf("S", "M"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        val single = form("0")
        // A size of "0" hides the spinner altogether.
        assertFalse(shown(single, R.id.spinner))
        click(single, R.id.radioButton1)
        type(single, R.id.shipping_address, "12 Market Road")
        // Switching to radioButton2 hides the address, so the address typed earlier is sent empty.
        click(single, R.id.radioButton2)
        assertFalse(shown(single, R.id.shipping_address))
        click(single, R.id.btn_ordernow)
        next(OrderComplete::class.java)
        assertEquals(listOf("", ""), listOf("shipping_address", "size").map { server.orders().single().get(it).asString })
        val one = form("M")
        // A single size becomes the only spinner item.
        assertEquals("M", one.findViewById<Spinner>(R.id.spinner).adapter.getItem(0))
        type(one, R.id.catalog_qty, "1")
        click(one, R.id.btn_ordernow)
        next(OrderComplete::class.java)
        assertEquals("M", server.orders().last().get("size").asString)
    }

    @Test
    fun aRefusedOrFailedOrderClosesTheDialogAndTellsSo() {
        val screen = form()
        // Quantity 0 is refused by the shop; the server is then stopped, so quantity 2 fails on
        // the network. Both cases must give the same toast and dismiss the dialog.
        for (qty in listOf("0", "2")) {
            type(screen, R.id.catalog_qty, qty)
            click(screen, R.id.btn_ordernow)
            waitFor("the message") { toast() == "Order not placed! Please try again." }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            ShadowToast.reset()
            server.stop()
        }
        // Neither attempt leaves an order stored.
        assertTrue(server.orders().isEmpty())
    }

    @Test
    fun withoutALoginOrderingAsksForIt() {
        click(form(user = false), R.id.btn_ordernow)
        // Ordering without a login opens the login screen with New set to "1".
        assertEquals("1", next(LoginActivity::class.java).getStringExtra("New"))
    }

    @Test
    fun noOrdersShowTheEmptyImage() {
        login()
        val orders = launch(MyOrders::class.java)
        waitFor("empty image") { shown(orders, R.id.empt) }
    }
}
