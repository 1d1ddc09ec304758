/*
 * Receives Firebase's notice that the device's registration token has changed. It logs the new
 * token and sends it to the shop server through the client that ApiInterface1 builds. The request
 * runs asynchronously, and its outcome is only logged, with no retry after a failure.
 */
package net.brivomex.brivomex.Notification

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import net.brivomex.brivomex.Api.ApiInterface1
import net.brivomex.brivomex.Response.TokenResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {
    private val TAG = "MyFirebaseIIDService"

    override fun onTokenRefresh() {
        //Getting registration token
        val refreshedToken = FirebaseInstanceId.getInstance().token

        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken!!)

        storeToken(refreshedToken)
    }

    /**
     * Sends the token to the shop's server, as MainActivity does at start.
     */
    private fun storeToken(token: String) {
        // A new Retrofit client is built on every call; enqueue returns at once, and the callbacks
        // run later.
        ApiInterface1.create().setToken1(token).enqueue(object : Callback<TokenResponse> {
            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>?) {
                // A non-2xx response has no body, so this logs null rather than throwing.
                Log.d(TAG, "Token stored: " + response?.body()?.status)
            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                Log.d(TAG, "Token not stored: $t")
            }
        })
    }
}
