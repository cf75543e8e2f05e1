/*
 * Gson model for a trusted-domain response: TRUSTED_DOMAIN wraps a DOMAIN array, and each entry
 * holds one NAME string, all nullable.
 */
package general.retrofit

import com.google.gson.annotations.SerializedName

import general.base.BaseResponse

data class GetTrustedDomain(
    @SerializedName("TRUSTED_DOMAIN")
    val trustedDomainList: DomainList? = null
) : BaseResponse(){
    data class DomainList(
        @SerializedName("DOMAIN")
        val domainList: List<Domain>? = null
    )
    data class Domain(
        @SerializedName("NAME")
        val name: String? = null
    )
}
