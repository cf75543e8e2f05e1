/*
 * Holds process-wide app state in one singleton: flags, session and profile values,
 * environment-dependent hosts and URL allow-lists, all as mutable fields that any caller can read
 * or write without locking. Message dialogs share one pending-event list and one current dialog.
 * showMessageDialog queues an event and opens a bottom dialog only when none is open, and that
 * dialog's button calls flushDialogEvents to post every queued event to dialogEventsLiveData. API
 * throttling stores an expiry time per event in brand-specific shared preferences through
 * updateCacheTime; canCallApi compares the current time with it, and saveCashTime clears it. A
 * separate one-hour window, written by saveOkUrlTime and read by loadOkUrlTime, sets
 * isTrustedDomain, the same field isExternalSchemeUrl overwrites, so whichever runs last decides
 * its value.
 */
package app.data

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import general.GeneralActivity
import general.PrintLog
import general.base.dialog.DialogManager
import general.html5gpage.Html5GManager
import general.retrofit.DeepLinkData
import general.retrofit.GetTrustedDomain
import general.retrofit.PrepaidSimSlideMenuList
import general.retrofit.ProfileData
import general.retrofit.SlideMenuData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TrustedDomainCache {
    @JvmField
    var showDebugInfo: Boolean = false

    @JvmField
    var skipHtml5GReload: Boolean = false
    @JvmField
    var skipSplashCompleted: Boolean = false
    /**
     * Non-null while a dialog opened by showMessageDialog is pending; while set, further calls
     * only queue their events and open no second dialog.
     */
    private var currentDialog: DialogFragment? = null
    /**
     * Read and written only through isDialogVisible and setDialogVisible; nothing in this object
     * ties it to currentDialog.
     */
    private var dialogVisible: Boolean = false

    @JvmField
    var isSplashShown: Boolean = false
    @JvmField
    var isFirstRun: Boolean = false
    /**
     * Time in milliseconds of the last counted tap in countVersionTap, or 0 after the count is
     * reset.
     */
    private var lastCacheTime: Long = 0L
    @JvmField
    var redirectUrl: String? = null
    @JvmField
    var currentUrl: String = ""
    @JvmField
    var referrerUrl: String = ""
    /**
     * Number of quick consecutive taps counted by countVersionTap, kept between 0 and 7.
     */
    private var retryCount: Int = 0
    @JvmField
    var deepLinkData: DeepLinkData? = null
    @JvmField
    var refreshCallback: (() -> Unit)? = null
    @JvmField
    var isCacheEnabled: Boolean = true
    /**
     * Events waiting for the open dialog's button; the list grows with each showMessageDialog call
     * and is emptied by flushDialogEvents.
     */
    private var pendingDialogEvents: MutableList<BrowserEvent> = mutableListOf()

    private var initStatus: InitStatus = InitStatus.Init
    private var roamingMode: RoamingMode = RoamingMode.NoRoaming
    @JvmField
    var regionCode: String = "hkip"
    @JvmField
    var phoneNumber: String = ""
    @JvmField
    var profileData: ProfileData = ProfileData()
    @JvmField
    var prepaidSlideMenuList: PrepaidSimSlideMenuList? = null
    @JvmField
    var pendingCount: Int = 0
    @JvmField
    var apiCallCount: Int = 0

    @JvmField
    var shareUrl: String = ""
    @JvmField
    var serviceId: String = ""
    @JvmField
    var mobileNumber: String = ""
    @JvmField
    var brandCode: String = ""

    /**
     * Lazy, so the check runs once on the first isUatEnvironment call and its result holds for the
     * rest of the process.
     */
    private val sdewebUatCheck by lazy {
        "sdeweb.carrier-one.example".contains("uat")
    }

    /**
     * Resolved on the first getHost1010 call and cached: the UAT host when isUatEnvironment is
     * true, otherwise the production host.
     */
    @get:JvmName("host1010Lazy")
    private val host1010 by lazy {
        val env = when {
            "no" == "yes" -> "Staging"
            isUatEnvironment() -> "Uat"
            else -> "Prod"
        }
        when (env) {
            "Uat" -> "uat.5g.carrier-two.example"
            "Staging" -> "5gcms.carrier-two.example"
            else -> "5g.carrier-two.example"
        }
    }

    /**
     * Same selection as host1010, for the host returned by getHkcslHost.
     */
    @get:JvmName("hkcslHostLazy")
    private val hkcslHost by lazy {
        val env = when {
            "no" == "yes" -> "Staging"
            isUatEnvironment() -> "Uat"
            else -> "Prod"
        }
        when (env) {
            "Uat" -> "uat.5g.carrier-one.example"
            "Staging" -> "5gcms.carrier-one.example"
            else -> "5g.carrier-one.example"
        }
    }

    /**
     * Same selection as host1010, for the host returned by getClubsimHost.
     */
    @get:JvmName("clubsimHostLazy")
    private val clubsimHost by lazy {
        val env = when {
            "no" == "yes" -> "Staging"
            isUatEnvironment() -> "Uat"
            else -> "Prod"
        }
        when (env) {
            "Uat" -> "uat.5g.carrier-three.example"
            "Staging" -> "5gcms.carrier-three.example"
            else -> "5g.carrier-three.example"
        }
    }

    @JvmField
    var useTestServer: Boolean = false
    @JvmField
    var hasPendingSync: Boolean = false
    @JvmField
    var isOfflineMode: Boolean = false
    @JvmField
    var isAdsEnabled: Boolean = false
    @JvmField
    var isLoginRequired: Boolean = false
    @JvmField
    var isPrepaidUser: Boolean = false
    @JvmField
    var accountNumber: String = ""
    @JvmField
    var planName: String = ""
    @JvmField
    var slideMenuData: SlideMenuData = SlideMenuData()
    @JvmField
    var sessionToken: String = ""
    @JvmField
    var sourceTag: String = ""
    @JvmField
    var campaignId: String = ""
    @JvmField
    var referralCode: String = ""

    /**
     * The page a deep link, dynamic link or slide-menu item asked for; empty when none is pending.
     */
    @JvmField
    var deepLinkTarget: String = ""
    @JvmField
    var reloadHtml5G: Boolean = false
    private var firebaseDisabled: Boolean = false

    @JvmStatic
    fun isFirebaseDisabled(): Boolean {
        return firebaseDisabled
    }


    /**
     * Seed list of Domain entries; the field is a var holding a mutable list, so callers can
     * replace or extend it at run time.
     */
    @JvmField
    var trustedDomains: MutableList<GetTrustedDomain.Domain> = mutableListOf(
        GetTrustedDomain.Domain("uat.5g.carrier-one.example"),
        GetTrustedDomain.Domain("sdeweb.carrier-one.example"),
        GetTrustedDomain.Domain("carrier-one-app.page.link"),
        GetTrustedDomain.Domain("carrier-two-app.page.link"),
        GetTrustedDomain.Domain("d.carrier-one.example"),
        GetTrustedDomain.Domain("d.carrier-two.example"),
        GetTrustedDomain.Domain("d.carrier-three.example"),
        GetTrustedDomain.Domain("shopuat.carrier-one.example"),
        GetTrustedDomain.Domain("shop.carrier-one.example"),
        GetTrustedDomain.Domain("ecare.carrier-one.example"),
        GetTrustedDomain.Domain("uat.ecare.carrier-one.example"),
        GetTrustedDomain.Domain("uat.www.carrier-one.example"),
        GetTrustedDomain.Domain("www.carrier-one-5g.example"),
        GetTrustedDomain.Domain("carrier-one-5g.example"),
        GetTrustedDomain.Domain("www.lifestyle-club.example"),
        GetTrustedDomain.Domain("www.google.com"),
        GetTrustedDomain.Domain("www.googletagmanager.com"),
        GetTrustedDomain.Domain("doubleclick.net"),
        GetTrustedDomain.Domain("www.facebook.com"),
        GetTrustedDomain.Domain("securepayuat.telco-group.example"),
        GetTrustedDomain.Domain("securepay.telco-group.example"),
        GetTrustedDomain.Domain("uatfhn.lifestyle-club.example"),
        GetTrustedDomain.Domain("webcms.carrier-one.example"),
        GetTrustedDomain.Domain("uat.order.carrier-one.example"),
        GetTrustedDomain.Domain("order.carrier-one.example"),
        GetTrustedDomain.Domain("www.nowe.com"),
        GetTrustedDomain.Domain("www.afterhrs.hk"),
        GetTrustedDomain.Domain("www.youtube.com"),
        GetTrustedDomain.Domain("shop.telco-holding.example"),
        GetTrustedDomain.Domain("ecare.carrier-two.example"),
        GetTrustedDomain.Domain("5g.carrier-one.example"),
        GetTrustedDomain.Domain("uat.ecare.carrier-two.example"),
        GetTrustedDomain.Domain("uat.sdeweb.carrier-one.example"),
        GetTrustedDomain.Domain("carrier-three-postpaid.page.link"),
        GetTrustedDomain.Domain("5g.carrier-three.example"),
        GetTrustedDomain.Domain("uat.5g.carrier-three.example"),
        GetTrustedDomain.Domain("5g.carrier-two.example"),
        GetTrustedDomain.Domain("uat.5g.carrier-two.example"),
        GetTrustedDomain.Domain("eshop.carrier-one.example"),
        GetTrustedDomain.Domain("5gcms.carrier-three.example"),
        GetTrustedDomain.Domain("5gcms.carrier-one.example"),
        GetTrustedDomain.Domain("5gcms.carrier-two.example"),
        GetTrustedDomain.Domain("eshop-ccuat.carrier-one.example"),
        GetTrustedDomain.Domain("onepaymentuat.telco-group.example"),
        GetTrustedDomain.Domain("onepayment.telco-group.example"),
        GetTrustedDomain.Domain("uat1rnr.carrier-one.example"),
        GetTrustedDomain.Domain("rnr.carrier-one.example"),
        GetTrustedDomain.Domain("uat.prepaid.carrier-one.example"),
        GetTrustedDomain.Domain("prepaid.carrier-one.example"),
        GetTrustedDomain.Domain("migs.mastercard.com.au"),
        GetTrustedDomain.Domain("web-test.online.octopus.com.hk"),
        GetTrustedDomain.Domain("tel+"),
        GetTrustedDomain.Domain("uat.reg.carrier-one.example"),
        GetTrustedDomain.Domain("reg.carrier-one.example")
    )

    /**
     * Entries containing "://" match as case-insensitive prefixes of the whole URL; the rest go
     * through host matching in matchesUrlPattern, so a bare host also matches its subdomains and
     * an entry with a path and "?" matches as a path-and-query prefix.
     */
    @JvmField
    var externalSchemes: MutableList<String> = mutableListOf(
        "octopus://",
        "upwrp://",
        "hsbcpaymepay://",
        "tapngowallet://",
        "alipay://",
        "intent://tapngopay?",
        "play.google.com/store/apps/details?id=",
        "onepaymentuat.sitelb.carrier-one-net.example",
        "onepaymentuat.telco-group.example",
        "onepayment.sitelb.carrier-one-net.example",
        "onepayment.telco-group.example",
        "ebextweb.carrier-two-ext.example",
        "alipays://",
        "alipayhk://",
        "securepay.telco-group.example",
        "securepayuat.telco-group.example",
        "weixin://"
    )

    /**
     * Entries with a path, such as those under bit.ly, match only that exact path on that host or
     * its subdomains.
     */
    @JvmField
    var trustedExternalUrls: MutableList<String> = mutableListOf(
        "ticket.macauhkairportbus.com",
        "tj2b.com",
        "turbojet.com.hk",
        "www.grandlisboapalace.com",
        "groupbookings.grandlisboapalace.com",
        "reservation.grandlisboapalace.com",
        "reservation.sjmresorts.com",
        "www.sjmresorts.com",
        "reservation.sjmresorts.com",
        "bit.ly/3ZhZqlF",
        "bit.ly/42Wnmxl",
        "bit.ly/3FaMfMr",
        "bit.ly/4mbSoc3",

    )

    /**
     * Receives every queued BrowserEvent when the dialog button is pressed; because
     * flushDialogEvents sets value, it must run on the main thread.
     */
    @JvmField
    val dialogEventsLiveData = MutableLiveData<BrowserEvent>()

    @JvmField
    var hostOverride = ""

    /**
     * Requests a reload of the 5G page, unless a single skip was requested.
     */
    @JvmStatic
    fun updateHtml5GReloadFlag() {
        // The skip is used up by one call: the flag is reset here, so the next call sets
        // reload5GHtml back to true.
        if (skipHtml5GReload) {
            Html5GManager.reload5GHtml = false
            skipHtml5GReload = false
            return
        }
        Html5GManager.reload5GHtml = true
    }

    @JvmStatic
    fun showMessageDialog(
        title: String?,
        message: String?,
        buttonText: String?,
        activity: FragmentActivity,
        event: BrowserEvent
    ) {
        // The event is queued before the dialog check, so a call made while a dialog is already
        // open only adds its event to that dialog's batch, and its title, message and button text
        // are never shown.
        getPendingDialogEvents().add(event)
        if (getCurrentDialog() == null) {
            try {
                val dialog = DialogManager.showMessageBottomDialog(
                    activity,
                    title ?: "",
                    message ?: "",
                    buttonText ?: "",
                    null,
                    null,
                    null,
                    {
                        // The button is the only path in this object that flushes the queue and
                        // resets currentDialog; the events are posted before the dialog is
                        // dismissed.
                        flushDialogEvents()
                        it.dismiss()
                    },
                    null
                )
                setCurrentDialog(dialog)
            } catch (e: Exception) {
                PrintLog.e("Exception", e.toString())
            }
        }
    }

    @JvmStatic
    fun flushDialogEvents() {
        // LiveData delivers each value to active observers as it is set; an observer that is
        // inactive at that moment receives only the last event of the batch.
        getPendingDialogEvents().forEach {
            dialogEventsLiveData.value = it
        }
        // Clearing the dialog reference lets the next showMessageDialog open a new dialog.
        setCurrentDialog(null)
        // The list is cleared only after all events are posted, so none is lost while iterating.
        getPendingDialogEvents().clear()
    }

    @JvmStatic
    fun setInitStatus(value: InitStatus) {
        this.initStatus = value
    }


    @JvmStatic
    fun getInitStatus(): InitStatus {
        return initStatus
    }

    @JvmStatic
    fun setRoamingMode(value: RoamingMode) {
        this.roamingMode = value
    }


    @JvmStatic
    fun getRoamingMode(): RoamingMode {
        return roamingMode
    }

    fun setCurrentDialog(value: DialogFragment?) {
        this.currentDialog = value
    }


    fun getCurrentDialog(): DialogFragment? {
        return currentDialog
    }

    @JvmStatic
    fun isDialogVisible(): Boolean {
        return dialogVisible
    }

    @JvmStatic
    fun setDialogVisible(value: Boolean) {
        this.dialogVisible = value
    }

    fun getPendingDialogEvents(): MutableList<BrowserEvent> {
        return pendingDialogEvents
    }

    @JvmStatic
    fun isUatEnvironment(): Boolean {
        return sdewebUatCheck
    }


    @JvmStatic
    fun getHost1010(): String {
        return host1010
    }


    @JvmStatic
    fun getHkcslHost(): String {
        return hkcslHost
    }


    @JvmStatic
    fun getClubsimHost(): String {
        return clubsimHost
    }


    /**
     * The caller ID server's host, which serves the caller ID files, its terms and the toll-free
     * hotline page. A run points it at another machine with -Dcallerid.host.
     */
    @JvmField
    var callerIdHost: String = System.getProperty("callerid.host", "203.0.113.10")

    /**
     * Reads callerIdHost on every call, so assigning the field changes every URL built afterwards;
     * the result has no trailing slash.
     */
    @JvmStatic
    fun getCallerIdUrl(): String {
        return "https://$callerIdHost"
    }

    /**
     * Counts rapid taps and shows a short toast with a fixed label on the seventh tap, when each
     * tap falls within 900 ms of the previous one.
     */
    @JvmStatic
    fun countVersionTap(ctxt: Context) {
        val currentTime = System.currentTimeMillis()

        // Example: taps at 0, 300 and 1500 ms count 1 then 2, and the third resets to 0 because
        // 1500 is at least 300 + 900; the first tap always counts because retryCount is 0.
        if ((lastCacheTime + 900 <= currentTime && retryCount != 0) && retryCount != 7) {
            retryCount = 0
            lastCacheTime = 0L
        } else {
            if (retryCount <= 6) {
                retryCount = retryCount + 1
                lastCacheTime = currentTime
            }

            // Reaching 7 shows the toast and resets both fields, so the next tap starts a new
            // count.
            if (retryCount >= 7) {
                Toast.makeText(ctxt, "86Easy-20250723-1620-production-release", Toast.LENGTH_SHORT).show()
                retryCount = 0
                lastCacheTime = 0L
            }
        }
    }

    /**
     * Stores now plus cacheHours as the expiry that canCallApi checks for this event; e.g.
     * cacheHours 2 at 10:00:00 stores 12:00:00.
     */
    @JvmStatic
    fun updateCacheTime(
        activity: GeneralActivity,
        cacheHours: Int,
        type: CacheEvent
    ) {
        try {
            // One preference file per brand name, with one key per CacheEvent taken from its
            // toString.
            val paymentUrl = activity.getBrandName() + "_cash_time"

            val str = type.toString()

            // Formatting and then parsing the current time drops milliseconds, so stored and
            // compared times are whole seconds.
            val sdf = SimpleDateFormat("EE MMM dd HH:mm:ss zz yyy", Locale.US)
            val dateStr = sdf.format(Date())
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = sdf.parse(dateStr)
            // A zero or negative cacheHours stores an expiry at or before now, so canCallApi
            // allows a call after the current second passes.
            targetCalendar.add(Calendar.HOUR, cacheHours)
            val targetTime = targetCalendar.time
            Log.d("api_cache_time", "event:$type,save plus 1 hr:$targetTime")
            // The value is Date.toString text, which canCallApi reads back with the same pattern;
            // if parsing it throws, canCallApi allows the call.
            activity.setSingleStringSharedPreferences(
                paymentUrl,
                str,
                targetCalendar.time.toString()
            )
        } catch (e: Exception) {
            // On failure nothing is written and any earlier expiry for this event stays in place.
            Log.d("api_cach_time", "event:$type, update cache exception:$e}")
        }
    }

    /**
     * Sets isTrustedDomain to true only while the expiry saved by saveOkUrlTime has not passed; an
     * empty entry, an expired one or a parse failure gives false.
     */
    @JvmStatic
    fun loadOkUrlTime(activity: GeneralActivity) {
        val prefName = "OkUrl"
        val key = "OkUrl_Data"
        try {
            val saveTimeStr = activity
                .getSingleStringSharedPreferences(prefName, key, "")
            if (saveTimeStr.isNotEmpty()) {
                val sdf =
                    SimpleDateFormat("EE MMM dd HH:mm:ss zz yyy", Locale.US)
                // This is the formatter's own calendar, reused here because sdf is local to this
                // call.
                val saveCalendar = sdf.calendar
                saveCalendar.time = sdf.parse(saveTimeStr)
                val saveTime = saveCalendar.time
                val dateStr = sdf.format(Date())
                val targetCalendar = Calendar.getInstance()
                targetCalendar.time = sdf.parse(dateStr)
                Log.v(
                    "TrustedDomain",
                    "targetCalendar:" + targetCalendar.time + ", saveTimeStr:" + saveTime
                )
                // The expiry second itself still counts as valid, matching canCallApi, which
                // blocks calls until now is strictly later.
                if (targetCalendar.time <= saveTime) {
                    isTrustedDomain = true
                    Log.v("TrustedDomain", "tar > save: false")
                } else {
                    isTrustedDomain = false
                    // The expired entry is cleared, so later calls take the empty branch without
                    // parsing.
                    activity.setSingleStringSharedPreferences(prefName, key, "")
                    Log.v("TrustedDomain", "tar > save: true")
                }
            } else {
                isTrustedDomain = false
            }
        } catch (e: Exception) {
            isTrustedDomain = false
        }
    }

    /**
     * Shared result of loadOkUrlTime and isExternalSchemeUrl; each call to either overwrites the
     * other's value.
     */
    @JvmField
    var isTrustedDomain = false

    /**
     * Returns false only while a stored expiry for this event is at or after the current second;
     * no entry, an expired entry or any exception returns true.
     */
    @JvmStatic
    fun canCallApi(
        activity: GeneralActivity,
        cacheHours: Int,
        type: CacheEvent
    ): Boolean {
        val prfName = activity.getBrandName() + "_cash_time"

        var isCanCallApi = true
        try {
            val str = type.toString()
            val saveTimeStr = activity.getSingleStringSharedPreferences(prfName, str, "")
            // An empty value means no expiry was saved or saveCashTime cleared it.
            if (saveTimeStr.isNullOrEmpty()) {
                Log.d("api_cache_time", "event:$type> can call api 3")
                return true
            }

            val sdf = SimpleDateFormat("EE MMM dd HH:mm:ss zz yyy", Locale.US)
            val saveCalendar = sdf.calendar
            saveCalendar.time = sdf.parse(saveTimeStr)
            val saveTime = saveCalendar.time

            val dateStr = sdf.format(Date())
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = sdf.parse(dateStr)
            val tarTime = targetCalendar.time
            Log.d("api_cache_time", "event:$type> current time:$tarTime, save time:$saveTimeStr")

            //if nowTime is greater than compareTime
            if (targetCalendar.time > saveTime) {
                // Example: with 12:00:00 stored, a check at 11:30:00 or at 12:00:00 is blocked,
                // and one at 12:00:01 is allowed.
                Log.d("api_cache_time", "event:$type> can call api 1")
                isCanCallApi = true
            } else {
                isCanCallApi = false
                Log.d("api_cache_time", "event:$type> block call api 2")
            }
        } catch (e: Exception) {
            Log.d("api_cache_time", "event:$type> can call api 4 and throw exception")
            // A parse or preference failure allows the call rather than blocking it.
            isCanCallApi = true
        }
        return isCanCallApi
    }

    /**
     * Saves now plus one hour as the window loadOkUrlTime checks; on failure the earlier value is
     * kept, because the exception is ignored.
     */
    @JvmStatic
    fun saveOkUrlTime(activity: GeneralActivity) {
        val prefName = "OkUrl"
        val key = "OkUrl_Data"
        try {
            val sdf = SimpleDateFormat("EE MMM dd HH:mm:ss zz yyy", Locale.US)
            val dateStr = sdf.format(Date())
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = sdf.parse(dateStr)
            targetCalendar.add(Calendar.HOUR, 1)
            activity.setSingleStringSharedPreferences(
                prefName,
                key,
                targetCalendar.time.toString()
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Writes an empty string for this event, which makes the next canCallApi return true at once.
     */
    @JvmStatic
    fun saveCashTime(activity: GeneralActivity, event: CacheEvent) {
        val str = event.toString()

        val paymentUrl = activity.getBrandName() + "_cash_time"
        activity.setSingleStringSharedPreferences(paymentUrl, str, "")
    }

    /**
     * Checks if the given URL starts with a known external app scheme or points to a known payment host
     * (like octopus://, upwrp://, etc.) and stores the result in [isTrustedDomain].
     */
    @JvmStatic
    fun isExternalSchemeUrl(url: String): Boolean {
        // firstOrNull returns the matching pattern itself, so the result is true whenever a
        // non-empty pattern matches.
        val targetScheme = externalSchemes.firstOrNull { matchesUrlPattern(url, it) }
        isTrustedDomain = !targetScheme.isNullOrEmpty()
        return isTrustedDomain
    }

    /**
     * Checks if the given URL points to one of the known ticketing/booking external URLs.
     */
    @JvmStatic
    fun isTrustedExternalUrl(url: String): Boolean {
        // Unlike isExternalSchemeUrl, this check leaves isTrustedDomain unchanged.
        val targetUrl = trustedExternalUrls.firstOrNull { matchesUrlPattern(url, it) }
        return !targetUrl.isNullOrEmpty()
    }

    /**
     * Patterns containing "://" are plain case-insensitive prefixes of the whole URL. Any other
     * pattern is a host, optionally followed by an exact path, or by a path and query prefix.
     */
    private fun matchesUrlPattern(url: String, pattern: String): Boolean {
        if (pattern.contains("://")) {
            return url.startsWith(pattern, ignoreCase = true)
        }
        val uri = try {
            // The "//" prefix makes Uri read a scheme-less URL as host and path:
            // "example.com/a?b=1" gives host example.com and path /a.
            Uri.parse(if (url.contains("://")) url else "//$url")
        } catch (e: Exception) {
            return false
        }
        // A URL that yields no host never matches a host pattern.
        val host = uri.host ?: return false
        val patternHost = pattern.substringBefore('/')
        // Example: pattern example.com matches hosts example.com and m.example.com but not
        // badexample.com, because a suffix match needs the leading dot.
        if (!host.equals(patternHost, ignoreCase = true) &&
            !host.endsWith(".$patternHost", ignoreCase = true)
        ) {
            return false
        }
        if (!pattern.contains('/')) {
            return true
        }
        // Example: pattern example.com/abc gives patternPath /abc.
        val patternPath = "/" + pattern.substringAfter('/')
        val pathAndQuery = (uri.encodedPath ?: "") + (uri.encodedQuery?.let { "?$it" } ?: "")
        if (!patternPath.contains('?')) {
            return (uri.encodedPath ?: "") == patternPath
        }
        return pathAndQuery.startsWith(patternPath, ignoreCase = true)
    }


}
