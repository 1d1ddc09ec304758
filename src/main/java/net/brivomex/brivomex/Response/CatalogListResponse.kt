/*
 * Holds one page of catalog results as Gson parses it: the item count, the CatalogPara items, a
 * status and a version.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CatalogListResponse {
    @SerializedName("count")
    var count: Int = 0

    @SerializedName("categories")
    var categories: ArrayList<CatalogPara>? =null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("version")
    var version: String = ""
}
