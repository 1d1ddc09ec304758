/*
 * Holds the fabric and brand lists returned by getFilterData and getFabricData; a list stays null
 * when its key is absent.
 */
package net.brivomex.brivomex.Response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FilterDataResponse{
    @SerializedName("fabric")
    var fabric: ArrayList<FilterData>? =null

    @SerializedName("brand")
    var brand: ArrayList<FilterDataBrand>? =null
}
