/*
 * Holds the entry list returned by getMenu, getCategory and getSubCategory, with its count and
 * status.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MenuData{
    @SerializedName("count")
    var count: Int = 0

    @SerializedName("data")
    var data: ArrayList<MenuParam>? =null

    @SerializedName("status")
    var status: String? = null
}
