/*
 * Fetches device widget data from a portal REST endpoint with Retrofit and passes the parsed
 * DWResponse to callbacks supplied by the caller. The OkHttpClient, the Retrofit instance and the
 * CommentApi proxy are built lazily as a chain on first use, and each DeviceWidgetApi instance
 * holds its own set. fetchDeviceWidgetInfo enqueues an asynchronous call. On a response, it logs
 * whichever widget sections are non-null and then calls success. A null body, an exception while
 * reading the body, or a transport failure calls failure instead.
 */
package app.easy86

import android.util.Log
import general.PrintLog
import general.retrofit.CommentApi
import general.retrofit.DWResponse
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds no request state of its own beyond the three lazy network objects, so one instance can
 * issue any number of fetches.
 */
class DeviceWidgetApi {

    /**
     * lazy accepts any () -> OkHttpClient, so the HttpClientProvider object serves directly as the
     * initializer. The default lazy mode is synchronized, so concurrent first accesses still
     * create only one client.
     */
    private val httpClient: OkHttpClient by lazy(HttpClientProvider)
    /**
     * Reading retrofit forces httpClient first, because getRetrofit needs the client.
     */
    private val retrofit: Retrofit by lazy { getRetrofit(httpClient) }
    /**
     * The first fetch builds the whole chain in order: client, then Retrofit, then this proxy.
     * Later fetches reuse all three.
     */
    private val commentApi: CommentApi by lazy { retrofit.create(CommentApi::class.java) }

    /**
     * Forwards the request parameters to getDeviceWidgetInfo along with a fixed engine value. No
     * Retrofit callback executor is set, so on Android the success and failure callbacks are
     * delivered on the main thread.
     */
    fun fetchDeviceWidgetInfo(sid: String, brand: String, lang:String, mid: String, isGuest: Boolean, widgets: String, success: (DWResponse) -> Unit, failure: () -> Unit) {
        val engine = "device"

        PrintLog.e(TAGDEVICEWIDGET,"getDeviceWidgetInfo > engine:$engine, sid:$sid, brand:$brand, lang:$lang, msisdn:$mid, isGuest:$isGuest, widgets:$widgets")
        // Logs a fixed string rather than reading the URL from the built Retrofit instance, so
        // changing baseUrl does not change this line.
        PrintLog.e(TAGDEVICEWIDGET,"URL:portal.example/portalapi//")
        // enqueue returns at once; the result arrives only through onResponse or onFailure.
        commentApi.getDeviceWidgetInfo(engine,sid,brand,lang,mid,isGuest,widgets).enqueue(object : Callback<DWResponse> {
            override fun onResponse(call: Call<DWResponse>, response: Response<DWResponse>) {
                try {
                    // body() is null for non-2xx HTTP responses and for responses without a parsed
                    // body, and both cases take the failure path.
                    val dwResp = response.body()
                    if(dwResp == null) {
                        failure.invoke()
                    } else {
                        // Any exception thrown while walking result.WidgetInfoDTO is caught below,
                        // so the caller gets failure rather than a crash.
                        val billDTO = dwResp.result.WidgetInfoDTO.BillDTO
                        val chinaEasyDTO = dwResp.result.WidgetInfoDTO.ChinaEasyDTO
                        val clubPointDTO = dwResp.result.WidgetInfoDTO.ClubPointDTO
                        val couponDTO = dwResp.result.WidgetInfoDTO.CouponDTO
                        val pcrfUsageDTO = dwResp.result.WidgetInfoDTO.PcrfUsageDTO
                        val roamingUsageForDeviceDTO = dwResp.result.WidgetInfoDTO.RoamingUsageForDeviceDTO

                        // Bill details are only logged when the bill widget was requested
                        if (billDTO != null) {
                            // This is an exact, case-sensitive comparison. Any other widgets
                            // value, including one that only contains Bill, skips the bill log.
                            if (widgets == "Bill") {
                                val code = billDTO?.code
                                val errMsg = billDTO?.errMsg
                                val refreshTime = billDTO?.refreshTime
                                val currOSBal = billDTO?.currOSBal
                                val currOSBalStr = billDTO?.currOSBalStr
                                val totalOSBal = billDTO?.totalOSBal
                                val totalOSBalStr = billDTO?.totalOSBalStr
                                val pymtDueDate = billDTO?.pymtDueDate
                                val paymentMethod = billDTO?.paymentMethod
                                PrintLog.e(TAGDEVICEWIDGET,"BillDTO code:$code, errMsg: $errMsg, " +
                                        "refreshTime:$refreshTime, currOSBal:$currOSBal " +
                                        "str:$currOSBalStr, totalOSBal:$totalOSBal str:$totalOSBalStr," +
                                        "pymtDueDate:$pymtDueDate str:$paymentMethod")
                            }
                        }
                        // Each section is logged on its own and only when present. A missing
                        // section is skipped and does not change whether success is called.
                        if (chinaEasyDTO != null) {
                            val code = chinaEasyDTO?.code
                            val errMsg = chinaEasyDTO?.errMsg
                            val remainingCredit = chinaEasyDTO?.remainingCredit
                            val unreadTotal = chinaEasyDTO?.unreadTotal
                            val sentTotal = chinaEasyDTO?.sentTotal
                            val cnNumber = chinaEasyDTO?.cnNumber
                            PrintLog.e(TAGDEVICEWIDGET,"ChinaEasyDTO code:$code, errMsg: $errMsg, " +
                                    "remainingCredit:$remainingCredit, unreadTotal:$unreadTotal," +
                                    "sentTotal:$sentTotal, cnNumber:$cnNumber")
                        }
                        if (clubPointDTO != null) {
                            val code = clubPointDTO?.code
                            val errMsg = clubPointDTO?.errMsg
                            val refreshTime = clubPointDTO?.refreshTime
                            val clubpoint = clubPointDTO?.clubpoint
                            PrintLog.e(TAGDEVICEWIDGET,"ClubPointDTO code:$code, errMsg: $errMsg, " +
                                    "refreshTime:$refreshTime, clubpoint:$clubpoint")
                        }
                        if (couponDTO != null) {
                            val code = couponDTO?.code
                            val errMsg = couponDTO?.errMsg
                            val refreshTime = couponDTO?.refreshTime
                            PrintLog.e(TAGDEVICEWIDGET,"CouponDTO code:$code, errMsg: $errMsg, " +
                                    "refreshTime:$refreshTime ")
                            // A code of 0 is taken to mean the coupon list is filled and safe to
                            // read. Any other code logs a message and never touches coupons.
                            if(couponDTO.code != 0) {
                                PrintLog.e(TAGDEVICEWIDGET,"coupons is null")
                            } else {
                                val coupons = couponDTO.coupons
                                PrintLog.e(TAGDEVICEWIDGET,"coupons totalNumber:${coupons.totalNumber}")
                            }
                        }
                        if (pcrfUsageDTO != null) {
                            val pcrfUsageDTOCode = pcrfUsageDTO?.code
                            val pcrfUsageDTOErrMsg = pcrfUsageDTO?.errMsg
                            val pcrfUsageDTORefreshTime = pcrfUsageDTO?.refreshTime
                            PrintLog.e(TAGDEVICEWIDGET,"pcrUsage code:$pcrfUsageDTOCode, errMsg: $pcrfUsageDTOErrMsg, " +
                                    "refreshTime:$pcrfUsageDTORefreshTime ")
                            val qtaEntitled = pcrfUsageDTO?.qtaEntitled
                            val qtaRemainingPer = pcrfUsageDTO?.qtaRemainingPer
                            val qtaRemaining = pcrfUsageDTO?.qtaRemaining
                            val qtaConsumedPer = pcrfUsageDTO?.qtaConsumedPer
                            val qtaConsumed = pcrfUsageDTO?.qtaConsumed
                            val usageDisplayMethod = pcrfUsageDTO?.usageDisplayMethod
                            val dayLeft = pcrfUsageDTO?.dayLeft
                            val checkIsGlobal = pcrfUsageDTO?.checkIsGlobal
                            PrintLog.e(TAGDEVICEWIDGET,"pcrUsage qtaEntitled:$qtaEntitled, qtaRemainingPer:$qtaRemainingPer," +
                                    "qtaRemaining:$qtaRemaining, qtaConsumedPer:$qtaConsumedPer, qtaConsumed:$qtaConsumed, " +
                                    "usageDisplayMethod:$usageDisplayMethod, dayLeft:$dayLeft, checkIsGlobal:$checkIsGlobal" )
                        }
                        if (roamingUsageForDeviceDTO != null) {
                            val roamingUsageForDeviceDTOCode = roamingUsageForDeviceDTO?.code
                            val roamingUsageForDeviceDTOErrMsg = roamingUsageForDeviceDTO?.errMsg
                            val roamingUsageForDeviceDTORefreshTime = roamingUsageForDeviceDTO?.refreshTime
                            PrintLog.e(TAGDEVICEWIDGET,"roamingUsage code:$roamingUsageForDeviceDTOCode, errMsg: $roamingUsageForDeviceDTOErrMsg, " +
                                    "refreshTime:$roamingUsageForDeviceDTORefreshTime ")
                            val hasAnyData = roamingUsageForDeviceDTO?.hasAnyData
                            val FUP = roamingUsageForDeviceDTO?.fup
                            val checkisABCUser = roamingUsageForDeviceDTO?.checkIsABCUser
                            val bonusPassAvailable = roamingUsageForDeviceDTO?.bonusPassAvailable
                            val volumePassAvailable = roamingUsageForDeviceDTO?.volumePassAvailable
                            val roamingPass = roamingUsageForDeviceDTO?.roamingPass
                            PrintLog.e(TAGDEVICEWIDGET,"roamingUsage hasAnyData:$hasAnyData, fup:$FUP," +
                                    "checkisABCUser:$checkisABCUser, bonusPassAvailable:$bonusPassAvailable, " +
                                    "volumePassAvailable:$volumePassAvailable, roamingPass:$roamingPass")
                        }

                        // The caller receives the whole response object as it came in; the logging
                        // above is the only other effect. This line runs only if no step above
                        // threw.
                        success.invoke(dwResp)

                    }
                } catch (e: Exception) {
                    // Because success is called inside this try, an exception thrown by the
                    // caller's success callback also lands here and then triggers failure.
                    Log.d(TAGDEVICEWIDGET,"Exception e:$e")
                    failure.invoke()
                }
            }

            // Retrofit calls this for network errors, cancellation, or a request that could not be
            // made or parsed. HTTP error codes do not come here; they reach onResponse with a null
            // body.
            override fun onFailure(call: Call<DWResponse>, t: Throwable) {
                val log = "onFailure:${t.message}"
                Log.d(TAGDEVICEWIDGET,log)
                failure.invoke()
            }

        })
    }

    /**
     * The companion is private and shared by all instances. It supplies the log tag, the client
     * initializer and the Retrofit builder used by the lazy fields.
     */
    private companion object Factory {

        /**
         * This tag is used both for PrintLog and for android.util.Log in the callbacks.
         */
        val TAGDEVICEWIDGET = "DeviceWidget API"

        /**
         * Declared as an object implementing the function type so it can be passed straight to
         * lazy. Each invoke builds a new OkHttpClient with default settings, so separate
         * DeviceWidgetApi instances never share a client.
         */
        object HttpClientProvider : () -> OkHttpClient {
            override fun invoke(): OkHttpClient = OkHttpClient()
        }

        /**
         * Retrofit requires baseUrl to end with a slash, and relative paths in CommentApi are
         * resolved against it. The Gson converter turns the JSON body into DWResponse.
         */
        fun getRetrofit(httpClient: OkHttpClient) =
                Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example/portalapi/")
                        .client(httpClient)
                        .build()
    }
}
