/*
 * Gson reads a listing reply: a status, an optional list of SubCategory items and a count.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class SubCategoryResponse {

    @SerializedName("status")
    var status: String? = null
    @SerializedName("categories")
    var categories: ArrayList<SubCategory>? = null
    @SerializedName("count")
    var count: Int = 0
}
