/*
 * Gson-mapped base response carrying the STATUS and ERROR fields.
 */
package general.base

import com.google.gson.annotations.SerializedName

open class BaseResponse(
    @field:SerializedName( "STATUS" )val mStatus : String? = "", @field:SerializedName( "ERROR" )val mError : String = ""
)
