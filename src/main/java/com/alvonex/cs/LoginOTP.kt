package com.alvonex.cs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import general.GeneralActivity
import general.UserLoginProfileUtils

/**
 * The login step (jumpTo 987) for a number whose password login came back without a session. It
 * shows the number ("user" extra) and, on confirm, sends the login request that needs no one-time
 * password (loginByPassOTP) with the "user", "pw" and "name" extras; that request handles the
 * answer as the login page does. "page_action" LOGIN_TYPE_REAL_LOGIN (or none) saves the login.
 */
class LoginOTP : GeneralActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val user = extras?.getString("user") ?: ""
        val pw = extras?.getString("pw") ?: ""
        val name = extras?.getString("name") ?: ""
        val pageAction = extras?.getInt("page_action", UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN)
            ?: UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val message = TextView(this)
        message.text = getString(R.string.g4_login_otp_message, user)
        val confirm = Button(this)
        confirm.text = getString(R.string.login_dialog_title)
        val loading = ProgressBar(this)
        loading.visibility = View.GONE
        layout.addView(message)
        layout.addView(confirm)
        layout.addView(loading)
        setContentView(layout)

        confirm.setOnClickListener {
            UserLoginProfileUtils.general_data_request_login_bypass_otp(
                this,
                null,
                user,
                pw,
                name,
                pageAction == UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN,
                loading
            )
        }
    }
}
