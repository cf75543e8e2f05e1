/*
 * Checks over the network whether the logged-in user can use eSIM, then shows the eSIM device list
 * and its links on this screen. onResume passes through the resume locker and a login check before
 * calling fetchEligibility. Its Retrofit callback then takes one of three paths: it starts the
 * login-again timeout flow, it shows a connection error, or it calls updateEsimList and stores the
 * eligible flag. openSamsungWatches reads that flag later, when the user taps a link. listExpanded
 * is shared by toggleEsimList and updateEsimList so the icon and the list visibility stay in step,
 * and onDestroy cancels any pending call.
 */
package com.alvonex.cs.ESim

import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.data.TrustedDomainCache
import app.binding.MainDrawerBinding4
import com.alvonex.cs.R
import com.alvonex.cs.Web_Browser
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.TransparentProgressDialog
import general.base.view.BaseBandViewImpl
import general.gone
import general.makeTextViewResizable
import general.retrofit.CommentApi
import general.retrofit.EsimEligibleInfo
import general.show
import general.textLinkClickable
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ESimCat : GeneralActivity() {

    private lateinit var binding: MainDrawerBinding4
    /**
     * Set only from a 200 response body; read only inside the success branch of the callback.
     */
    var eligibleInfo: EsimEligibleInfo? = null
    /**
     * Stays empty until a successful fetch, so until then openSamsungWatches shows the tips
     * dialog, because "" does not equal "true".
     */
    var eligible: String = ""
    /**
     * A new dialog is created on each fetch; every exit path dismisses it only if it is still
     * showing.
     */
    var progressDialog: TransparentProgressDialog? = null
    /**
     * Kept so onDestroy can cancel it; onFailure returns early for cancelled calls, so no dialog
     * is touched once the screen is gone.
     */
    private var eligibilityCall: Call<EsimEligibleInfo>? = null

    /**
     * Builds a new OkHttp client and Retrofit instance with a Gson converter on every call, then
     * enqueues the eligibility request while a progress dialog is up.
     */
    private fun fetchEligibility() {
        progressDialog = TransparentProgressDialog(this, true)
        progressDialog!!.show()
        val okHttpClient = OkHttpClient()
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://service.carrier.example")
            .client(okHttpClient)
            .build()

        val commentApi = retrofit.create(CommentApi::class.java)
        // Sends the fixed "sm" together with the sid and loginMrt values inherited from
        // GeneralActivity.
        val call = commentApi.checkEligible("sm", sid, loginMrt)
        eligibilityCall = call

        try {
            call.enqueue(object : Callback<EsimEligibleInfo> {
                override fun onResponse(call: Call<EsimEligibleInfo>, response: Response<EsimEligibleInfo>) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request())
                        PrintLog.e("Retrofit response", "" + response.toString())
                        PrintLog.e("Retrofit response code", "" + response.code())
                        // A 200 goes to the success path and a 401 goes to the login-again flow;
                        // any other code shows a connection error.
                        if (response.code() == 200) {
                            eligibleInfo = response.body()
                            if(eligibleInfo!!.mStatus != null){
                                // A TIMEOUT status in any letter case is handled like a 401: the
                                // dialog is dismissed, login-again starts, and the method returns
                                // before the list or the eligible flag changes.
                                if ("TIMEOUT".equals(eligibleInfo!!.mStatus,true)) {
                                    if (progressDialog != null && progressDialog!!.isShowing)
                                        progressDialog!!.dismiss()
                                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())
                                    return
                                }
                            }

                            // The list is updated before eligible is assigned; the flag is only
                            // read later, when the user taps a link.
                            updateEsimList()
                            eligible = eligibleInfo!!.eligible
                            PrintLog.e("mEsimEligibleInfo response", "" + eligibleInfo!!.eligible)
                            if (progressDialog != null && progressDialog!!.isShowing)
                                progressDialog!!.dismiss()
                        } else if (response.code() == 401) {
                            if (progressDialog != null && progressDialog!!.isShowing)
                                progressDialog!!.dismiss()
                            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())
                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message())
                            showConnectionErrorDialog()
                            if (progressDialog != null && progressDialog!!.isShowing)
                                progressDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<EsimEligibleInfo>, t: Throwable) {
                    // Cancellation from onDestroy lands here, so the method returns without
                    // showing an error on a destroyed screen.
                    if (call.isCanceled) return
                    t.printStackTrace()
                    PrintLog.e("mEsimEligibleInfo onFailure", t.message)
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()
                    showConnectionErrorDialog()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()
            showConnectionErrorDialog()
        }
    }

    private fun openSamsungWatches() {
        // The comparison ignores case, so "TRUE" also opens the browser screen.
        if(eligible.equals("true",true)){
            val bundle = Bundle()
            bundle.putString("Action", "SAMSUNG_HW_WATCHES")
            switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
        }else{
            // A dialog with an empty title and a single OK button.
            showSingleButtonDialog("", resources.getString(R.string.Phone_Watch_sweet_spot_tips_8), resources.getString(R.string.OK), actionListener_doNth())
        }
    }

    private fun onWatchesClick(view: View) {
        openSamsungWatches()
    }

    private fun onDetailsClick(view: View) {
        val bundle = Bundle()
        bundle.putString("Action", "GENERAL")
        // Only the exact value "tc" selects the tc page; every other language value gets the en
        // page.
        if (appLanguage.equals("tc")) {
            bundle.putString("target_url", "https://www.carrier.example/tc/esim/")
        } else {
            bundle.putString("target_url", "https://www.carrier.example/en/esim/")
        }
        bundle.putString("target_title", "")
        switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
    }

    private fun onToggleClick(view: View) {
        toggleEsimList()
    }

    /**
     * True while llEsimList is visible and searchIcon shows the close drawable.
     */
    private var listExpanded = false

    /**
     * Flips the list between visible and gone and swaps the icon to match.
     */
    private fun toggleEsimList() {
        if (listExpanded) {
            listExpanded = false
            binding.searchIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_search_gray))
            gone(binding.llEsimList)
        } else {
            listExpanded = true
            binding.searchIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_close_gray))
            show(binding.llEsimList)
        }
    }

    /**
     * On the expanding branch it also picks the store image by language, wires the menu items and
     * sets up the collapsible description.
     */
    private fun updateEsimList() {
        // listExpanded is updated here to match what is shown. With the default false, a successful
        // fetch shows the list with the close icon, the same state toggleEsimList gives when
        // expanding.
        if (listExpanded) {
            listExpanded = false
            binding.searchIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_search_gray))
            gone(binding.llEsimList)
        } else {
            listExpanded = true
            binding.searchIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_close_gray))
            show(binding.llEsimList)
            // Compares with "zh" ignoring case, so "ZH" also gets the tc drawable.
            if ("zh".equals(appLanguage,true)) {
                binding.closeIcon.setImageResource(R.drawable.bg_btn_login_store_tc)
            } else {
                binding.closeIcon.setImageResource(R.drawable.bg_btn_login_store)
            }

            // Re-assigned on each expanding pass; setOnClickListener keeps one listener, so these
            // replace rather than stack.
            binding.menuItemThree.setOnClickListener { onWatchesClick(it) }
            binding.menuItemTwo.setOnClickListener { onDetailsClick(it) }

            // Collapsed description; once expanded, the bracketed parts become links
            binding.tvEsimAndroidDevicesDesc.makeTextViewResizable(3, resources.getString(R.string.esim_more), {
                // For zh the received string loses its last character; for example "ABC" becomes
                // "AB".
                if ("zh".equals(appLanguage, true)) {
                    it.subSequence(0, it.length - 1).toString()
                }else {
                    // Keeps the text before the first space, so "More details" becomes "More";
                    // with no space, indexOf gives -1 and substring throws
                    // StringIndexOutOfBoundsException.
                    it.substring(0, it.indexOf(" "))
                }
            }, {
                // Re-scans the current text, marking "["/"]"-delimited parts in esim_orange, with
                // two callbacks that attach spans.
                binding.tvEsimAndroidDevicesDesc.textLinkClickable(binding.tvEsimAndroidDevicesDesc.text.toString(), R.color.esim_orange, "[", "]",
                    {
                        // Replaces the text with the Phone_ESIM_text_11_System_10 string and makes
                        // the whole of it, from 0 to text.length, a link to openSamsungWatches.
                        binding.tvEsimAndroidDevicesDesc.textLinkClickable(resources.getString(R.string.Phone_ESIM_text_11_System_10))
                        { _, _, text, span ->
                            span.setSpan(object : ClickableSpan() {
                                override fun onClick(xiew: View) {
                                    openSamsungWatches()
                                }
                                override fun updateDrawState(ds: TextPaint) {
                                    // Uses text_menu_item_title with no underline instead of the
                                    // default link look.
                                    ds.color = ContextCompat.getColor(this@ESimCat,R.color.text_menu_item_title)
                                    ds.isUnderlineText = false
                                }
                            },
                                0,
                                text.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    },
                    { start, _, _, span ->
                        span.setSpan(object : ClickableSpan() {
                            // Tapping the leading span switches the view to the same whole-text
                            // link that the first callback sets.
                            override fun onClick(xiew: View) {
                                binding.tvEsimAndroidDevicesDesc.textLinkClickable(resources.getString(R.string.Phone_ESIM_text_11_System_10))
                                { _, _, text, span ->
                                    span.setSpan(object : ClickableSpan() {
                                        override fun onClick(xiew: View) {
                                            openSamsungWatches()
                                        }
                                        override fun updateDrawState(ds: TextPaint) {
                                            ds.color = ContextCompat.getColor(this@ESimCat,R.color.text_menu_item_title)
                                            ds.isUnderlineText = false
                                        }
                                    },
                                        0,
                                        text.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                            // Same colour and no-underline styling as the other spans.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ContextCompat.getColor(this@ESimCat,R.color.text_menu_item_title)
                                ds.isUnderlineText = false
                            }
                        },
                            0,
                            start - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    })
            })
        }
        // Set on both branches, and onCreate never sets it, so the toggle only works after the
        // first successful fetch.
        binding.searchIcon.setOnClickListener { onToggleClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainDrawerBinding4.inflate(layoutInflater)
        setContentView(binding.root)
        // Hands the banner, content, scroll view and toolbar from this binding to the base class.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner() = binding.esimBanner
            override fun getBottomView() = binding.clContent
            override fun getScrollView() = binding.mainScrollView
            override fun getToolbar() = binding.esimToolbar
        }
        // The list stays hidden until a fetch succeeds.
        gone(binding.llEsimList)
        // Same checkUserFeatures gate as the fetch in onResume.
        if (checkUserFeatures()){
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                resources.getString(R.string.Phone_ESIM_text_13),
                "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                R.drawable.bg_shop_gift
            )
        }
        setTopbarLeftClick(0) { onBackPressed() }
    }

    override fun onDestroy() {
        // Cancels before super, so onFailure sees isCanceled and skips the error dialog.
        eligibilityCall?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // An empty resumeblocker means first entry: the current time is recorded and the method
        // continues. Otherwise it continues only if onResumeLockerChecker returns true.
        if("".equals(resumeblocker,ignoreCase = true) || onResumeLockerChecker(resumeblocker)){
            if("".equals(resumeblocker,ignoreCase = true))
                resumeblocker = onResumeLockerGetCurrentTime()
        }else
            return

        // An empty sid means no session: it records "MYESIM" as the deep-link target, goes to
        // login without a sid check, and skips the fetch.
        if ("".equals(sid, ignoreCase = true)) {
            val bundle = Bundle()
            TrustedDomainCache.deepLinkTarget = "MYESIM"
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, bundle)
            return
        }

        if (checkUserFeatures()) {
            // Runs on every resume that passes the checks; because updateEsimList toggles, a later
            // successful fetch while the list is shown hides it again.
            fetchEligibility()
        }
    }
}
