/*
 * Gson fills this reply's nullable status, otp and userid fields; userid is read from the JSON key
 * uid.
 */
package com.mitanex.mitanex.Response

import com.google.gson.annotations.SerializedName

class OTPResponse {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("otp")
    var otp: String? = null

    @SerializedName("uid")
    var userid: String? = null
}
