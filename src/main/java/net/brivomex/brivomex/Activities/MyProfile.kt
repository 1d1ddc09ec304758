/*
 * Shows the name, mobile number and email saved in the session in three editable fields. It only
 * reads them and never writes anything back.
 */
package net.brivomex.brivomex.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.EditText

import net.brivomex.brivomex.R
import net.brivomex.brivomex.Support.SessionManagement

class MyProfile : AppCompatActivity() {
    internal var session: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myprofile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle("My Profile")
        session = SessionManagement(applicationContext)
        // A key that is not stored gives null, and setText(null) leaves that field empty.
        val user = session!!.userDetails
        val NAME = user["NAME"]
        val MOBILE = user["MOBILE"]
        val EMAIL = user["EMAIL"]
       findViewById<EditText>(R.id.my_email).setText(EMAIL)
        findViewById<EditText>(R.id.my_mobile).setText(MOBILE)
        findViewById<EditText>(R.id.my_name).setText(NAME)
    }

    /**
     * Every menu item, including the up arrow, acts as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
