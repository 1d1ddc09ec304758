/*
 * Shows the contact screen from activity_contact with the action bar title Contact Us.
 */
package net.brivomex.brivomex.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import net.brivomex.brivomex.R

class ContactUs : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.title = "Contact Us"
    }

    /**
     * Any menu item, the action bar's included, just finishes this screen by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

}
