package net.brivomex.brivomex

import android.support.design.widget.NavigationView
import net.brivomex.brivomex.Activities.SplashScreen
import net.brivomex.brivomex.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : ShopTest() {
    private fun drawer(home: MainActivity): List<String> {
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        return (0 until menu.size()).flatMap { i -> menu.getItem(i).subMenu!!.let { s -> (0 until s.size()).map { s.getItem(it).title.toString() } } }
    }

    @Test
    fun splashKeepsTheServersCategoriesForTheDrawerAndOpensHome() {
        launch(SplashScreen::class.java)
        val home = follow(MainActivity::class.java)
        assertEquals("Sarees,Suits,Kurtis,Lehengas", SessionManagement(app).menu["MENU"])
        assertEquals(listOf("Home", "Categories", "Sarees", "Suits", "Kurtis", "Lehengas", "Login", "Share App", "About Us", "Contact Us"), drawer(home))
    }

    @Test
    fun aSingleCategoryStillFillsTheDrawer() {
        SessionManagement(app).setMenu("Sarees")
        assertEquals(listOf("Home", "Categories", "Sarees", "Login"), drawer(launch(MainActivity::class.java)).take(4))
    }

    @Test
    fun splashWithoutTheServerSaysSoAndOpensNothing() {
        server.stop()
        launch(SplashScreen::class.java)
        waitFor("toast") { toast() != null }
        assertEquals("Something went wrong! Please re-open the app.", toast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
