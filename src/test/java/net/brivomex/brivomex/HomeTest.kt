/*
 * Checks the home grid's paging: ten products to a page, the next page on reaching the bottom, and
 * a stop after a short page. It also covers swipe refresh, failure, the empty view, the update
 * prompt and the double-Back exit. Page counts come from the products.php requests the test server
 * records.
 */
package net.brivomex.brivomex

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.security.Permission

class HomeTest : ShopTest() {
    /**
     * Counts the page requests the shop has received so far.
     */
    private fun pages() = server.requests.count { it.contains("products.php") }

    @Test
    fun gridLoadsTenProductsAPageAndTheNextOnReachingTheBottom() {
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(10, items(grid))
        assertFalse(shown(home, R.id.main_progress))
        scrollToEnd(grid)
        assertEquals(20, items(grid, 20))
        scrollToEnd(grid)
        // The third page holds eight products, so the grid reaches 10 + 10 + 8 = 28.
        assertEquals(28, items(grid, 28))
        assertTrue(server.requests.last().contains("p=3"))
    }

    @Test
    fun pagingStopsAfterAPageOfFewerThanTen() {
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        items(grid)
        for (n in listOf(20, 28)) {
            scrollToEnd(grid)
            items(grid, n)
        }
        val asked = pages()
        scrollToEnd(grid)
        // The pause and an idle pass give any stray page request time to arrive, so an unchanged
        // count shows that paging stopped after the short page.
        Thread.sleep(300)
        waitFor { true }
        assertEquals(asked, pages())
        assertEquals(28, grid.adapter!!.itemCount)
    }

    @Test
    fun swipeRefreshLoadsTheFirstPageAgain() {
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        items(grid)
        scrollToEnd(grid)
        items(grid, 20)
        // A refresh replaces the 20 loaded products with the first page of ten.
        home.onRefresh()
        waitFor("refresh") { !home.findViewById<SwipeRefreshLayout>(R.id.swipe_catalog).isRefreshing }
        assertEquals(10, grid.adapter!!.itemCount)
        assertTrue(server.requests.last().contains("p=1"))
    }

    @Test
    fun aFailingShopEmptiesTheRefreshedGridAndLeavesHomeWorking() {
        val home = home()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        items(grid)
        var notified = false
        // onChanged fires on a full data-set change, which lets the test wait for the grid to be
        // cleared.
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { notified = true }
        })
        // failShop returns a counter of failed replies, used in the wait below.
        val failures = failShop()
        home.onRefresh()
        waitFor("the emptied grid") { notified }
        assertEquals(0, grid.adapter!!.itemCount)
        home()
        // After the refresh, the new screen's push token and first page are answered without a body.
        waitFor("both replies") { failures.get() >= 3 }
        // The pause lets the late callbacks run before the test ends.
        Thread.sleep(200)
        waitFor { true }
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyView() {
        // A filter chosen to match no product, so the first page comes back empty.
        val filter = Intent(app, MainActivity::class.java).putExtra("Filter", "1")
            .putExtra("FilterFabric", arrayListOf("Chiffon")).putExtra("FilterBrand", arrayListOf("1"))
            .putExtra("FilterPrice", "0-100")
        val home = home(filter)
        waitFor("empty view") { shown(home, R.id.emptyhere3) }
        assertEquals(0, home.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun aServerVersionOtherThanTheAppsAsksForTheUpdate() {
        // Version 1.0 matches the app, so no dialog appears; the refresh with 2.0 must raise a
        // dialog that cannot be cancelled.
        server.version = "1.0"
        val home = home()
        items(home.findViewById(R.id.recycler_view))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        server.version = "2.0"
        home.onRefresh()
        waitFor("update dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Update Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
    }

    @Test
    fun backTwiceEndsTheApp() {
        val home = home()
        home.onBackPressed()
        assertEquals("Please click Back again to exit", toast())
        assertFalse(home.isFinishing)
        // Turns System.exit into an exception so the JVM keeps running, while checkPermission
        // allows everything else.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            home.onBackPressed()
            throw AssertionError("the app did not exit")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            // Restored in finally, so later tests run without the exit trap.
            System.setSecurityManager(null)
        }
        assertTrue(home.isFinishing)
    }
}
