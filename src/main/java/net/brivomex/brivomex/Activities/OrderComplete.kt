/*
 * Shows the order confirmation screen. Both the "go shopping" button and every action bar item
 * start MainActivity.
 */
package net.brivomex.brivomex.Activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.Button

import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R

class OrderComplete : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_done)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setTitle("Order Completed")

        val gotoshopping = findViewById<Button>(R.id.btn_goshoping)
        gotoshopping.setOnClickListener {
            startActivity(Intent(applicationContext, MainActivity::class.java))
        }
    }

    /**
     * Unlike the other screens here, a menu item does not go back. Any item, including the up
     * arrow, starts MainActivity, and the method always reports the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val main = Intent(applicationContext, MainActivity::class.java)
        startActivity(main)

        return true
    }

}
