/*
 * Shows one product's details passed in through intent extras, lets the user browse its images in
 * a two-column grid, and offers ordering, chat, text sharing, image download and multi-image
 * sharing. onCreate reads the extras once, fills or hides each detail row, and wires the buttons,
 * whose handlers later read the same local values through their closures. The image list is built
 * at the end of onCreate into multics, item_list and allImage; multics and item_list hold the same
 * MultiImage objects, so select-all changes made through item_list show in the adapter. Download
 * and share save bitmaps in Glide callbacks and act only once each queued load has finished or
 * failed.
 */
package net.brivomex.brivomex.Activities

import android.app.Activity
import android.app.Dialog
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

import net.brivomex.brivomex.CardView.MultiImage
import net.brivomex.brivomex.CardView.MultiImageAdapter
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Support.OnItemClick
import net.brivomex.brivomex.Support.SessionManagement

/**
 * Implements OnItemClick so the grid adapter can report taps on a tile back here; onClick opens
 * the full-screen viewer at the tapped position.
 */
class ProductView : Activity(), OnItemClick {

    /**
     * Reused chat popup; showdown replaces its content view each time it opens.
     */
    private lateinit var myDialog: Dialog

    private var adapter: MultiImageAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var multics: MutableList<MultiImage>? = null

    /**
     * Image URLs as given in the extras, one per gallery tile and in the same order; the download
     * button walks this list, so index i here is also the i in each downloaded file name.
     */
    internal var allImage = ArrayList<String>()
    /**
     * Result of splitting ProductSub on commas; only filled when ProductSub holds more than one
     * URL.
     */
    internal var IntentImage = ArrayList<String>()
    /**
     * URLs of the tiles currently selected, rebuilt from scratch on each share tap.
     */
    internal var CheckImage = ArrayList<String>()
    /**
     * Name suffixes "P0", "P1", and so on for the files the share button expects saveImage to
     * write; cleared before each share.
     */
    internal var imageNames = ArrayList<String>()

    /**
     * Holds the same MultiImage objects as multics, so the select-all toggle changes what the
     * adapter shows.
     */
    private val item_list = ArrayList<MultiImage>()

    /**
     * Column count of the staggered grid.
     */
    private val NUM_COLUMNS = 2

    /**
     * Comma-separated list of extra image URLs; empty means the product has only ProductImage.
     */
    var ProductSub = ""
    var ProductID = 0
    internal var ProductImage = ""

    /**
     * The viewer gets the whole URL list rather than one URL, plus the tapped index as text, so it
     * must split ProductSub the same way onCreate does; with no ProductSub it gets the single main
     * image.
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(getApplicationContext(), ImageSingleView::class.java)
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        } else {
            intent.putExtra("ImageUrls", ProductImage)
        }
        intent.putExtra("ImagePos", position.toString())
        startActivity(intent)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)
        val myScroller = findViewById<ScrollView>(R.id.scrollbar)
        myScroller.visibility = View.VISIBLE
        val myScroller2 = findViewById<LinearLayout>(R.id.bottombar)
        myScroller2.visibility = View.VISIBLE
        val Pbar = findViewById<ProgressBar>(R.id.progressBarview)
        Pbar.visibility = View.GONE

        val policy = StrictMode.VmPolicy.Builder().build()
        StrictMode.setVmPolicy(policy)

        //Get Data from App
        ProductID = intent.getStringExtra("ProductID").toInt()
        ProductImage = intent.getStringExtra("ProductImage")
        // Detail extras use the string "0" to mean the value is absent; such a field hides its
        // table row below and is left out of the shared text.
        val ProductName = intent.getStringExtra("ProductName")
        val ProductPrice = intent.getStringExtra("ProductPrice")
        val ProductCname: String = intent.getStringExtra("ProductCname")
        val ProductPcs = intent.getStringExtra("ProductPsc")
        val ProductMoq = intent.getStringExtra("ProductMoq")
        ProductSub = intent.getStringExtra("ProductSub")
        val ProductSize = intent.getStringExtra("ProductSize")
        val ProductOther = intent.getStringExtra("ProductOther")
        val ProductStock = intent.getStringExtra("ProductStock")
        val ProductFullprice = intent.getStringExtra("ProductFullprice")
        val ProductFabric = intent.getStringExtra("ProductFabric")
        val ProductSet = intent.getStringExtra("set")
        val ProductBrand = intent.getStringExtra("Brand")
        val ProductGst = intent.getStringExtra("Gst")

        // Long names are cut for the toolbar: a 25-character name keeps its first 20 characters,
        // is lowercased with only the first letter raised, and gets "...." appended; names of 20
        // or fewer characters are shown whole in the same case.
        if (ProductName.length > 20) {
            findViewById<TextView>(R.id.subtoolbar).text = (ProductName.substring(0, 20).toLowerCase().capitalize() + "....")
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = ProductName.toLowerCase().capitalize()
        }


        // Created here and filled by showdown when the chat button is tapped.
        myDialog = Dialog(this)

        findViewById<ImageView>(R.id.gohome).setOnClickListener {
            startActivity(Intent(applicationContext, MainActivity::class.java))
        }


        // Sent as the product id to the order screen, in place of ProductID.
        val ProductProtf = intent.getStringExtra("ProductProtf")

        ProductOther.replace("&lt;p&gt;", "").replace("&lt;/p&gt;", "").replace("&lt;br /&gt;", "")

        // Handles double-encoded ampersands. For example "A &amp;amp; B" becomes "A &amp; B" after
        // the first replace and "A & B" after the second.
        val c = ProductName.replace("&amp;", "&").replace("amp;", "")
        val k = findViewById<TextView>(R.id.prod_name)
        k.text = c



        // Each row below follows the same rule: the extra "0" hides the whole row, any other value
        // is shown as given.
        if (ProductBrand.equals("0")) {
            findViewById<TableRow>(R.id.brandtab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.brandtext).text = ProductBrand
        }

        if (ProductSet.equals("0")) {
            findViewById<TableRow>(R.id.brand_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.brand_text).text = ProductSet
        }


        if (ProductCname.equals("0")) {
            findViewById<TableRow>(R.id.catalog_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.cname).text = ProductCname
        }


        if (ProductStock.equals("0")) {
            findViewById<TableRow>(R.id.avail).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.avail_text).text = ProductStock
        }


        if (ProductPcs.equals("0")) {
            findViewById<TableRow>(R.id.psc_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.pcs_text).text = ProductPcs
        }


        if(ProductFabric.equals("0")){
            findViewById<TableRow>(R.id.fabric_tab).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.fabric_text).text  = ProductFabric
        }

        // ProductPrice drives the full_tab row and is the default rate in the share dialog, while
        // the large price label below uses ProductFullprice.
        if (ProductPrice.equals("0")) {
            findViewById<TableRow>(R.id.full_tab).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.full_text).text = ProductPrice
        }
        if (ProductGst.equals("0")) {
            findViewById<TableRow>(R.id.gsttab).visibility = View.GONE
        } else {
            // Shown with a percent sign, so "5" reads "5%".
            findViewById<TextView>(R.id.gst_text).text = ProductGst+"%"
        }


        if (ProductSize.equals("0")) {
            findViewById<TableRow>(R.id.size_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.size_text).text = ProductSize
        }

        // Formatted with the device locale's grouping, so "1250.5" shows as "Rs. 1,250.5" in an
        // English locale; toFloat throws if the extra is not a number.
        val price = findViewById<TextView>(R.id.prod_price)
        val num = NumberFormat.getInstance()
        price.text ="Rs. "+num.format(ProductFullprice.toFloat()).toString()

        // Disk caching is off, so the main image is fetched again whenever the screen opens; the
        // placeholder shows while loading and on failure.
        Glide.with(applicationContext)
                .load(ProductImage)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                .into(
                        findViewById<ImageView>(R.id.main_title)
                )


        // Order button: opens the order screen when logged in, otherwise the login screen
        findViewById<Button>(R.id.btn_order).setOnClickListener {

                // The session is recreated on each tap so the login state is read at that moment;
                // after logging in the user must tap again.
                session = SessionManagement(this.applicationContext)
                if (session!!.isLoggedIn()) {
                    val i = Intent(applicationContext, OrderNow::class.java)
                    // The order screen receives ProductProtf as its product id, the catalog name
                    // as ProductName and the product name as ProductLog.
                    i.putExtra("ProductID", ProductProtf.toString())
                    i.putExtra("ProductName",ProductCname)
                    i.putExtra("ProductPrice", ProductFullprice)
                    i.putExtra("ProductLog", ProductName)
                    i.putExtra("ProductQty", ProductPcs)
                    i.putExtra("ProductSize", ProductSize)
                    startActivity(i)


                } else {
                    val i = Intent(applicationContext, LoginActivity::class.java)
                    i.putExtra("New", "1")
                    startActivity(i)
                }


        }


        // The rate dialog is built once and reused; its view stays in mView2 so later taps can
        // read and fill the rate field.
        val mBuilder2 = AlertDialog.Builder(this)
        mView2 = layoutInflater.inflate(R.layout.changerate, null)
        mBuilder2.setView(mView2)
        dialog2 = mBuilder2.create()

        // Change rate, then share the product details as text
        findViewById<LinearLayout>(R.id.share_detail).setOnClickListener {
            var a = ""

            // Prefills the editable rate with ProductPrice each time the dialog opens, discarding
            // any earlier edit.
            mView2.findViewById<EditText>(R.id.prorate).setText(ProductPrice)
            dialog2!!.show()

            // Setting the listener again on each open replaces the previous one, so one tap on
            // done starts one share.
            mView2.findViewById<Button>(R.id.donerate).setOnClickListener {

                var changeprice = mView2.findViewById<EditText>(R.id.prorate)
                val changed = changeprice.text.toString()
                // Each tap on done builds the text anew.
                a = ""

                // Each later line starts with a newline, so when the brand is "0" the text begins
                // with a newline; with brand "X" and catalog "Y" it reads "  *Brand :* X", a
                // newline, then " *Catalog Name :* Y".
                if (ProductBrand != "0") {
                    a = "  " +
                            "*Brand :* " + ProductBrand
                }

                if (ProductCname != "0") {
                    a = a + "\n" + " *Catalog Name :* " + ProductCname
                }
                if (ProductPcs != "0") {
                    a = a + "\n" + " *Piece:* " + ProductPcs
                }
                if (ProductPrice != "0") {
                    // An empty rate field falls back to ProductPrice; any typed text is used as
                    // is.
                    a = if (changed == "") {
                        a + "\n" + " *Average Price:* ₹" + ProductPrice
                    } else {
                        a + "\n" + " *Average Price:* ₹" + changed

                    }
                }
                if (!ProductSize.equals("0")) {
                    a = a + "\n" + " *Size:* " + ProductSize
                }
                if (ProductFabric != "0") {
                    a = a + "\n" + " *Fabric:* " + ProductFabric
                }
                if (ProductSet != "0") {
                    a = a + "\n" + " *MOQ/SET:* " + ProductSet
                }
                if (!ProductStock.equals("0")) {
                    a = a + "\n" + " *Availibility:* " + ProductStock
                }
                if (ProductGst != "0") {
                    a = a + "\n" + " *Gst:* " + ProductGst+" %"
                }

                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    // NEW_TASK is set on the inner send intent; the chooser itself is started from
                    // this activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Demo Traders")
                    intent.putExtra(Intent.EXTRA_TEXT, a)
                    intent.type = "text/plain"
                    startActivity(Intent.createChooser(intent, "Share"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
        // Closes the rate dialog without sharing.
        mView2.findViewById<ImageView>(R.id.popCloserate).setOnClickListener {
            dialog2!!.dismiss()
        }

        //Download
        findViewById<LinearLayout>(R.id.download_all).setOnClickListener {
        // allImage holds every image of the product, the only one too (see below).
        val m = allImage.size

        // Glide loads are asynchronous. Each file is written in onResourceReady after this loop
        // returns, so the loop only queues work, and the last load to end reports the download.
        var left = m
        // Counts loads for which downImage returned a path; it returns one whenever the folder
        // exists or could be made, even if compress then threw.
        var saved = 0
        // Called once per finished load; left counts down from m, so with 3 images the third call
        // reaches 0 and shows the dialog if any path came back, or the red snackbar if none did.
        fun reportWhenDone() {
            if (--left > 0) return
            if (saved > 0) {
                AlertDialog.Builder(this@ProductView)
                        .setTitle("Downloading Completed!")
                        .setMessage("Images saved in Download Folder.")
                        .setPositiveButton("Ok", null)
                        .show()
            } else showSnack("Download failed!")
        }
        for (i in 0 until m) {
            // Trimmed here because allImage keeps the untrimmed pieces of the split.
            var x = allImage[i]
            x = x.trim()
            println(x)
            Glide.with(this@ProductView.applicationContext)
                    .asBitmap()
                    .load(x)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Index i names the file JPEG_P<i>.jpg in Downloads under the product
                            // folder, so downloading again overwrites earlier files.
                            if (downImage(resource, i, ProductName) != null) saved++
                            reportWhenDone()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            reportWhenDone()
                        }
                    })
        }

        }


        //Share Image
        findViewById<Button>(R.id.share_image).setOnClickListener {


            CheckImage.clear()
            // Selection is read from MultiImageAdapter.MultiAlbum, not from item_list, so a tile
            // counts as selected as that list records it.
            var len = MultiImageAdapter.MultiAlbum.size

            for (i in 0 until len) {
                if (MultiImageAdapter.MultiAlbum[i].selected) {
                    CheckImage.add(MultiImageAdapter.MultiAlbum[i].mImage)
                }

            }



            len = CheckImage.size
            if (len > 0) {
                imageNames.clear()
                // The chooser starts once the intent is built and every selected image has been
                // written or has failed to load.
                val shareIntent = Intent()
                // One more than the number of images: each Glide callback takes one and the call
                // after the intent is built takes the last, so with 2 images left starts at 3 and
                // the chooser opens on whichever of the three calls comes last.
                var left = len + 1
                fun shareWhenDone() {
                    if (--left == 0) startActivity(Intent.createChooser(shareIntent, "send"))
                }
                for (p in 0 until len) {
                    var x = CheckImage[p]

                    Glide.with(this@ProductView.applicationContext)
                            .asBitmap()
                            .load(x)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // Writes JPEG_P<p>.jpg under Pictures; the return value is not
                                    // checked, so any finished load counts toward starting the
                                    // chooser.
                                    saveImage(resource, p, ProductName)
                                    shareWhenDone()
                                }

                                // A failed load still counts down so the chooser is not held back;
                                // its URI stays in the list.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    shareWhenDone()
                                }
                            })
                    // p here is the same p that saveImage gets, so "P"+p yields the same
                    // JPEG_P<p>.jpg name; the index is the position in CheckImage, not in the
                    // grid.
                    imageNames.add("P" + p)
                }

                val imageUris = ArrayList<android.net.Uri>()
                for (file in imageNames) {
                    // The URIs are built right after the loads are queued. Each file exists once
                    // its Glide callback has called saveImage.
                    imageUris.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).toString() + "/Demo Traders/"+ProductName +"/JPEG_" + file + ".jpg")))
                }

                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                shareIntent.type = "image/jpeg"
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Last count: it opens the chooser here unless some image callback is still
                // pending.
                shareWhenDone()
            } else {
                // Shown at the top in red by showSnack.
                showSnack("Please Select Image!")
            }


        }


        //Check all
        findViewById<LinearLayout>(R.id.check_all).setOnClickListener {
            // checkstatus records whether the last toggle selected all tiles; the label and icon
            // switch to show the next action.
            if (checkstatus) {
                checkstatus = false
                findViewById<TextView>(R.id.text_action4).setText(R.string.selectall)
                findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                for (e in item_list) {
                    e.selected = false
                }
                // Repaints every tile, since item_list and multics share the same objects.
                adapter!!.notifyDataSetChanged()
            } else {
                checkstatus = true
                findViewById<TextView>(R.id.text_action4).setText(R.string.uncheckall)
                findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_black_24dp)
                for (e in item_list) {
                    e.selected = true
                }
                adapter!!.notifyDataSetChanged()


            }
        }
        // Tapping the main image opens a different viewer with only the main image URL.
        findViewById<ImageView>(R.id.main_title).setOnClickListener {
            val imageurl = Intent(this@ProductView, SingleImageView::class.java)
            imageurl.putExtra("ImageUrl", ProductImage)
            startActivity(imageurl)
        }



        // Chat
        findViewById<Button>(R.id.btn_chat).setOnClickListener { showdown() }

        recyclerView = findViewById(R.id.recycler_multi_view)
        multics = ArrayList()
        // The adapter gets ProductName and this activity as its click listener, which calls back
        // into onClick.
        adapter = MultiImageAdapter(
                this@ProductView, multics, ProductName, this)

        val layoutManager = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()

        // Nested scrolling is off so the grid scrolls with the outer ScrollView.
        recyclerView!!.isNestedScrollingEnabled = false
        if (ProductSub != "") {

            // True when ProductSub has no comma; a single URL becomes one tile with index 0.
            if (ProductSub.indexOf(',').toString().equals("-1")) {
                val album = MultiImage(0, ProductSub, false)
                multics!!.add(album)
                item_list.add(album)
                allImage.add(ProductSub)
            } else {
                // Splitting "a.jpg, b.jpg" gives "a.jpg" and " b.jpg"; tiles get the trimmed form
                // while allImage keeps the pieces untrimmed, and the download loop trims them
                // itself.
                IntentImage = ProductSub.split(",") as ArrayList<String>
                var i = 0
                for (p in 0 until IntentImage.size) {

                    val pos = IntentImage[p]
                    val all = pos.trim()

                    // i counts from 0 like p, so each tile's index equals its place in allImage.
                    val album = MultiImage(i, all, false)
                    multics!!.add(album)

                    item_list.add(album)
                    allImage.add(IntentImage[p])
                    i++
                }
            }
            adapter!!.notifyDataSetChanged()

        } else {
            // Without ProductSub the main image is the only tile and the only download.
            val album = MultiImage(0, ProductImage, false)
            multics!!.add(album)
            item_list.add(album)
            allImage.add(ProductImage)
        }
    }


    /**
     * Opens the chat popup; the first button calls callWhatsapp(2) and the second callWhatsapp(1),
     * and the transparent window background lets the layout's own shape show.
     */
    fun showdown() {
        myDialog!!.setContentView(R.layout.custompopup1)
        val popClose = myDialog!!.findViewById<ImageView>(R.id.popClose)
        val t1 = myDialog!!.findViewById<Button>(R.id.chat1)
        val t2 = myDialog!!.findViewById<Button>(R.id.chat2)

        popClose.setOnClickListener { myDialog!!.dismiss() }
        t1.setOnClickListener {
            callWhatsapp(2)
        }

        t2.setOnClickListener {
            callWhatsapp(1)
        }

        myDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog!!.show()
    }



    /**
     * Opens a chat with one of two fixed numbers: id 1 picks the first, any other id the second.
     * The greeting is URL-encoded, so "Hi !" is sent as "Hi+%21"; the intent is limited to the
     * WhatsApp package and started only if some activity resolves it, and when the package is
     * missing a toast is shown instead.
     */
    private fun callWhatsapp(id: Int) {
        if (appInstalledOrNot("com.whatsapp")) {

            val num = if (id == 1) {
                "+910000000001"
            } else {
                "+910000000002"
            }

            val pm = applicationContext.packageManager
            val sendIntent = Intent(Intent.ACTION_VIEW)
            try {
                val url = "https://api.whatsapp.com/send?phone=$num&text=" + URLEncoder.encode("Hi !", "UTF-8")
                sendIntent.setPackage("com.whatsapp")
                sendIntent.data = Uri.parse(url)
                if (sendIntent.resolveActivity(pm) != null) {
                    startActivity(sendIntent)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG)
                    .show()
        }
    }


    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown name, which maps to false; the uri parameter is a package name.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var appInstalled: Boolean
        appInstalled = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return appInstalled
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the app folder under Pictures, as
     * <ProductName>/JPEG_P<image_name>.jpg, and returns that path. The path is set before writing,
     * so it is returned even if compress or the stream throws; null means only that the folder
     * could not be made. The share button rebuilds this exact path for its URIs.
     */
    internal fun saveImage(finalBitmap: Bitmap, image_name: Int, ProductName: String): String? {
        var filename: String? = null
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
        val myDir = File("$root/Demo Traders/$ProductName")
        var fname = "JPEG_P" + image_name + ".jpg"
        if (myDir.exists() || myDir.mkdirs()) {
            val file = File(myDir, fname)

            filename = file.absolutePath
            try {
                FileOutputStream(file).use { finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return filename
    }


    /**
     * Same as saveImage but under the public Downloads directory; the download button counts its
     * non-null results as saved images. A product name containing a slash produces nested folders.
     */
    internal fun downImage(finalBitmap: Bitmap, image_name: Int, ProductName: String): String? {
        var filename: String? = null
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        val myDir = File("$root/Demo Traders/$ProductName")
        var fname = "JPEG_P" + image_name + ".jpg"
        if (myDir.exists() || myDir.mkdirs()) {
            val file = File(myDir, fname)

            filename = file.absolutePath
            try {
                FileOutputStream(file).use { finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return filename
    }


    /**
     * Spreads spacing evenly across columns. With spanCount 2, spacing 10 and includeEdge, column
     * 0 gets left 10 and right 5, column 1 left 5 and right 10, and the first row also gets top
     * 10; without includeEdge the outer sides get 0, so column 0 gets right 5, column 1 left 5,
     * and only rows after the first get a top gap.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels for this screen and rounds; 8 dp on a screen
     * with density 2.0 gives 16.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }


    /**
     * Shows a long red snackbar at the top of coordinatorLayout23 with centered text. The layout
     * params cast needs the snackbar's parent to be a CoordinatorLayout; below API 17 it falls
     * back to gravity because textAlignment is not available there.
     */
    internal fun showSnack(msg: String) {

        val snackbar = Snackbar.make(this@ProductView.window.decorView.findViewById<CoordinatorLayout>(R.id.coordinatorLayout23), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val params = sbView.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP
        sbView.layoutParams = params
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER;
        } else {
            textView.gravity = Gravity.CENTER_HORIZONTAL;
        }
        snackbar.show()
    }

    /**
     * Every menu item, including the home arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Set by the order button on each tap.
     */
    internal var session: SessionManagement? = null
    /**
     * false means the next check-all tap selects every tile.
     */
    private var checkstatus: Boolean = false

    /**
     * Inflated rate dialog view; assigned in onCreate before any listener reads it.
     */
    lateinit var mView2:View

    private var dialog: AlertDialog? = null
    /**
     * Rate dialog created in onCreate; the share-detail button shows it and popCloserate dismisses
     * it.
     */
    private var dialog2: AlertDialog? = null
}
