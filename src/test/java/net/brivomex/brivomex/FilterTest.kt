/*
 * Checks ProductFilter end to end. A fabric, brand or price choice travels as extras to
 * MainActivity and then into every products.php query. It also covers the empty choice, Clear, the
 * search boxes and an unreachable shop. The helpers wait for both lists to load before any row is
 * checked.
 */
package net.brivomex.brivomex

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import net.brivomex.brivomex.Activities.ProductFilter
import net.brivomex.brivomex.CardView.Filter_BrandAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FilterTest : ShopTest() {
    private fun filter(): ProductFilter {
        val screen = launch(ProductFilter::class.java)
        // Five fabrics and four brands must be loaded before a row can be found by name.
        items(screen.findViewById(R.id.rc_fabric), 5)
        items(screen.findViewById(R.id.rc_brand), 4)
        return screen
    }

    private fun check(list: RecyclerView, name: String) {
        val row = (0 until list.adapter!!.itemCount).first {
            // Each position is scrolled into view first, since findViewHolderForAdapterPosition
            // returns null for rows that are not laid out.
            list.scrollToPosition(it); waitFor { list.findViewHolderForAdapterPosition(it) != null }
            (list.findViewHolderForAdapterPosition(it)!!.itemView as CheckBox).text == name
        }
        // Both lists use the same fabric_check id for their rows.
        clickRow(list, row, R.id.fabric_check)
    }

    private fun products() = server.requests.filter { it.contains("products.php") }

    /** Opens the Brand tab, whose list is fetched again through its emptied search box. */
    private fun brandTab(screen: ProductFilter) {
        // subList is static, so the identity check only passes once a new list object has been
        // stored, even if its contents are equal.
        val shown = Filter_BrandAdapter.subList.first()
        click(screen, R.id.ll_brand)
        waitFor("the brand list again") { Filter_BrandAdapter.subList.first() !== shown }
    }

    @Test
    fun appliedFabricBrandAndPriceFilterTheHomeGridTogether() {
        val screen = filter()
        check(screen.findViewById(R.id.rc_fabric), "Silk")
        brandTab(screen)
        check(screen.findViewById(R.id.rc_brand), "Zoya")
        click(screen, R.id.ll_price)
        // price3 stands for the 1000-2000 range asserted below.
        click(screen, R.id.price3)
        click(screen, R.id.tv_apply)
        val intent = next(MainActivity::class.java)
        assertEquals(arrayListOf("Silk"), intent.getStringArrayListExtra("FilterFabric"))
        // Brands travel by id, not by name: Zoya becomes "4".
        assertEquals(arrayListOf("4"), intent.getStringArrayListExtra("FilterBrand"))
        assertEquals("1000-2000", intent.getStringExtra("FilterPrice"))
        val grid = home(intent).findViewById<RecyclerView>(R.id.recycler_view)
        items(grid)
        // Only one product matches all three filters together.
        assertEquals(listOf("Kanjivaram Red Saree"), (0 until grid.childCount).map { text(grid.getChildAt(it), R.id.title) })
    }

    @Test
    fun twoFabricsLoadTheirSecondPageWithTheSameFabrics() {
        val screen = filter()
        check(screen.findViewById(R.id.rc_fabric), "Silk")
        check(screen.findViewById(R.id.rc_fabric), "Cotton")
        click(screen, R.id.tv_apply)
        val grid = home(next(MainActivity::class.java)).findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(10, items(grid, 10))
        scrollToEnd(grid)
        assertEquals(11, items(grid, 11))
        // Every products.php request, including page 2, carries the same "Silk,Cotton" fabric
        // value.
        assertEquals(listOf("Silk,Cotton"), products().map { Uri.parse(it).getQueryParameter("fabric") }.distinct())
    }

    @Test
    fun aBrandGoesByItsIdAndPriceNoneAsZero() {
        val screen = filter()
        brandTab(screen)
        check(screen.findViewById(R.id.rc_brand), "Kalini")
        click(screen, R.id.tv_apply)
        home(next(MainActivity::class.java))
        waitFor("products.php") { products().isNotEmpty() }
        // An unchosen fabric is sent empty and an unchosen price as 0.
        assertHas("flevel=1&fabric=&brand=2&price=0", products()[0])
    }

    @Test
    fun noChoiceAppliesNoFilterAndClearStartsAgain() {
        val screen = filter()
        click(screen, R.id.tv_apply)
        // With nothing chosen, the Filter extra is "0".
        assertEquals("0", next(MainActivity::class.java).getStringExtra("Filter"))
        click(screen, R.id.tv_clear)
        next(ProductFilter::class.java)
        // Clear starts a new filter screen and finishes the old one.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnreachableShopClosesTheLoadingDialog() {
        server.stop()
        launch(ProductFilter::class.java)
        // With the server stopped, the loading dialog must still be dismissed.
        waitFor("dialog closed") { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun searchBoxesNarrowTheirList() {
        val screen = filter()
        type(screen, R.id.edtSearchbox, "co")
        val fabrics = screen.findViewById<RecyclerView>(R.id.rc_fabric)
        waitFor("narrowed fabrics") { fabrics.adapter!!.itemCount == 1 }
        brandTab(screen)
        type(screen, R.id.edtSearchbox1, "ra")
        val brands = screen.findViewById<RecyclerView>(R.id.rc_brand)
        waitFor("narrowed brands") { brands.adapter!!.itemCount == 1 }
        // The list container stays visible while a search box narrows it.
        assertTrue(shown(screen, R.id.ll_recyclerview))
    }
}
