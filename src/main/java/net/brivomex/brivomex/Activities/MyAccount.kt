/*
 * Runs the account menu. It opens SessionManagement on start, and its rows lead to the profile and
 * orders screens. Logout clears the session through logoutUser and then opens SplashScreen, while
 * the back icon simply returns to the previous screen.
 */
package net.brivomex.brivomex.Activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import net.brivomex.brivomex.R
import net.brivomex.brivomex.Support.SessionManagement

class MyAccount : Activity() {

    internal var session: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_account)
        session = SessionManagement(applicationContext)
        findViewById<ImageView>(R.id.ma_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.ma_logout).setOnClickListener {
            // The session is set in onCreate before any click can reach this, so the !! holds. The
            // session is cleared before SplashScreen starts.
            session!!.logoutUser()
            startActivity(Intent(applicationContext, SplashScreen::class.java))
        }
        findViewById<LinearLayout>(R.id.ma_profile).setOnClickListener {
            startActivity(Intent(applicationContext, MyProfile::class.java))
        }
        findViewById<LinearLayout>(R.id.ma_orders).setOnClickListener {
            startActivity(Intent(applicationContext, MyOrders::class.java))
        }
    }
}
