/*
 * Shows an order form for one product, filled from intent extras, and sends the order to the
 * server. onCreate reads the product id, name, type text, price, quantity and size list from the
 * intent. It filters the sizes into the spinner's choices and wires the delivery radio group, the
 * spinner and the order button. When tapped, the button reads the quantity, message and address
 * fields as they are at that moment and sends them with the chosen size and the session's fid. It
 * opens the completion screen when the server answers "ok" and shows a toast otherwise.
 */
package net.brivomex.brivomex.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.OrderResponse
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderNow : AppCompatActivity() {

    var pDialog: ProgressDialog? = null
    internal var session: SessionManagement? = null
    /**
     * Stays empty unless a logged-in session supplies FID, and the button checks exactly that
     * empty value.
     */
    var fid = ""

    /**
     * Set only by the spinner listener, so it stays empty when allSize has no entries and no item
     * can be selected.
     */
    var spinnerval: String=""

    /**
     * IntentSize holds the raw entries from the ProductSize extra; allSize keeps only those that
     * pass the filter below and backs the spinner.
     */
    internal var IntentSize = ArrayList<String>()
    internal var allSize = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_now)

        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setTitle("Order Now")

        val prdu_id = intent.getStringExtra("ProductID")
        // ProductID must be a decimal integer string, or parseInt throws and onCreate does not
        // finish.
        val prd_id = Integer.parseInt(prdu_id)
        val prd_name = intent.getStringExtra("ProductName")
        val prdu_price = intent.getStringExtra("ProductPrice")
        val prd_log = intent.getStringExtra("ProductLog")
        val prdu_qty = intent.getStringExtra("ProductQty")
        val prd_size = intent.getStringExtra("ProductSize")
        val qty_size = Integer.parseInt(prdu_qty)

        val name = findViewById<EditText>(R.id.catalog_name)
        name.setText(prd_name)
        val prdu_type = findViewById<EditText>(R.id.catalog_type)
        prdu_type.setText(prd_log)

        // Example: "S,M,Full Stitched" splits into three entries, the stitching label is dropped,
        // allSize becomes [S, M] and the spinner is shown; "0" alone yields no sizes.
        if(prd_size != ""){
            val j = prd_size.indexOf(',')
            if(j == -1){
                // The one size is the only choice; "0" means no size.
                if (prd_size != "0") IntentSize.add(prd_size)
                for (f in IntentSize.indices) {
                    // Stitching labels and blank entries are not offered as sizes.
                    if (IntentSize[f] != "Full Stitched" && IntentSize[f] != "Semi Stitched" && IntentSize[f] != "Unstitched" && IntentSize[f] != "")
                        allSize.add(IntentSize[f].toString())
                }
                if (allSize.size > 0) {
                    val spinner = findViewById<Spinner>(R.id.spinner)
                    spinner.setVisibility(View.VISIBLE)
                }
            }
            else {
                IntentSize = prd_size.split(",") as ArrayList<String>
                for (f in IntentSize.indices) {
                    if (IntentSize[f] != "Full Stitched" && IntentSize[f] != "Semi Stitched" && IntentSize[f] != "Unstitched" && IntentSize[f] != "")
                        allSize.add(IntentSize[f].toString())
                }
                if (allSize.size > 0) {
                    val spinner = findViewById<Spinner>(R.id.spinner)
                    spinner.setVisibility(View.VISIBLE)
                }
            }
        }

        // The adapter is bound even when allSize is empty, which leaves the spinner with no items.
        val spinner = findViewById<Spinner>(R.id.spinner)
        if (spinner != null) {
            val adapter = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, allSize)
            spinner.adapter = adapter;
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    spinnerval = allSize[position]
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

        }

        val address = findViewById<EditText>(R.id.shipping_address)
        // The Editable itself is kept, not a copy of its text, so the address typed by click time
        // is what gets sent.
        val shipadd = address.text

        val rg = findViewById<RadioGroup>(R.id.rg)
        rg.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {

            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Any choice other than radioButton1 hides the address field and clears it, so an
                // empty address is sent.
                if (checkedId == R.id.radioButton1) {
                    findViewById<EditText>(R.id.shipping_address).setVisibility(View.VISIBLE)
                } else {
                    findViewById<EditText>(R.id.shipping_address).setVisibility(View.GONE)
                    findViewById<EditText>(R.id.shipping_address).text.clear()
                }
            }
        })

        val qty = findViewById<EditText>(R.id.catalog_qty)
        // Kept as a live Editable, like messages below, and read only in the click handler.
        val qtys = qty.text

        val message = findViewById<EditText>(R.id.catalog_message)
        val messages = message.text

        session = SessionManagement(getApplicationContext())
        // fid is filled only for a logged-in session; the order request parses it with toInt(), so
        // without one the button opens the login screen.
        if (session!!.isLoggedIn()) {
            val user = session!!.userDetails!!
            fid = user["FID"].toString()
        }


        findViewById<Button>(R.id.btn_ordernow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (fid == "") {
                    startActivity(Intent(applicationContext, LoginActivity::class.java).putExtra("New", "1"))
                    return
                }

                // Not cancelable, so it stays up until one of the callbacks hides it.
                val dialog = ProgressDialog(this@OrderNow, R.style.AppTheme_Dark_Dialog)
                dialog.setMessage("Loading..")
                dialog.setCancelable(false)
                dialog.setIndeterminate(false)
                dialog.show()

                val apiInterface = ApiInterface.create()
                // Price and fid are converted with toInt(), so both must be integer strings; the
                // arguments go in the order product, user, quantity, price, message, address,
                // size.
                apiInterface.setOrderNew(prd_id,fid.toInt(),qtys.toString(),prdu_price.toInt(),messages.toString(),shipadd.toString(),spinnerval).enqueue(object : Callback<OrderResponse> {

                    override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>?) {

                        if (response != null) {
                            println("3")
                            // A missing body makes this the text "null", which fails the check and
                            // takes the failure path.
                            val msg = response.body()?.status.toString()
                            // The dialog is hidden and OrderComplete opened only when the body's
                            // status is exactly "ok"; any other reply is a failure.
                            if (msg == "ok") {
                                dialog.hide()
                                val intent = Intent(applicationContext, OrderComplete::class.java)
                                startActivity(intent)
                            } else onFailure(call, null)
                        }
                    }
                    // Retrofit calls this for transport errors, and onResponse calls it directly
                    // for non-"ok" replies, when t is null.
                    override fun onFailure(call: Call<OrderResponse>?, t: Throwable?) {
                        println(t);
                        println("4")
                        dialog.hide()
                        Toast.makeText(applicationContext, "Order not placed! Please try again.", Toast.LENGTH_LONG).show()
                    }
                })
            }
        })
    }


    /**
     * Every menu item, including the Up arrow enabled in onCreate, acts as Back and is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
