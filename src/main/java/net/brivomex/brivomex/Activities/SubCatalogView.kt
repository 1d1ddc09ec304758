/*
 * Shows the products of one category in a two-column staggered grid and loads them page by page
 * from the server. onCreate reads the category name and ID from the launching intent, wires the
 * list, adapter and scroll listener, and requests page 1. prepareAlbums sends one asynchronous
 * request per page and appends the returned items to subList, which the adapter shares. pageInd
 * and countNext carry the paging state between the scroll listener and the request callback. Back
 * and Up both start MainActivity.
 */
package net.brivomex.brivomex.Activities

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.CardView.Album
import net.brivomex.brivomex.CardView.AlbumsAdapter
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.CatalogListResponse
import net.brivomex.brivomex.Response.CatalogPara

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCatalogView : AppCompatActivity(){

    /**
     * Backing list shared with the adapter; each response appends to it and then notifies the
     * adapter, so earlier pages stay in place.
     */
    private var subList : MutableList<Album>? = null
    private var adapter : AlbumsAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Next page number to request; it starts at 1 and is advanced when a request is sent, not when
     * it succeeds.
     */
    private var pageInd = 1
    /**
     * Item count of the last page received; the scroll listener only requests more when this
     * equals 10.
     */
    private var countNext = 1
    private var categoryName = ""
    private var CatID = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sub_cate_view)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Both extras, "CName" and "CatID", are expected from the launching intent and are read
        // without a fallback.
        categoryName = intent.getStringExtra("CName")
        title = categoryName
        CatID = intent.getStringExtra("CatID")

        recyclerView = findViewById<RecyclerView>(R.id.recycler_sub_view)
        subList = ArrayList()
        adapter = AlbumsAdapter(this, subList)

        // Two columns scrolling vertically, where items keep their own heights instead of being
        // aligned in rows.
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        // The listener is what triggers every page after the first.
        recyclerView!!.addOnScrollListener(CustomScrollListener())
        prepareAlbums(CatID,pageInd)
    }

    private fun prepareAlbums(CID: String, pInd: Int) {
        findViewById<ProgressBar>(R.id.main_progresssub).visibility = View.VISIBLE
        // No further page is asked for while this one loads.
        countNext = 0
        val apiInterface = ApiInterface.Factory.create()
        // The request carries the category ID and the 1-based page number.
        val call = apiInterface.getCategorySub(CID,pInd)

        println("catid="+CID)

        call.enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if(null != response){
                    findViewById<ProgressBar>(R.id.main_progresssub).visibility = View.INVISIBLE
                    // Any exception here, such as a null body or null categories, is handled as a
                    // failure. The list then stays unchanged.
                    try {
                        // count is the number of items on this page and also decides whether
                        // scrolling to the bottom will request the next page.
                        countNext = response.body()!!.count
                        if (countNext > 0) {
                            val pdls: List<CatalogPara> = response.body()!!.categories!!
                            var req = ""
                            for (pi in pdls) {
                                req = req + pi.name + "\n"
                                // Each server record is copied field by field into an Album, in
                                // the order the Album constructor takes them.
                                val A = Album(pi.pid,pi.name,pi.image,pi.price,pi.psc,pi.outof,pi.cname,pi.moq,
                                        pi.subimage,pi.weight,pi.size,pi.other_detail,pi.protid,pi.stock_text,
                                        pi.upload,pi.fullrate,pi.fabrice_description,pi.set,pi.brand,pi.gst)
                                subList!!.add(A)
                            }
                            adapter!!.notifyDataSetChanged()
                        }else if(countNext == 0 && pInd==1) {
                            findViewById<ImageView>(R.id.emptyheresub).visibility = View.VISIBLE
                        }
                    }catch (ex:Exception){ onFailure(call, ex) }
                }
            }

            override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
                // Reached on network errors and also from the catch above, where the throwable is
                // the parsing exception.
                Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                findViewById<ProgressBar>(R.id.main_progresssub).visibility = View.INVISIBLE
            }
        })

        // Runs right after enqueue, before any reply: the first call requests page 1 and leaves
        // pageInd at 2, so the next scroll-triggered call asks for page 2.
        pageInd ++
    }


    inner class CustomScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // load the next page once the list is scrolled to the bottom and the last page was full
            if (!recyclerView.canScrollVertically(1 )){
                // A page of 10 allows another load; a page of 9 items, or 0 while a request is
                // pending, stops further loads.
                if(countNext > 0 && countNext == 10) {
                    prepareAlbums(CatID, pageInd)
                }
            }
        }
    }


    /**
     * Every options item, including the Up arrow, is routed to onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Starts MainActivity with a new intent rather than finishing through super.
     */
    override fun onBackPressed() {
        this.startActivity(Intent(applicationContext, MainActivity::class.java))
    }


    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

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
}
