package net.brivomex.brivomex

import net.brivomex.brivomex.Activities.SplashScreen
import net.brivomex.brivomex.Support.SessionManagement
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : ShopTest() {
    @Test
    fun splashKeepsTheMenuAndOpensHome() {
        launch(SplashScreen::class.java)
        val home = follow(MainActivity::class.java)
        assertEquals("Sarees,Suits,Kurtis,Lehengas", SessionManagement(app).menu["MENU"])
    }
}
