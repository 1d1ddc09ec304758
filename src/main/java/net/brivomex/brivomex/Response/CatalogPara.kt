/*
 * Holds one catalog product as Gson parses it from the server's JSON. Each field takes the key
 * named in its SerializedName, and a key missing from the JSON leaves the field at its default.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class CatalogPara {
    @SerializedName("pid")
    var pid: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("cname")
    var cname: String? = null

    /**
     * The JSON key "rate" fills price.
     */
    @SerializedName("rate")
    var price: String? = null

    @SerializedName("fullrate")
    var fullrate: String? = null

    @SerializedName("moq")
    var moq: String? = null

    @SerializedName("psc")
    var psc: String? = null

    /**
     * The numeric JSON key "stock" fills outof.
     */
    @SerializedName("stock")
    var outof: Int = 0

    @SerializedName("stock_text")
    var stock_text: String? = null

    @SerializedName("brand")
    var brand: String? =null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("subimage")
    var subimage: String? = null

    /**
     * The JSON key "proid" fills protid, a separate value from pid above.
     */
    @SerializedName("proid")
    var protid: String? = null

    @SerializedName("set")
    var set: String? = null

    @SerializedName("fabrice_description")
    var fabrice_description: String? = null

    @SerializedName("size")
    var size: String? = null

    @SerializedName("weight")
    var weight: String? = null

    @SerializedName("gst")
    var gst: String? = null

    @SerializedName("other_detail")
    var other_detail: String? = null

    @SerializedName("upload")
    var upload: String? = null
}
