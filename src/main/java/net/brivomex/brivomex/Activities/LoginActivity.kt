/*
 * Runs the login screen. When the login button is tapped and both fields are filled in, it sends
 * the email and password through the API's goLogin call without blocking the screen, and a
 * progress dialog that cannot be cancelled stays up while it waits. An "ok" reply saves the user's
 * id, name, email and mobile number in SessionManagement and opens MainActivity. Other results
 * show a message through showSnack, which every message on this screen uses. A "New" extra in the
 * launching intent can show a notice as the screen opens, and two links open the register and
 * forgot screens.
 */
package net.brivomex.brivomex.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.LoginResponse
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback

class LoginActivity : AppCompatActivity() {

    internal var session: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setTitle("")
        // Only the values "1" and "2" pick a notice. If the extra is missing, getStringExtra gives
        // null, which matches neither value, so no notice is shown.
        val neew = intent.getStringExtra("New")

        if (neew == "1") {
            showSnack("You must be login first!")
        }
        if (neew == "2") {
            showSnack("change password link in your email id")
        }
        val btnloginnow = findViewById<AppCompatButton>(R.id.btnloginnow)
        btnloginnow.setOnClickListener {
            // Each field only has to differ from the empty string, so text made only of spaces
            // passes this check.
            if (findViewById<EditText>(R.id.input_email).text.toString() != "") {
                if (findViewById<EditText>(R.id.input_password).text.toString() != "") {
                    val progressDialog = ProgressDialog(this@LoginActivity, R.style.AppTheme_Dark_Dialog)
                    progressDialog.setMessage("Loading..")
                    progressDialog.setCancelable(false)
                    progressDialog.isIndeterminate = false
                    progressDialog.show()
                    val request = ApiInterface.Factory.create()
                    // The field texts are read again here, so the request carries what the fields
                    // hold at the moment of the tap.
                    val call = request.goLogin(findViewById<EditText>(R.id.input_email).text.toString(), findViewById<EditText>(R.id.input_password).text.toString())

                    // Retrofit runs the call in the background and delivers the callback on the
                    // Android main thread, so the dialog and the snackbar can be touched from
                    // inside it.
                    call.enqueue(object : Callback<LoginResponse> {
                        override fun onResponse(call: Call<LoginResponse>, response: retrofit2.Response<LoginResponse>?) {
                            if (response != null) {
                                // The status string decides the branch: "ok" opens a session and
                                // "error" shows a message. A reply without a body, such as a
                                // server error, is handled as a failure.
                                val status = response.body()?.status ?: return onFailure(call, null)
                                if (status == "ok") {
                                    progressDialog.hide()
                                    // An "ok" reply must carry all four fields, because each !!
                                    // throws if its value is null.
                                    val userid = response.body()!!.userid!!
                                    val email = response.body()!!.email!!
                                    val mobile = response.body()!!.mobile!!
                                    val name = response.body()!!.name!!
                                    // The session is only created after a successful login, so the
                                    // field stays null until then.
                                    session = SessionManagement(applicationContext)
                                    session!!.setId(userid, name, email, mobile)
                                    startActivity(Intent(applicationContext, MainActivity::class.java))
                                } else if (status == "error") {
                                    showSnack("Invalid Username and Password!")
                                    progressDialog.hide()
                                }

                            }
                        }

                        // Retrofit calls this for network or parsing errors. The code above also
                        // calls it when a reply has no body, and in that case t is null.
                        override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                            println(t)
                            println("4")
                            // The dialog is not cancelable, so it must be closed here
                            progressDialog.hide()
                            showSnack("Something went wrong! Please try again.")
                        }
                    })
                } else {
                    showSnack("Enter Email Id or Username!")
                }
            } else {
                showSnack("Enter Email Id or Username!")
            }

        }
        val register = findViewById<TextView>(R.id.link_signup)
        register.setOnClickListener(View.OnClickListener {
            startActivity(Intent(applicationContext, RegisterActivity::class.java))
        })

        val forgot = findViewById<TextView>(R.id.forgot)
        forgot.setOnClickListener(View.OnClickListener {
            startActivity(Intent(applicationContext, ForgotActivity::class.java))
        })
    }
    /**
     * Every menu item, including the up arrow, acts as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
    /**
     * Shows msg for a long time on a red bar attached to the cordinate layout, with its text
     * centred. textAlignment only exists from API 17 (JELLY_BEAN_MR1), so older devices centre the
     * text with gravity instead.
     */
    fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate), msg, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.CENTER_HORIZONTAL
        }
        snackbar.show()
    }

}
