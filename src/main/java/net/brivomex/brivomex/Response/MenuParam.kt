/*
 * Holds one menu or category entry: its id, its name and a count.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class MenuParam {
    @SerializedName("cid")
    var cid: Int = 0

    @SerializedName("name")
    var name: String = ""

    /**
     * Filled from the JSON key "count1", not "count".
     */
    @SerializedName("count1")
    var count: Int = 0
}
