/*
 * Builds a settings screen that loads stored preferences into toggles, switches and language
 * labels, and writes each user change back to SharedPreferences. onCreate inflates the layout,
 * wires the base band view and applies the toolbar style. It then binds the lateinit view fields
 * and calls refreshSettings, which sets the controls' initial state and attaches their listeners;
 * a session validation request follows only when a sid is stored. Async results reach
 * onTaskCompleted, where a timeout sends the user back to login and other errors show a connection
 * dialog. Picking a language stores it and, only when it differs from isEnglish, restarts the main
 * activity with a cleared task.
 */
package com.alvonex.cs

import app.data.TrustedDomainCache
import app.binding.BannerView
import app.binding.SettingsBinding
import app.binding.ToolbarView
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.widget.NestedScrollView
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.Utils
import general.base.view.BaseBandViewImpl
import general.https_async.AsyncTaskListener
import general.https_async.TaskType
import java.util.Locale

/**
 * Implements AsyncTaskListener, so onTaskCompleted is the entry point for response strings tagged
 * with a TaskType.
 */
class AppSetting : GeneralActivity(), AsyncTaskListener {
    /**
     * Language currently in effect. refreshSettings resets it from the stored LANGUAGE value,
     * where anything but "zh" (including the empty default) counts as English. applyLanguage
     * compares against it to decide whether a restart is needed.
     */
    private var isEnglish = true

    private lateinit var binding: SettingsBinding

    /**
     * Every view field is lateinit and assigned from binding in onCreate before refreshSettings
     * runs, so reading one earlier throws UninitializedPropertyAccessException. The field names do
     * not match the binding names they come from, so check the assignments in onCreate when
     * tracing which view a field holds.
     */
    private lateinit var pushToggle: ToggleButton
    private lateinit var checkUpdateToggle: ToggleButton
    private lateinit var versionText: TextView
    private lateinit var logoView: ImageView
    private lateinit var buildText: TextView
    private lateinit var manageAccountsLayout: LinearLayout
    private lateinit var notificationWarningView: TextView
    private lateinit var uatIdLayout: LinearLayout
    private lateinit var debugLayout: LinearLayout
    private lateinit var dummyRoamingSwitch: Switch
    private lateinit var pushIdText: TextView
    private lateinit var englishText: TextView
    private lateinit var chineseText: TextView
    private lateinit var widgetSwitch: Switch
    private lateinit var contentLayout: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The base band view hands the banner, bottom view, scroll view and toolbar from this
        // binding to the base class, and it is set before the style setup call below.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView = binding.cardActions
            override fun getBottomView(): View = binding.headerLayout
            override fun getScrollView(): NestedScrollView = binding.scrollView
            override fun getToolbar(): ToolbarView = binding.cardFooter
        }

        // Style setup runs only when checkUserFeatures returns true, and the literal check on
        // "csl" selects setupCSLStyle.
        if (checkUserFeatures()) {
            if ("csl".contains("csl")) {
                setupCSLStyle(
                    TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                    resources.getString(R.string.general_setting),
                    "SERVICE_VIEW_PADDING_WITH_ANIMATION", 0
                )
            } else if ("csl".contains("1010")) {
                setupIOIOStyle(
                    TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                    resources.getString(R.string.general_setting),
                    "STYLE_FIT_PADDING_WITHOUT_ANIMATION", 0
                )
            }
        }

        checkUpdateToggle = binding.darkModeToggle
        pushToggle = binding.soundToggle
        versionText = binding.privacyText
        logoView = binding.iconImage
        buildText = binding.titleText
        manageAccountsLayout = binding.optionRow
        notificationWarningView = binding.infoText
        uatIdLayout = binding.accountRow
        debugLayout = binding.switchRow
        dummyRoamingSwitch = binding.notifySwitch
        pushIdText = binding.nameText
        englishText = binding.emailText
        chineseText = binding.addressText
        widgetSwitch = binding.syncSwitch
        contentLayout = binding.logoutRow

        // refreshSettings reads every bound field, so it must stay after the assignments above.
        refreshSettings()
        if (getSid().isNotEmpty()) {
            request_sid_validation()
        }
    }

    override fun onResume() {
        super.onResume()
        setupCamera()
    }

    /**
     * An empty response is ignored. A response containing "ERROR" is handled first for any task
     * type: it goes to timeoutHandler if it also contains "TIMEOUT", and otherwise shows the
     * connection error dialog. For example, "ERROR TIMEOUT" leads to the login page, while a plain
     * "ERROR" shows the dialog. An ACTION185 response without "ERROR" is logged and leads to login
     * only when it contains "TIMEOUT".
     */
    override fun onTaskCompleted(response: String, taskType: TaskType) {
        PrintLog.e("ServiceAppMainActivity", "onTaskCompleted")
        if (response.equals("", ignoreCase = true)) {
            return
        }
        if (response.contains("ERROR")) {
            if (response.contains("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())
            } else {
                showConnectionErrorDialog()
            }
        } else if (taskType == TaskType.ACTION185) {
            PrintLog.e("ACTION_185 onTaskCompleted", response)
            if (response.contains("TIMEOUT")) {
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())
            }
        }
    }

    /**
     * Sets each control from stored preferences and attaches its listener. Calling it again
     * replaces the earlier click listeners rather than adding more.
     */
    fun refreshSettings() {
        val isUAT = isUAT()
        // In UAT the push ID row shows the ID stored under the package-named push_notification
        // file, or "NA" when none is stored. That file differs from the brand-named one used for
        // AcceptPush below. debugLayout stays hidden in both branches.
        if (isUAT) {
            uatIdLayout.visibility = View.VISIBLE
            debugLayout.visibility = View.GONE

            val pref = getSharedPreferences("$packageName.push_notification", MODE_PRIVATE)
            val pushId = pref.getString("ID", "NA")
            pushIdText.text = pushId
        } else {
            uatIdLayout.visibility = View.GONE
            debugLayout.visibility = View.GONE
            pushIdText.text = ""
        }

        if (!Utils.areDeviceLevelNotificationsEnabled(this)) {
            notificationWarningView.visibility = View.VISIBLE
        } else {
            notificationWarningView.visibility = View.GONE
        }
        manageAccountsLayout.visibility = View.VISIBLE
        manageAccountsLayout.setOnClickListener {
            jumpTo(MANAGE_ACCOUNTS, Bundle())
        }

        val abc = getSharedPreferences(
            "${getBrandSharedPreferencesName()}.login_status",
            MODE_PRIVATE
        )
        // CheckUpdate defaults to true, and the value read is written straight back, so after the
        // first run the key is stored explicitly.
        if (abc.getBoolean("CheckUpdate", true)) {
            checkUpdateToggle.isChecked = true
            val e = abc.edit()
            e.putBoolean("CheckUpdate", true)
            e.apply()
        } else {
            checkUpdateToggle.isChecked = false
            val e = abc.edit()
            e.putBoolean("CheckUpdate", false)
            e.apply()
        }

        // A ToggleButton flips isChecked before its click listener runs, so the listener persists
        // the new state.
        checkUpdateToggle.setOnClickListener{
            if (checkUpdateToggle.isChecked) {
                val status = getSharedPreferences(
                    "${getBrandSharedPreferencesName()}.login_status",
                    MODE_PRIVATE
                )
                val e = status.edit()
                e.putBoolean("CheckUpdate", true)
                e.apply()
            } else {
                val status = getSharedPreferences(
                    "${getBrandSharedPreferencesName()}.login_status",
                    MODE_PRIVATE
                )
                val e = status.edit()
                e.putBoolean("CheckUpdate", false)
                e.apply()
            }
        }

        val push = getSharedPreferences(
            "${getBrandSharedPreferencesName()}.push_notification",
            MODE_PRIVATE
        )
        if (push.getBoolean("AcceptPush", true)) {
            pushToggle.isChecked = true
            val e = push.edit()
            e.putBoolean("AcceptPush", true)
            e.apply()
        } else {
            pushToggle.isChecked = false
            val e = push.edit()
            e.putBoolean("AcceptPush", false)
            e.apply()
        }
        // When this listener runs, isChecked already holds the state the user just chose.
        // Reverting it with isChecked does not fire the click listener again, so no loop occurs.
        pushToggle.setOnClickListener(View.OnClickListener {
            val isChecked = pushToggle.isChecked
            try {
                val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network, activeNetworkInfo is null and the !! throws
                // NullPointerException. The catch below then reverts the toggle and shows the same
                // dialog.
                val activeNetworkInfo = manager.activeNetworkInfo!!
                // Lowercasing makes the comparison below case-insensitive; for example, a typeName
                // of "WIFI" becomes "wifi" and passes.
                val type = activeNetworkInfo.typeName.lowercase(Locale.getDefault())
                // Without mobile data, Wi-Fi, ethernet or VPN the toggle is reverted and the network settings are offered
                if (type != "mobile" && type != "wifi" && type != "ethernet" && type != "vpn") {
                    if (isChecked) {
                        pushToggle.isChecked = false
                    } else {
                        pushToggle.isChecked = true
                    }
                    // The neutral button opens the wireless settings screen through its intent
                    // action and then dismisses the dialog. The key listener dismisses on Back but
                    // returns false, so the event is not consumed.
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(resources.getString(R.string.general_push_disabled_error_title))
                    builder.setMessage(resources.getString(R.string.general_push_disabled_error_message))
                    val listener = DialogInterface.OnClickListener { d, _ ->
                        startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
                        d.dismiss()
                    }
                    val keylistener =
                        DialogInterface.OnKeyListener { d: DialogInterface, _: Int, event: KeyEvent ->
                            //如果點選了Back鍵
                            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                                d.dismiss()
                            }
                            false
                        }
                    builder.setOnKeyListener(keylistener)
                    builder.setNeutralButton(resources.getString(R.string.general_network_setting), listener)
                    builder.show()
                } else if (pushToggle.isChecked) {
                    dataRequest_c2dm()
                    val push =
                        getSharedPreferences("${getBrandSharedPreferencesName()}.push_notification", MODE_PRIVATE)
                    val edit = push.edit()
                    edit.putBoolean("AcceptPush", true)
                    edit.apply()
                } else {
                    // Disabling push unregisters first and reads the stored ID with "123" as the
                    // fallback. That ID is used for the token removal request before AcceptPush is
                    // stored as false.
                    unRegisterGCM()
                    val id = getSingleStringSharedPreferences(
                        "${getBrandSharedPreferencesName()}.push_notification",
                        "ID",
                        "123"
                    )
                    if (id !== "123") {
                        dataRequest_removeToken(id)
                    }
                    val push =
                        getSharedPreferences("${getBrandSharedPreferencesName()}.push_notification", MODE_PRIVATE)
                    val edit = push.edit()
                    edit.putBoolean("AcceptPush", false)
                    edit.apply()
                }
            } catch (e: Exception) {
                // An exception from anywhere in the branch, including the requests, reverts the
                // toggle and shows the network dialog. If it is thrown before apply, AcceptPush
                // keeps its old value.
                PrintLog.e("AppSetting Exception", e.toString())
                if (isChecked) {
                    pushToggle.isChecked = false
                } else {
                    pushToggle.isChecked = true
                }
                val builder = AlertDialog.Builder(this)
                builder.setTitle(resources.getString(R.string.general_push_disabled_error_title))
                builder.setMessage(resources.getString(R.string.general_push_disabled_error_message))
                val listener = DialogInterface.OnClickListener { d, _ ->
                    startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
                    d.dismiss()
                }
                val keylistener =
                    DialogInterface.OnKeyListener { d: DialogInterface, _: Int, event: KeyEvent ->
                        //如果點選了Back鍵
                        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                            d.dismiss()
                        }
                        false
                    }
                builder.setOnKeyListener(keylistener)
                builder.setNeutralButton(resources.getString(R.string.general_network_setting), listener)
                builder.show()
            }
        })

        // commit writes "en" synchronously, so the value is on disk before applyLanguage may
        // restart the activity. The chosen label turns white and the other grey.
        englishText.setOnClickListener(View.OnClickListener {
            PrintLog.e("Change to EN", "pass")
            val pref = getSharedPreferences("LANGUAGE", MODE_PRIVATE)
            pref.edit().apply {
                putString("LANGUAGE", "en")
            }.commit()
            englishText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_white))
            chineseText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_grey_2))
            applyLanguage(true)
        })


        // Mirrors the English handler with "zh", passing false to applyLanguage.
        chineseText.setOnClickListener(View.OnClickListener {
            PrintLog.e("Change to ZH", "pass")

            val pref = getSharedPreferences("LANGUAGE", MODE_PRIVATE)
            pref.edit().apply {
                putString("LANGUAGE", "zh")
            }.commit()
            chineseText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_white))
            englishText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_grey_2))
            applyLanguage(false)
        })

        // Only a stored "zh" selects Chinese; a missing or empty value falls to English.
        val langPref = getSharedPreferences("LANGUAGE", MODE_PRIVATE)
        isEnglish  = when (langPref.getString("LANGUAGE", "")) {
            "zh" -> {
                chineseText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_white))
                englishText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_grey_2))
                false
            }
            else  -> {
                englishText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_white))
                chineseText.setTextColor(this@AppSetting.resources.getColor(R.color.text_default_grey_2))
                true
            }
        }


        // UAT builds get a "-uat" suffix; for example, a build number of "250" in UAT shows
        // "Build: 250-uat".
        val devLabel =  when {
            "no" == "yes" -> "-Staging"
            isUAT() -> "-uat"
            else -> ""
        }
        buildText.text = "Build: ${getBuildNumber()}" + devLabel

        // Outside UAT the env string is empty, so the text ends with a trailing space.
        val env = if (isUAT()) "Lab" else ""
        versionText.text = "7.40 $env"

        // widgetEnable is stored as a string and compared lowercased, so "TRUE" also checks the
        // switch. A missing key defaults to "true", and any other value unchecks it.
        val widgetStatus = getSingleStringSharedPreferences(
            "webviewSaveLocalStorageData",
            "widgetEnable",
            "true"
        )
        when (widgetStatus.lowercase(Locale.getDefault())) {
            "true" -> widgetSwitch.setChecked(true)
            else -> widgetSwitch.setChecked(false)
        }

        // The listener is attached after the initial setChecked, so loading the stored state does
        // not trigger a write on the first run.
        widgetSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                setSingleStringSharedPreferences(
                    "webviewSaveLocalStorageData",
                    "widgetEnable",
                    "true"
                )
            } else {
                setSingleStringSharedPreferences(
                    "webviewSaveLocalStorageData",
                    "widgetEnable",
                    "false"
                )
            }
        }


        // Uses the same string-backed pattern as the widget switch, but in the brand-named setting
        // file with a "false" default.
        val showDummyRoaming = getSingleStringSharedPreferences(
            "${getBrandSharedPreferencesName()}.setting",
            "showDummyRoaming",
            "false"
        )

        dummyRoamingSwitch.isChecked = when (showDummyRoaming.lowercase(Locale.getDefault())) {
            "true" -> true
            else -> false
        }
        dummyRoamingSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                setSingleStringSharedPreferences(
                    "${getBrandSharedPreferencesName()}.setting",
                    "showDummyRoaming",
                    "true"
                )
            } else {
                setSingleStringSharedPreferences(
                    "${getBrandSharedPreferencesName()}.setting",
                    "showDummyRoaming",
                    "false"
                )
            }
        }

        // Each tap passes this activity to TrustedDomainCache.countVersionTap; any counting
        // happens there.
        binding.domainCheckView.setOnClickListener(View.OnClickListener {
            TrustedDomainCache.countVersionTap(this)
        })
    }

    //선택한 언어의 값에 따라 APP의 언어가 바뀜
    private fun applyLanguage(en: Boolean) {
        // A restart happens only on a real change. For example, with isEnglish true, tapping
        // Chinese passes false and triggers the restart, while tapping English again only rewrites
        // LANGUAGE and the colors. SETLANGUAGE is committed and isEnglish updated before
        // switching, so both are set when the cleared task starts.
        if (isEnglish != en) {
            val pref = getSharedPreferences("LANGUAGE", MODE_PRIVATE)
            pref.edit().apply {
                putString("SETLANGUAGE", "YES")
            }.commit()
            isEnglish = en
            switchToActivityClearAllTask(ServiceAppMainActivity::class.java)
        }

    }
}
