package net.brivomex.brivomex.Notification

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {
    private val TAG = "MyFirebaseIIDService"

    override fun onTokenRefresh() {
        //Getting registration token
        val refreshedToken = FirebaseInstanceId.getInstance().token

        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken!!)

        storeToken()
    }

    private fun storeToken() {

    }
}
