/*
 * Declares the shop's HTTP endpoints as a Retrofit interface and builds the client that serves
 * them. create() combines the base URL, an OkHttp client with long timeouts and a lenient Gson
 * converter. Retrofit then turns each annotated method into a Call: its path resolves against
 * BASE_URL, and its query or form fields come from the parameters. Callers must enqueue or execute
 * the returned Call before anything is sent.
 */
package net.brivomex.brivomex.Api

import com.google.gson.GsonBuilder
import com.mitanex.mitanex.Response.OTPResponse

import java.util.concurrent.TimeUnit

import net.brivomex.brivomex.Response.CatalogListResponse
import net.brivomex.brivomex.Response.FilterDataResponse
import net.brivomex.brivomex.Response.LoginResponse
import net.brivomex.brivomex.Response.MenuCatid
import net.brivomex.brivomex.Response.MenuData
import net.brivomex.brivomex.Response.OrderResponse
import net.brivomex.brivomex.Response.RegisterResponse
import net.brivomex.brivomex.Response.TokenResponse

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiInterface {
    @GET("fetch_catalog_filter_data.php")
    fun getFilterData(): Call<FilterDataResponse>

    @GET("search_fabric_data.php")
    fun getFabricData(@Query("search") fab : String, @Query("type") type : String): Call<FilterDataResponse>

    @GET("fetch_menu.php")
    fun getMenu(): Call<MenuData>

    @GET("catalog_categories.php")
    fun getCategory(): Call<MenuData>

    @GET("fetch_catename_id.php")
    fun getCatid(@Query("name") name: String): Call<MenuCatid>

    @GET("catalog_subcategories.php")
    fun getSubCategory(@Query("cid") cid: String): Call<MenuData>

    /**
     * Each argument becomes a URL-encoded query parameter. For example, p=2, flevel=0, fabric
     * "cotton", brand "b" and price "p" request
     * products.php?p=2&flevel=0&fabric=cotton&brand=b&price=p.
     */
    @GET("products.php")
    fun getCategoryDetails(@Query("p") p: Int, @Query("flevel") flevel: Int, @Query("fabric") fabric: String, @Query("brand") brand: String,@Query("price") price: String): Call<CatalogListResponse>

    @GET("fetch_subcatelog.php")
    fun getCategorySub(@Query("c") c: String, @Query("p") p: Int): Call<CatalogListResponse>

    @GET("fetch_catalog_search.php")
    fun getSearchResult(@Query("search") q: String, @Query("p") p: Int): Call<CatalogListResponse>

    @GET("fetch_single_catelog.php")
    fun getSingleResult(@Query("name") q: String): Call<CatalogListResponse>

    @GET(" check_email.php")
    fun goCheckEmail(@Query("username") username: String): Call<LoginResponse>

    @GET(" check_otp.php")
    fun goCheckotp(@Query("otp") otp: String): Call<OTPResponse>

    // The password goes in the form body, kept out of the URL and the logs that record it.
    @FormUrlEncoded
    @POST("login_check.php")
    fun goLogin(@Field("username") username: String, @Field("password") password: String): Call<LoginResponse>

    /**
     * This is form-encoded like goLogin, so all four fields, including the password, travel in the
     * POST body.
     */
    @FormUrlEncoded
    @POST("registernow.php")
    fun goRegister(@Field("uname") uname: String, @Field("email") email: String, @Field("mob") mob: String, @Field("password") password: String): Call<RegisterResponse>

    /**
     * This is a GET request, so every order detail, including the shipping address and the
     * message, is sent as a query parameter in the URL.
     */
    @GET("catalog_order.php")
    fun setOrderNew(@Query("pid") catid: Int, @Query("userid") usid: Int, @Query("qty") qty: String, @Query("rate") rate: Int, @Query("msg") msg: String, @Query("shipping_address") sadd: String, @Query("size") size: String): Call<OrderResponse>

    @GET("fetch_catalog_orders.php")
    fun getOrders(@Query("UserId") uid: Int): Call<OrderResponse>

    @GET("insert_token.php")
    fun setToken1(@Query("token") token: String): Call<TokenResponse>

    companion object Factory {
        /**
         * The shop's address: the system property shop.url, or the live shop.
         */
        val SHOP_URL: String = System.getProperty("shop.url", "https://shop.example")
        val BASE_URL = SHOP_URL + "/api/single/"

        fun create(): ApiInterface {
            // Lenient parsing lets Gson accept slightly malformed JSON from the server instead of
            // failing.
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            // Connecting and reading each time out after 100 seconds, and cache(null) means no
            // HTTP cache stores the responses.
            val client = OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .cache(null)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build()

            val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()

            // Each create() call builds a new client and a new Retrofit instance; nothing is
            // shared between calls.
            return retrofit.create(ApiInterface::class.java)
        }
    }
}
