/*
 * Response model extending BaseResponse with one nullable UPLAN string.
 */
package general.retrofit

import com.google.gson.annotations.SerializedName

import general.base.BaseResponse

data class UPlanData (
    @SerializedName("UPLAN")
    val uPLAN: String?
): BaseResponse()
