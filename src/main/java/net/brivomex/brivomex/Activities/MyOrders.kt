/*
 * Lists the signed-in user's orders. onCreate links a one-column RecyclerView to orderList through
 * OrderCardAdapter and reads the user id stored as "FID" in the session. If an id is there,
 * prepareAlbums requests that user's orders. The callback adds one OrdersCard per order to that
 * same orderList and tells the adapter to redraw, or it shows an empty-state image. A progress bar
 * is visible from the moment of the request until a reply or a failure arrives.
 */
package net.brivomex.brivomex.Activities

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.CardView.OrderCardAdapter
import net.brivomex.brivomex.CardView.OrdersCard
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.OrderResponse
import net.brivomex.brivomex.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback

class MyOrders : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var orderList: MutableList<OrdersCard>? = null
    private var adapter: OrderCardAdapter? = null
    internal var session: SessionManagement? = null
    /**
     * Starts at 1 and goes up by one each time prepareAlbums runs.
     */
    private var pageInd = 1
    /**
     * Holds the count field of the most recent reply.
     */
    private var countNext = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myorders)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        super.setTitle("My Orders")
        recyclerView = findViewById<RecyclerView>(R.id.recycler_order)

        orderList =  ArrayList()
        adapter = OrderCardAdapter(this@MyOrders, orderList)
        // The list uses one column, and so does its decoration.
        val mLayoutManager = GridLayoutManager(this@MyOrders, 1)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(5), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        session = SessionManagement(applicationContext)
        val id = session!!.userDetails["FID"]
        // A missing FID skips the request entirely, so neither the list nor the progress bar
        // appears. A FID that is not a number makes toInt throw.
        id?.toInt()?.let { prepareAlbums(it) }
    }
    /**
     * Splits spacing among the columns so that every gap comes out the same. For example, with
     * spanCount 3, spacing 30 and edges included, the left/right offsets are 30/10, 20/20 and
     * 10/30 for the three columns, which gives 30 px at each outer edge and between neighbours.
     * With spanCount 1, as used here, each item gets spacing on its left, right and bottom, and
     * only the first item gets it on top.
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
     * Shows the progress bar, then sends getOrders for the user id without blocking the screen.
     */
    private fun prepareAlbums(FID: Int) {
        val progress = findViewById<ProgressBar>(R.id.main_progress2)
        progress.visibility = View.VISIBLE

        val call = ApiInterface.Factory.create().getOrders(FID)
        Log.d("REQUEST","" +call.toString())
        call.enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: retrofit2.Response<OrderResponse>?) {
                if (response != null){
                    // A count above 0 appends orders. A count of 0 shows the empty image. A
                    // negative count shows neither. The progress bar is hidden whenever a response
                    // arrives. A reply without a body, such as a server error, is a failure.
                    countNext = (response.body() ?: return onFailure(call, Exception("no body"))).count
                    if (countNext > 0){
                        // A positive count means orders must not be null, because of the !!.
                        for (product in response.body()!!.orders!!){
                            val map = OrdersCard(product.oid, product.product, product.qty, product.price, product.status)
                            orderList!!.add(map)
                        }
                        // Redraws the list once per reply, after all the new cards have been
                        // added.
                        adapter!!.notifyDataSetChanged()
                    } else {
                        if (countNext == 0) {
                            val empty = findViewById<ImageView>(R.id.empt)
                            empty.visibility = View.VISIBLE
                        }
                    }
                    val progress = findViewById<ProgressBar>(R.id.main_progress2)
                    progress.visibility = View.GONE
                }
            }

            // Retrofit calls this on network or parsing errors, and onResponse also calls it when
            // the reply has no body.
            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                findViewById<ProgressBar>(R.id.main_progress2).visibility = View.GONE
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
        // This runs as soon as the request is queued, before any reply arrives.
        pageInd++
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
    /**
     * Converts dp to whole pixels using the screen density. For example, 5 dp at density 2.0 gives
     * 10 px, and 5 dp at 1.5 gives 7.5, which rounds to 8.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }
}
