/*
 * Sends an entered email address to the server to start password recovery. Clicking submit checks
 * that the field is not empty. It then disables the button and labels it Loading.. while
 * goCheckEmail runs asynchronously. The status in the reply decides whether the screen moves on to
 * LoginActivity or lets the user try again. On failure, and on a reply without a body, the button
 * comes back as Submit.
 */
package net.brivomex.brivomex.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.LoginResponse
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotActivity : AppCompatActivity() {

    internal var session: SessionManagement? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Forgot Password"


        findViewById<AppCompatButton>(R.id.btnsubmit) .setOnClickListener {
            // Only an exactly empty field is rejected. A field of spaces is sent to the server.
            if (findViewById<EditText>(R.id.input_email1).text.toString() == "") {
                Toast.makeText(applicationContext, "Enter Email Id", Toast.LENGTH_LONG).show()
            } else
            {
                // The button stays disabled until an error status or a failure turns it back on,
                // so the request cannot be sent twice at the same time.
                findViewById<AppCompatButton>(R.id.btnsubmit) .setText("Loading..")
                findViewById<AppCompatButton>(R.id.btnsubmit)  .setEnabled(false)

                val call = ApiInterface.Factory.create().goCheckEmail(findViewById<EditText>(R.id.input_email1).text.toString())
                call.enqueue(object : Callback<LoginResponse> {
                    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>?) {
                        if(response!=null){
                            // A reply without a body, such as a server error, is a failure; with
                            // one, otp and uid must be present: a null throws before status is
                            // compared.
                            val loginStatus = response.body()?.status ?: return onFailure(call, null)
                            var loginOtp = response.body()!!.otp!!
                            var loginId = response.body()!!.userid!!

                            // On ok, LoginActivity opens with the extra New set to "2", and the
                            // button stays disabled here. A status other than ok or error also
                            // leaves it disabled showing Loading..
                            if (loginStatus =="ok") {
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                intent.putExtra("New","2")
                                startActivity(intent)
                            }
                            else if(loginStatus =="error") {
                                // let the user correct the address and submit again
                                findViewById<AppCompatButton>(R.id.btnsubmit).setText("Submit")
                                findViewById<AppCompatButton>(R.id.btnsubmit).setEnabled(true)
                                Toast.makeText(applicationContext, "Enter Register Email Id", Toast.LENGTH_LONG).show()
                            }

                        }
                    }
                    // This is also called from onResponse with a null Throwable when the body is
                    // missing, and then println prints null.
                    override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                        findViewById<AppCompatButton>(R.id.btnsubmit).setText("Submit")
                        findViewById<AppCompatButton>(R.id.btnsubmit).setEnabled(true)
                        println(t)
                        Toast.makeText(applicationContext, "Enter Register Email ", Toast.LENGTH_LONG).show()
                        println("4")
                    }

                })
            }
        }

    }


    /**
     * Shows msg in a long snackbar with a red background and its text centred, attached to the
     * cordinate layout.
     */
    fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val snack_tv = sbView.findViewById<TextView>(R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(this@ForgotActivity.applicationContext, R.color.colorRed))
        // textAlignment exists only from API 17 (JELLY_BEAN_MR1), so older versions centre the
        // text with gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            snack_tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
        else
            snack_tv.gravity = Gravity.CENTER_HORIZONTAL
        snackbar.show()
    }

}
