package net.brivomex.brivomex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shop.ShopServer
import java.net.ServerSocket

/**
 * Runs each test against a fresh stand-in shop server on one port of this machine, which the
 * app reaches through the shop.url setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ShopTest {
    lateinit var server: ShopServer

    @Before
    fun startShop() {
        server = ShopServer(PORT)
    }

    @After
    fun stopShop() {
        server.stop()
        failing?.stop(0)
    }

    private var failing: com.sun.net.httpserver.HttpServer? = null

    /** From now on the shop answers every request with a server error and no body; returns their count. */
    fun failShop(): java.util.concurrent.atomic.AtomicInteger {
        val count = java.util.concurrent.atomic.AtomicInteger()
        server.stop()
        failing = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", PORT), 0).apply {
            createContext("/") { count.incrementAndGet(); it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        return count
    }

    val app get() = RuntimeEnvironment.getApplication()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The home screen, with the drawer's categories kept as SplashScreen keeps them. */
    fun home(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        net.brivomex.brivomex.Support.SessionManagement(app).setMenu("Sarees,Suits,Kurtis,Lehengas")
        return launch(MainActivity::class.java, intent)
    }

    /** Lets the main looper run until the check holds, while the server answers. */
    fun waitFor(what: String = "condition", check: () -> Boolean) {
        Host.idle("timed out waiting for $what") { check().takeIf { it } }
    }

    /** The next screen that the app started, which must be of the given class. */
    fun next(cls: Class<*>): Intent = next { assertEquals(cls.name, it.component?.className) }

    /** The next intent that the app started, with that action. */
    fun next(action: String): Intent = next { assertEquals(action, it.action) }

    private fun next(check: (Intent) -> Unit): Intent {
        var intent: Intent? = null
        waitFor("the next screen") { intent = shadowOf(app).nextStartedActivity; intent != null }
        check(intent!!)
        return intent!!
    }

    fun <T : Activity> follow(cls: Class<T>): T = launch(cls, next(cls))

    fun login(uid: String = "1") =
        net.brivomex.brivomex.Support.SessionManagement(app).setId(uid, "Asha Patel", "asha@example.com", "9000000001")

    fun snackText(activity: Activity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return find(activity.window.decorView) { it.id == android.support.design.R.id.snackbar_text }
            ?.let { (it as TextView).text.toString() }
    }

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Types into the field's own text, as the keyboard does. */
    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).text.let { it.replace(0, it.length, text) }

    fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** The list's item count once it holds at least the given number. */
    fun items(list: RecyclerView, atLeast: Int = 1): Int {
        waitFor("$atLeast items") { list.adapter!!.itemCount >= atLeast }
        return list.adapter!!.itemCount
    }

    /**
     * Reaches the list's end, then leaves it and comes back before the page asked for can come:
     * the request holding second is made, and none holding third.
     */
    fun asksForTheNextPageOnce(page: Activity, list: RecyclerView, progress: Int, second: String, third: String) {
        list.scrollBy(0, 1000000)
        list.scrollBy(0, -50)
        list.scrollBy(0, 50)
        waitFor("second page") { server.requests.any { it.contains(second) } && !shown(page, progress) }
        Thread.sleep(200)
        assertEquals(listOf<String>(), server.requests.filter { it.contains(third) })
    }

    fun scrollToEnd(list: RecyclerView) {
        list.scrollBy(0, 1000000)
        waitFor { true }
    }

    /** Taps the view with that id in the list's row. */
    fun clickRow(list: RecyclerView, row: Int, id: Int) {
        list.scrollToPosition(row)
        waitFor("row $row") { list.findViewHolderForAdapterPosition(row) != null }
        assertTrue(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(id).performClick())
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun assertHas(text: String, whole: String?) = assertTrue("'$text' not in '$whole'", whole != null && whole.contains(text))

    companion object {
        val PORT: Int = ServerSocket(0).use { it.localPort }.also {
            System.setProperty("shop.url", "http://127.0.0.1:$it")
            Host.androidPlatform()
        }
    }
}

/** What the device does for the app, and this machine cannot. */
object Host {
        /**
         * Retrofit picks its platform once, by the VM's name: as on a device, its callbacks then
         * run on the main looper.
         */
        fun androidPlatform() {
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            Class.forName("retrofit2.Platform")
            System.setProperty("java.vm.name", vm)
        }

        /** Lets the main looper run until get gives a value, while the server answers. */
        fun <T> idle(failure: String, get: () -> T?): T {
            val end = System.currentTimeMillis() + 15000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                get()?.let { return it }
                if (System.currentTimeMillis() > end) throw AssertionError(failure)
                Thread.sleep(20)
            }
        }

        /** Draws the activity's window as it shows, to a PNG file. */
        fun screenshot(activity: Activity, file: String) {
            val view = activity.window.decorView
            val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            java.io.File(file).outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
}
