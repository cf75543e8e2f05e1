/*
 * Offers the user the choice of turning on biometric login for the account named by the "mrt"
 * intent extra. onCreate binds the layout, reads that extra and wires the top bar, then calls
 * setupContent, which attaches the two button handlers and fills in the description. Enabling
 * starts a biometric prompt whose success callback marks the stored login profile with "Y" and
 * saves it. Declining shows a bottom dialog. The success dialog, the decline dialog, the back key
 * and the top-bar back button all pick their destination from the same chain of Constants
 * login-origin flags.
 */
package com.alvonex.cs

import app.binding.BannerView
import app.binding.ListItemBinding
import app.binding.ToolbarView
import app.data.Constants
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import general.BiometricUtils
import general.GeneralActivity
import general.PrintLog
import general.UserLoginProfileUtils
import general.base.dialog.DialogManager
import general.base.view.BaseBandViewImpl
import general.html5gpage.Html5GManager

class AskForBiometric : GeneralActivity() {

    private lateinit var binding: ListItemBinding
    /**
     * Readable from outside but set only in onCreate. It becomes "" when the intent has no extras,
     * and null when extras exist without the "mrt" key.
     */
    var mrt: String? = null
        private set
    /**
     * These three views stay null until onCreate assigns them from the binding. setupContent
     * dereferences them with !!, so it must run after those assignments.
     */
    private var enableBiometricButton: ConstraintLayout? = null
    private var notNowButton: ConstraintLayout? = null
    private var descriptionView: TextView? = null

    /**
     * Builds a new callback for each prompt. The success branch reads mrt when it runs, not when
     * the callback is built.
     */
    fun createAuthenticationCallback(): BiometricPrompt.AuthenticationCallback {
        val authenticationCallback: BiometricPrompt.AuthenticationCallback =
            object : BiometricPrompt.AuthenticationCallback() {

                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    PrintLog.e("onAuthenticationError", "$errorCode, $errString")
                    // Only lockout shows a dialog. Every other error code is logged, and the page
                    // stays as it is.
                    if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                        showSingleButtonDialog(
                            "",
                            resources.getString(R.string.login_nogoback_msg),
                            resources.getString(R.string.btn_ok),
                            actionListener_doNth()
                        )
                    }
                }

                // A non-matching attempt is only logged. No state changes here.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    PrintLog.e("Fingerprint not recognised", "pass")
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    PrintLog.e("Fingerprint recognised successfully", "pass")
                    val userProfile =
                        UserLoginProfileUtils.read_UserLoginProfileList(this@AskForBiometric, mrt)
                    // If no profile is stored for mrt, nothing is saved and no dialog appears, so
                    // the user stays on this page.
                    if (userProfile != null) {
                        // The flag is written back through add_update_UserLoginProfileList, so the
                        // stored profile list records biometric login as on.
                        userProfile.setIsBiometric("Y")
                        UserLoginProfileUtils.add_update_UserLoginProfileList(
                            this@AskForBiometric,
                            userProfile
                        )
                        showSingleButtonDialog(
                            "",
                            resources.getString(R.string.ask_finger_enabled_desc),
                            resources.getString(R.string.check_version_ok)
                        ) {
                            Log.d(
                                "loginFlow",
                                "onAuthenticationSucceeded > fromOtherPageLogin:" + Constants.fromOtherPageLogin + ", fromWebPageLogin:" + Constants.fromWebPageLogin + ", Constants.fromWebHomePageLogin:" + Constants.fromWebHomePageLogin
                            )
                            // Navigation runs only after the success dialog's button is pressed.
                            // The flags are tested in order and the first true one wins; for
                            // example, with fromOtherPageLogin and fromWebPageLogin both true,
                            // backPressedHomePage runs.
                            if (Constants.fromOtherPageLogin) {
                                backPressedHomePage(this@AskForBiometric)
                            } else if (Constants.fromWebPageLogin) {
                                backPressedWebPageWithoutRefrash(this@AskForBiometric)
                            } else if (Constants.fromWebHomePageLogin) {
                                backPressedHomePageWithoutRefrash(this@AskForBiometric)
                            } else {
                                // Fallback when no origin flag is set. If
                                // fromSlideMenuItemLogin(false, false) returns true, nothing more
                                // happens here. If it returns false, the page goes home without
                                // refresh and Html5GManager.reload5GHtml is cleared.
                                val hasService: Boolean =
                                    fromSlideMenuItemLogin(false, false)
                                if (!hasService) {
                                    backPressedHomePageWithoutRefrash(this@AskForBiometric)
                                    Log.v("testlog123", "bio >(other) AuthenticationSuccee")
                                    Html5GManager.reload5GHtml = false
                                }
                            }
                        }
                    }
                }
            }
        return authenticationCallback
    }


    fun setupContent() {
        // Kotlin's String?.equals returns false for a null receiver against "", so a null mrt
        // still wires the buttons. Only an empty mrt leaves both buttons without listeners and the
        // description unchanged.
        if (!mrt.equals("", true)) {
            enableBiometricButton!!.setOnClickListener {
                onEnableBiometricClick(
                    it
                )
            }
            notNowButton!!.setOnClickListener { onNotNowClick(it) }
            val fullText = resources.getText(R.string.login_ask_finger_desc).toString()
            val toBeReplacedText: String = resources.getString(R.string.app_name)
            // Every "@@" in the description resource is replaced with the app_name string.
            descriptionView!!.text = fullText.replace("@@", toBeReplacedText)
        }
    }

    private fun onEnableBiometricClick(view: View) {
        // Records the analytics event before the prompt opens, so the click is logged even if the
        // prompt is cancelled.
        fa("app_customer_login", "action", "turnon_bio_login_click")
        BiometricUtils.startBiometric(
            this,
            createAuthenticationCallback(),
            mrt,
            resources.getString(R.string.enable_biometric_desc)
        )
    }

    /**
     * Declining never touches the stored profile. The lambda in the dialog's button slot first
     * dismisses the dialog, then runs the same destination chain as the success path.
     */
    private fun onNotNowClick(view: View) {
        DialogManager.showMessageBottomDialog(
            this,
            "",
            resources.getString(R.string.biometic_dialog_reject_msg),
            resources.getString(R.string.check_version_ok),
            null,
            null,
            null,
            {
                it.dismiss()
                if (Constants.fromOtherPageLogin) {
                    backPressedHomePage(this)
                } else if (Constants.fromWebPageLogin) {
                    backPressedWebPageWithoutRefrash(this)
                } else if (Constants.fromWebHomePageLogin) {
                    backPressedHomePageWithoutRefrash(this)
                } else {
                    val hasService: Boolean =
                        fromSlideMenuItemLogin(false, false)
                    if (!hasService) {
                        backPressedHomePageWithoutRefrash(this)
                        Log.v("testlog123", "bio >(other) not_NowBtn")
                        Html5GManager.reload5GHtml = false
                    }
                }
            },
            null)

    }

    /**
     * Uses the same destination chain, but unlike the other three copies it leaves
     * Html5GManager.reload5GHtml untouched. super.onBackPressed is not called, so only the chosen
     * back-pressed helper decides what happens.
     */
    override fun onBackPressed() {
        Log.d("loginFlow", "ask bio > onBackPressed > igoneDoReload5gWebView:" + Constants.igoneDoReload5gWebView)

        if (Constants.fromOtherPageLogin) {
            backPressedHomePage(this)
        } else if (Constants.fromWebPageLogin) {
            backPressedWebPageWithoutRefrash(this)
        } else if (Constants.fromWebHomePageLogin) {
            backPressedHomePageWithoutRefrash(this)
        } else {
            val hasService: Boolean =
                fromSlideMenuItemLogin(false, false)
            if (!hasService) {
                backPressedHomePageWithoutRefrash(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Supplies the header and info layout as banner and bottom view. It returns no toolbar and
        // no scroll view.
        mBaseBandView = object : BaseBandViewImpl() {

            override fun getBanner(): BannerView {
                return binding.sectionHeader
            }

            override fun getBottomView(): View {
                return binding.infoLayout
            }

            override fun getToolbar(): ToolbarView? {
                return null
            }

            override fun getScrollView(): NestedScrollView? {
                return null
            }
        }

        // The two buttons are layouts: detailLayout enables biometrics and actionLayout declines.
        enableBiometricButton = binding.detailLayout
        notNowButton = binding.actionLayout
        descriptionView = binding.label

        // The !! throws when the intent has no extras, and the catch turns that case into "".
        try {
            mrt = this.intent.extras!!.getString("mrt")
        } catch (e: Exception) {
            mrt = ""
        }
        setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, "", "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION", 0)
        Log.d(
            "logintestresult",
            "fromWebPageLogin:" + Constants.fromWebPageLogin + " Constants.fromOtherPageLogin" + Constants.fromOtherPageLogin
        )

        // The top-right menu icon always goes to backPressedHomePage, whatever the login-origin
        // flags say.
        setTopBarRightClick(R.drawable.ic_topbar_menu_white) {
            backPressedHomePage(this)
        }
        // Same chain as the success path, including the reload5GHtml reset in the fallback branch.
        setTopbarLeftClick(0) {
            if (Constants.fromOtherPageLogin) {
                backPressedHomePage(this)
            } else if (Constants.fromWebPageLogin) {
                backPressedWebPageWithoutRefrash(this)
            } else if (Constants.fromWebHomePageLogin) {
                backPressedHomePageWithoutRefrash(this)
            } else {
                val hasService: Boolean =
                    fromSlideMenuItemLogin(false, false)
                if (!hasService) {
                    backPressedHomePageWithoutRefrash(this)
                    Log.v("testlog123", "bio >(other) Topbar")
                    Html5GManager.reload5GHtml = false
                }
            }
        }
        // Runs last, after the views and mrt are set, as its !! dereferences and mrt check
        // require.
        setupContent()
        Log.d(
            "loginFlow",
            "ask bio > onCreate : Constants.fromOtherPageLogin:" + Constants.fromOtherPageLogin + ", fromWebPageLogin:" + Constants.fromWebPageLogin + ", Constants.fromWebHomePageLogin:" + Constants.fromWebHomePageLogin
        )
    }

}
