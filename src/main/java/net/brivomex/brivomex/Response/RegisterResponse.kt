/*
 * Gson reads a registration reply into these nullable strings; any key absent from the JSON stays
 * null, so callers must check each value before use.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class RegisterResponse {

    @SerializedName("status")
    var status: String? = null
    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("message")
    var message: String? = null
}
