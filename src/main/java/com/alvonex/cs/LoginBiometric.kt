/*
 * Shows a re-login screen for the account identifier passed in the launch extras, offering a
 * biometric prompt, a password dialog, account switching and terms. onCreate reads the identifier,
 * wires the listeners and schedules the prompt. Each prompt gets a callback from
 * createAuthCallback; on success it decrypts the saved profile's password and sends a login
 * request that skips OTP. The password dialog sends the typed password through a request chosen by
 * isUAT. Results return in onTaskCompleted, which reports errors or routes onward using flags in
 * TrustedDomainCache, while binding.loading serves as a shared busy marker that each result path
 * hides again.
 */
package com.alvonex.cs

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.BannerView
import app.binding.RelativeDetailScreenBinding
import app.binding.ToolbarView
import app.data.TrustedDomainCache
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
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.TransparentProgressDialog
import general.UserLoginProfileUtils
import general.base.view.BaseBandViewImpl
import general.cryptor.CryptorUtils
import general.gone
import general.isVisible
import general.show
import general.https_async.AsyncTaskListener
import general.https_async.TaskType

class LoginBiometric : GeneralActivity(), AsyncTaskListener
{
    // Account identifier read from the "mrt" extra. It stays empty when the extras are missing,
    // and then setupClickListeners leaves the login listeners unset. Other classes can read it,
    // but only this class sets it.
    lateinit var mrt : String
        private set
    private lateinit var binding: RelativeDetailScreenBinding
    private lateinit var passwordLayout: ConstraintLayout
    private lateinit var chooseAccountLayout: ConstraintLayout
    private lateinit var fingerprintButton: ImageButton
    // Lazy, so the extras are read only on the first back press. Missing extras or a missing key
    // both give false.
    private val backPageFlag = lazy {
        intent.extras?.getBoolean("backPageNoAction",false) ?: false
    }
    private lateinit var termsButton: Button
    private lateinit var switchAccountButton: ImageButton
    private lateinit var mrtLabel : TextView
    lateinit var progressDialog: TransparentProgressDialog
        private set

    // Kept so that the exact same instance can later be passed to removeCallbacks, which matches
    // by instance.
    var fingerprintRunnable: Runnable? = null
        private set

    // A no-argument Handler binds to the looper of the thread that creates it, which is the
    // activity's construction thread here.
    val handler: Handler = Handler()
    private fun hasBackPageNoAction() : Boolean
    {
        return backPageFlag.value
    }

    // Builds a new callback for each prompt. Every override calls super, then moves its work onto
    // the UI thread with runOnUiThread, so view changes happen there whichever thread delivers the
    // result.
    fun createAuthCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                PrintLog.e("onAuthenticationError", "$errorCode, $errString")
                runOnUiThread {
                    handleAuthError(errorCode)
                }
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                runOnUiThread {
                    handleAuthFailed()
                }
                PrintLog.e("Fingerprint not recognised", "pass")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                runOnUiThread {
                    handleAuthSucceeded()
                }
            }

            private fun handleAuthError(errorCode: Int) {
                // Only a lockout error shows a dialog. Every other error code, such as a user
                // cancel, just hides the loading view.
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    showSingleButtonDialog(
                        "",
                        resources.getString(R.string.login_biometric_fingerprint_title),
                        resources.getString(R.string.OK),
                        actionListener_doNth()
                    )
                }
                gone(binding.loading)
            }

            /**
             * A biometric that is not recognised only hides the loading view here. It does not end
             * the prompt, so the user can try again.
             */
            private fun handleAuthFailed() {
                gone(binding.loading)
            }

            private fun handleAuthSucceeded() {
                PrintLog.e("Fingerprint recognised successfully", "pass")
                val profile = UserLoginProfileUtils.read_UserLoginProfileList(
                    this@LoginBiometric,
                    mrt
                )
                // The visible loading view acts as an in-flight guard. If a request is already
                // running, another success does nothing, which prevents a duplicate login request.
                if (!isVisible(binding.loading)) {
                    // A null profile means nothing is saved for this mrt. In that case no request
                    // is sent and the connection error dialog is shown.
                    if (profile != null) {
                        show(binding.loading)
                        // The stored password is decrypted with the profile's own public_key. The
                        // request then gets binding.loading in place of a progress dialog.
                        val password = CryptorUtils.decryptText(profile.public_key, profile.password)
                        UserLoginProfileUtils.general_data_request_login_bypass_otp(
                            this@LoginBiometric,
                            null,
                            profile.mrt,
                            password,
                            profile.nickname,
                            true,
                            binding.loading
                        )
                    } else {
                        gone(binding.loading)
                        showConnectionErrorDialog()
                    }
                }
            }
        }
    }

    override fun onBackPressed()
    {
        // With the test server flag set, back clears Web_Browser.callPending, sets finishPending
        // and finishes the page. All other back checks are skipped.
        if(TrustedDomainCache.useTestServer)
        {
            Web_Browser.callPending = false
            Web_Browser.finishPending = true
            finishPage()
            return
        }

        // Only when fromSlideMenuItemLogin returns false does this page pick its own back
        // behaviour: close quietly, or jump to NON_2N_LOGIN.
        if(!fromSlideMenuItemLogin(true,false))
        {
            if (hasBackPageNoAction()) {
                // Cancels a prompt that is still pending before finishing, so it cannot open after
                // the page has closed.
                fingerprintRunnable?.let { handler.removeCallbacks(it) }
                finish()
                overridePendingTransition(R.anim.no_transition, R.anim.push_hold)
            }
            else
            {
                val myIntent = Bundle()
                jumpTo(NON_2N_LOGIN,myIntent)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RelativeDetailScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tells the base class which binding views act as its banner, bottom, scroll and toolbar
        // roles. The toolbar role is filled by footerSection.
        mBaseBandView = object: BaseBandViewImpl()
        {
            override fun getBanner(): BannerView = binding.headerSection
            override fun getBottomView(): View = binding.contentLayout
            override fun getScrollView(): NestedScrollView = binding.scrollView
            override fun getToolbar(): ToolbarView = binding.footerSection

        }

        passwordLayout = binding.footerLayout
        chooseAccountLayout = binding.toolbarLayout

        fingerprintButton = findViewById<View>(R.id.fingerprint_button) as ImageButton
        termsButton = findViewById<View>(R.id.terms_button) as Button
        mrtLabel = findViewById<View>(R.id.login_biometric_mrt) as TextView
        switchAccountButton = findViewById<View>(R.id.switch_user_button) as ImageButton
        progressDialog = TransparentProgressDialog(this, true)

        loadLogoImage()

        // Assigned first so the lateinit property always ends up initialised. If the extras are
        // null, bundle!! throws, the catch absorbs it, and mrt stays empty.
        mrt = "";
        try{
            val intent = intent
            val bundle = intent.extras
            mrt = bundle!!.getString("mrt" , "")
        }catch (e: Exception){e.printStackTrace()}

        // The label, style, listeners and scheduled prompt are all set only when checkUserFeatures
        // passes. The toolbar back click is wired in both cases.
        if (checkUserFeatures())
        {
            mrtLabel.text = mrt
            setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN, resources.getString(R.string.RE_LOGIN), "SERVICE_VIEW_PADDING_WITH_ANIMATION", 0)
            setupClickListeners()
            try {
                fingerprintRunnable = Runnable { startBiometricDelayed() }
                // The biometric prompt opens 500 ms after creation. The runnable is removed when
                // the page is destroyed, so it never fires on a closed page.
                handler.postDelayed(fingerprintRunnable!!, 500)
            }catch (e:  Exception){e.printStackTrace()}

        }

        // The toolbar's left button runs the same logic as the system back press.
        setTopbarLeftClick(0) {
            onBackPressed()
        }

    }

    override fun onDestroy() {
        fingerprintRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    private fun loadLogoImage() {
        // Loads at 200x200 with high priority and automatic disk caching. If loading fails, the
        // platform error icon is shown.
        val requestOptions = RequestOptions()
            .error(android.R.drawable.stat_notify_error)
            .priority(Priority.HIGH)
            .override(200, 200)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        val logoResourceId = when {
            "csl".equals("csl", true) -> R.drawable.csl_cp
            "csl".equals("cspp", true) -> R.drawable.csl_icon_prepaid
            else -> R.drawable.csl_icon_postpaid
        }

        Glide.with(this)
            .load(logoResourceId)
            .listener(ResourceReadyListener())
            .apply(requestOptions)
            .into(binding.closeIcon)
    }

    // Both methods return false, which lets Glide carry on normally: it sets the drawable on the
    // target, or applies the error drawable on failure.
    private inner class ResourceReadyListener : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return false
        }
        override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }
    }
    fun setupClickListeners() {
        // The password, account, switch and fingerprint actions are wired only when mrt is
        // non-empty. The terms button is always wired.
        if(!mrt.equals("", true)){
            passwordLayout.setOnClickListener { showPasswordDialog(it) }
            chooseAccountLayout.setOnClickListener {onManageAccountsClick(it) }
            switchAccountButton.setOnClickListener {onSwitchAccountClick(it) }
            fingerprintButton.setOnClickListener {onFingerprintClick(it)}
        }
        termsButton.setOnClickListener {onTermsClick(it) }
    }
    // Opens the account chooser and finishes this page, so going back does not return here.
    private fun onManageAccountsClick(v: View){
        jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, Bundle())
        finish()
    }
    // Does the same as onManageAccountsClick: opens the account chooser and finishes this page.
    private fun onSwitchAccountClick(v: View){
        jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, Bundle())
        finish()
    }
    private fun onFingerprintClick(v: View){
        val callback = createAuthCallback()
        // The "@@" placeholder in the dialog string is replaced by mrt. For example, "Log in @@"
        // with mrt "A1" becomes "Log in A1".
        BiometricUtils.startBiometric(this,callback,mrt,resources.getString(R.string.biometic_auth_dialog).replace("@@",mrt)
        )
    }
    private fun onTermsClick(v: View){
        val myIntent = Bundle()
        jumpTo(TNC, myIntent)
    }

    private fun showPasswordDialog(v: View) {
        // A single-line input whose text is masked by both the password input type and the
        // transformation method.
        val input = EditText(this).apply {
            setTextColor(resources.getColor(R.color.black))
            hint = resources.getString(R.string.ENTER_PASSWORD)
            setSingleLine()
            requestFocus()
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // The input is wrapped in a FrameLayout so that its side margins take effect inside the
        // dialog.
        val container =  FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = resources.getDimensionPixelSize(R.dimen.small_margin)
            rightMargin = resources.getDimensionPixelSize(R.dimen.small_margin)
        }
        input.layoutParams = params
        container.addView(input)

        // Not invoked; the login runs from the dialog's click listener below.
        val loginWithProgressDialog = {
            val enteredPassword = input.text
            val profile = UserLoginProfileUtils.read_UserLoginProfileList(
                this,
                mrt
            )
            val nickname = profile?.nickname ?: ""
            if (isUAT()) {
                UserLoginProfileUtils.general_data_request_login_bypass_otp(
                    this,
                    progressDialog,
                    mrt,
                    enteredPassword.toString(),
                    nickname,
                    true,
                    null
                )
            } else {
                UserLoginProfileUtils.general_data_request_login(
                    this,
                    progressDialog,
                    mrt,
                    enteredPassword.toString(),
                    nickname,
                    13441,
                    null
                )
            }
        }

        // Runs from the dialog's button. It shows the loading view first, so any biometric success
        // that arrives during the request is ignored.
        fun onPasswordEntered(
            dialog: DialogInterface,
            id: Int
        ) {
            val enteredPassword = input.text
            val profile = UserLoginProfileUtils.read_UserLoginProfileList(
                this,
                mrt
            )
            // Falls back to an empty nickname when no profile is saved for this mrt.
            val nickname = profile?.nickname ?: ""

            show(binding.loading)

            // UAT builds log in without OTP. Other builds send the normal login request with the
            // fixed value 13441. Both get binding.loading instead of a progress dialog.
            if (isUAT()) {
                UserLoginProfileUtils.general_data_request_login_bypass_otp(
                    this,
                    null,
                    mrt,
                    enteredPassword.toString(),
                    nickname,
                    true,
                    binding.loading
                )
            } else {
                UserLoginProfileUtils.general_data_request_login(
                    this,
                    null,
                    mrt,
                    enteredPassword.toString(),
                    nickname,
                    13441,
                    binding.loading
                )
            }
        }
        // Shows the dialog holding the input container. The button callback is forwarded to
        // onPasswordEntered, and mrt and 13443 are passed along.
        UserLoginProfileUtils.usePasswordLoginAlertDialogOld(
            this ,
            container,
            { dialog, id-> onPasswordEntered(dialog, id) },
            mrt,
            13443
        )
    }

    // Does the same as onFingerprintClick, but is started by the delayed runnable scheduled in
    // onCreate.
    private fun startBiometricDelayed(){
        val callback = createAuthCallback()
        BiometricUtils.startBiometric(this,callback,mrt,resources.getString(R.string.biometic_auth_dialog).replace("@@",mrt)
        )
    }

    // Called with the login result. The base class handles it first, then the outcome is chosen by
    // substring checks on feedback.
    override fun onTaskCompleted(feedback: String, taskType: TaskType) {
        Log.d("loginFlow","LoginBio > onTaskCompleted taskType:${taskType}, result:${feedback}")

        PrintLog.e("onTaskCompleted", "" + feedback)
        super.onTaskCompleted(feedback, taskType)
        // For example, feedback containing both "ERROR" and "TIMEOUT" takes the timeout route to
        // the login page. "ERROR" alone shows the connection dialog.
        if (feedback.contains("ERROR")) {
            if (feedback.contains("TIMEOUT")) {
                runOnUiThread {
                    gone(binding.loading)
                }
                val myIntent = Bundle()
                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, myIntent)
            } else {
                showConnectionErrorDialog()
            }
        } else {
            // On success, only ACTION400 is routed. The checks run in order: pending sync goes
            // home, test server goes to the web page, offline mode goes home without refresh, a
            // slide-menu login is only logged, and anything else goes home.
            if (taskType == TaskType.ACTION400) {

                try {
                    if (TrustedDomainCache.hasPendingSync) {
                        backPressedHomePage(this)
                    } else if(TrustedDomainCache.useTestServer) {
                        backPressedWebPageWithoutRefrash(this)
                    } else {
                        if (TrustedDomainCache.isOfflineMode) {
                            backPressedHomePageWithoutRefrash(this)
                        }
                        else if(fromSlideMenuItemLogin(false,false))
                        {
                            Log.d("login_biometric_log","is fromSlideMenuItemLogin")
                        }
                        else
                        {
                            backPressedHomePage(this)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Any exception thrown while routing ends in the connection error dialog
                    // rather than escaping the callback.
                    PrintLog.e("ACTION 400: ", "JSONException Fail$e")
                    showConnectionErrorDialog()
                }
            }
        }
        // Hides the loading view on every path, including success types that are not routed. This
        // re-arms the guard in handleAuthSucceeded.
        runOnUiThread {
            gone(binding.loading)
        }
    }

}
