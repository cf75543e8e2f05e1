/*
 * Gson model of one menu entry, keyed by upper-case JSON names.
 */
package general.retrofit

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so absent JSON keys leave fields null; plain, _C and _E link and name
 * variants sit side by side.
 */
data class ITEM(
    @SerializedName("CLICKABLE")
    val cLICKABLE: Boolean?,
    @SerializedName("DISPLAY_ORDER")
    val dISPLAYORDER: Int?,
    @SerializedName("ICON_LINK")
    val iCONLINK: String?,
    @SerializedName("ID")
    val iD: Int?,
    @SerializedName("LINK")
    val lINK: String?,
    @SerializedName("LINK_C")
    val lINKC: String?,
    @SerializedName("LINK_E")
    val lINKE: String?,
    @SerializedName("NAME")
    val nAME: String?,
    @SerializedName("NAME_C")
    val nAMEC: String?,
    @SerializedName("NAME_E")
    val nAMEE: String?,
    @SerializedName("REF_ID")
    val rEFID: Int?
)
