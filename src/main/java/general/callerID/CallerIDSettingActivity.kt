/*
 * Shows the caller ID settings screen. It checks the phone permissions, the call screening role
 * and the overlay permission, then stores the result in the shared companion `state`. It shows or
 * hides the enable button, on/off switch, database row and settings row to match. onCreate either
 * offers the first-use tutorial or checks permissions, wires handlers for the tutorial, database
 * update, call filtering and widget flows, and makes the terms text tappable. changeState only
 * renders what `state` and the switch already hold, so isAllowAllPermission has to run before it.
 */
package general.callerID

import android.app.role.RoleManager
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.binding.BannerView
import app.binding.SettingsDrawerBinding
import app.binding.ToolbarView
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity
import general.GeneralActivity
import general.Utils
import general.base.dialog.DialogManager
import general.base.view.BaseBandViewImpl
import general.gone
import general.html5gpage.Html5GManager
import general.show
import app.data.TrustedDomainCache

class CallerIDSettingActivity : GeneralActivity() {
    /**
     * Widget count stored as text in the web view's saved local storage group, defaulting to "0";
     * the add-widget handler parses it with toInt, which throws NumberFormatException on
     * non-numeric text.
     */
    var selectCount: String = "8"
    /**
     * Set once in onCreate; every later access uses !! and relies on onCreate having run first.
     */
    private var binding: SettingsDrawerBinding? = null
    private var databaseDataTime: String = ""
    /**
     * Read from the "isFirst" preference, where a missing key counts as first use; onCreate uses
     * it to decide whether to offer the tutorial dialog.
     */
    var isFirst = false
    override fun onCreate(savedInstanceState: Bundle?) {
        val TAG = "CallerID"
        super.onCreate(savedInstanceState)

        binding = SettingsDrawerBinding.inflate(layoutInflater)
        val content = binding!!.root
        isFirst = getSingleBooleanSharedPreferences(
            "callerID", "isFirst", true
        )
        // The switch is restored before changeState runs, because the ACTIVE layout reads
        // isChecked; it defaults to on when "isTurnOn" was never saved.
        binding!!.switchCallerID.isChecked = getSingleBooleanSharedPreferences(
            "callerID", "isTurnOn", true
        )
        setContentView(content)


        // On Android 9 and below, a bottom dialog explains the system limit and its button closes
        // the page; the rest of onCreate still runs behind it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            val dialog = DialogManager
            dialog.showMessageBottomDialog(this, getString(R.string.system_limit_title), getString(R.string.system_limit_content), getString(R.string.check_version_ok), null, null, null, {
                finishPage()
                it.dismiss()
            }, null)
        }
        Utils.getCallerIDVersion(this, this)
        selectCount = getSingleStringSharedPreferences("webviewSaveLocalStorageData", "web5g_widget_select_count", "0")
        // isAllowAllPermission overwrites state with ACTIVE or MISSING, so both branches reset it
        // to FIRST and the first-use layout appears either way. Agreeing in the dialog opens
        // UpdateDatabaseActivity and marks ACTIVE; cancelling closes the page.
        if (isFirst) {
            if (isAllowAllPermission()) {
                state = State.FIRST
                val dialog = DialogManager
                dialog.apply {
                    showCallerIDTutorialDialog(this@CallerIDSettingActivity, getString(R.string.caller_id_tnc_agree), getString(R.string.alert_cancel), {
                        switchToActivityWithBundleObject(UpdateDatabaseActivity::class.java, Bundle())
                        state = State.ACTIVE
                        it.dismiss()

                    }, { finishPage(); it.dismiss() })
                }
            } else {
                state = State.FIRST
            }
        } else {
            if (isAllowAllPermission()) {
                // With showDialog false this only saves "isTurnOn" when the switch is on, with no
                // dialog or navigation.
                checkActive(false)
            }
        }

        changeState()
        // Gives the base band view the binding's header as banner, footer as toolbar, privacy
        // layout as bottom view and the scroll view.
        baseBandWebView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView {
                return binding!!.headerSection
            }

            override fun getToolbar(): ToolbarView {
                return binding!!.footerSection
            }


            override fun getBottomView(): View {
                return binding!!.privacyLayout

            }

            override fun getScrollView(): NestedScrollView {
                return binding!!.scrollView
            }

        }
        when {
            "csl".contains("csl") -> {
                setupCSLStyle(
                    TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN,
                    resources.getString(R.string.menu_title_caller_id),
                    "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                    0
                )
            }

            "csl".contains("1010") -> {
                setupIOIOStyle(
                    TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                    resources.getString(R.string.menu_title_caller_id),
                    "STYLE_FIT_PADDING_WITHOUT_ANIMATION",
                    0
                )
            }
        }
        // In FIRST state the user must agree in the tutorial dialog before the tutorial opens with
        // isFirst true; in ACTIVE or MISSING the tutorial opens directly with isFirst false.
        binding!!.enableSettingBtn.setOnClickListener {
            val b = Bundle()
            if (state == State.FIRST) {
                val dialog = DialogManager
                dialog.apply {
                    showCallerIDTutorialDialog(this@CallerIDSettingActivity, getString(R.string.caller_id_tnc_agree), getString(R.string.alert_cancel), {
                        val b = Bundle()
                        b.putBoolean("isFirst", true)
                        switchToActivityWithBundleObject(CallerIDTutorialActivity::class.java, b)
                        it.dismiss()
                    }, { it.dismiss() })
                }
            } else {
                b.putBoolean("isFirst", false)
                switchToActivityWithBundleObject(CallerIDTutorialActivity::class.java, b)
            }
        }
        binding!!.contentLayout.setOnClickListener {

            switchToActivityWithBundleObject(UpdateDatabaseActivity::class.java, Bundle())
        }
        binding!!.callerSetting.setOnClickListener {
            var b = Bundle()
            b.putBoolean("isFirst", false)
            switchToActivityWithBundleObject(CallerIDTutorialActivity::class.java, b)
        }
        val viewinst: TextView = binding!!.addressText
        val str = getString(R.string.caller_id_terms_conditions)

        // "[" and "]" mark the first link and "[[" and "]]" the second. Only the first gets an
        // action: it opens the terms PDF through the Google Docs viewer, with "tc" in the file
        // name for Chinese and "en" otherwise.
        textUrlClickable(viewinst, str, R.color.textColor, arrayOf("[", "[["), arrayOf("]", "]]"), {
            val language = if (getAppLanguage() == "zh") "tc"
            else "en"
            val bundle = Bundle()
            bundle.putString(
                "target_url",
                "https://docs.google.com/gview?embedded=true&url=${TrustedDomainCache.getCallerIdUrl()}/tnc/callerid-terms-and-conditions-${language}.pdf"
            )

            switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity::class.java, bundle)
        }, null)
        binding!!.accountLayout.setOnClickListener {
            jumpTo(MAIN_PAGE, Bundle())
            // The deep link target is set before goToCallFiltering so the main page can route to
            // call filtering.
            TrustedDomainCache.deepLinkTarget = "CALLFILTERING"
            goToCallFiltering()

        }
        binding!!.switchCallerID.setOnFocusChangeListener { v, hasFocus ->
            Log.d(TAG, "hasFoucs:$hasFocus")
        }


        // A Switch toggles itself before its click listener fires, so checkActive sees the new
        // value and may flip it back while the disable dialog is open.
        binding!!.switchCallerID.setOnClickListener {
            checkActive(true)
            changeState()
        }
        binding!!.addWidget.setOnClickListener {
            // Eight widgets is the limit. At "8" or more, confirming the dialog still requests
            // widget 8 and goes to the main page to manage widgets; at "3", widget 4 is requested.
            if (selectCount.toInt() >= 8) {
                val dialog = DialogManager
                dialog.showMessageBottomDialog(this, resources.getString(R.string.alert_limit_widget_title), resources.getString(R.string.alert_limit_widget_msg), resources.getString(R.string.alert_manage_widget), resources.getString(R.string.alert_cancel), null, null, {
                    finishPage()
                    Html5GManager.injectAddCallerIDWidget(8)
                    jumpTo(MAIN_PAGE, Bundle())
                }, { it.dismiss() })

            } else {
                finishPage()
                Html5GManager.injectAddCallerIDWidget(selectCount.toInt() + 1)
                jumpTo(MAIN_PAGE, Bundle())
            }
        }
    }

    /**
     * Turning on saves "isTurnOn" true and, when showDialog is set, opens the database update.
     * Turning off with showDialog puts the switch back on until the user confirms; confirming
     * turns it off, saves false, re-renders and cancels the scheduled caller ID check. Turning off
     * without showDialog does nothing.
     */
    fun checkActive(showDialog: Boolean) {
        if (binding!!.switchCallerID.isChecked) {
            setSingleBooleanSharedPreferences("callerID", "isTurnOn", true)
            if (showDialog)
                switchToActivityWithBundleObject(UpdateDatabaseActivity::class.java, Bundle())
        } else {
            if (showDialog) {
                binding!!.switchCallerID.isChecked = true

                val dialog = DialogManager
                dialog.showMessageBottomDialog(
                    this,
                    resources.getString(R.string.alert_disable_caller_id_title),
                    resources.getString(R.string.alert_disable_caller_id_turn_off),
                    resources.getString(R.string.alert_disable),
                    resources.getString(R.string.alert_cancel), null, null, { binding!!.switchCallerID.isChecked = false
                    setSingleBooleanSharedPreferences("callerID", "isTurnOn", false)
                    changeState()
                    Utils.cancelScheduleCheckCallerID(this)
                    it.dismiss() }, { it.dismiss() })

            }

        }

    }

    /**
     * Besides returning the result, this always overwrites the shared state with ACTIVE or
     * MISSING. A result of 0 is PERMISSION_GRANTED. Android 10 and later also require the call
     * screening role to be held; earlier versions skip that check.
     */
    fun isAllowAllPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val manager = getSystemService("role") as RoleManager
            if (checkSelfPermission("android.permission.CALL_PHONE") == 0
                && checkSelfPermission("android.permission.READ_CALL_LOG") == 0
                && manager.isRoleHeld("android.app.role.CALL_SCREENING") && Settings.canDrawOverlays(this)
            ) {
                state = State.ACTIVE
                return true
            }
            state = State.MISSING
            return false
        }
        if (checkSelfPermission("android.permission.CALL_PHONE") == 0
            && checkSelfPermission("android.permission.READ_CALL_LOG") == 0 && Settings.canDrawOverlays(this)
        ) {
            state = State.ACTIVE
            return true
        }
        state = State.MISSING
        return false
    }

    /**
     * FIRST and MISSING hide the same views and show only the enable button. ACTIVE shows the
     * switch, and the status, database and settings rows then follow the switch. Each branch also
     * saves the "active" flag.
     */
    fun changeState() {
        when (state) {
            State.FIRST -> {
                binding!!.apply {
                    enableSettingBtn.show()
                    activateStatus.gone()
                    database.gone()
                    switchCallerID.gone()
                    callerSetting.gone()
                    setSingleBooleanSharedPreferences("callerID", "active", false)
                }
            }

            State.ACTIVE -> {
                binding!!.apply {
                    enableSettingBtn.gone()
                    switchCallerID.show()
                    database.show()
                    callerSetting.show()
                    if (switchCallerID.isChecked) {
                        activateStatus.show()
                        database.show()
                        callerSetting.show()
                    } else {
                        activateStatus.gone()
                        database.gone()
                        callerSetting.gone()
                    }
                    setSingleBooleanSharedPreferences("callerID", "active", true)
                }
            }

            State.MISSING -> {
                binding!!.apply {
                    enableSettingBtn.show()
                    activateStatus.gone()
                    database.gone()
                    callerSetting.gone()
                    switchCallerID.gone()
                    setSingleBooleanSharedPreferences("callerID", "active", false)
                }
            }

            else -> {}
        }

    }

    override fun onResume() {

        super.onResume()
        isFirst = getSingleBooleanSharedPreferences("callerID", "isFirst", true)

        // The permission check is skipped while state is FIRST, so returning from the tutorial
        // keeps the first-use layout instead of turning it into MISSING.
        if (state == State.MISSING || state == State.ACTIVE) {
            isAllowAllPermission()
        }
        changeState()
        // An empty Chinese update time means no database update has been recorded, so the status,
        // version and summary text are hidden and only the date placeholder shows.
        if (getSingleStringSharedPreferences("callerID", "update_dateTime_chi", "").equals("",true)) {
            binding!!.statusText.setVisibility(View.INVISIBLE)
            binding!!.versionText.setVisibility(View.INVISIBLE)
            binding!!.summaryText.setVisibility(View.INVISIBLE)
            binding!!.dateText.visibility = View.VISIBLE
        }else {
            binding!!.statusText.setVisibility(View.VISIBLE)
            binding!!.summaryText.setVisibility(View.VISIBLE)
            binding!!.versionText.setVisibility(View.VISIBLE)
            binding!!.dateText.visibility = View.INVISIBLE

            if (getAppLanguage().equals("zh", ignoreCase = true))
                binding!!.statusText
                    .setText(
                        getSingleStringSharedPreferences("callerID", "update_dateTime_chi", "")
                    )
            else
                binding!!.statusText
                    .setText(
                        getSingleStringSharedPreferences("callerID", "update_dateTime_eng", "")
                    )
        }
        val addWidget = binding!!.addWidget
        // The add-widget button is shown only when getSid returns a non-empty value.
        if (getSid().equals("", ignoreCase = true)) {
            addWidget.gone()
        } else {
            addWidget.show()
        }
    }

    /**
     * Strips the bracket tags from text and puts up to two bold, non-underlined clickable spans
     * where the tagged text was.
     */
    private fun textUrlClickable(
        view: TextView,
        text: String,
        linkTextColor: Int = R.color.hyperlinkColor,
        startTags: Array<String>,
        endTags: Array<String>,
        linkClick: (() -> Unit)? = null,
        linkClick2: (() -> Unit)?=null
    ) {
        // The index of element 0 of each array is taken from the raw text before any tag is
        // removed.
        var pageType = startTags[0]
        var pageType2 = endTags[0]
        var protocol = startTags[1]
        var protocol2 = endTags[1]
        val startWebView = text.indexOf(pageType)
        val endWebView = text.indexOf(pageType2)
        val startFindId = text.indexOf(protocol)
        val endFindId = text.indexOf(protocol2)
        var startFindId2 = text.indexOf(protocol)
        var endFindId2 = text.indexOf(protocol2)

        // Removes every occurrence of each tag, in order, before the spans are placed on the
        // shortened string.
        var msg = (text
            .replace(pageType, "")
            .replace(pageType2, "")
            .replace(protocol, "")
            .replace(protocol2, ""))
        view.text = "" + msg

        view.movementMethod = LinkMovementMethod.getInstance()
        // Setting the text again with BufferType.SPANNABLE is what makes the cast to Spannable
        // below valid.
        view.setText(view.text.toString(), TextView.BufferType.SPANNABLE)
        val spans = view.text as Spannable
        var myClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                linkClick?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = getColor(linkTextColor)
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
        var myClickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                linkClick2?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = getColor(linkTextColor)
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
        // Example: in "Read [terms] now", "[" is at 5 and "]" at 11. After stripping, "terms"
        // occupies 5 to 10, so the span ends at 11 − 1. A tag at index 0, or a missing tag (−1),
        // produces no span.
        if (startWebView > 0 && endWebView > 0) {
            spans.setSpan(myClickableSpan, startWebView, endWebView - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (startFindId > 0 && endFindId > 0) {
            // Shift the second link's offsets by the tag characters removed before them
            startFindId2 -= 2
            endFindId2 -= 4
            spans.setSpan(myClickableSpan2, startFindId2, endFindId2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when none does.
     */
    override fun openExternalBrowser(url: String?) {
        val webSite = Intent("android.intent.action.VIEW")
        webSite.data = Uri.parse(url)
        startActivity(webSite)
    }

    /**
     * FIRST means the user has not yet gone through setup, ACTIVE means every required permission
     * and role is granted, and MISSING means at least one is lacking.
     */
    enum class State {
        FIRST, ACTIVE, MISSING
    }

    companion object {
        @JvmField
        var state = State.FIRST
    }
}
