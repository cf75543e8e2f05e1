/*
 * Shows a terms text that depends on the actionName extra and turns bracketed parts of string
 * resources into tappable links that open pages in an external browser. onCreate reads the extras,
 * picks the toolbar from the SERVICEMANAGER_FIRSTLAUNCH preference and fills messageView through
 * textUrlClickable. textUrlClickable strips the bracket tokens and attaches FirstLinkSpan and
 * SecondLinkSpan at offsets computed from the original text. The same preference, true by default,
 * decides in onResume whether the side drawer is shown and in onBackPressed whether back leaves
 * the page. Choosing the service-app drawer entry sets it to false, which ends first-launch mode.
 */
package com.alvonex.cs

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import app.binding.BannerView
import app.binding.DrawerScreenBinding
import app.binding.ToolbarView
import general.GeneralActivity
import general.PrintLog
import general.base.view.BaseBandViewImpl
import general.html5gpage.Html5GManager

class Tnc : GeneralActivity() {

        private lateinit var binding: DrawerScreenBinding

    private var messageView: TextView? = null
    private var actionName: String? = null
    private var backAction: String? = null

    private val linkColorId = 200

    /**
     * Maps the app language to a site path segment: zh gives tc, zh_CN gives sc and anything else
     * gives en. Because it is lazy, it is computed on first use and kept for the activity's
     * lifetime, so a language change while the page is open is not picked up.
     */
    private val languageCodeLazy by lazy {
        if (this.getAppLanguage().equals("zh", ignoreCase = true)) {
            "tc"
        } else {
            if (this.getAppLanguage().equals("zh_CN", ignoreCase = true)) {
                "sc"
            } else {
                "en"
            }
        }
    }

    private fun resolveLanguageCode(): String = languageCodeLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermission()

        binding = DrawerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        messageView = binding.titleText
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView = binding.headerSection
            override fun getBottomView(): View = binding.badgeLayout
            override fun getScrollView(): NestedScrollView = binding.scrollContainer
            override fun getToolbar(): ToolbarView? = binding.footerSection
        }

        // A missing extras bundle leaves both values null through the safe calls, and only an
        // exception here sets empty strings. In both cases actionName matches no branch below, so
        // the general terms text is shown.
        try {
            val extras = intent.extras
            actionName = extras?.getString("actionName")
            backAction = extras?.getString("backBtnAction")
        } catch (exception: Exception) {
            actionName = ""
            backAction = ""
        }

        if (checkUserFeatures()) {
            val isFirstLaunch =
                getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true)
            // While the first-launch flag is true, which is the default when nothing is stored,
            // the toolbar has no back button. Afterwards personalInfo gets the privacy title and
            // every other action gets the plain terms title.
            if (isFirstLaunch) {
                setupCSLStyle(TOOLBAR_NO_BTN_NO_SUBTITLE, resources.getString(R.string.tnc),"SERVICE_VIEW_PADDING_WITH_ANIMATION",0)
            } else {
                if (actionName == "personalInfo") {
                    setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, resources.getString(R.string.tnc_privacy),"SERVICE_VIEW_PADDING_WITH_ANIMATION",0)
                } else {
                    setupCSLStyle(
                        TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                        resources.getString(R.string.tnc),"SERVICE_VIEW_PADDING_WITH_ANIMATION",0
                    )
                }
            }
        }

        // accountEdit shows the delete notice as plain text, and personalInfo gets one link to the
        // privacy page with no second action. Any other value gets two links, both to
        // language-specific pages built with resolveLanguageCode.
        if (actionName == "accountEdit") {
            messageView?.text = getText(R.string.tnc_delete_content)
        } else if (actionName == "personalInfo") {
            messageView?.let { view ->
                val html = getString(R.string.personal_info_tnc_text)
                textUrlClickable(
                    view,
                    html,
                    R.color.app_main_color_2_2,
                    arrayOf("[", "[["),
                    arrayOf("]", "]]"),
                    { openExternalBrowser("https://www.parent-telecom.example/legal/privacy.html") },
                    null
                )
            }
        } else {
            messageView?.let { view ->
                val html = getString(R.string.tnc_text)
                textUrlClickable(
                    view,
                    html,
                    R.color.app_main_color_2_2,
                    arrayOf("[", "[["),
                    arrayOf("]", "]]"),
                    { openExternalBrowser("https://www.mobile-operator.example/${resolveLanguageCode()}/service-terms-and-conditions/") },
                    { openExternalBrowser("https://www.mobile-operator.example/${resolveLanguageCode()}") }
                )
            }
        }

        setTopbarLeftClick(0) { finishPage() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * All view lookups sit in one try, so a missing view or failed cast is logged and skips the
     * rest of the drawer setup, while onPageReady still runs.
     */
    override fun onResume() {
        super.onResume()
        try {
            val drawer_layout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
            val isFirstLaunch =
                getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true)
            // During first launch the drawer include is shown and its close and service-app
            // entries are wired. Afterwards it is hidden.
            if (isFirstLaunch) {
                setVisibiltyShow(R.id.drawer_include)
                PrintLog.e("Lock DrawerLayout", "")

                val left_menu_close_app = findViewById<View>(R.id.menu_close_app) as ConstraintLayout
                left_menu_close_app.setOnClickListener { v -> exitToHome(v) }

                val left_menu_service_apps = findViewById<View>(R.id.menu_service_apps) as ConstraintLayout
                left_menu_service_apps.setOnClickListener { v -> openServiceApp(v) }
            } else {
                setVisibiltyGone(R.id.drawer_include)
            }
        } catch (e: Exception) {
            PrintLog.e("Exception", e.toString())
        }

        onPageReady()
    }

    fun onPageReady() {
    }

    /**
     * Brings the home screen to the front, finishes this activity and then ends the whole process
     * with System.exit(0).
     */
    private fun exitToHome(v: View) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
        System.exit(0)
    }

    /**
     * Writes false to the first-launch flag before leaving, so later visits show the back button,
     * hide the drawer and let back close the page. It also sets Html5GManager.reload5GHtml before
     * starting ServiceAppMainActivity and finishing.
     */
    private fun openServiceApp(v: View) {
        setSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", false)
        Html5GManager.reload5GHtml = true
        startActivity(Intent(this, ServiceAppMainActivity::class.java))
        finish()
    }

    /**
     * A null action makes a tap do nothing. The personalInfo case passes null as the second
     * action.
     */
    class FirstLinkSpan(private val action: (() -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            action?.invoke()
        }
    }

    class SecondLinkSpan(private val action: (() -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            action?.invoke()
        }
    }

    /**
     * openTokens and closeTokens each need at least two entries: index 0 holds the first link's
     * pair and index 1 the second's. Tag positions are taken from the source before stripping, and
     * every occurrence of all four tokens is removed from the shown text.
     */
    private fun textUrlClickable(
        view: TextView,
        source: String,
        colorRes: Int,
        openTokens: Array<String>,
        closeTokens: Array<String>,
        firstAction: (() -> Unit)?,
        secondAction: (() -> Unit)?
    ) {
        val firstOpenTag = openTokens[0]
        val firstCloseTag = closeTokens[0]
        val secondOpenTag = openTokens[1]
        val secondCloseTag = closeTokens[1]

        // The span offsets below assume the source holds the single pair once and before the
        // double pair, so stripping does not shift the first pair's position.
        var startTag = source.indexOf(firstOpenTag)
        var endTag = source.indexOf(firstCloseTag)
        var startTag2 = source.indexOf(secondOpenTag)
        var endTag2 = source.indexOf(secondCloseTag)

        var stripped = source
        stripped = stripped.replace(firstOpenTag, "")
        stripped = stripped.replace(firstCloseTag, "")
        stripped = stripped.replace(secondOpenTag, "")
        stripped = stripped.replace(secondCloseTag, "")
        view.text = "" + stripped

        // Setting the text again as SPANNABLE lets view.text be cast to Spannable below.
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.setText(view.text.toString(), TextView.BufferType.SPANNABLE)
        view.setLinkTextColor(ContextCompat.getColor(view.context, colorRes))

        val clickable = view.text as Spannable
        val first = FirstLinkSpan(firstAction)
        val second = SecondLinkSpan(secondAction)

        // A tag at index 0 or an absent tag (-1) gets no span. The closing index minus one offsets
        // the single opening character that was removed. For the source 'Read [terms] and
        // [[site]].', startTag is 5 and endTag is 11, so the span covers 5 to 10, which is the
        // word terms in 'Read terms and site.'.
        if (startTag > 0 && endTag > 0) {
            val end = endTag - 1
            clickable.setSpan(first, startTag, end, 33)
        }

        // The double pair comes after two removed single brackets, so its start shifts back by 2
        // and its end by 4. In the same example, 17 becomes 15 and 23 becomes 19, which covers the
        // word site.
        if (startTag2 > 0 && endTag2 > 0) {
            startTag2 -= 2
            endTag2 -= 4
            clickable.setSpan(second, startTag2, endTag2, 33)
        }
    }

    /**
     * During first launch back does nothing, because super is not called, so the user has to leave
     * through the drawer entries. After that, back closes the page through finishPage.
     */
    override fun onBackPressed() {
        val isFirstLaunch =
            getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true)
        if (!isFirstLaunch) {
            finishPage()
        }
    }
}
