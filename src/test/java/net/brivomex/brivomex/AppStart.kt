package net.brivomex.brivomex

import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import net.brivomex.brivomex.Activities.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here, with Robolectric as its host: launches SplashScreen against the shop at
 * -Dshop.url, opens the MainActivity it starts, prints what the home screen shows and draws it
 * to target/home.png. Run by start.sh, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Host.androidPlatform()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        val home = Robolectric.buildActivity(MainActivity::class.java, idle { shadowOf(app).nextStartedActivity }).setup().get()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        idle { grid.adapter!!.itemCount.takeIf { it > 0 } }
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        println("Drawer: " + (0 until menu.size()).flatMap { i -> menu.getItem(i).subMenu?.let { s -> (0 until s.size()).map { s.getItem(it).title } } ?: listOf() })
        println("Products:")
        for (i in 0 until grid.childCount) println("  " + grid.getChildAt(i).findViewById<TextView>(R.id.title).text)
        Host.screenshot(home, "target/home.png")
        println("Home screen drawn to target/home.png")
    }

    private fun <T> idle(get: () -> T?): T =
        Host.idle("the shop at " + System.getProperty("shop.url") + " did not answer", get)
}
