/*
 * Supplies a second factory for the same ApiInterface endpoints, with the same lenient Gson and
 * 100-second timeouts. Its base is the fcm folder under SHOP_URL, so setToken1 requests
 * .../fcm/insert_token.php. The interface declares no methods of its own.
 */
package net.brivomex.brivomex.Api

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

interface ApiInterface1 {

    companion object Factory {
        /**
         * Reading SHOP_URL here initialises ApiInterface's companion first, so both factories
         * share one shop address.
         */
        val BASE_URL = ApiInterface.SHOP_URL + "/wp-content/themes/oyster/fcm/"

        fun create(): ApiInterface {
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            val client = OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build()

            val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()

            return retrofit.create(ApiInterface::class.java)
        }
    }

}
