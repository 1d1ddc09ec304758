/*
 * Gson maps a JSON order onto these fields; keys missing from the JSON leave zero or null
 * defaults.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class Orders {

    @SerializedName("oid")
    var oid: Int = 0
    @SerializedName("qty")
    var qty: String? = null
    @SerializedName("product")
    var product: String? = null
    @SerializedName("price")
    var price: Int = 0
    @SerializedName("status")
    var status: String? = null
}
