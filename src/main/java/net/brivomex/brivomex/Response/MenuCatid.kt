/*
 * Holds getCatid's reply: the id found for a category name, a count and a status.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class MenuCatid{
    @SerializedName("cid")
    var cid: Int = 0

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("status")
    var status: String? = null
}
