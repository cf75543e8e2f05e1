package app.easy86

import android.content.Context
import android.util.Log
import general.Utils
import general.base.BaseResponse
import general.retrofit.Easy86AccInfo
import general.retrofit.Easy86MessageBox
import general.retrofit.Easy86MessageCount
import general.retrofit.Easy86Profile
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The calls the 86 Easy home screen widgets make: the portal's session check (action 4), then the
 * 86 Easy profile, credit, unread count and message box. Each call answers on exactly one of its
 * two listeners.
 */
class Easy86Client {

    interface Easy86Api {
        @GET("cs/cas/mportal_android.jsp")
        fun requestAction4(@Query("action") action: String, @Query("lang") lang: String,
                           @Query("brand") brand: String, @Query("platform") platform: String,
                           @Query("sid") sid: String, @Query("ver") ver: String): Call<BaseResponse>

        @GET("api/profile")
        fun getProfile(@Query("sid") sid: String, @Query("mrt") mrt: String): Call<Easy86Profile>

        @GET("api/accInfo")
        fun getAccInfo(@Query("sid") sid: String, @Query("mrt") mrt: String): Call<Easy86AccInfo>

        @GET("api/unreadCount")
        fun getUnreadCount(@Query("subscribeId") subscribeId: String, @Query("sid") sid: String): Call<Easy86MessageCount>

        @GET("api/messageBox")
        fun getMessageBox(@Query("subscribeId") subscribeId: String, @Query("hkNumber") hkNumber: String,
                          @Query("msisdn") msisdn: String, @Query("size") size: Int,
                          @Query("page") page: Int, @Query("sid") sid: String): Call<Easy86MessageBox>
    }

    private val httpClient: OkHttpClient by lazy { OkHttpClient() }
    private val portalApi: Easy86Api by lazy { create("https://portal.example/") }
    private val easy86Api: Easy86Api by lazy { create("https://voip.carrier.example/86easy/") }

    private fun create(baseUrl: String): Easy86Api =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .client(httpClient)
            .build()
            .create(Easy86Api::class.java)

    /**
     * Checks the portal session of the logged-in number. An answer carrying an ERROR, or none,
     * goes to errorListener.
     */
    fun requestAction4(context: Context, buildNumber: String, successListener: (BaseResponse) -> Unit, errorListener: () -> Unit) {
        val lang = if (Utils.getAppLanguage(context).equals("zh", true)) "chi" else "eng"
        portalApi.requestAction4("4", lang, Utils.brandForAPI(), "android", Utils.getSid(context), buildNumber)
            .enqueue(callback({ it.mError.isEmpty() }, successListener, errorListener))
    }

    /**
     * callBack gets true with the profile when the number subscribes to 86 Easy, and false (with
     * whatever profile came back) otherwise or when the call fails.
     */
    fun fetchProfileForLogin(context: Context, callBack: (Boolean, Easy86Profile?) -> Unit) {
        easy86Api.getProfile(Utils.getSid(context), Utils.getLoginMrt(context))
            .enqueue(object : Callback<Easy86Profile> {
                override fun onResponse(call: Call<Easy86Profile>, response: Response<Easy86Profile>) {
                    val profile = response.body()
                    callBack(profile?.data?.pnsProfile?.profile != null, profile)
                }

                override fun onFailure(call: Call<Easy86Profile>, t: Throwable) {
                    Log.d(TAG, "profile onFailure:${t.message}")
                    callBack(false, null)
                }
            })
    }

    fun getAccInfo(sid: String, mrt: String, successListener: (Easy86AccInfo) -> Unit, errorListener: () -> Unit) {
        easy86Api.getAccInfo(sid, mrt).enqueue(callback({ true }, successListener, errorListener))
    }

    fun getUnreadCount(subscribeId: String, sid: String, successListener: (Easy86MessageCount) -> Unit, errorListener: () -> Unit) {
        easy86Api.getUnreadCount(subscribeId, sid).enqueue(callback({ true }, successListener, errorListener))
    }

    /**
     * Reads page [page] of the message box, [size] conversations to a page.
     */
    fun getMessageBox(subscribeId: String, hkNumber: String, msisdn: String, size: Int, page: Int, sid: String,
                      successListener: (Easy86MessageBox) -> Unit, errorListener: () -> Unit) {
        easy86Api.getMessageBox(subscribeId, hkNumber, msisdn, size, page, sid)
            .enqueue(callback({ true }, successListener, errorListener))
    }

    /**
     * A non-2xx answer, an empty body, a body [accept] refuses, a network error and an exception
     * thrown while reading all go to errorListener.
     */
    private fun <T> callback(accept: (T) -> Boolean, successListener: (T) -> Unit, errorListener: () -> Unit) =
        object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                if (body != null && accept(body)) successListener(body) else errorListener()
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.d(TAG, "onFailure:${t.message}")
                errorListener()
            }
        }

    private companion object {
        const val TAG = "Easy86Client"
    }
}
