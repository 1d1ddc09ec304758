/*
 * Holds the reply to goLogin and goCheckEmail: user details, a status and an otp.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class LoginResponse{
    @SerializedName("mobile")
    var mobile: String? =null

    @SerializedName("email")
    var email: String? =null

    @SerializedName("name")
    var name: String? =null

    /**
     * The server key "uid" fills userid, kept as a string.
     */
    @SerializedName("uid")
    var userid: String? =null

    @SerializedName("status")
    var status: String? =null

    @SerializedName("otp")
    var otp: String? =null
}
