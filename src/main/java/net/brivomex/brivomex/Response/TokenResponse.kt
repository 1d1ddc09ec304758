/*
 * Gson reads status and version from a token reply; missing keys stay null.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

class TokenResponse {
    @SerializedName("status")
    var status: String? = null
    @SerializedName("version")
    var version: String? = null
}
