/*
 * Shows search results for the "Search" intent extra in a two-column staggered grid, loading them
 * one page at a time. prepareCatalog requests page pageInd, turns each returned category into an
 * Album and appends it to searchList. The adapter reads from that same list. CustomScrollListener
 * asks for the next page when the list reaches its bottom, but only after a page with at least 10
 * items. Setting countNext to 0 during a load stops repeated scroll events from sending duplicate
 * requests. A failed or malformed reply closes the screen.
 */
package net.brivomex.brivomex.Activities

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.CardView.Album
import net.brivomex.brivomex.CardView.AlbumsAdapter
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.CatalogListResponse
import net.brivomex.brivomex.Response.CatalogPara

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResult : AppCompatActivity() {
    private var recyclerView: RecyclerView?=null
    /**
     * Created in onCreate around searchList, so appended items appear after notifyDataSetChanged.
     */
    private var adapter: AlbumsAdapter?=null
    private var searchList: MutableList<Album>?=null
    /**
     * pageInd is the next page to request, starting at 1. countNext holds the item count of the
     * last response, and 0 while a page is loading; starting at 1 keeps the scroll listener idle
     * until a full page arrives.
     */
    private var pageInd:Int=1
    private var countNext:Int=1
    /**
     * The query sent with every page request. It is set once from the intent in onCreate.
     */
    private var search_text=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle("Search Result")
        search_text= intent.getStringExtra("Search")
        recyclerView = findViewById(R.id.recycler_search_view)
        searchList = ArrayList()
        adapter = AlbumsAdapter(this, searchList!!)
        // Two columns that scroll vertically. Items of different heights are packed per column.
        val mLayoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(CustomScrollListener())
        // Loads page 1. pageInd becomes 2 as soon as the request is enqueued.
        prepareCatalog(pageInd)
    }

    // Loads the next page once the list is scrolled to the bottom and the last page was full
    inner class CustomScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Only calls super; paging is driven from onScrolled.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(1) is false once the list cannot move further down. For example,
            // a last page of 7 items leaves countNext at 7, so no more pages are requested. A load
            // in progress leaves it at 0.
            if (!recyclerView!!.canScrollVertically(1) && countNext>=10) {
                prepareCatalog(pageInd)
            }
        }
    }

    /**
     * Shows the progress bar, requests one page and appends its items to searchList.
     */
    private fun prepareCatalog(pageId:Int) {
        val pb=findViewById<ProgressBar>(R.id.main_progresssearch)
        pb.visibility=View.VISIBLE
        // Cleared before sending so the scroll listener stays idle until this reply sets it again.
        countNext=0
        // Asynchronous. The pageInd increment at the end of this method runs before the reply
        // arrives.
        ApiInterface.create().getSearchResult(search_text,pageId).enqueue(object :Callback<CatalogListResponse>{
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
                if (response!=null){
                    val pb=findViewById<ProgressBar>(R.id.main_progresssearch)
                    pb.visibility=View.INVISIBLE
                    try {
                        // Any exception from a missing body or field is caught and handled as
                        // a failure.
                        countNext=response.body()!!.count
                        // A positive count appends every category in the reply. A count of 0 or
                        // less appends nothing and leaves paging stopped.
                        if (countNext>0){
                            val catalog=response.body()!!.categories!!
                            var w = ""
                            for(cat in catalog){
                                w = w +cat.name+"\n"
                                // Copies every field of the category into an Album in the order
                                // its constructor takes them.
                                val a = Album(cat.pid,
                                        cat.name,
                                        cat.image,
                                        cat.price,
                                        cat.psc,
                                        cat.outof,
                                        cat.cname,
                                        cat.moq,
                                        cat.subimage,
                                        cat.weight,
                                        cat.size,
                                        cat.other_detail,
                                        cat.protid,
                                        cat.stock_text,
                                        cat.upload,
                                        cat.fullrate,
                                        cat.fabrice_description,
                                        cat.set,
                                        cat.brand,
                                        cat.gst)
                                searchList!!.add(a)
                            }
                            // Redraws the whole list, not just the newly added range.
                            adapter!!.notifyDataSetChanged()
                        }else{
                            // The empty-result image appears only when the first page is empty. An
                            // empty later page simply ends paging.
                            if (countNext==0 && pageId==1){
                                val empty=findViewById<ImageView>(R.id.emptyheresearch)
                                empty.visibility=View.VISIBLE
                            }
                        }
                    }catch(e: Exception){
                        onFailure(call, e)
                    }
                }
            }

            override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
                  // Leaves the screen on any failure, even when earlier pages are already shown.
                  onBackPressed()
                  val pb=findViewById<ProgressBar>(R.id.main_progresssearch)
                  pb.visibility=View.INVISIBLE
            }

        })
        // Advances to the next page right after enqueueing, without waiting for this request to
        // succeed.
        pageInd++
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow, like any other menu item, goes back.
        onBackPressed()
        return true
    }


    /**
     * Splits spacing across columns so that every item gets the same total horizontal gap.
     */
    inner class GridSpacingItemDecoration constructor(private val spanCount: Int, private val spacing:
    Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // With edges, for spanCount 2 and spacing 16: column 0 gets left 16 and right 8,
                // and column 1 gets left 8 and right 16.
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap here. Every item gets a bottom gap, so rows
                // are spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, for spanCount 2 and spacing 16: column 0 gets left 0 and right 8,
                // and column 1 gets left 8 and right 0, so the outer edges get no gap.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row but the first gets a top gap, so the first row sits flush with the
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private fun dpToPx(dp: Int): Int {
        // applyDimension multiplies by the display density and the result is rounded. For example,
        // 8dp at density 2.0 gives 16px.
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }
}
