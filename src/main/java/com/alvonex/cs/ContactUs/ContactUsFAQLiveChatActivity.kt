/*
 * Shows a list of live-chat FAQs fetched over HTTP and offers two dialogs: one opens an external
 * link and the other leads to the live chat screen. onCreate inflates the layout, points the base
 * band view at the binding's views, caches the list and progress bar, attaches the two dialogs to
 * click handlers, then calls loadLiveChatFaqs. That method builds a Retrofit client on every call
 * and requests the list for the current language and brand. On a 200 reply it hands the body to a
 * FaqAdapter. Both dialogs pass their disclaimer text through makeClickableText, which strips the
 * square brackets and puts a span on the text they enclosed.
 */
package com.alvonex.cs.ContactUs

import com.alvonex.cs.R

import app.binding.BannerView
import app.binding.RecyclerDrawerBinding
import app.binding.ToolbarView

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.Util.SpeedyLinearLayoutManager
import general.Utils
import general.base.view.BaseBandViewImpl
import general.retrofit.CommentApi
import general.retrofit.LiveChatFAQList
import general.retrofit.UnsafeOkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * brandName, appLanguage, openExternalBrowser and showMultiButtonDialog are used here without
 * being declared in this class.
 */
class ContactUsFAQLiveChatActivity : GeneralActivity() {

    /**
     * Assigned in onCreate before any other use; the anonymous band view reads it only when its
     * getters are called.
     */
    private lateinit var binding: RecyclerDrawerBinding

    /**
     * Nullable but assigned in onCreate; loadLiveChatFaqs dereferences it with !!, so that method
     * must not run before onCreate sets it.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Replaced by a new adapter on every successful load.
     */
    private var adapter: FaqAdapter? = null
    private var progressBar: ProgressBar? = null

    /**
     * Only the first "[" and first "]" set the span, but every bracket is removed. For example,
     * "Tap [here] now" gives start 4 and end 9, and the plain text is "Tap here now". After the
     * shift, the span covers 4 to 8, which is "here".
     */
    private fun makeClickableText(text: String): SpannableString {
        val start: Int = text.indexOf("[")
        var end: Int = text.indexOf("]")
        val plainText = text.replace("[", "").replace("]", "")
        val ss = SpannableString(plainText)
        val clickableSpan = LinkSpan()

        // The span is skipped when a bracket is missing (indexOf returns -1) or sits at index 0,
        // but the brackets are still stripped from the text.
        if (start > 0 && end > 0) {
            // the closing bracket moves left by one once the opening bracket is removed
            end = end - 1
            ss.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return ss
    }

    /**
     * As a ClickableSpan, it draws the marked text in the link style by default.
     */
    private class LinkSpan() : ClickableSpan() {
        // the marked text is clickable but triggers no action
        override fun onClick(widget: View) {

        }
    }

    private fun showWhatsAppDialog() {
        fa("faq_whatsapp_clicked", "", "")

        val message: String = this.resources.getString(R.string.whatsapp_disclaimer)
        val clickableMessage: SpannableString = this.makeClickableText(message)

        showMultiButtonDialog(
                "",
                clickableMessage,
                this.resources.getString(R.string.general_continue),
                this.resources.getString(R.string.general_cancel),
                { // callback
                    // Picks one of four fixed links. The brand test is exact and case-sensitive,
                    // while the language test ignores case, so only "zh" in any case takes the
                    // Chinese link; "zh_CN" takes the other one.
                    if (this.brandName == "csl") {
                        if (this.appLanguage.equals("zh", ignoreCase = true)) {
                            openExternalBrowser("https://bit.ly/3KqwaPr")
                        } else {
                            openExternalBrowser("https://bit.ly/3kkSVK1")
                        }
                    } else {
                        if (this.appLanguage.equals("zh", ignoreCase = true)) {
                            openExternalBrowser("https://bit.ly/3k6Ny15")
                        } else {
                            openExternalBrowser("https://bit.ly/3OyEOP0")
                        }
                    }
                },
                actionListener_doNth() // dismissAction
        )
    }

    private fun showLiveChatDialog() {
        val mCon = this

        val doPrivacyAction = {
            if (this.appLanguage.equals("zh", ignoreCase = true)) {
                openExternalBrowser("https://www.telecom.example/legal/privacy_c.html")
            } else {
                openExternalBrowser("https://www.telecom.example/legal/privacy.html")
            }
        }

        // Same language choice as the link selection above; used as the privacy button on the
        // three-button dialog.
        val privacyListener = DialogInterface.OnClickListener { dialog,
                                                                button ->
            if (mCon.appLanguage.equals("zh", ignoreCase = true)) {
                mCon.openExternalBrowser("https://www.telecom.example/legal/privacy_c.html")
            } else {
                mCon.openExternalBrowser("https://www.telecom.example/legal/privacy.html")
            }
        }

        val continueListener = DialogInterface.OnClickListener { dialog,
                                                                 button ->
            val intent = Intent(mCon, ContactUsLiveChatActivity::class.java)
            // REORDER_TO_FRONT brings an existing ContactUsLiveChatActivity in this task forward
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
            )
        }

        // Both brand comparisons are case-sensitive. "csl" and "cspp" get a two-button dialog that
        // goes straight to live chat, and every other brand also gets a privacy button.
        if (this.brandName.equals("csl", ignoreCase = false) || this.brandName.equals("cspp", ignoreCase = false)) {
            val message: String = this.resources.getString(R.string.livechat_disclaimer)
            val clickableMessage: SpannableString = this.makeClickableText(message)

            showMultiButtonDialog(
                    "",
                    clickableMessage,
                    this.resources.getString(R.string.general_continue),
                    this.resources.getString(R.string.general_cancel),
                    { // callback
                        val intent = Intent(mCon, ContactUsLiveChatActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivity(intent)
                        overridePendingTransition(
                                R.anim.fade_in,
                                R.anim.fade_out
                        )
                    },
                    actionListener_doNth() // dismissAction
            )
        } else {
            val message: String = this.resources.getString(R.string.livechat_disclaimer)
            val clickableMessage: SpannableString = this.makeClickableText(message)

            // Takes DialogInterface listeners rather than the lambdas the two-button helper uses,
            // so the continue action is repeated in continueListener.
            Utils.showThreeButtonDialog(
                    this,
                    "",
                    clickableMessage,
                    this.resources.getString(R.string.privacy_page_name),
                    this.resources.getString(R.string.general_continue),
                    this.resources.getString(R.string.general_cancel),
                    privacyListener,
                    continueListener,
                    actionListener_doNth_old() // dismissAction
            )
        }
    }

    fun loadLiveChatFaqs() {
        // The spinner shows and the list hides until one of the callbacks runs.
        progressBar!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.GONE

        val unsafeOkHttpClient = if (isUAT()) UnsafeOkHttpClient.getUnsafeOkHttpClient() else okhttp3.OkHttpClient()

        val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.carrier.example")
                .client(unsafeOkHttpClient)
                .build()

        val api = retrofit.create(CommentApi::class.java)

        // "zh" maps to "chi", "zh_CN" to "sch", and anything else, including an empty value, to
        // "eng"; both tests ignore case.
        val langStr = if (this.appLanguage.equals("zh", ignoreCase = true)) {
            "chi"
        } else if (this.appLanguage.equals("zh_CN", ignoreCase = true)) {
            "sch"
        } else {
            "eng"
        }

        val brandName = this.brandForAPI()

        val call = api.getLiveChatFAQList("601", langStr, brandName)

        // Only exceptions thrown while enqueueing are caught here. The callbacks run later, on the
        // main thread, outside this try.
        try {

            call.enqueue(object : Callback<LiveChatFAQList> {
                override fun onFailure(call: Call<LiveChatFAQList>,
                                       t: Throwable) {
                    // The list is left hidden after a failure, so the screen shows neither spinner
                    // nor list.
                    progressBar!!.visibility = View.GONE

                    t.printStackTrace()
                    PrintLog.e("uploadProfileImage onFailure", t.message)

                }

                override fun onResponse(call: Call<LiveChatFAQList>,
                                        response: Response<LiveChatFAQList>) {
                    progressBar!!.visibility = View.GONE
                    // Shown for every response code, so a non-200 reply leaves a visible list with
                    // no new adapter.
                    recyclerView!!.visibility = View.VISIBLE

                    try {
                        when (response.code()) {
                            200 -> {
                                var s = response.body()
                                //handle time out
                                if (s!!.getMStatus() != null && s.getMStatus().equals("TIMEOUT", ignoreCase = true)) {
                                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())

                                    return
                                }

                                val jsonString = Utils.getGsonParser().toJson(s)

                                Log.d("", "jsonString==" + jsonString)

                                val layoutManager = SpeedyLinearLayoutManager(this@ContactUsFAQLiveChatActivity)

                                // A fresh vertical layout manager and adapter are set on each
                                // successful load, replacing any earlier ones.
                                recyclerView!!.layoutManager = SpeedyLinearLayoutManager(this@ContactUsFAQLiveChatActivity, RecyclerView.VERTICAL, false)
                                adapter = FaqAdapter(this@ContactUsFAQLiveChatActivity, s, recyclerView)
                                recyclerView!!.adapter = adapter

                            }
                            else -> {
                            }
                        }

                    } catch (e: Exception) {
                        Log.d("", "error==" + e)
                    }

                    return

                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("", "error==" + e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflation must come first because the band view getters and the field assignments below
        // read from binding.
        binding = RecyclerDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // set view
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getScrollView(): NestedScrollView? {
                return binding.scrollContainer
            }

            override fun getToolbar(): ToolbarView? {
                return binding.toolbarBinding
            }

            override fun getBottomView(): View? {
                return binding.contentLayout
            }

            override fun getBanner(): BannerView {
                return binding.liveChatFAQBanner
            }
        }

        // These assignments must happen before loadLiveChatFaqs, which dereferences both fields
        // with !!.
        recyclerView = binding.recyclerView
        progressBar = binding.progressBar

        super.setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                this.resources.getString(R.string.faq_title),
                "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                Gravity.NO_GRAVITY
        )

        //when empty state clicked
        binding.emptyStatePanel.setOnClickListener {
            showLiveChatDialog()
        }

        //when whatsapp clicked
        binding.bottomBar.setOnClickListener {
            showWhatsAppDialog()
        }

        // Runs on every creation, so a recreated activity sends a new request.
        loadLiveChatFaqs()
    }
}
