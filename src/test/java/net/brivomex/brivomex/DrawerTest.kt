/*
 * Drives MainActivity's navigation drawer and bottom tabs. tap finds an item by title and fires it
 * as a touch would. The tests cover the category items, the fixed items and the login-dependent
 * entries.
 */
package net.brivomex.brivomex

import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.RecyclerView
import net.brivomex.brivomex.Activities.AboutUs
import net.brivomex.brivomex.Activities.CategoryList
import net.brivomex.brivomex.Activities.ContactUs
import net.brivomex.brivomex.Activities.Fetch_CateName_IdActivity
import net.brivomex.brivomex.Activities.LoginActivity
import net.brivomex.brivomex.Activities.MyAccount
import net.brivomex.brivomex.Activities.SplashScreen
import net.brivomex.brivomex.Activities.SubCatalogView
import net.brivomex.brivomex.Activities.SubCategoryList
import net.brivomex.brivomex.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DrawerTest : ShopTest() {
    /** Taps the drawer's item with that title, as a finger does. */
    private fun tap(home: MainActivity, title: String) {
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        // Drawer items live in the sub-menus of the top-level items; first throws if no item has
        // that title.
        val item = (0 until menu.size()).mapNotNull { i -> menu.getItem(i).subMenu }
            .flatMap { s -> (0 until s.size()).map { s.getItem(it) } }.first { it.title == title }
        (menu as MenuBuilder).performItemAction(item, 0)
    }

    @Test
    fun aCategoryWithSubCategoriesOpensThemAndOneWithoutOpensItsProducts() {
        val home = home()
        tap(home, "Sarees")
        // A category tap goes first through Fetch_CateName_IdActivity, which then opens either the
        // sub-category list or the products.
        follow(Fetch_CateName_IdActivity::class.java)
        val subs = follow(SubCategoryList::class.java)
        assertEquals(3, items(subs.findViewById<RecyclerView>(R.id.subcategory_list), 3))
        tap(home, "Kurtis")
        follow(Fetch_CateName_IdActivity::class.java)
        // Kurtis has no sub-categories, so the tap ends at its five products.
        val products = follow(SubCatalogView::class.java)
        assertEquals(5, items(products.findViewById(R.id.recycler_sub_view), 5))
    }

    @Test
    fun fixedItemsOpenTheirScreens() {
        val home = home()
        // Home is in the list as well and starts MainActivity again.
        for ((title, screen) in listOf("Home" to MainActivity::class.java, "Categories" to CategoryList::class.java,
                "Login" to LoginActivity::class.java, "About Us" to AboutUs::class.java, "Contact Us" to ContactUs::class.java)) {
            tap(home, title)
            next(screen)
        }
        tap(home, "Share App")
        // Share App starts a chooser, and the shared text sits inside the intent wrapped in
        // EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertHas("id=net.brivomex.brivomex", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aboutAndContactShowTheirTitles() {
        assertEquals("About Us", launch(AboutUs::class.java).supportActionBar!!.title)
        assertEquals("Contact Us", launch(ContactUs::class.java).supportActionBar!!.title)
    }

    @Test
    fun loggedInTheDrawerOffersMyAccountAndLogout() {
        login()
        val home = home()
        tap(home, "My Account")
        next(MyAccount::class.java)
        tap(home, "Logout")
        // Logout leads to the splash screen and clears the session's login flag.
        next(SplashScreen::class.java)
        assertFalse(SessionManagement(app).isLoggedIn)
    }

    @Test
    fun bottomTabsOpenTheChatPopupAndTheAccountOrLogin() {
        val home = home()
        val tabs = home.findViewById<TabLayout>(R.id.btab)
        // Tab 1 opens the chat dialog. Tab 2 is checked at selection time: it opens login when
        // logged out and the account screen after a login.
        tabs.getTabAt(1)!!.select()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chat1))
        tabs.getTabAt(2)!!.select()
        next(LoginActivity::class.java)
        login()
        tabs.getTabAt(2)!!.select()
        next(MyAccount::class.java)
    }
}
