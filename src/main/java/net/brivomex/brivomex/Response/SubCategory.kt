/*
 * Gson maps each item of a category listing onto these fields; every string stays null when its
 * key is missing, and the three numeric fields default to zero.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class SubCategory {
    @SerializedName("cname")
    var cname: String? = null
    @SerializedName("discount")
    var discount: String? = null
    @SerializedName("image")
    var image: String? = null
    @SerializedName("moq")
    var moq: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("occasion")
    var occasion: String? = null
    @SerializedName("other_detail")
    var other_detail: String? = null
    /**
     * The property name differs from the JSON key: the stock value lands in outof.
     */
    @SerializedName("stock")
    var outof: Int = 0
    @SerializedName("pid")
    var pid: Int = 0
    /**
     * The JSON key rate fills price, so code reading price gets the rate value.
     */
    @SerializedName("rate")
    var price: Int = 0
    /**
     * The proid key is stored in the property named protid.
     */
    @SerializedName("proid")
    var protid: String? = null
    @SerializedName("psc")
    var psc: String? = null
    @SerializedName("season")
    var season: String? = null
    @SerializedName("sets")
    var sets: String? = null
    @SerializedName("shipto")
    var shipto: String? = null
    @SerializedName("size")
    var size: String? = null
    @SerializedName("stock_text")
    var stock_text: String? = null
    @SerializedName("subimage")
    var subimage: String? = null
    @SerializedName("upload")
    var upload: String? = null
    @SerializedName("washcare")
    var washcare: String? = null
    @SerializedName("weight")
    var weight: String? = null
}
