/*
 * Shows the about screen from activity_about with the action bar title About Us.
 */
package net.brivomex.brivomex.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import net.brivomex.brivomex.R

class AboutUs : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.title = "About Us"

    }

    /**
     * Every menu item, the action bar's included, goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

}
