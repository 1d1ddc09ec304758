/*
 * Shows one product fetched by name from the catalog API, with a detail table, a main picture and
 * a two-column grid of extra images, plus actions to share, order, download and chat. onCreate
 * wires every button and then calls prepareCatalog, whose asynchronous reply fills the Product*
 * string fields, hides table rows whose value is "0" and rebuilds the image grid. The click
 * handlers only read those fields, so they see empty strings until the reply has arrived. Image
 * sharing and downloading load bitmaps through Glide, write them as JPEG files through saveImage
 * or downImage, and use a countdown so that one final step runs after the last load ends. Any
 * reply that cannot be read, and any network failure, leads to onBackPressed, which opens
 * MainActivity.
 */
package net.brivomex.brivomex.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.CardView.MultiImage
import net.brivomex.brivomex.CardView.MultiImageAdapter
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.CatalogListResponse
import net.brivomex.brivomex.Support.OnItemClick
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity that also receives grid taps through OnItemClick. The product state lives in plain
 * string fields shared by the network callback and all click handlers, and the value "0" in a
 * field means the server has nothing for it.
 */
class ProductViewSingle : Activity(), OnItemClick {
    /**
     * Root of the rate-change dialog layout. It is inflated once in onCreate, so the share button
     * reuses the same EditText and buttons each time it opens the dialog.
     */
    lateinit var mView2 : View

    /**
     * Dialog that asks for an optional new rate before sharing the text details. It is created in
     * onCreate and shown from the share button.
     */
    private var dialog2 : AlertDialog?=null

    private var recyclerView: RecyclerView? = null
    private var dialog : AlertDialog?=null
    /**
     * Backing list of the current MultiImageAdapter. prepareCatalog replaces it with a new list
     * for each category it reads.
     */
    private var multics: MutableList<MultiImage> = ArrayList()
    private var adapter: MultiImageAdapter? = null
    private lateinit var myDialog: Dialog
    internal var session: SessionManagement? = null

    /**
     * URLs used by "download all". It is only ever appended to, so it keeps the entry onCreate
     * adds (the empty ProductImage) followed by every image from the reply.
     */
    internal var allImage: ArrayList<String> = ArrayList()
    /**
     * Parts of a comma-separated ProductSub, kept without trimming.
     */
    internal var IntentImage: ArrayList<String> = ArrayList()
    /**
     * Tracks whether the select-all toggle is on. It flips on each tap and decides whether
     * item_list is checked or cleared.
     */
    private var checkstatus = false
    /**
     * Image URLs picked for sharing. They are rebuilt from MultiImageAdapter.MultiAlbum on each
     * share tap.
     */
    internal var CheckImage: ArrayList<String> = ArrayList()
    /**
     * File-name stems "P0", "P1", … for the images being shared, in the same order as CheckImage,
     * so that the URIs point at the files saveImage writes.
     */
    internal var imageNames: ArrayList<String> = ArrayList()
    /**
     * Every MultiImage created by onCreate or by prepareCatalog. It outlives adapter swaps and is
     * what select-all toggles.
     */
    private val item_list = ArrayList<MultiImage>()

    /**
     * Opens the full-screen viewer. It passes the whole comma-separated ProductSub, or the single
     * ProductImage when ProductSub is empty, together with the tapped index as text. The value
     * argument is not read.
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        if(ProductSub!= ""){
            intent.putExtra("ImageUrls", ProductSub)
        }else{
            intent.putExtra("ImageUrls", ProductImage)
        }
        intent.putExtra("ImagePos", position.toString())
        this.startActivity(intent)
    }

    /**
     * Product fields that onResponse copies from the API reply. They start empty, and a value of
     * "0" hides the matching table row and its line in the shared text.
     */
    var ProductID = ""
    var ProductSub=""
    var ProductSize=""
    var ProductPcs=""
    var ProductName=""
    var ProductStock=""
    var ProductOther=""
    var ProductPrice=""
    var ProductProtf=""
    var productcname=""
    var ProductImage=""
    var set=""
    var other3=""
    var other4=""
    var Brand=""
    var Gst=""
    var ProductFabric=""
    var ProductFullprice=""
    var Productmoq=""
    /**
     * Column count for both grid layout managers.
     */
    private val NUM_COLUMNS=2

    public override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The body is first shown here and then hidden again by prepareCatalog a few lines later,
        // until the reply arrives.
        setContentView(R.layout.product_view)
        val scrollView = findViewById<ScrollView>(R.id.scrollbar)
        scrollView.setVisibility(View.VISIBLE)

        val liner1 = findViewById<LinearLayout>(R.id.bottombar)
        liner1.setVisibility(View.VISIBLE)
        val progressBar = findViewById<ProgressBar>(R.id.progressBarview)
        progressBar.setVisibility(View.GONE)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val context: Context = this@ProductViewSingle
        myDialog = Dialog(context)
        val name = intent.getStringExtra("name")
        // The "name" extra is required: !! throws if the launching intent lacks it. It is both the
        // API lookup key and the toolbar title.
        prepareCatalog(name!!)
        // Titles longer than 20 characters are cut. A 25-character name keeps its first 20
        // characters, is lowercased, has its first letter capitalized and gets "...." appended.
        if (name.length > 20) {
            findViewById<TextView>(R.id.subtoolbar).text =
                name.substring(0, 20).lowercase(Locale.getDefault()).capitalize() + "...."
        } else {
            findViewById<TextView>(R.id.subtoolbar).text =
                name.lowercase(Locale.getDefault()).capitalize()
        }

        val homeback = findViewById<ImageView>(R.id.gohome)
        homeback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)

            }
        })


        // The dialog is built once here and reused; only its EditText content and the done
        // listener change on each share.
        val mBuilder2 = AlertDialog.Builder(context)
        mView2 = layoutInflater.inflate(R.layout.changerate,null)
        mBuilder2.setView(mView2)

        dialog2 = mBuilder2.create()

        val btn_share = findViewById<LinearLayout>(R.id.share_detail)

        btn_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var mytext=""
                // Pre-fills the rate box with the current price. When prepareCatalog has not
                // answered yet, this is an empty string.
                mView2.findViewById<EditText>(R.id.prorate).setText(ProductPrice.toString())
                dialog2!!.show()

                // Re-registered on each open of the dialog. setOnClickListener replaces the
                // earlier listener, so only one handler is active.
                mView2.findViewById<Button>(R.id.donerate).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val editTextValue=mView2.findViewById<EditText>(R.id.prorate)
                        val newRate=editTextValue.text.toString()
                        // Example: Brand "X", catalog "Y", every other field "0" and an empty rate
                        // box gives "*Brand :* X\n *Catalog Name :* Y".
                        mytext=""

                        // A field equal to "0" means absent, so its line is left out. Brand
                        // starts the text; when Brand is "0" the text begins with a newline.
                        // Asterisks mark bold in chat-app markup.
                        if(Brand!= "0")
                        {
                            mytext="*Brand :* "+Brand
                        }

                        if(productcname!= "0")
                        {
                            mytext+= "\n *Catalog Name :* "+productcname
                        }


                        if(ProductPcs!= "0")
                        {
                            mytext+= "\n *Piece:* "+ProductPcs
                        }
                        if(ProductPrice!= "0")
                        {
                            // An empty rate box keeps the server price; any other text is shared
                            // as typed, without checking that it is a number.
                            if(newRate==""){
                                mytext+="\n *Average Price:* \u20B9"+ProductPrice
                            }   else{
                                mytext+="\n *Average Price:* \u20B9"+newRate
                            }

                        }
                        if(ProductSize!= "0")
                        {
                            mytext+="\n *Size:* "+ProductSize
                        }
                        if(ProductFabric!= "0")
                        {
                            mytext+="\n *Fabric:* "+ ProductFabric
                        }
                        if (set!= "0"){
                            mytext+="\n *Moq/SET:* "+set
                        }
                        if (ProductStock!= "0"){
                            mytext+="\n *Availibility:* "+ ProductStock
                        }

                        if(Gst!= "0")
                        {
                            mytext+="\n *Gst:* "+ Gst
                        }

                        try {

                            // Plain-text send through the system chooser. An exception from
                            // building or starting it is only printed, and the dialog stays open.
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Textiles")
                            val shareMessage = mytext
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                            shareIntent.type = "text/plain"

                            startActivity(Intent.createChooser(shareIntent, "Share"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })

            }
        })

        // Close button of the rate dialog. Dismissing it leaves whatever rate was typed in the
        // box, but the next share overwrites it.
        mView2.findViewById<ImageView>(R.id.popCloserate).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog2!!.dismiss()
            }
        })

        val btnorder = findViewById<Button>(R.id.btn_order)
        btnorder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Login state is read on every tap, so logging in elsewhere takes effect the next
                // time the button is pressed.
                session = SessionManagement(applicationContext)
                if (session!!.isLoggedIn) {
                    val intent = Intent(applicationContext, OrderNow::class.java)
                    // OrderNow's "ProductID" carries protid, not pid.
                    intent.putExtra("ProductID", ProductProtf.toString())
                    intent.putExtra("ProductName", productcname)
                    intent.putExtra("ProductPrice", ProductPrice)
                    // Uses the same key as the line above, so this put replaces it and OrderNow
                    // receives the full rate under "ProductPrice".
                    intent.putExtra("ProductPrice", ProductFullprice.toString())
                    intent.putExtra("ProductLog", ProductName)
                    intent.putExtra("ProductQty", ProductPcs)
                    intent.putExtra("ProductSize", ProductSize)
                    startActivity(intent)
                } else {
                    val intent = Intent(applicationContext, LoginActivity::class.java)
                    // Extra read by LoginActivity; its meaning is decided there.
                    intent.putExtra("New", "1")
                    startActivity(intent)
                }
            }
        })

        val btndownall = findViewById<LinearLayout>(R.id.download_all)
        btndownall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
               // allImage holds every image of the product, after the empty one of onCreate's
               // pass, whose load fails on its own. The last load to end reports the download.
               val arraySize= allImage.size
               // Countdown shared by all load callbacks. Example: allImage holds ["", a, b], so
               // left starts at 3, and the dialog or snackbar appears on the third callback. When
               // allImage is empty the loop never runs and nothing is reported.
               var left = arraySize
               var saved = 0
               fun reportWhenDone() {
                   // Pre-decrement: the report runs exactly once, on the callback that brings left
                   // to 0.
                   if (--left > 0) return
                   // downImage returns a path once the folder exists or is created, so saved
                   // counts images whose folder was ready, not confirmed writes.
                   if (saved > 0) {
                       AlertDialog.Builder(this@ProductViewSingle)
                               .setTitle("Downloading Completed!")
                               .setMessage("Images saved in Download Folder.")
                               .setPositiveButton("Ok",null).show()
                   } else showSnack("Download failed!")
               }
               // The loop index i becomes the file number. The empty first entry fails to load, so
               // the real images are written as JPEG_P1, JPEG_P2, and so on.
               for (i in 0 until arraySize){


                    val mypic= allImage[i]
                    val trimmed = mypic.trim()
                    println(trimmed)
                    // The application context ties these loads to the app rather than to this
                    // screen, so they keep running after the activity is left.
                    Glide.with(applicationContext)
                            .asBitmap()
                            .load(trimmed).into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                        resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                    if (downImage(resource,i,ProductName) != null) saved++
                                    reportWhenDone()
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    reportWhenDone()
                                }
                            })

                }
            }
        })



        val btn_share_image = findViewById<Button>(R.id.share_image)
        btn_share_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Selection is read from the adapter's shared MultiAlbum list, not from item_list,
                // at the moment of the tap.
                CheckImage.clear()
                for (i in MultiImageAdapter.MultiAlbum.indices) {
                    if (MultiImageAdapter.MultiAlbum[i].selected) {
                        CheckImage.add(MultiImageAdapter.MultiAlbum[i].mImage!!)
                    }
                }

                if(CheckImage.size>0 ){

                    imageNames.clear()
                    // The chooser starts once the intent is built and every selected image has
                    // been written or has failed to load.
                    val share: Intent = Intent()
                    // One count for each selected image plus one for the intent-building step at
                    // the end. Example: 2 images give left = 3, and the chooser opens on the third
                    // call. The extra count stops a load that finishes early, including one served
                    // at once from memory, from opening the chooser before the URIs are attached.
                    var left = CheckImage.size + 1
                    fun shareWhenDone() {
                        if (--left == 0) startActivity(Intent.createChooser(share, "send"))
                    }
                    for (i in CheckImage.indices) {
                        val image_uri = CheckImage[i]
                        Glide.with(applicationContext)
                            .asBitmap()
                            .load(image_uri).into(object : SimpleTarget<Bitmap?>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    // Writes into Pictures/<app
                                    // folder>/<ProductName>/JPEG_P<i>.jpg, matching the URI built
                                    // below for the same i.
                                    saveImage(resource, i, ProductName)
                                    shareWhenDone()
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    shareWhenDone()
                                }
                            })
                        // Added for every selected image whether or not its load succeeds, so the
                        // stream list has as many entries as CheckImage.
                        imageNames.add("P" + i.toString())
                    }


                    // files written by saveImage, named JPEG_P<index>.jpg
                    val images: ArrayList<Uri> = ArrayList()
                    for (myImages in imageNames) {
                        val mypic2 =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                .toString()
                        val defaulturi = Uri.fromFile(
                            File(
                                mypic2 + "/Acme Textiles/" + ProductName + "/JPEG_" + myImages + ".jpg"
                            )
                        )
                        images.add(defaulturi)

                    }


                    // ACTION_SEND_MULTIPLE with EXTRA_STREAM carries the list of image URIs to the
                    // receiving app.
                    share.setAction(Intent.ACTION_SEND_MULTIPLE)
                    share.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
                    share.setType("image/jpeg")
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The last of the counted steps. After it, the chooser waits only for loads
                    // that are still running.
                    shareWhenDone()
                }else{
                    showSnack("Please Select Image!")
                }
            }
        })

        val btncheck_all = findViewById<LinearLayout>(R.id.check_all)
        btncheck_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Toggles every item in item_list and refreshes the adapter. The label and icon
                // show the action the next tap will take.
                if (checkstatus){
                    checkstatus=false
                    findViewById<TextView>(R.id.text_action4).setText(R.string.selectall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)

                    for (r in item_list) {
                        r.selected = false
                    }


                    // The !! depends on the adapter set in onCreate or in prepareCatalog, which is
                    // present before any click.
                    adapter!!.notifyDataSetChanged()
                }else{
                    checkstatus=true
                    findViewById<TextView>(R.id.text_action4).setText(R.string.uncheckall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_black_24dp)
                    for (r in item_list) {
                        r.selected = true
                    }

                    adapter!!.notifyDataSetChanged()
                }
            }
        })

        val clickimage = findViewById<ImageView>(R.id.main_title)

        clickimage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Shows the main product image in SingleImageView, passed as a single URL.
                val intent = Intent(this@ProductViewSingle, SingleImageView::class.java)
                intent.putExtra("ImageUrl", ProductImage)
                startActivity(intent)
            }
        })
        val button = findViewById<Button>(R.id.btn_chat)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the two-button chat popup.
                showdown()
            }
        })


        recyclerView = findViewById<RecyclerView>(R.id.recycler_multi_view)
        // Grid set up before the reply arrives. ProductSub is still empty at this point, so the
        // else branch below adds one empty ProductImage entry. prepareCatalog later swaps in a new
        // adapter and list.
        multics = ArrayList<MultiImage>()
        adapter = MultiImageAdapter(context, multics, ProductName,this@ProductViewSingle )
        val mLayoutManager = StaggeredGridLayoutManager(NUM_COLUMNS, LinearLayout.VERTICAL)
        recyclerView!!.setLayoutManager(mLayoutManager)

        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setItemAnimator(DefaultItemAnimator())
        recyclerView!!.setNestedScrollingEnabled(false);

        // The same branching is repeated in onResponse. No comma means a single URL; otherwise
        // each comma-separated part becomes one numbered item.
        if (ProductSub != "") {
            var number = 0;
            if (ProductSub.indexOf(',').toInt() == -1) {

                val album = MultiImage(number, ProductSub, false)
                multics.add(album)
                item_list.add(album);
                allImage.add(ProductSub)
            } else {
                // spliting string
                IntentImage = ProductSub.split(",") as ArrayList<String>

                for (myImages in IntentImage.indices) {
                    val mypic=IntentImage.get(myImages)
                    val trimmed = mypic.trim()

                    val album = MultiImage(number,trimmed, false)
                    multics.add(album)
                    item_list.add(album);
                    allImage.add(IntentImage.get(myImages))
                    number++
                }
            }
           adapter!!.notifyDataSetChanged()
        } else {

            val album = MultiImage(0, ProductImage, false)
            multics.add(album)
            item_list.add(album);
            allImage.add(ProductImage)
        }

    }

    /**
     * Hides the content and shows the spinner, then looks the product up by name. The Retrofit
     * callback fills the fields and the views. The call is asynchronous, so onCreate goes on and
     * installs its listeners before the data exists.
     */
    private fun prepareCatalog(name: String) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBarview)
        progressBar.setVisibility(View.VISIBLE)
        val scrollView = findViewById<ScrollView>(R.id.scrollbar)
        scrollView.setVisibility(View.GONE)

        val liner1 = findViewById<LinearLayout>(R.id.bottombar)
        liner1.setVisibility(View.GONE)
        val apiService:ApiInterface = ApiInterface.Factory.create()
        val call = apiService.getSingleResult(name)
        call.enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(
                call: Call<CatalogListResponse>,
                response: Response<CatalogListResponse>?
            ) {
                // Content is shown again as soon as any reply object arrives, even before its body
                // is checked.
                if (response != null) {
                    val progressBar = findViewById<ProgressBar>(R.id.progressBarview)
                    progressBar.setVisibility(View.GONE)
                    val scrollView = findViewById<ScrollView>(R.id.scrollbar)
                    scrollView.setVisibility(View.VISIBLE)

                    val liner1 = findViewById<LinearLayout>(R.id.bottombar)
                    liner1.setVisibility(View.VISIBLE)

                    // A null body, a null required field (!!) or a non-numeric full rate throws
                    // here, and the catch handles it as a failure.
                    try {
                        // A non-success HTTP reply has a null body, so !! throws and the catch
                        // sends it to onFailure.
                        val body = response.body()!!
                        // Each category overwrites the same fields, so the last one wins for the
                        // text views. Every pass, however, adds its images to item_list and
                        // allImage.
                        for (para in body.categories!!) {

                            val scrollView = findViewById<ScrollView>(R.id.scrollbar)
                            scrollView.setVisibility(View.VISIBLE)

                            val liner1 = findViewById<LinearLayout>(R.id.bottombar)
                            liner1.setVisibility(View.VISIBLE)

                            val progressBar = findViewById<ProgressBar>(R.id.progressBarview)
                            progressBar.setVisibility(View.GONE)

                            ProductName=para.name!!;
                            ProductImage=para.image!!;
                            // toString on a nullable value gives the text "null" rather than
                            // throwing. The same holds for subimage, fabrice_description, moq and
                            // pid.
                            ProductPrice= para.price.toString();
                            productcname=para.cname!!;
                            ProductPcs=para.psc!!

                            ProductSub=para.subimage.toString();
                            ProductSize=para.size!!.toString();
                            ProductOther=para.other_detail!!;
                            ProductStock=para.stock_text!!;
                            set=para.set!!;
                            Brand=para.brand!!
                            Gst=para.gst!!
                            ProductFabric=para.fabrice_description.toString()
                            ProductFullprice=para.fullrate!!
                            Productmoq=para.moq.toString()
                            ProductID=para.pid.toString();

                            ProductProtf=para.protid!!
                            // "A &amp; B" becomes "A & B"; any "amp;" left over afterwards is
                            // removed as well.
                            val finalProductName = ProductName.replace("&amp;", "&").replace("amp;","");
                            findViewById<TextView>(R.id.prod_name).text = finalProductName

                            // Each row below follows one rule: a field equal to "0" hides its
                            // TableRow, and any other value fills its TextView.
                            if(Productmoq== "0"){
                                val row2 = findViewById<TableRow>(R.id.brand_tab)
                                row2.visibility = View.GONE
                            }else{
                                // Example: moq "6" displays "Minimum 6 Pcs.".
                                findViewById<TextView>(R.id.brand_text).text = "Minimum "+Productmoq+" Pcs."
                            }

                            if(productcname== "0"){
                                val row2 = findViewById<TableRow>(R.id.catalog_tab)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.cname).text = productcname
                            }

                            if(ProductStock== "0"){
                                val row2 = findViewById<TableRow>(R.id.avail)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.avail_text).text = ProductStock
                            }

                            if(ProductPcs== "0"){
                                val row2 = findViewById<TableRow>(R.id.psc_tab)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.pcs_text).text = ProductPcs
                            }

                            if(ProductFabric== "0"){
                                val row2 = findViewById<TableRow>(R.id.fabric_tab)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.fabric_text).text = ProductFabric
                            }

                            if(ProductPrice== "0"){
                                val row2 = findViewById<TableRow>(R.id.full_tab)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.full_text).text = ProductPrice
                            }

                            if(Brand== "0"){
                                val row2 = findViewById<TableRow>(R.id.brandtab)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.brandtext).text = Brand
                            }

                            if(Gst== "0"){
                                val row2 = findViewById<TableRow>(R.id.gsttab)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.gst_text).text = Gst
                            }

                            if(ProductSize== "0"){
                                val row2 = findViewById<TableRow>(R.id.size_row)
                                row2.visibility = View.GONE
                            }else{
                                findViewById<TextView>(R.id.size_text).text = ProductSize
                            }

                            // fullrate "1250" is parsed to 1250.0 and formatted with the device
                            // locale's grouping, for example "Rs. 1,250" in an English locale.
                            // Text that is not a number throws NumberFormatException, which the
                            // catch sends to onFailure.
                            findViewById<TextView>(R.id.prod_price).text = "Rs. "+NumberFormat.getInstance()
                                .format(ProductFullprice.toFloat()).toString()
                            // Disk caching is off for the main image, so each visit downloads it
                            // again. The placeholder is shown while loading and on error.
                            val options = RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)

                            Glide.with(applicationContext).load(ProductImage).apply(options)
                                .into(findViewById<ImageView>(R.id.main_title))


                            recyclerView = findViewById<RecyclerView>(R.id.recycler_multi_view)
                            multics = ArrayList<MultiImage>()

                            // A fresh adapter and list replace those from onCreate. item_list is
                            // not cleared, so it still holds the earlier entries, and select-all
                            // changes them too.
                            adapter = MultiImageAdapter(applicationContext, multics, ProductName, this@ProductViewSingle )

                            // From here on the grid uses a GridLayoutManager with the same column
                            // count, in place of onCreate's staggered layout.
                            val mLayoutManager1 = GridLayoutManager(
                                this@ProductViewSingle,
                                NUM_COLUMNS
                            )

                            recyclerView!!.setLayoutManager(mLayoutManager1)
                            recyclerView!!.setItemAnimator(DefaultItemAnimator())
                            recyclerView!!.setAdapter(adapter)
                            recyclerView!!.setNestedScrollingEnabled(false);

                            if (ProductSub != "") {
                                var number = 0;

                                if (ProductSub.indexOf(',').toInt() == -1) {

                                    val album = MultiImage(number, ProductSub, false)
                                    multics.add(album)
                                    item_list.add(album);
                                    allImage.add(ProductSub)
                                } else {
                                    // spliting string
                                    IntentImage = ProductSub.split(",") as ArrayList<String>

                                    for (myImages in IntentImage.indices) {
                                        val mypic = IntentImage.get(myImages)
                                        val trimmed = mypic.trim()

                                        val album = MultiImage(number, trimmed, false)
                                        multics.add(album)
                                        item_list.add(album);
                                        allImage.add(IntentImage.get(myImages))
                                        number++
                                    }
                                }
                                // Refresh after the items have been added to the list this adapter
                                // holds.
                                adapter!!.notifyDataSetChanged()
                            } else {

                                val album = MultiImage(0, ProductImage, false)
                                multics.add(album)
                                item_list.add(album);
                                allImage.add(ProductImage)
                            }


                        }


                    } catch (e: Exception) {
                        // Routes any parsing or view failure through the same path as a network
                        // error.
                        onFailure(call, e)
                    }
                }
            }

            // On a network failure or an unreadable reply this goes to the overridden back action,
            // which opens MainActivity.
            override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
                onBackPressed()
            }
        })
    }

    /**
     * Resets the reusable dialog's layout on each call and binds fresh listeners. The two buttons
     * pick the two contact numbers in callWhatsapp.
     */
    fun showdown() {
        myDialog.setContentView(R.layout.custompopup1)
        val closes = myDialog.findViewById<ImageView>(R.id.popClose)
        val chat1 = myDialog.findViewById<Button>(R.id.chat1)
        val chat2 = myDialog.findViewById<Button>(R.id.chat2)
        closes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                myDialog.dismiss()
            }
        })
        chat1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callWhatsapp(2)
            }
        })
        chat2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callWhatsapp(1)
            }
        })
        val window = myDialog.getWindow()
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }

    /**
     * When WhatsApp is installed, opens a chat by launching its api.whatsapp.com send link. Type 1
     * picks the first stored number, and any other value picks the second.
     */
    private fun callWhatsapp(chatNumberType: Int) {
        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp") //package name of whatsapp
        if (isWhatsappInstalled) {
            val chatNumber: String
            if(chatNumberType==1)
            {
                chatNumber = "5550100001"
            }else{
                chatNumber = "5550100002"
            }
            val context = applicationContext
            val pm = context.getPackageManager()

            val toNumber =
                "+91$chatNumber"

            val i = Intent(Intent.ACTION_VIEW)
            try {
                // The greeting is form-encoded, so "Hi !" becomes "Hi+%21" in the query.
                val url =
                    "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(
                        "Hi !",
                        "UTF-8"
                    )
                // Pinning the package sends the link to the WhatsApp app rather than a browser.
                // resolveActivity returns null when nothing handles it, and then nothing happens.
                i.setPackage("com.whatsapp")
                i.data = Uri.parse(url)
                if (i.resolveActivity(pm) != null) {
                    startActivity(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else Toast.makeText(
            applicationContext,
            "App is not currently installed on your phone",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        val app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to Pictures/<app folder>/<m>/JPEG_P<numb>.jpg and
     * replaces a file already there. It returns the path whenever the folder exists or was
     * created, even when the write itself then fails, and null only when the folder cannot be
     * made.
     */
    private fun saveImage(myBitmap: Bitmap, numb: Int, m: String): String? {
        var savedPath: String? = null
        val fname = "JPEG_P" + numb + ".jpg"
        val myDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .toString() + "/Acme Textiles/" + m
        )
        // have the object build the directory structure, if needed.
        if (myDir.exists() || myDir.mkdirs()) {
            val f = File(myDir, fname)
            savedPath = f.absolutePath
            try {
                // use closes the stream even if compress throws.
                FileOutputStream(f).use { myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return savedPath
    }

    /**
     * Same as saveImage, but writes under the public Downloads folder. "Download all" relies on
     * its path result.
     */
    private fun downImage(myBitmap: Bitmap, numb: Int, m: String): String? {
        var savedPath: String? = null
        val fname = "JPEG_P"+numb+".jpg"
        val myDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/Acme Textiles/" + m
        )
        // have the object build the directory structure, if needed.
        if (myDir.exists() || myDir.mkdirs()) {
            val f = File(myDir, fname)
            savedPath = f.absolutePath
            try {
                FileOutputStream(f).use { myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return savedPath
    }

    /**
     * Any menu item, including the home/up button, goes to the overridden back action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Spreads a fixed gap across grid columns so that each column's left and right offsets add up
     * evenly. Example with spanCount 2 and spacing 10: with edges, column 0 gets left 10, right 5
     * and column 1 gets left 5, right 10. Without edges, column 0 gets 0 and 5 and column 1 gets 5
     * and 0.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // With edges, only the first row gets a top gap; every item gets a bottom gap.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, every row except the first gets the top gap, so no space sits
                // above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to rounded pixels. For example, 8 dp on a screen with
     * density 2.0 gives 16 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }
    /**
     * Shows a red, centered, top-aligned snackbar. The cast requires coordinatorLayout23 to exist
     * in this layout as a CoordinatorLayout, because the bar's layout params must be
     * CoordinatorLayout params for the gravity change.
     */
    private fun showSnack(msg: String) {
        val bar = Snackbar.make(
            window.decorView.findViewById<CoordinatorLayout>(R.id.coordinatorLayout23),
            msg,
            Snackbar.LENGTH_LONG
        )
        val params = bar.view.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP
        bar.view.layoutParams = params


        val tv =
            bar.view.findViewById<TextView>(R.id.snackbar_text)
        bar.view.setBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorRed
            )
        )
        // View text alignment exists from API 17; older versions center through gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            tv.gravity = Gravity.CENTER_HORIZONTAL
        }
        bar.show()

    }
    /**
     * Replaces the default back behavior: instead of closing this screen, it starts MainActivity.
     * onFailure and the options menu also come here.
     */
    public override  fun onBackPressed() {

        startActivity(Intent(applicationContext, MainActivity::class.java))
    }
}
