/*
 * Drives a sign-in screen: onCreate inflates the form, reads the "mrt", "loginEntryPoint" and
 * "loginCallBackData" intent extras, restores the save-password toggle, then wires fields and
 * buttons in setupLoginPage. Pressing the customer login button validates the mobile number and
 * password locally, records whether a stored profile exists for that number, and starts the login
 * request through UserLoginProfileUtils. Replies from asynchronous tasks arrive in
 * onTaskCompleted, where ACTION400 routes the user onward and ACTION_10 handles a version-update
 * reply. Several Constants flags, checked in a fixed order, decide where both back navigation and
 * post-login navigation go.
 */
package com.alvonex.cs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import app.binding.BannerView
import app.binding.FormLayoutBinding
import app.binding.ToolbarView
import app.data.Constants
import app.data.StoreRedirector
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import general.BiometricUtils
import general.GeneralActivity
import general.PUtils
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.TransparentProgressDialog
import general.UserLoginProfile
import general.UserLoginProfileUtils
import general.Utils
import general.base.dialog.DialogManager
import general.base.view.BaseBandViewImpl
import general.cryptor.CryptorUtils
import general.gone
import general.html5gpage.Html5GManager
import general.https_async.AsyncTaskListener
import general.https_async.GetHttpsAsyncTask
import general.https_async.TaskType
import general.show
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements AsyncTaskListener so asynchronous tasks can hand their replies to onTaskCompleted
 * together with the TaskType that was requested.
 */
class Login : GeneralActivity(), AsyncTaskListener {

    private lateinit var binding: FormLayoutBinding

    /**
     * View references assigned in onCreate from binding and findViewById; later code dereferences
     * them with !!, so they must be set before initSavePasswordToggle and setupLoginPage run.
     */
    private var mobileNoField: EditText? = null
    private var passwordField: EditText? = null  // account password
    private var custLoginButton: ConstraintLayout? = null
    private var guestLoginButton: ConstraintLayout? = null
    private var manageAccountsButton: ImageButton? = null
    private var helpButton: ImageView? = null
    private var savePasswordToggle: ToggleButton? = null
    private var forgetPasswordText: TextView? = null

    /**
     * Checked after ACTION400 handling; when true, a version check request (-10) follows the
     * navigation.
     */
    private var shouldRunActionCheck: Boolean = false
    /**
     * Set on each validated login attempt: true when no stored UserLoginProfile matches the
     * entered number. onTaskCompleted reads it later to decide whether to offer biometric setup,
     * so it only means something after onCustLoginClicked has run.
     */
    private var isNewUser: Boolean = false
    /**
     * Mobile number from the "mrt" intent extra; when non-empty, setupLoginPage copies it into the
     * mobile field.
     */
    private var mrt: String = ""
    private var prefillPassword: String = ""
    /**
     * Entry point and callback data from the intent; handleLoginEntryPoint persists them for the
     * entry points it recognises.
     */
    private var loginEntryPoint: String = ""
    private var loginCallBackData: String = ""

    companion object {
        private var instance: Login? = null
    }

    /**
     * Logs an analytics event and navigates to the guest login destination with an empty bundle.
     */
    private fun onGuestLoginClicked(view: View?) {
        fa("app_customer_login", "action", "goto_guest_login_click")
        val bundle = Bundle()
        jumpTo(GUEST_LOGIN, bundle)
    }

    /**
     * Validates the inputs before any network call. On failure it shows a bottom dialog with the
     * matching message; otherwise it looks up a saved profile, shows the loading view and starts
     * the login request. Any exception hides the loading view so the screen is not left blocked.
     */
    private fun onCustLoginClicked(view: View?) {
        fa("app_customer_login", "action", "cust_pw_login_click")

        try {
            val caption: String = resources.getString(2131952518)
            var msg: String = resources.getString(R.string.login_mobile_no_warning)
            var isBlank = false

            // Order matters: an empty number also has a length other than 8, so the empty checks
            // must come first to get their own messages. Example: number "5123" with a password
            // falls to the fourth branch; an 8-character number with a password matches no branch,
            // so isBlank stays false and the request goes out.
            if (mobileNoField!!.text.isEmpty() && passwordField!!.text.isEmpty()) {
                msg = resources.getString(2131952498)
                isBlank = true
            } else if (mobileNoField!!.text.isEmpty() && passwordField!!.text.isNotEmpty()) {
                msg = resources.getString(2131952499)
                isBlank = true
            } else if (mobileNoField!!.text.length != 8 && passwordField!!.text.isEmpty()) {
                msg = resources.getString(2131952524)
                isBlank = true
            } else if (mobileNoField!!.text.length != 8 && passwordField!!.text.isNotEmpty()) {
                msg = resources.getString(R.string.login_mobile_no_warning)
                isBlank = true
            } else if (mobileNoField!!.text.length == 8 && passwordField!!.text.isEmpty()) {
                msg = resources.getString(R.string.login_password_warning)
                isBlank = true
            }

            if (isBlank) {
                val msgTitle = getString(2131952326)
                val buttonText = getString(R.string.dialog_message_ok)
                // DismissDialogAction closes the dialog when its button is pressed; the other
                // callback slots are left null.
                DialogManager.showMessageBottomDialog(this,
                                                      msgTitle,
                                                      msg,
                                                      buttonText,
                                                      null,
                                                      null,
                                                      null,
                                                      DismissDialogAction,
                                                      null)
            } else {

                // The profile lookup keyed by the typed number supplies the nickname sent with the
                // request and sets isNewUser for the later ACTION400 handling.
                val userLoginProfile: UserLoginProfile?
                        = UserLoginProfileUtils.read_UserLoginProfileList(this,
                                                                              mobileNoField!!.text.toString())
                var nickname = ""
                if (userLoginProfile == null) {
                    isNewUser = true
                } else {
                    isNewUser = false
                    nickname = userLoginProfile.nickname
                }

                // The loading view is hidden again by onTaskCompleted or by the catch block below;
                // it is also handed to the request helper.
                binding.loading.show()

                val addToPage: TransparentProgressDialog? = null
                // UAT builds use the bypass-OTP variant of the request; other builds use the
                // standard request.
                if (isUAT()) {
                    UserLoginProfileUtils.general_data_request_login_bypass_otp(this,
                                                                                   addToPage,
                                                                                   mobileNoField!!.text.toString(),
                                                                                   passwordField!!.text.toString(),
                                                                                   nickname,
                                                                                   true,
                                                                                   binding.loading)
                } else {
                    UserLoginProfileUtils.general_data_request_login(this,
                                                                        addToPage,
                                                                        mobileNoField!!.text.toString(),
                                                                        passwordField!!.text.toString(),
                                                                        nickname,
                                                                        13441,
                                                                        binding.loading)
                }
            }
        } catch (e: Exception) {
            PrintLog.e("Login Exception", "$e")
            binding.loading.gone()
        }
    }

    /**
     * Long-click handler on UAT builds. It fills both fields with fixed values and then performs a
     * normal click, so the regular validation and login path runs. Returning the performClick
     * result reports the long click as consumed when the click was handled.
     */
    private fun fillTestCredentials(v: View) : Boolean {
        mobileNoField?.setText("51234567")
        passwordField?.setText("TEST_PASSWORD")
        return v.performClick()
    }

    /**
     * Shows a single-button dialog with the help title and text, using the listener returned by
     * actionListener_doNth.
     */
    private fun onHelpClicked(view: View?) {
        showSingleButtonDialog("", resources.getString(R.string.need_help), resources.getString(R.string.need_help_content), actionListener_doNth())
    }

    /**
     * Logs an analytics event and opens Web_Browser with Action set to FORGET_PASSWORD.
     */
    private fun onForgetPasswordClicked(view: View?) {
        fa("app_customer_login", "action", "goto_reset_password_click")

        val bundle = Bundle()
        bundle.putString("Action", "FORGET_PASSWORD")
        switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
    }

    private fun onPasswordVisibilityClicked(view: View?) {
        // Switches between 129 and the visible-password text type and swaps the eye icon. Any
        // other inputType is left unchanged.
        if (binding.secondInput.inputType == 129) {
            binding.secondInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            binding.firstButton.setImageResource(R.drawable.login_path_ic_lock_eye)
        } else if (binding.secondInput.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD || binding.secondInput.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            binding.secondInput.inputType = 129
            binding.firstButton.setImageResource(R.drawable.login_path_ic_lock_eye_disable)
        }
        // Changing inputType can move the cursor, so it is put back after the last character.
        binding.secondInput.setSelection(binding.secondInput.text.length)
    }

    private fun hideLoading() {
        binding.loading.gone()
    }

    /**
     * Clears injected HTML5 data first, then leaves by the first matching flag: other page, web
     * page (Web_Browser is marked to finish instead of calling back), web home page, ads-enabled
     * guest login, and otherwise the slide-menu route.
     */
    override fun onBackPressed() {
        Html5GManager.clean5GHtmlInjectData()
        if (Constants.fromOtherPageLogin) {
            finishPage()
        } else if (Constants.fromWebPageLogin) {
            Web_Browser.callPending = false
            Web_Browser.finishPending = true
            finishPage()
        } else if (Constants.fromWebHomePageLogin) {
            Log.v("testlog123", "login > WebHome>onBackPressed")
            Html5GManager.reload5GHtml = false
            backPressedHomePageWithoutRefrash(this)
        } else if (Constants.isAdsEnabled) {
            backPressedGuestLoginPageWithoutRefrash(this)
        } else {
            fromSlideMenuItemLogin(true, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrintLog.e("Login", "onCreate")

        // The binding must be inflated before mBaseBandView and every binding lookup below.
        binding = FormLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Supplies the base activity with this layout's toolbar, scroll container, bottom panel
        // and banner views.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getToolbar(): ToolbarView {
                return binding.footerInclude
            }

            override fun getScrollView(): NestedScrollView {
                return binding.scrollContainer
            }

            override fun getBottomView(): View {
                return binding.seventhPanel
            }

            override fun getBanner(): BannerView {
                return binding.headerInclude
            }
        }

        // Logo load settings: a stock error icon on failure, high priority, a 200 by 200 decode
        // size and automatic disk caching.
        val glide_option = RequestOptions()
            .error(android.R.drawable.stat_notify_error)
            .priority(Priority.HIGH)
            .override(200, 200)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        val logo = if ("csl".equals("csl", true)) {
            2131886082
        } else if ("csl".equals("cspp", true)) {
            2131886084
        } else {
            2131886086
        }

        Glide.with(this)
            .load(logo)
            .listener(LogoLoadListener())
            .apply(glide_option)
            .into(binding.fourthIcon)

        fa("app_customer_login", "","")

        // The toggle is found by ID rather than through binding; the cspp brand gets an explicit
        // 58 by 32 size.
        savePasswordToggle = findViewById<View>(R.id.min_65px) as ToggleButton

        if(brandName == "cspp"){
            savePasswordToggle!!.setWidth(58)
            savePasswordToggle!!.setHeight(32)
        }

        mobileNoField = binding.firstInput
        passwordField = binding.secondInput
        custLoginButton = binding.fifthPanel
        guestLoginButton = binding.sixthPanel
        // Only UAT builds get the long-press shortcut that fills test values.
        if(isUAT()) {
            custLoginButton?.setOnLongClickListener {v ->
                fillTestCredentials(v)
            }
        }
        manageAccountsButton = findViewById<View>(R.id.iv_other_account) as ImageButton
        helpButton = findViewById<View>(R.id.cs_help_icon) as ImageView
        helpButton!!.setOnClickListener { view: View -> onHelpClicked(view) }

        forgetPasswordText = findViewById<View>(R.id.tv_sublabel) as TextView
        forgetPasswordText!!.setOnClickListener { view: View -> onForgetPasswordClicked(view) }

        // The static instance points at the most recently created Login until it is destroyed.
        instance = this

        // Sets the initial eye icon to match the password field's starting inputType; other values
        // leave the icon as laid out.
        if (binding.secondInput.inputType == 129) {
            binding.firstButton.setImageResource(R.drawable.login_path_ic_lock_eye_disable)
        } else if (binding.secondInput.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            binding.firstButton.setImageResource(R.drawable.login_path_ic_lock_eye)
        }
        binding.firstButton.setOnClickListener { view: View -> onPasswordVisibilityClicked(view) }

        // A missing extras bundle makes bundle!! throw, and the catch turns that into empty
        // defaults.
        try {
            val bundle = intent.extras
            mrt = bundle!!.getString("mrt", "")
            loginEntryPoint = bundle!!.getString("loginEntryPoint", "")
            loginCallBackData = bundle!!.getString("loginCallBackData", "")
        } catch (e: Exception) {
            e.printStackTrace()
            mrt = ""
            prefillPassword = ""
            loginEntryPoint = ""
        }

        // initSavePasswordToggle must run before setupLoginPage, which reads the toggle's checked
        // state to decide whether to fill in a saved password.
        initSavePasswordToggle()

        setupLoginPage()
        handleLoginEntryPoint()

        Log.d("loginFlow", "login page > fromOtherPageLogin:"+ Constants.fromOtherPageLogin +", fromWebPageLogin:"+ Constants.fromWebPageLogin +" , Constants.fromWebHomePageLogin:"+ Constants.fromWebHomePageLogin + " ")
    }

    /**
     * Clears instance only if no newer Login has replaced it, so destroying an older one does not
     * drop the reference to the live one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
        Log.v("testing8888", "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Log.v("testing8888", "onPause")
    }

    /**
     * Receives replies from asynchronous tasks. "timeout" triggers the timeout handler, empty or
     * "ERROR" replies do nothing further, and any other reply is dispatched on taskType. In every
     * case except the early return, the loading view is hidden at the end.
     */
    override fun onTaskCompleted(response: String, taskType: TaskType) {

        if(isDestroyed && isFinishing){
            return
        }
        Log.v("testing8888", "no activity login:" + isDestroyed + ", " + isFinishing)
        Log.d("loginFlow", "login page > onTaskCompleted > fromOtherPageLogin:"+ Constants.fromOtherPageLogin +", fromWebPageLogin:"+ Constants.fromWebPageLogin +", fromWebHomePageLogin:"+ Constants.fromWebHomePageLogin +", fromSlideMenuItemLogin:"+Constants.deepLinkTarget)
        PrintLog.e("onTaskCompleted", response)

        // A timeout sends the user back to the login page with the LOGIN_AGAIN message key.
        if (response.equals("timeout", true)) {
            val windows = Bundle()
            timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())
        } else if (response.equals("", true) || response.equals("timeout", true)) {
        } else if (response.contains("ERROR")) {
        } else {
            // ACTION400 is treated as a successful login. With biometric support, a number with no
            // stored profile and get2NLoginMrt false, the user goes to ASK_FOR_BIOMETRIC with the
            // number; otherwise the Constants flags choose the return page, with
            // fromSlideMenuItemLogin(false, false) tried before the home-page fallback.
            if (taskType == TaskType.ACTION400) {
                try {
                    try {
                        if (BiometricUtils.checkIfdeviceSupportBiomatric(this)) {
                            if (isNewUser && !Utils.get2NLoginMrt(this)) {
                                val bundle = Bundle()
                                bundle.putString("mrt", mobileNoField!!.text.toString())
                                Log.v("testlog123", "login > support biometric")
                                Html5GManager.reload5GHtml = false
                                jumpTo(ASK_FOR_BIOMETRIC, bundle)
                            } else {
                                if (Constants.fromOtherPageLogin) {
                                    backPressedHomePage(this)
                                    Log.d("loginFlow", "login success > fromOtherPageLogin ")
                                } else if (Constants.fromWebPageLogin) {
                                    backPressedWebPageWithoutRefrash(this)
                                    Log.d("loginFlow", "login success > fromWebPageLogin ")
                                } else if (Constants.fromWebHomePageLogin) {
                                    backPressedHomePageWithoutRefrash(this)
                                    Log.d("loginFlow", "login success > fromWebHomePageLogin ")
                                } else if (fromSlideMenuItemLogin(false, false)) {
                                    Log.d("loginFlow", "login success > fromSlideMenuItemLogin ")
                                } else {
                                    Log.d("loginFlow", "login success > else ")
                                    backPressedHomePage(this)
                                }
                            }
                        } else {
                            // Without biometric support the same routing runs, logged under
                            // separate tags.
                            if (Constants.fromOtherPageLogin) {
                                backPressedHomePage(this)
                                Log.d("loginFlow", "login success2 > fromOtherPageLogin ")
                            } else if (Constants.fromWebPageLogin) {
                                backPressedWebPageWithoutRefrash(this)
                                Log.d("loginFlow", "login success2 > fromWebPageLogin ")
                            } else if (Constants.fromWebHomePageLogin) {
                                backPressedHomePageWithoutRefrash(this)
                                Log.d("loginFlow", "login success2 > fromWebHomePageLogin ")
                            } else if (fromSlideMenuItemLogin(false, false)) {
                                Log.d("loginFlow", "login success2 > fromSlideMenuItemLogin ")
                            } else {
                                Log.d("loginFlow", "login success2 > else ")
                                backPressedHomePage(this)
                            }
                        }
                    } catch (e: Exception) {
                        PrintLog.e("ACTION 400: ", "JSONException Fail$e")
                        showConnectionErrorDialog()
                    }

                    if (shouldRunActionCheck) {
                        requestVersionCheck()
                    }
                } catch (e: Exception) {
                    PrintLog.e("ACTION 400: ", "JSONException Fail$e")
                    showConnectionErrorDialog()
                }
            } else if (taskType == TaskType.ACTION_10) {
                try {
                    PrintLog.e("ACTION -10 Login: ", response)

                    val json: JSONObject = JSONObject(response)
                    val update = json.getJSONObject("UPDATE")
                    val status = update.getString("STATUS")
                    val message = update.getString("MESSAGE")
                    val url = update.getString("URL")

                    // Only the exact value YES shows the update dialog, titled with MESSAGE or
                    // with the default text when MESSAGE is empty; its button sends the user to
                    // the store through StoreRedirector with URL. Any other status finishes the
                    // activity.
                    if (status == "YES") {
                        val title = if(message.isEmpty()) resources.getString(R.string.updates_available) else message;
                        val action = resources.getString(R.string.check_version_ok)

                        DialogManager.showMessageBottomDialog(
                            this,
                            title,
                            "",
                            action,
                            null,
                            0,
                            0,
                            { dialog: DialogFragment ->
                                StoreRedirector.redirectToForceUpdate(this, brandName, url)
                            },
                            null
                        )
                    } else {
                        finish()
                    }

                }
                catch (e: JSONException) {
                    PrintLog.e("ACTION -10: ", "JSONException Fail$e")
                    showConnectionErrorDialog()
                }
            }
            else {
                PrintLog.e("taskType", taskType.toString() + "-" + response)
            }
        }

        // Posted through runOnUiThread so the view change happens on the main thread, whichever
        // thread delivered the reply.
        runOnUiThread {
            hideLoading()
        }
    }

    /**
     * Builds the -10 request as a query string on a fixed endpoint and runs it in
     * GetHttpsAsyncTask with this activity as both page and listener, so the reply comes back to
     * onTaskCompleted as ACTION_10.
     */
    fun requestVersionCheck() {
        val action = "-10"
        val sid = sid

        // Maps appLanguage to the server code, ignoring case: "zh" gives chi, "zh_CN" gives sch,
        // and anything else, such as "en", gives eng.
        var lang = "chi"
        if (appLanguage.equals("zh", true)) {
            lang = "chi"
        } else if (appLanguage.equals("zh_CN", true)) {
            lang = "sch"
        } else {
            lang = "eng"
        }

        val platform = "android"
        var httpRequestUrl: String = "https://sdeweb.example/cs/cas/mportal_android.jsp"
        var send_string: String = ""

        // Example: with lang eng, the query begins ?action=-10&lang=eng&platform=android and
        // continues with sid, brand, version, clientversion and source.
        var string_request_html = ("?"
                + "action="
                + action)

        string_request_html += "&lang=$lang"
        string_request_html += "&platform=$platform"
        string_request_html += "&sid=$sid"
        string_request_html += "&brand=${brandForAPI()}"
        string_request_html += "&version=$buildNumber"
        string_request_html += "&clientversion=$versionName"
        string_request_html += "&source="+StoreRedirector.getStoreName(this)

        httpRequestUrl += string_request_html
        send_string = httpRequestUrl

        PrintLog.e("Action -10 request", send_string)

        val requestPage = this
        val taskType = TaskType.ACTION_10
        val loading_wording = resources.getString(R.string.loading_msg_wording)

        val task = GetHttpsAsyncTask(requestPage, requestPage, taskType, loading_wording)
        task.execute(send_string)
    }

    /**
     * Function object used as the button callback of the validation dialog; it only dismisses that
     * dialog.
     */
    private object DismissDialogAction : (DialogFragment) -> Unit {
        override operator fun invoke(dialog: DialogFragment){
            dialog.dismiss()
        }
    }

    /**
     * Returning false from both callbacks tells Glide the event was not handled, so it still sets
     * the loaded drawable or the error drawable on the logo view.
     */
    private class LogoLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }

    /**
     * Sets up the toolbar, back handling, prefill, saved-password restore and click listeners. It
     * dereferences the view fields with !!, so onCreate must assign them first.
     */
    fun setupLoginPage() {
        PrintLog.e("Login", "showLoginPage()")

        setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN,
                          resources.getString(R.string.account_authentication),
                          "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                          0)

        // Follows the same flag order as onBackPressed but does not call
        // Html5GManager.clean5GHtmlInjectData.
        setTopbarLeftClick(0) {
            if (Constants.fromOtherPageLogin) {
                finishPage()
            } else if (Constants.fromWebPageLogin) {
                Web_Browser.callPending = false
                Web_Browser.finishPending = true
                finishPage()
            } else if (Constants.fromWebHomePageLogin) {
                Log.v("testlog123", "login > Topbar>onBackPressed")
                Html5GManager.reload5GHtml = false
                backPressedHomePageWithoutRefrash(this)
            } else if (Constants.isAdsEnabled) {
                backPressedGuestLoginPageWithoutRefrash(this)
            } else {
                fromSlideMenuItemLogin(true, false)
            }
        }

        // The number is set before the TextWatcher below is attached, so this prefill does not
        // trigger it; the saved-password block further down covers that case instead.
        if (!mrt.equals("", true)) {
            mobileNoField!!.setText(mrt)
            passwordField?.setText(prefillPassword)
        }

        // The manage-accounts button is shown only when readAll returns a non-null list.
        if (UserLoginProfileUtils.readAll_UserLoginProfileList(this) == null) {
            manageAccountsButton!!.setVisibility(View.GONE)
        } else {
            manageAccountsButton!!.setVisibility(View.VISIBLE)
        }
        manageAccountsButton!!.setOnClickListener { view: View -> onManageAccountsClicked(view) }

        // Restores a stored password for the prefilled number only when the toggle is on and the
        // profile's save flag is set; the stored value is decrypted with the profile's public key.
        // Lookup or decryption errors are printed, and the field keeps its text.
        if (savePasswordToggle!!.isChecked) {
            try {
                val userLoginProfile: UserLoginProfile? = UserLoginProfileUtils.read_UserLoginProfileList(
                    this,
                    mobileNoField!!.text.toString()
                )

                if(userLoginProfile != null){
                    val save_password_status = userLoginProfile.getSavePwdStatus()
                    if (save_password_status) {
                        PrintLog.e("user public", userLoginProfile.getPublic_key())

                        passwordField!!.setText(
                            CryptorUtils.decryptText(
                                userLoginProfile.getPublic_key(),
                                userLoginProfile.getPassword()
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On every change to the number, while binding.enableToggle is checked and the text is
        // non-empty, looks up the profile for the full current number and fills in the decrypted
        // password if one was saved. A number with no profile leaves the password field unchanged.
        // Setting the password does not re-enter this watcher, because it watches only the number
        // field.
        mobileNoField!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.enableToggle.isChecked) {
                    if (s.toString().length > 0) {
                        try {
                            val userLoginProfile: UserLoginProfile? = UserLoginProfileUtils.read_UserLoginProfileList(
                                this@Login,
                                mobileNoField!!.text.toString()
                            )
                            if(userLoginProfile != null){
                                val savePwdStatus = userLoginProfile.getSavePwdStatus()
                                if (savePwdStatus) {
                                    PrintLog.e("user public", userLoginProfile.getPublic_key())
                                    passwordField!!.setText(
                                        CryptorUtils.decryptText(
                                            userLoginProfile.getPublic_key(),
                                            userLoginProfile.getPassword()
                                        )
                                    )
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        guestLoginButton?.setOnClickListener { view: View -> onGuestLoginClicked(view) }
        custLoginButton?.setOnClickListener { view: View -> onCustLoginClicked(view) }
    }

    /**
     * Reads the saved toggle state from the brand-specific save_password_gen2 preferences,
     * defaulting to false. It sets isChecked before attaching the listener, so that initial
     * assignment does not fire it.
     */
    fun initSavePasswordToggle() {
        val settings = getSharedPreferences("$brandSharedPreferencesName.save_password_gen2", MODE_PRIVATE)
        val saveSucuss = settings.getBoolean("save_password_status", false)
        if (!saveSucuss) {
            savePasswordToggle!!.isChecked = false
            settings.edit().putBoolean("save_password_status", false)
        } else {
            savePasswordToggle!!.isChecked = true
        }

        // Persists the new state with commit, which writes synchronously; switching off also calls
        // PUtils.deletePassword. Setting isChecked to the value it already has does not fire the
        // listener again, so this does not recurse.
        fun onSavePasswordChecked(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                val editor = settings.edit()
                    editor.putBoolean("save_password_status", true)
                    editor.commit()
                savePasswordToggle!!.isChecked = true
            } else {
                val editor = settings.edit()
                    editor.putBoolean("save_password_status", false)
                    editor.commit()
                savePasswordToggle!!.isChecked = false
                PUtils.deletePassword(this)
            }
        }

        savePasswordToggle!!.setOnCheckedChangeListener { v, isChecked ->
            onSavePasswordChecked(v, isChecked)
        }

    }

    /**
     * Navigates to the account chooser with an empty bundle.
     */
    private fun onManageAccountsClicked(view: View?) {
        val bundle = Bundle()
        jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, bundle)
    }

    /**
     * For the listed entry points, and for any value containing openRubyEwallet (for example
     * "openRubyEwallet_pay"), sets Constants.containSplash and saves the entry point and callback
     * data under login_flow_data. Billing also sets fromDeepLinkFromSSOChecking and calls
     * dataRequest_c2dm and clearLoginHistory. Any other value changes nothing.
     */
    fun handleLoginEntryPoint(){
        if (loginEntryPoint == "UPlan" || loginEntryPoint == "LOGININAPPLINKLAYER" || loginEntryPoint == "Billing" || loginEntryPoint == "callFiltering" || loginEntryPoint.contains("openRubyEwallet")) {
            Constants.containSplash = true
            if (loginEntryPoint == "Billing") {
                Constants.fromDeepLinkFromSSOChecking = true
                dataRequest_c2dm()
                clearLoginHistory()
            }
            Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", loginEntryPoint)
            Utils.setStringPreference(this, "login_flow_data", "loginCallBackData", loginCallBackData)
        }
    }
}
