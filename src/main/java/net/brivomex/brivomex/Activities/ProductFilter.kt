/*
 * Runs a filter screen with fabric and brand lists loaded from the server, a live search box for
 * each list, and a price radio group, then passes the chosen filters to MainActivity. onCreate
 * builds both adapters over empty lists and starts the first load through prepareAlbums. It also
 * wires each search box so that every text change calls preparesearch, which rebuilds one list
 * from the server's reply. Three tab rows control which panel is visible. Apply reads the
 * selection state from the adapters' class-level subList members, not from this activity's own
 * lists, and starts MainActivity with the selections or with a Filter flag of 0.
 */
package net.brivomex.brivomex.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.CardView.Filter_Brand
import net.brivomex.brivomex.CardView.Filter_BrandAdapter
import net.brivomex.brivomex.CardView.Filter_Fabric
import net.brivomex.brivomex.CardView.Filter_FabricAdapter
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.FilterData
import net.brivomex.brivomex.Response.FilterDataBrand
import net.brivomex.brivomex.Response.FilterDataResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductFilter : Activity() {
    /**
     * These lists are passed to the adapters at creation and are only changed in place afterwards
     * (add and clear), never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private var subList : MutableList<Filter_Fabric>? = null
    private var subList2 : MutableList<Filter_Brand>? = null
    private var adapter: Filter_FabricAdapter? = null
    private var adapter2: Filter_BrandAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var edtSearchbox: EditText? = null
    private var edtSearchbox1: EditText? = null
    /**
     * Set by DisplayProgressDialog, which prepareAlbums calls before sending its request, so the
     * callbacks always see an initialized dialog.
     */
    lateinit var pDialog: ProgressDialog
    private var radioPriceButton: RadioButton? = null
    /**
     * Cleared and refilled on every Apply press, then sent to MainActivity as ArrayList extras.
     */
    internal var FabricarrayList: ArrayList<String> = ArrayList()
    internal var BrandarrayList: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_filter)

        recyclerView = findViewById<RecyclerView>(R.id.rc_fabric)
        recyclerView2 = findViewById<RecyclerView>(R.id.rc_brand)

        subList = ArrayList<Filter_Fabric>()
        adapter = Filter_FabricAdapter(this@ProductFilter,subList!!)

        subList2 = ArrayList<Filter_Brand>()
        adapter2 = Filter_BrandAdapter(this@ProductFilter,subList2!!)

        edtSearchbox = findViewById<EditText>(R.id.edtSearchbox)
        edtSearchbox1 = findViewById<EditText>(R.id.edtSearchbox1)

        // A span count of 1 makes each grid a single-column list.
        val mLayoutManager = GridLayoutManager(this,1)
        val mLayoutManager2 = GridLayoutManager(this,1)

        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        recyclerView2!!.layoutManager = mLayoutManager2
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = adapter2

        // The lists are empty until this asynchronous load returns, so Apply pressed before then
        // finds no selections from this load.
        prepareAlbums()
        // Every edit sends a new server search with the full current text, so typing "silk" sends
        // four requests: "s", "si", "sil", "silk".
        edtSearchbox!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                preparesearch(s.toString(),"fabric")
                if(s == ""){
                    preparesearch(s.toString(),"fabric")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        })
        edtSearchbox1!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                preparesearch(s.toString(),"brand")
                if(s.equals("")){
                    preparesearch(s.toString(),"brand")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })



        // The back and close icons do the same thing.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onBackPressed()
        }

        // Finishes this screen and restarts it with its own launching intent, which discards all
        // selections and loads the lists again.
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            finish()
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // Brand entries contribute getBid() and fabric entries contribute getFabric(), each as
            // a string, and only for items whose getSelected() is true.
            BrandarrayList.clear()
            for (i in 0 until Filter_BrandAdapter.subList .size) {
                if (Filter_BrandAdapter.subList[i].getSelected()) {
                    BrandarrayList.add(Filter_BrandAdapter.subList[i].getBid().toString())

                }
            }

            FabricarrayList.clear()
            for (i in 0 until Filter_FabricAdapter.subList .size) {
                if (Filter_FabricAdapter.subList[i].getSelected()) {
                    FabricarrayList.add(Filter_FabricAdapter.subList[i].getFabric().toString())
                }
            }

            // The label of the checked price button becomes the price value, and the label "None"
            // is mapped to "0" to mean no price filter.
            var intselectedId = findViewById<RadioGroup>(R.id.radioPrice).checkedRadioButtonId
            radioPriceButton = findViewById<RadioButton>(intselectedId)
            var strpricefilter = radioPriceButton!!.text.toString()
            if(strpricefilter == "None"){
                strpricefilter = "0"
            }

            // Any one of a selected fabric, a selected brand or a non-zero price is enough to send
            // Filter "1" with all three extras. For example, no fabric, no brand and "None" gives
            // "0", so only Filter "0" is sent.
            if (FabricarrayList.size > 0 || BrandarrayList.size > 0
                || (strpricefilter != "0")) {
                val intent = Intent(this@ProductFilter, MainActivity::class.java)
                intent.putExtra("Filter", "1")
                intent.putExtra("FilterFabric",FabricarrayList)
                intent.putExtra("FilterBrand",BrandarrayList)
                intent.putExtra("FilterPrice",strpricefilter)
                startActivity(intent)
            } else {
                val intent = Intent(this@ProductFilter, MainActivity::class.java)
                intent.putExtra("Filter", "0")
                startActivity(intent)
            }
        }

        // Each tab row colours its own label with the highlight colour, sets the other two labels
        // to black, and shows exactly one of the three panels.
        findViewById<LinearLayout>(R.id.ll_brand).setOnClickListener {
            findViewById<TextView>(R.id.tv_brand).setTextColor(Color.parseColor("#2868a1"))
            findViewById<TextView>(R.id.tv_fabric).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#000000"))
            findViewById<LinearLayout>(R.id.ll_recyclerview_price).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recyclerview).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_recyclerview_brand).setVisibility(View.GONE)
            // setText fires this box's TextWatcher, so the brand list is refetched with an empty
            // search string.
            edtSearchbox1!!.setText("")

        }
        // This row shows ll_recyclerview_brand and resets the fabric search box, while the brand
        // row shows ll_recyclerview and resets the brand box.
        findViewById<LinearLayout>(R.id.ll_fabric).setOnClickListener {
            findViewById<TextView>(R.id.tv_brand).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.tv_fabric).setTextColor(Color.parseColor("#2868a1"))
            findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#000000"))
            findViewById<LinearLayout>(R.id.ll_recyclerview_price).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recyclerview).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recyclerview_brand).setVisibility(View.VISIBLE)
            // As above, this resets the fabric list through its watcher before focusing the box.
            edtSearchbox!!.setText("")
            edtSearchbox!!.requestFocus()

        }

        // The price tab changes visibility only and does not touch either search box.
        findViewById<LinearLayout>(R.id.ll_price).setOnClickListener {
            findViewById<TextView>(R.id.tv_brand).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.tv_fabric).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#2868a1"))
            findViewById<LinearLayout>(R.id.ll_recyclerview).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recyclerview_brand).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_recyclerview_price).setVisibility(View.VISIBLE)
        }

    }

    /**
     * Initial load of both lists behind a non-cancelable dialog, dismissed on a reply or a failure.
     */
    private fun prepareAlbums() {
        DisplayProgressDialog()

        val apiInterface = ApiInterface.create()
        val call = apiInterface.getFilterData()
        // On Android, Retrofit delivers these callbacks on the main thread, so the adapters and
        // the dialog can be updated directly inside them.
        call.enqueue(object : Callback<FilterDataResponse> {
            override fun onResponse(call: Call<FilterDataResponse>, response: Response<FilterDataResponse>?) {
                if (response != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss()
                    }

                    // Rows are appended without clearing first, which relies on this load running
                    // once, from onCreate.
                    for(data : FilterData in response.body()!!.fabric!!)
                    {

                        subList!!.add(Filter_Fabric(data.fname,data.fid))

                    }
                    adapter!!.notifyDataSetChanged()


                    for(data : FilterDataBrand in response.body()!!.brand!!)
                    {

                        subList2!!.add(Filter_Brand(data.bname,data.bid))

                    }
                    adapter2!!.notifyDataSetChanged()

                }

            }

            // The dialog is dismissed on failure too, so the screen never stays blocked, and the
            // error text is shown in a toast.
            override fun onFailure(call: Call<FilterDataResponse>?, t: Throwable?) {
                pDialog.dismiss()
                Toast.makeText(getApplicationContext(),t.toString(),Toast.LENGTH_LONG).show();
            }            })

    }

    /**
     * Searches one list on the server: type selects the list, and string is the current search
     * text. Fabric replies rebuild subList, and brand replies rebuild subList2.
     */
    private fun preparesearch(string:String,type:String) {


        val apiInterface = ApiInterface.create()
        // Each call creates a new ApiInterface and sends its own request, and earlier requests
        // still in flight are not cancelled.
        val call = apiInterface.getFabricData(string,type)
        call.enqueue(object : Callback<FilterDataResponse> {
            override fun onResponse(call: Call<FilterDataResponse>, response: Response<FilterDataResponse>?) {
                if (response != null) {

                     // Only "fabric" and "brand" are handled, so any other type leaves both lists
                     // unchanged. The list is cleared and refilled on each reply, so whichever
                     // reply arrives last decides what is shown.
                     if (type.equals("fabric")) {

                         subList!!.clear()
                         for (data: FilterData in response.body()!!.fabric!!) {

                             subList!!.add(Filter_Fabric(data.fname, data.fid))

                         }
                         adapter!!.notifyDataSetChanged()
                     }
                     if (type.equals("brand")) {
                         subList2!!.clear()
                         for(data : FilterDataBrand in response.body()!!.brand!!)
                         {
                            subList2!!.add(Filter_Brand(data.bname,data.bid))
                         }
                         adapter2!!.notifyDataSetChanged()
                    }


                }

            }

            // A failed search is ignored, and the list keeps its previous contents.
            override fun onFailure(call: Call<FilterDataResponse>?, t: Throwable?) {

            }
        })

    }

    /**
     * Method for showing progress dialog
     */
    fun DisplayProgressDialog() {
        // Each call creates a new dialog and overwrites pDialog, and the callbacks dismiss only
        // the dialog that pDialog points to at that moment.
        pDialog = ProgressDialog(this);
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false)
        pDialog.setIndeterminate(false);
        pDialog.show()
    }
}
