package general.retrofit

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import general.base.BaseResponse

class PrepaidSimSlideMenuList (
    @SerializedName("MENU")
    val mENU: Any?
) : BaseResponse(){
    fun getConvertedMENU(): MENU {
        val returnValue = MENU(iTEM = arrayListOf())
        // A missing MENU yields a menu without an item list; an empty-string MENU, an empty list.
        if (mENU == null) {
            return MENU(iTEM = null)
        }
        if (mENU.toString().isEmpty()){
            return returnValue
        } else {
            // Re-serialises the untyped Gson value so it can be bound to MENU.
            val json = Gson().toJson(mENU)
            val menu = Gson().fromJson(json, MENU::class.java)
            return menu
        }
    }
}
