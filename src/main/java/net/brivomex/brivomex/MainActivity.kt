/*
 * Shows the store's product catalogue as a paged two-column grid, with a navigation drawer, bottom
 * tabs, a search box with local suggestions and pull-to-refresh. onCreate wires the views, sends
 * the push token, builds the drawer from menu names kept in the session, and asks for page 1, with
 * fabric, brand and price filters when the launching intent carries them. prepareAlbums sends each
 * page request and moves pageInd on at once. Its reply adds products to albumList and sets
 * countNext, which CustomScrollListener reads to decide whether reaching the bottom asks for the
 * next page. AsyncFetch loads suggestion titles in the background, and onQueryTextChange filters
 * them as the user types.
 */
package net.brivomex.brivomex

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.CursorAdapter
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SimpleCursorAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import android.app.Dialog

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_main.*

import net.brivomex.brivomex.Activities.AboutUs
import net.brivomex.brivomex.Activities.CategoryList
import net.brivomex.brivomex.Activities.ContactUs
import net.brivomex.brivomex.Activities.Fetch_CateName_IdActivity
import net.brivomex.brivomex.Activities.LoginActivity
import net.brivomex.brivomex.Activities.MyAccount
import net.brivomex.brivomex.Activities.ProductFilter
import net.brivomex.brivomex.Activities.ProductViewSingle
import net.brivomex.brivomex.Activities.SearchResult
import net.brivomex.brivomex.Activities.SplashScreen
import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.Api.ApiInterface1
import net.brivomex.brivomex.CardView.Album
import net.brivomex.brivomex.CardView.AlbumsAdapter
import net.brivomex.brivomex.Response.CatalogListResponse
import net.brivomex.brivomex.Response.TokenResponse
import net.brivomex.brivomex.Support.SessionManagement

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own drawer-item and swipe-refresh listener, so nav_view clicks reach
 * onNavigationItemSelected and pull-downs on swipe_catalog reach onRefresh.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,SwipeRefreshLayout.OnRefreshListener {
    private var session: SessionManagement? = null
    private var dialog2: AlertDialog? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AlbumsAdapter? = null
    /**
     * Backing list for the grid. prepareAlbums clears it when a page-1 reply arrives and appends
     * to it for later pages, then calls notifyDataSetChanged on adapter.
     */
    private var albumList: MutableList<Album>? = null
    /**
     * Next page number to request. prepareAlbums advances it when a request is sent, not when the
     * reply arrives: asking for page 1 leaves it at 2, and each later call adds one, so 2 becomes
     * 3.
     */
    private var pageInd = 1
    /**
     * countNext is the item count of the last page, 0 while a page loads, and starts at 1. Paging
     * continues only while it is 10.
     */
    private var countNext = 1
    internal var searchView: SearchView? = null
    /**
     * Feeds the SearchView's suggestion list. onQueryTextChange swaps in a new cursor on each
     * keystroke, and changeCursor closes the old one.
     */
    private var myAdapter: SimpleCursorAdapter? = null
    lateinit var strArr2: Array<Array<String>>

    private var myDialog: Dialog? = null
    /**
     * Timeouts in milliseconds for AsyncFetch's connection: 10 s to connect and 15 s between
     * reads.
     */
    val CONNECTION_TIMEOUT = 10000
    val READ_TIMEOUT = 15000
    /**
     * Holds "ref" once a pull-to-refresh has run. From then on, scroll paging ignores the intent's
     * filters, and onBackPressed no longer reloads page 1.
     */
    private var ref =""
    private var CatID =""

    /**
     * Titles offered as search suggestions. The single placeholder stays until AsyncFetch parses a
     * list, so a failed fetch or a "no rows" reply leaves "No Suggestions" as the only match.
     */
    private var strArrData: Array<String> = arrayOf("No Suggestions")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        var refreshedToken=""
        // Any failure while starting Firebase or reading the token leaves refreshedToken empty,
        // and that skips the registration below. This includes a null token failing the cast to
        // String.
        try {
            FirebaseApp.initializeApp(applicationContext)
            refreshedToken = FirebaseInstanceId.getInstance().getToken() as String
        } catch (e: Exception)
        {

        }
        if(refreshedToken != "") {
            // Registers the push token with the server. The reply's version is read only when a
            // body is present.
            val tokenCall = ApiInterface1.create().setToken1(refreshedToken)
            Log.d("REQUEST", "" + tokenCall.toString())
            tokenCall.enqueue(object : Callback<TokenResponse> {

                override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>?) {

                    // A reply without a body, such as a server error's, is left alone.
                    val cv = response?.body()?.version ?: return
                    var apkv = "0"
                    try {
                        val pi = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
                        apkv = pi.versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }

                    println(apkv)
                    println(cv)
                    if (!cv.equals("0") && !cv.equals(apkv)) {
                    }
                }

                override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                }
            })
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        val toggle = ActionBarDrawerToggle(
                this,
                drawer_layout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        // Session class instance
        session = SessionManagement(applicationContext)


        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        navigationView.itemIconTintList = null

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        albumList = ArrayList()
        adapter = AlbumsAdapter(this, albumList)


        // Two columns, staggered so that cards of different heights pack tightly down the screen.
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        // The session keeps the shop menu as one comma-separated string under "MENU". Each part
        // becomes an entry under "Shop for", so "A,B" gives two entries, A and B.
        val menuDetails = session!!.menu
        val menuNames = menuDetails["MENU"]
        var menuItems = ArrayList(menuNames!!.split(","))
        addMenuItemInNavMenuDrawer(menuItems)

        nav_view.setNavigationItemSelectedListener(this)
        // A "Filter" extra other than "0" comes with FilterPrice and the FilterFabric and
        // FilterBrand lists. The lists are joined with commas and sent with flevel 1. With no
        // extra, or with "0", page 1 is requested unfiltered with flevel 0.
        if (intent.hasExtra("Filter")) {
            val filter = intent.getStringExtra("Filter")
            if (filter == "0") {
                prepareAlbums(pageInd,0,"","","")
            }else{
                val bundle = intent.extras
                val FilterPrice = bundle!!.getString("FilterPrice")


                val FilterFabric = bundle.getStringArrayList("FilterFabric")
                // Joins the fabrics in order: ["x", "y"] gives "x,y", and an empty list gives "".
                var i=0
                var fabA =""
                for (e in FilterFabric!!){
                    i++
                    if(i.equals(1)){
                        fabA = e

                    }else{
                        fabA = fabA+","+e
                    }

                }

                // Brands are joined the same way as fabrics, into one comma-separated string.
                val FilterBrand = bundle.getStringArrayList("FilterBrand")
                var o=0
                var Brand =""
                for (k in FilterBrand!!){
                    o++
                    if(o.equals(1)){
                        Brand = k

                    }else{
                        Brand = Brand+","+k
                    }

                }
                if(ref == "ref")
                {
                    prepareAlbums(pageInd,0,"","","")
                }
                else {
                    prepareAlbums(pageInd, 1, fabA, Brand, FilterPrice)
                }
            }
        }
        else {
            prepareAlbums(pageInd,0,"","","")
        }
        // The listener is added after the first request has set countNext to 0, so it cannot ask
        // for page 2 before page 1 answers.
        recyclerView!!.addOnScrollListener(CustomScrollListener())
        // Tab 1 opens the chat popup. Tab 2 opens the account screen when the session is logged
        // in, or the login screen otherwise.
        btab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val Item = tab.position
                if (Item == 1) {
                    showdown()
                }
                if (Item == 2) {
                    if (session!!.isLoggedIn()) {
                        val myAccount = Intent(applicationContext, MyAccount::class.java)
                        startActivity(myAccount)
                    } else {
                        val userLogin = Intent(applicationContext, LoginActivity::class.java)
                        startActivity(userLogin)
                    }

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {


            }

            // Reselecting tab 1 or 2 repeats its action. Reselecting any other tab restarts this
            // activity with its current intent, which reloads page 1 with the same filters.
            override fun onTabReselected(tab: TabLayout.Tab) {
                val Item = tab.position
                if (Item == 1) {
                    showdown()
                } else if (Item == 2) {
                    if (session!!.isLoggedIn()) {
                        val myAccount = Intent(applicationContext, MyAccount::class.java)
                        startActivity(myAccount)
                    } else {
                        val userLogin = Intent(applicationContext, LoginActivity::class.java)
                        startActivity(userLogin)
                    }

                } else {
                    finish();
                    startActivity(getIntent());
                }

            }
        })


        // One Dialog is reused; showdown sets its layout and listeners again each time it opens.
        myDialog = Dialog(this)

        // SwipeRefreshLayout
        swipe_catalog.setOnRefreshListener(this)
        swipe_catalog.setColorSchemeResources(
            R.color.colorAccent,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
        // searchview data
        val from = arrayOf("Title")
        val to = intArrayOf(android.R.id.text1)
        // The cursor starts null and is supplied by onQueryTextChange.
        myAdapter = SimpleCursorAdapter(this, android.R.layout.simple_spinner_dropdown_item, null, from, to,CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER)
        // Suggestion titles load in the background. Until onPostExecute runs, typing can match
        // only the placeholder.
        AsyncFetch().execute()

    }
    /**
     * Reloads page 1 unfiltered. Setting ref afterwards also keeps later scroll pages unfiltered,
     * even when the activity was opened with filters.
     */
    override fun onRefresh() {

        prepareAlbums(1,0,"","","")
        ref = "ref"
    }
    /**
     * Fills the reused dialog with the chat popup. The close icon dismisses it, and each chat
     * button opens a chat with a different contact: chat1 passes 2 and chat2 passes 1. The
     * transparent window background lets the layout's own shape show.
     */
    fun showdown()
    {
        myDialog!!.setContentView(R.layout.custompopup1)
        val el = myDialog!!.findViewById<ImageView>(R.id.popClose)
        val chat1 =  myDialog!!.findViewById<Button>(R.id.chat1)
        val chat2 =  myDialog!!.findViewById<Button>(R.id.chat2)

        el.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                myDialog!!.dismiss()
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
        myDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog!!.show()
    }
    /**
     * Opens a WhatsApp chat with a URL-encoded greeting prefilled. Status 1 picks one contact, and
     * any other value picks the other. The intent is bound to the com.whatsapp package and is
     * started only when it resolves; any exception is only logged.
     */
    private fun callWhatsapp(status: Int) {
        if (appInstalledOrNot("com.whatsapp")) {
            var phone = "+910000000001"
            if (status == 1) {
                phone = "+910000000001"
            } else {
                phone = "+910000000002"
            }

            val packageManager = applicationContext.packageManager
            val i = Intent(Intent.ACTION_VIEW)

            try {
                val url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode("Hi !", "UTF-8")
                i.`package` = "com.whatsapp"
                i.data = Uri.parse(url)
                if (i.resolveActivity(packageManager) != null) {
                    startActivity(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()

        }
    }
    /**
     * Reports whether a package with this name is installed, because getPackageInfo throws
     * NameNotFoundException when it is not.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }
    inner class CustomScrollListener() : RecyclerView.OnScrollListener() {
        /**
         * Runs on every scroll event. Once the list cannot scroll further down, it asks for page
         * pageInd with the same filter choice onCreate made, but only when the last page came back
         * with 10 items. A request in flight sets countNext to 0, so repeated events at the bottom
         * send one request. A short page, such as 7 items, ends paging.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!recyclerView.canScrollVertically(1)) {
                if (countNext == 10 && countNext != 0) {
                    if (intent.hasExtra("Filter")) {
                        val filter = intent.getStringExtra("Filter")
                        if (filter == "0") {
                            prepareAlbums(pageInd, 0, "", "", "")
                        } else {
                            val bundle = intent.extras
                            val FilterPrice = bundle!!.getString("FilterPrice")
                            val FilterFabric = bundle.getStringArrayList("FilterFabric")
                            var i = 0
                            var fabA = ""
                            for (e in FilterFabric!!) {
                                i++
                                if (i.equals(1)) {
                                    fabA = e

                                } else {
                                    // Fabrics are joined with "," as on the first page.
                                    fabA = fabA + "," + e
                                }

                            }

                            val FilterBrand = bundle.getStringArrayList("FilterBrand")
                            var o = 0
                            var Brand = ""
                            for (k in FilterBrand!!) {
                                o++
                                if (o.equals(1)) {
                                    Brand = k

                                } else {
                                    Brand = Brand + "," + k
                                }

                            }
                            // After a pull-to-refresh, the filters are dropped to match the
                            // unfiltered first page that refresh loaded.
                            if (ref == "ref") {
                                prepareAlbums(pageInd, 0, "", "", "")
                            } else {
                                prepareAlbums(pageInd, 1, fabA, Brand, FilterPrice)
                            }
                        }
                    }else{
                         prepareAlbums(pageInd, 0, "", "", "")
                    }
                }

            }
        }
    }

    /**
     * Spreads spacing across spanCount columns, using integer division, by the item's adapter
     * position. With spanCount 2, spacing 10 and includeEdge, column 0 gets left 10 and right 5,
     * and column 1 gets left 5 and right 10, so every gap and both edges come to 10. Without
     * includeEdge, column 0 gets 0 and 5 and column 1 gets 5 and 0, so the outer edges stay bare.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                // Only the first row gets top spacing here; in the other branch, every row after
                // the first gets it instead.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }

    /**
     * Requests one catalogue page. flevel 1 sends the comma-joined fabric and brand lists and the
     * price, and the callers pass empty strings with flevel 0. Page 1 turns on the refresh
     * spinner, and its reply replaces the grid; later pages append to it.
     */
    private fun prepareAlbums(pge :Int,flevel :Int,fabric :String,Brand :String,price :String)
    {
        val p = pge.toString()
        if (p == "1") {
            if (findViewById<View>(R.id.swipe_catalog) != null) {
                swipe_catalog.isRefreshing = true
            }
        }
        // The empty message is hidden for every request; the reply shows it again only for an
        // empty page 1.
        emptyhere3.visibility = View.GONE
        main_progress.visibility = View.VISIBLE
        // No further page is asked for while this one loads.
        countNext = 0

        // The call runs asynchronously, and Retrofit delivers its callbacks on the main thread,
        // which lets them touch the views directly.
        val catalogCall = ApiInterface.create().getCategoryDetails(pge,flevel,fabric,Brand,price)

        Log.d("REQUEST", "" + catalogCall.toString())

        catalogCall.enqueue(object : Callback<CatalogListResponse> {

            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if(response != null)
                {
                    main_progress.visibility = View.GONE

                    // The old items are cleared only once a reply arrives, so the previous grid
                    // stays visible during a page-1 reload.
                    if (p == "1") {

                        swipe_catalog.isRefreshing = false
                        albumList!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
// Any exception while reading the body, a null body through !! included, is handled as a
// failure.
try {
    val count = response.body()!!.count

    val version = response.body()!!.version

    // countNext takes the server's item count. A count of 10 lets CustomScrollListener fetch the
    // next page, and any other count stops paging.
    countNext = count.toInt()
    if (count > 0) {
        var s = ""
        val details = response.body()!!.categories
        for (dtd in details!!) {
            s += dtd.name + "\n"
            val a = Album(
                dtd.pid, dtd.name, dtd.image, dtd.price,dtd.psc,dtd.outof,dtd.cname,dtd.moq
                ,dtd.subimage,dtd.weight,dtd.size,dtd.other_detail,dtd.protid,dtd.stock_text,dtd.upload,dtd.fullrate
                ,dtd.fabrice_description,dtd.set,dtd.brand,dtd.gst
            )
            albumList!!.add(a)
        }

        adapter!!.notifyDataSetChanged()
    } else {
        // The empty view appears only when page 1 has no items. An empty later page just ends
        // paging.
        if(countNext == 0 && pge ==1) {
            emptyhere3.visibility = View.VISIBLE
        }
    }

    // The installed versionName is compared with the version in each reply. A version other than
    // "0" that differs from it opens the update dialog, and this can happen on every page reply.
    var apkv = "0"
    try {
        val pi =
            applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
        apkv = pi.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    if (!version.equals("0") && !version.equals(apkv)) {
        callUpdate()
    }
}catch (e: Exception){
    // Routed into onFailure below so that a bad body and a network error end the same way.
    onFailure(call, e)
                    }
        }
            }

            // Hides both progress indicators and shows a toast. countNext stays 0, so scrolling
            // asks for no further page until page 1 is loaded again.
            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                println(t.toString())
                main_progress.visibility = View.GONE
                swipe_catalog.isRefreshing = false
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })

        // pageInd moves on as soon as the request is sent, whether or not the reply succeeds. Page
        // 1 sets it to 2, and any other page adds one.
        if (p == "1") {
    pageInd = 1
    pageInd++
} else {
    pageInd++
}
    }
    /**
     * Shows a dialog that neither Back nor an outside touch can close. Update opens the app's
     * store page through a market: link, or through the web page when no app handles that link.
     */
    private fun callUpdate() {
        val alert = android.app.AlertDialog.Builder(this).create()
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        alert.setTitle("Update Available")
        alert.setMessage("A new version of Demo Store is available. Please click the below to update to the latest version.")

        alert.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Update", object : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {
                callUpdate()
                val appPackageName = getPackageName() // getPackageName() from Context or Activity object
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }})

        try {
            alert.show()
        } catch (e: Exception) {
        }

    }
    /**
     * Builds the drawer in three groups. "Shop for" holds Home, Categories and the session's menu
     * names. "My Account" holds My Account and Logout when logged in, or Login otherwise. "Help &
     * Support" holds the rest. onNavigationItemSelected matches these titles, so a rename here
     * must also be made there.
     */
    private fun addMenuItemInNavMenuDrawer(menuop: ArrayList<String>) {
        val navView = findViewById<NavigationView>(R.id.nav_view)
        val menu = navView.menu

        val submenu1 = menu.addSubMenu("Shop for")
        submenu1.add("Home").setIcon(R.drawable.ic_home_black_24dp)
        submenu1.add("Categories")

        val submenu = menu.addSubMenu("My Account")
        session = SessionManagement(applicationContext)
        if (session!!.isLoggedIn()) {

            submenu.add("My Account").setIcon(R.drawable.ic_person_black_24dp)
            submenu.add("Logout").setIcon(R.drawable.ic_exit_to_app_black_24dp)

        } else {
            submenu.add("Login").setIcon(R.drawable.ic_login)
        }

        for (item in menuop) {
            submenu1.add(item)
        }
        val submenu2 = menu.addSubMenu("Help & Support")
        submenu2.add("Share App").setIcon(R.drawable.ic_share)
        submenu2.add("About Us").setIcon(R.drawable.ic_info)
        submenu2.add("Contact Us").setIcon(R.drawable.ic_worldwide)

        navView.invalidate()

    }

    /**
     * Converting dp to pixel
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        // Scales by the screen density and rounds to the nearest pixel, so 8 dp at a density of
        // 2.0 gives 16 px.
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }

    /**
     * Back first closes an open drawer. Otherwise, a first press reloads page 1 unfiltered unless
     * a refresh already did, and opens a 2-second window. A second press within that window
     * finishes the task's activities and ends the process.
     */
    override fun onBackPressed() {

        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            if(doubleBackToExitPressedOnce) {
                finishAffinity()
                System.exit(0)
            }else if (ref != "ref") {
                    prepareAlbums(1,0,"","","")
                }

            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show()
            Handler().postDelayed({
                doubleBackToExitPressedOnce = false
            },2000)
        }
    }
    /**
     * Set by the first Back press and cleared by a Handler post 2000 ms later.
     */
    var doubleBackToExitPressedOnce = false

    /**
     * Sets up the search action: white text and hint, this activity's searchable info, expanded at
     * once, with suggestions from myAdapter.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val item = menu.findItem(R.id.action_search)
        val actionSearchView = item.actionView as SearchView

        val searchEditText = actionSearchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorWhite))
        searchEditText.setHintTextColor(ContextCompat.getColor(applicationContext,R.color.colorWhite))

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        if (item != null) {
            searchView = item.actionView as SearchView
        }

        if (null != searchView) {
            searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView!!.isIconified = false

            searchView!!.suggestionsAdapter = myAdapter
            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {

                override fun onSuggestionSelect(position: Int): Boolean {
                    return true
                }

                override fun onSuggestionClick(position: Int): Boolean {

                    val cursor = searchView!!.suggestionsAdapter.cursor
                    cursor.moveToPosition(position)
                    val suggestion = cursor.getString(cursor.getColumnIndex("Title"))  // get the column you need, here colName is the column name in matrix cursor you want to query

                    searchView!!.setQuery(suggestion,false) // sets the query text without submitting it
                    return true
                }
            })

            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Submitting opens the search results screen and passes the typed text as the
                // "Search" extra.
                override fun onQueryTextSubmit(query: String): Boolean {
                    val searchR = Intent(applicationContext,SearchResult::class.java)
                    searchR.putExtra("Search",query)
                    startActivity(searchR)
                    return true
                }

                // Rebuilds the suggestion cursor from strArrData on every keystroke. It keeps
                // titles that start with the text regardless of case, so "sa" keeps "Saree" but
                // not "Mesa", and empty text keeps every title. Each row's index in strArrData
                // fills the _id column that CursorAdapter requires.
                override fun onQueryTextChange(newText: String): Boolean {

                    val to = arrayOf("_id", "Title")
                    val cursor = MatrixCursor(to)
                    val length = strArrData.size
                    for (s in 0 until length) {
                        val data = strArrData[s]
                        if (data.toLowerCase().startsWith(newText.toLowerCase())) {
                            cursor.addRow(arrayOf<Any>(s, strArrData[s]))
                        }
                    }

                    myAdapter!!.changeCursor(cursor)
                    return false
                }
            })

            searchView!!.setOnSuggestionListener(object : SearchView.OnSuggestionListener {

                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                // Column 1 is Title. Tapping the placeholder opens nothing, and returning false
                // leaves the SearchView's default click handling to run as well.
                override fun onSuggestionClick(position: Int): Boolean {

                    val cursor = myAdapter!!.getItem(position) as Cursor
                    val title = cursor.getString(1)
                    if (title != "No Suggestions") {
                        val intent = Intent(applicationContext, ProductViewSingle::class.java)
                        intent.putExtra("name", title)
                        startActivity(intent)
                    }

                    return false
                }
            })
        }

        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true
        }
        // Opening the filter screen does not consume the click; it still falls through to super.
        if (id == R.id.action_filter) {
            startActivity(Intent(applicationContext, ProductFilter::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Matches on the item's title, because drawer items are added in code with no ids. Any title
     * not listed here is one of the session's category names and opens that category by name
     * through the CName extra.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
// Handle navigation view item clicks here.
        val id = item.title
        if (id == "Home") {
            val main = Intent(applicationContext, MainActivity::class.java)
            // Closing all the Activities
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(main)
        } else if (id == "Categories") {
            startActivity(Intent(applicationContext, CategoryList::class.java))
        } else if (id == "Filter") {
            startActivity(Intent(applicationContext, ProductFilter::class.java))
        } else if (id == "My Account") {
            startActivity(Intent(applicationContext, MyAccount::class.java))
        } else if (id == "Login") {

            startActivity(Intent(applicationContext, LoginActivity::class.java))
        } else if (id == "Logout") {
            // Logout clears the session and then starts again from the splash screen.
            session!!.logoutUser()
            startActivity(Intent(applicationContext, SplashScreen::class.java))
        } else if (id == "Share App") {
            val app_pkg_name = packageName
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_SUBJECT, R.string.app_name)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Download Demo Store App: https://play.google.com/store/apps/details?id=" + app_pkg_name
            )
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, "Share"))
        } else if (id == "About Us") {
            startActivity(Intent(applicationContext, AboutUs::class.java))
        } else if (id == "Contact Us") {
            startActivity(Intent(applicationContext, ContactUs::class.java))
        } else {
            val main = Intent(applicationContext, Fetch_CateName_IdActivity::class.java)
            main.putExtra("CName", item.title.toString())
            startActivity(main)
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
    override fun onNewIntent(intent: Intent) {
        // Only an ACTION_SEARCH intent is handled, by taking focus off the search box. The intent
        // is not stored with setIntent, so getIntent still returns the one that started this
        // activity.
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if(searchView!= null)
            {
                searchView!!.clearFocus()
            }

        }
    }

    /**
     * Downloads the suggestion titles off the main thread. doInBackground returns the response
     * body on HTTP 200 and an error text in every other case. onPostExecute receives either one
     * and tries to parse it.
     */
    private inner class AsyncFetch : AsyncTask<String, String, String>() {

        internal lateinit var conn: HttpURLConnection
        internal var url: URL? = null

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * The URL is ApiInterface.BASE_URL plus the endpoint name. Every failure returns a string
         * instead of throwing, and finally closes the connection once it has opened.
         */
        protected override fun doInBackground(vararg params: String): String {
            val webAddressToPost = ApiInterface.BASE_URL + "fetch-all-cate.php"
            try {
                url = URL(webAddressToPost)

            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return e.toString()
            }

            try {
                // Setup HttpURLConnection class to receive data from the server
                conn = url!!.openConnection() as HttpURLConnection
                conn.readTimeout = READ_TIMEOUT
                conn.connectTimeout = CONNECTION_TIMEOUT
                conn.requestMethod = "GET"
                conn.doOutput = true
                // Make the connection
                conn.connect()

            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            }

            try {
                val response_code = conn.responseCode

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    val input = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(
                        input))
                    val result = StringBuilder()

                    // Lines are appended without their line breaks, which the JSON parser does not
                    // need.
                    while (true) {
                        val line = reader.readLine() ?: break
                        result.append(line)

                    }
                    println(result.toString())

                    return result.toString()

                } else {
                    return "Connection error"
                }

            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()

            } finally {
                conn.disconnect()
            }
        }

        /**
         * Expects a JSON array of objects that each have a Title field. "no rows" and the error
         * texts leave strArrData unchanged, the first by being skipped and the others by failing
         * to parse. One bad item drops the whole list, since strArrData is assigned only after the
         * loop.
         */
        override fun onPostExecute(result: String) {


            val strArr2 = mutableListOf<String>()

            if (result !="no rows") {

                try {
                    val jArray = JSONArray(result)
                    for (i in 0 until jArray.length()) {
                        strArr2.add(jArray.getJSONObject(i).getString("Title"))
                    }
                    strArrData = strArr2.toTypedArray()
                } catch (e: JSONException) {

                }
            }
        }
    }
}
