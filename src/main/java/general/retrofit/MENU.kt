/*
 * Holds the ITEM list; getValue turns a null list into an empty one.
 */
package general.retrofit

import com.google.gson.annotations.SerializedName

data class MENU(
    @SerializedName("ITEM")
    val iTEM: List<ITEM>?
){
    fun getValue(): List<ITEM>? {
        return if (iTEM == null) arrayListOf()
        else
            iTEM
    }
}
