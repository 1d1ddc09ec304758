/*
 * Holds one brand filter option, an id and a name.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class FilterDataBrand{
    @SerializedName("bid")
    var bid: Int = 0

    @SerializedName("bname")
    var bname: String? = null
}
