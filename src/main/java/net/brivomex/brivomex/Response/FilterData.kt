/*
 * Holds one fabric filter option, an id and a name.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class FilterData{
    @SerializedName("fid")
    var fid: Int = 0

    @SerializedName("fname")
    var fname: String? = null
}
