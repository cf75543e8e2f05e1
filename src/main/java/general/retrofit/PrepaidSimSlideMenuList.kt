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
        // An empty-string MENU yields an empty item list.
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
