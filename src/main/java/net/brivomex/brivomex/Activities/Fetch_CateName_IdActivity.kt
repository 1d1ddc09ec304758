/*
 * Takes a category name from the CName extra and asks the server for that category's id and count.
 * It then opens one of two screens depending on the count. This screen has no input of its own: it
 * only routes, and on failure it shows a toast.
 */
package net.brivomex.brivomex.Activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import net.brivomex.brivomex.Api.ApiInterface
import net.brivomex.brivomex.R
import net.brivomex.brivomex.Response.MenuCatid

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Fetch_CateName_IdActivity : AppCompatActivity() {
    private var categoryName=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fetch__cate_name__id)

        // The request starts at once, so the CName extra must already be in the launching intent.
        categoryName = intent.getStringExtra("CName")
            prepareAlbums(categoryName)
    }

    private fun prepareAlbums(catName: String) {
        ApiInterface.Factory.create().getCatid(catName).enqueue(object : Callback<MenuCatid>
        {
            // A null response does nothing, so the user stays on this screen without any message.
            override fun onResponse(call: Call<MenuCatid>, response: Response<MenuCatid>?) {
                // A null body throws inside the try and is handled as a failure.
                try {
                    if (response != null) {
                        val countResult = response.body()!!.count
                        val cid = response.body()!!.cid

                        // A nonzero count opens SubCategoryList, and a count of 0 opens
                        // SubCatalogView. Both get the id as a string, but the name goes under
                        // different keys: CatName for the first and CName for the second.
                        if (countResult != 0) {

                            val intents = Intent(applicationContext, SubCategoryList::class.java)
                            intents.putExtra("CatID", cid.toString())
                            intents.putExtra("CatName", catName)
                            startActivity(intents)

                        } else {
                            val intent = Intent(applicationContext, SubCatalogView::class.java)
                            intent.putExtra("CatID", cid.toString())
                            intent.putExtra("CName", catName)
                            startActivity(intent)
                        }

                    }
                } catch (e: Exception) {
                    // Any exception in the block goes to the same toast, including one thrown by
                    // startActivity.
                    onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<MenuCatid>?, t: Throwable?) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }
}
