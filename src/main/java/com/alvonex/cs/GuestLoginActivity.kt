/*
 * Guest login screen: the user types a mobile number, or moves to customer login, the terms page
 * or the personal-info page. onCreate binds the layout, reads the "mrt" extra and attaches the
 * click handlers. onLoginClick validates the number, looks up any stored profile for mrt to supply
 * a nickname, then hands the number to UserLoginProfileUtils.user2NLoginAPI along with a new
 * progress dialog. The back key and the top-bar back button both go through onBackPressed, which
 * finishes the page.
 */
package com.alvonex.cs

import app.binding.BannerView
import app.binding.GuestLoginBinding
import app.binding.ToolbarView
import app.data.Constants
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import general.GeneralActivity
import general.PrintLog
import general.TransparentProgressDialog
import general.UserLoginProfileUtils
import general.Utils
import general.base.dialog.DialogManager
import general.base.view.BaseBandViewImpl

class GuestLoginActivity : GeneralActivity() {
    /**
     * Set on each valid login click: true when no profile is stored for mrt, false otherwise.
     */
    private var newUser: Boolean = false
    private lateinit var binding: GuestLoginBinding
    private var mrt = ""
    /**
     * Created anew on each valid login click. Reading it before the first valid click throws.
     */
    lateinit var progressDialog: TransparentProgressDialog

    private fun onLoginClick(view: View) {
        fa("app_customer_login", "action", "guest_phonenumber_login_click")
        try {
            val titleStr = resources.getString(R.string.login_password_warning_title)
            var desStr = resources.getString(R.string.login_mobile_no_warning)
            var isError = false
            // The empty check comes first so it gets its own message. Any other length except 8
            // gets the generic one; for example, "9123456" (seven characters) shows the length
            // warning. Length counts characters, not digits.
            if (binding.mobileNo.text.isEmpty()) {
                desStr = resources.getString(R.string.login_mobile_no_has_password_warning)
                isError = true
            } else if (binding.mobileNo.text.length != 8) {
                desStr = resources.getString(R.string.login_mobile_no_warning)
                isError = true
            }

            if (isError) {
                DialogManager.showMessageBottomDialog(
                    this,
                    titleStr,
                    desStr,
                    resources.getString(R.string.dialog_message_ok),
                    null,
                    null,
                    null,
                    { it.dismiss() },
                    null)
            } else {
                // The profile is looked up by the mrt extra, not by the typed number. A stored
                // profile's nickname goes to the login call; a new user sends "".
                val userProfile = UserLoginProfileUtils.read_UserLoginProfileList(this, mrt)
                var nickname = ""
                if (userProfile == null) {
                    newUser = true
                } else {
                    newUser = false
                    nickname = userProfile.getNickname()
                }

                progressDialog = TransparentProgressDialog(this, true)
                UserLoginProfileUtils.user2NLoginAPI(
                    this,
                    progressDialog,
                    binding.mobileNo.text.toString(),
                    nickname,
                    13441
                )
            }
        } catch (e: Exception) {
            // Any exception during validation or the login call is only logged, and no dialog is
            // shown to the user.
            PrintLog.e("Login Exception", "$e")
        }
    }

    private fun onGotoCustLoginClick(view: View) {
        fa("app_customer_login", "action", "goto_cust_login_click")
        // When sid is empty, Utils.checkLoginUseBiometicFlow decides the target: true opens
        // LOGIN_BIOMETRIC with the last login mrt, false returns to the login page without
        // refresh. A non-empty sid shows the logout dialog instead.
        if (sid.equals("", true)) {
            if (Utils.checkLoginUseBiometicFlow(this)) {
                val lastLoginMrt = Utils.getLastLoginMrt(this)
                val dataBundle = Bundle().apply {
                    putString("mrt", lastLoginMrt)
                }
                jumpTo(LOGIN_BIOMETRIC, dataBundle)
            } else {
                backPressedLoginPageWithoutRefrash(this)
            }
        } else {
            showLogoutDialog()
        }
    }

    private fun onTncClick(view: View) {
        val dataBundle = Bundle().apply {
            putString("backBtnAction", "guestPage")
        }
        jumpTo(TNC, dataBundle)
    }

    /**
     * Both this and onTncClick open TNC with backBtnAction "guestPage". Only the extra actionName
     * "personalInfo" tells the two apart.
     */
    private fun onPersonalInfoClick(view: View) {
        val dataBundle = Bundle().apply {
            putString("actionName", "personalInfo")
            putString("backBtnAction", "guestPage")
        }
        jumpTo(TNC, dataBundle)
    }

    override fun onBackPressed() {
        // When the login came from a web page, both Web_Browser flags are set before finishing.
        // Either way, the page finishes.
        if (Constants.fromWebPageLogin) {
            Web_Browser.callPending = false
            Web_Browser.finishPending = true
            finishPage()
        } else {
            finishPage()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GuestLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mBaseBandView = object : BaseBandViewImpl() {

            override fun getBanner(): BannerView {
                return binding.banner
            }

            override fun getBottomView(): View {
                return binding.bottomView
            }

            override fun getToolbar(): ToolbarView? {
                return binding.toolbar
            }

            override fun getScrollView(): NestedScrollView {
                return binding.scrollView
            }
        }

        setupCSLStyle(
            TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
            resources.getString(R.string.wt_login_as_guest),
            "SERVICE_VIEW_PADDING_WITH_ANIMATION",
            0
        )
        // Set right after setupCSLStyle, so the value from that call does not stay in effect.
        canBackToHome = false

        // The top-bar back button goes through onBackPressed, so it handles the Web_Browser flags
        // the same way the back key does.
        setTopbarLeftClick(0) {
            onBackPressed()
        }

        try {
            // The "" default covers a missing key, and the catch covers an intent without extras.
            mrt = this.intent.extras!!.getString("mrt", "")
        } catch (e: Exception) {
            e.printStackTrace()
            mrt = ""
        }

        // The number field is cleared on every create, so a recreated page starts empty.
        binding.mobileNo.setText("")
        binding.loginButton.setOnClickListener { onLoginClick(it) }
        binding.gotoCustLoginButton.setOnClickListener { onGotoCustLoginClick(it) }
        binding.tncButton.setOnClickListener { onTncClick(it) }
        binding.personalInfoButton.setOnClickListener { onPersonalInfoClick(it) }
    }
}
