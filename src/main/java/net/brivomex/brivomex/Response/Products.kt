/*
 * Gson fills these fields from a JSON product; a key missing from the JSON keeps the initial
 * value.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class Products {

    /**
     * pid, regularprice and qty start as empty strings rather than null, so readers get empty text
     * when the key is absent.
     */
    @SerializedName("pid")
    var pid: String = ""
    @SerializedName("title")
    var title: String? = null
    @SerializedName("image")
    var image: String? = null
    @SerializedName("saleprice")
    var saleprice: String? = null
    @SerializedName("regularprice")
    var regularprice: String = ""
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("cartid")
    var cartid: Int = 0
    @SerializedName("qty")
    var qty: String = ""
}
