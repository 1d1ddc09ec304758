/*
 * Fetches the menu from the shop once at launch. On success it stores the category names in the
 * session and hands over to MainActivity. A missing body or a network error shows a toast and
 * leaves the splash screen in place.
 */
package net.brivomex.brivomex.Activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.Response.MenuData
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Launcher: keeps the drawer's category names in the session as MENU, then opens MainActivity.
 */
class SplashScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiInterface.Factory.create().getMenu().enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                val data = response?.body()?.data
                if (data == null) {
                    // Sends a null response, body or data list down the same failure path as a
                    // network error, and the return stops the session write and the navigation.
                    onFailure(call, null)
                    return
                }
                // For categories named Sarees and Suits, this stores "Sarees,Suits".
                SessionManagement(applicationContext).setMenu(data.joinToString(",") { it.name })
                startActivity(Intent(applicationContext, MainActivity::class.java))
                // Finishing removes the splash screen, so Back from MainActivity does not land
                // here again.
                finish()
            }

            override fun onFailure(call: Call<MenuData>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }
}
