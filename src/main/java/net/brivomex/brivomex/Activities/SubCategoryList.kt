/*
 * Lists the sub categories of one category in a single-column list. onCreate reads the category
 * name and ID from the launching intent, sets up the list with a 1 dp spacing decoration and
 * starts one asynchronous request. Its callback fills catList, which the adapter shares, putting
 * the parent category first with a flag of 1 and each sub category after it with 0. The progress
 * spinner stays visible until the callback or the failure handler hides it. Back and Up both start
 * MainActivity.
 */
package net.brivomex.brivomex.Activities

import android.content.Intent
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
import net.brivomex.brivomex.CardView.SubCatListAdapter
import net.brivomex.brivomex.MainActivity
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.MenuData
import net.brivomex.brivomex.Response.MenuParam

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryList : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: SubCatListAdapter? = null
    private var catList: MutableList<CatList>? = null
    private var Catagory_Name = ""
    private var CatID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // This activity expects the extras "CatName" and "CatID".
        Catagory_Name = intent.getStringExtra("CatName")
        CatID = intent.getStringExtra("CatID")

        title = Catagory_Name


        recyclerView = findViewById<RecyclerView>(R.id.subcategory_list)
        catList = ArrayList()
        adapter = SubCatListAdapter(this, catList)

        // One span, so the grid behaves as a plain list and every item falls in column 0.
        val mLayoutManager = GridLayoutManager(this, 1)
        recyclerView!!.layoutManager = mLayoutManager
        // dpToPx(1) converts 1 dp to pixels for this screen, for example 3 px at density 3.0.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(1), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        prepareAlbums(CatID) //category ID
    }

    /**
     * applyDimension multiplies by the display density and Math.round picks the nearest whole
     * pixel, so 1 dp at density 1.5 becomes 2 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Loads the sub categories of the given category, listing the category itself first.
     */
    private fun prepareAlbums(CID: String) {

        val apiInterface = ApiInterface.Factory.create()
        val call = apiInterface.getSubCategory(CID)

        call.enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                if (null != response) {
                    // A body without data, such as a server error's, is handled as a failure.
                    val pdls: List<MenuParam> = response.body()?.data ?: return onFailure(call, null)
                    // The parent category is listed first with flag 1; CatID must be a decimal
                    // integer string, since Integer.parseInt parses it here.
                    var a = CatList(Catagory_Name, Integer.parseInt(CID), 1)
                    catList!!.add(a)

                    for (ml in pdls) {
                        // Sub categories follow with flag 0, each carrying the ID the server
                        // returned.
                        a = CatList(ml.name, ml.cid, 0)
                        catList!!.add(a)
                    }

                    adapter!!.notifyDataSetChanged()
                    // The spinner is hidden once a response has been handled, or on failure.
                    findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
                }
            }

            // Also called from onResponse with a null throwable when the body has no data.
            override fun onFailure(call: Call<MenuData>?, t: Throwable?) {
                Toast.makeText(getApplicationContext(), "Something Wrong, Re-Open App and Try again!", Toast.LENGTH_LONG).show()
                findViewById<ProgressBar>(R.id.progressBar3).visibility = View.GONE
            }
        })
    }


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

    /**
     * Splits the spacing among columns so that gaps between items are equal; includeEdge also puts
     * spacing on the outer edges. With spanCount 2 and spacing 10, column 0 gets left 10 and right
     * 5, and column 1 gets left 5 and right 10.
     */
    internal inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // Here spanCount is 1, so column is 0 and both left and right equal spacing; with
                // 3 px every item gets 3 px on the left, right and bottom, and the first item also
                // gets 3 px on top.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 10 give column 0 left 0 and right 5, and
                // column 1 left 5 and right 0, so only the inner gap is filled.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}
