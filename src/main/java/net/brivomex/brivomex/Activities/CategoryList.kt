/*
 * Loads categories from the server and shows them in a one-column grid. onCreate creates an empty
 * list and gives it to CatListAdapter before prepareAlbums runs. The asynchronous callback then
 * fills that same list and tells the adapter it changed, so the list must be created before the
 * adapter. GridSpacingItemDecoration spaces the items by a gap of 1 dp, which dpToPx converts to
 * pixels. The progress bar stays visible until the request either answers or fails.
 */
package net.brivomex.brivomex.Activities

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.CardView.CatList
import net.brivomex.brivomex.CardView.CatListAdapter
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.MenuData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryList : AppCompatActivity(){

    /**
     * The adapter holds this same list, so rows must be added to it rather than to a new list.
     */
    private var catList: MutableList<CatList>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: CatListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Categories"

        recyclerView = findViewById(R.id.category_list)
        catList = mutableListOf()

        adapter = CatListAdapter(this,catList!!)

        val layoutManager = GridLayoutManager(this,1)
        recyclerView!!.layoutManager = layoutManager
        // The span count of 1 passed here must match the GridLayoutManager's span count, or the
        // column maths below goes wrong.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(1), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        prepareAlbums()
    }

    private fun prepareAlbums() {
        ApiInterface.Factory.create().getCategory()
                .enqueue(object : Callback<MenuData> {
                    // A null response changes nothing, so the progress bar stays visible.
                    override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                        if (response != null) {
                            // mapTo appends to catList rather than replacing it. A null body or
                            // data, such as a server error's, is handled as a failure.
                            (response.body()?.data ?: return onFailure(call, null)).mapTo(catList!!) {
                                CatList(it.name, it.cid,
                                        it.count)
                            }
                            adapter!!.notifyDataSetChanged()
                            // The progress bar is hidden on a response, and on failure beside the
                            // toast.
                            findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
                        }
                    }

                  override fun onFailure(call: Call<MenuData>?, t: Throwable?) {
                        Toast.makeText(applicationContext, "Something Wrong, Re-Open App " +
                                "and Try again!", Toast.LENGTH_LONG).show()
                        findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
                    }
                })
    }
    /**
     * Splits the spacing so that every column gets gaps of equal width. With includeEdge, the
     * outer edges and the first row's top also get a full gap. Without it, only the gaps between
     * items are set.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            if (includeEdge) {
                // For spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1
                // gets left 5 and right 10, so the inner gap adds up to 10. With spanCount 1, each
                // side gets the full spacing.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only the first row gets a top gap, while every row gets a bottom gap, so rows
                // end up one spacing apart.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                // For spanCount 2 and spacing 10, column 0 gets left 0 and right 5, and column 1
                // gets left 5 and right 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // The dp value is scaled by the screen density and rounded, so 1 dp becomes 2 px at a
        // density of 2.0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
