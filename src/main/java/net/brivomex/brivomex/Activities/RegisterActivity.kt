/*
 * Builds the registration screen: on sign-up it checks the five fields, sends them through
 * ApiInterface and acts on the status in the reply. An "ok" reply saves the returned user in
 * SessionManagement and opens MainActivity. Every other outcome hides the progress dialog and
 * shows a message through showSnack. A text link leads to LoginActivity instead.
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
import net.brivomex.brivomex.Response.RegisterResponse
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
    /**
     * Stays null until a successful registration reply creates it.
     */
    internal var session: SessionManagement?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // The !! calls assume the theme gives this activity an action bar and would throw without
        // one.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setTitle("Register")
        // The fields are read when the button is tapped, so the latest text is used. The emptiness
        // check below compares with "", so text made only of spaces counts as filled in.
        findViewById<AppCompatButton>(R.id.btn_signup).setOnClickListener {            val email = findViewById<EditText>(R.id.reg_email).text.toString()
            val name = findViewById<EditText>(R.id.reg_name).text.toString()
            val pass = findViewById<EditText>(R.id.reg_password).text.toString()
            val repeatpass = findViewById<EditText>(R.id.reg_cpassword).text.toString()
            val mob = findViewById<EditText>(R.id.reg_mob).text.toString()
            // No request is sent unless all five fields are non-empty and both passwords match;
            // otherwise only a snackbar is shown.
            if (email!="" && name!="" && pass!="" && repeatpass!="" && mob!=""){
                if (pass!=repeatpass){
                    showSnack("Passwords do not match!")
                    return@setOnClickListener
                }
                // A new dialog is made on each valid tap, and the callback branches below hide it.
                val progress =ProgressDialog(this,R.style.AppTheme_Dark_Dialog)
                progress.setMessage("Loading..")
                // Not cancelable, so the dialog stays up until a reply or a failure arrives.
                progress.setCancelable(false)
                progress.setIndeterminate(false)
                progress.show()
                // The call runs asynchronously. Retrofit delivers onResponse or onFailure later on
                // the main thread, so the listener returns right after enqueue.
                ApiInterface.create().goRegister(name,email,mob,pass).enqueue(object : Callback<RegisterResponse> {
                    override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>?) {
                        if (response!=null){
                            // A reply without a body, such as a server error, is a failure.
                            val status=response.body()?.status ?: return onFailure(call, null)
                            // "ok" logs the user in, "NA" means the account already exists, and
                            // any other status is a failure.
                            if (status=="ok"){
                                progress.hide()
                                // The values passed to setId come from the server reply, not from
                                // the typed fields.
                                val uid=response.body()!!.uid!!
                                val email=response.body()!!.email!!
                                val mobile=response.body()!!.mobile!!
                                val firstname=response.body()!!.name!!
                                session = SessionManagement(applicationContext)
                                session!!.setId(uid,firstname,email,mobile)
                                // This activity is not finished, so Back from MainActivity returns
                                // to the filled-in form.
                                val intent=Intent(applicationContext,MainActivity::class.java)
                                startActivity(intent)
                            }else if (status=="NA"){
                                showSnack("Account already exist!")
                                progress.hide()
                            }else onFailure(call, null)
                        }
                    }

                    // onResponse also calls this directly with a null Throwable, so println(t) can
                    // print "null".
                    override fun onFailure(call: Call<RegisterResponse>?, t: Throwable?) {
                        println(t)
                        println("4")
                        progress.hide()
                        showSnack("Something went wrong! Please try again.")
                    }

                })
            }else{
                showSnack("Please fill all field!")
            }
        }
        // Opens LoginActivity on top of this screen without closing it.
        findViewById<TextView>(R.id.link_login1).setOnClickListener {
            val intent=Intent(applicationContext,LoginActivity::class.java)
            startActivity(intent)
        }

    }
    /**
     * Shows msg as a long red snackbar on the cordinate2 layout. textAlignment exists only from
     * API 17 (JELLY_BEAN_MR1), so older devices center the text with gravity instead.
     */
    fun showSnack(msg:String) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate2), msg, Snackbar.LENGTH_LONG)
        val snackBarView = snackbar.view
        val textView = snackBarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
        snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.CENTER_HORIZONTAL
        }
        snackbar.show()
    }
    /**
     * Every menu item, including the Up arrow enabled in onCreate, acts like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
