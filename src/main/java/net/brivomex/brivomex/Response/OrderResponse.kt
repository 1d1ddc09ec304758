/*
 * Holds the reply to setOrderNew and getOrders: a count, the order list and a status.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class OrderResponse{
    @SerializedName("count")
    var count: Int = 0

    @SerializedName("orders")
    var orders: ArrayList<Orders>? =null

    @SerializedName("status")
    var status: String? = null
}
