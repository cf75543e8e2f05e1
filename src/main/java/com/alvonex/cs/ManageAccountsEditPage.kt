/*
 * Shows one stored login account for viewing and editing, and picks the layout by whether mrt from
 * the intent equals loginMrt. For that account the nickname field can be edited. A save passes a
 * terms-acceptance check and then a Retrofit call, and a successful reply updates the stored
 * profile list, TrustedDomainCache, shared preferences and the status text together. For other
 * accounts the page is read-only and offers deletion. The biometric toggle and the delete button
 * go through BiometricPrompt callbacks, which write the stored profile and call refreshProfile to
 * rebuild the screen from storage, while onStop and onResume use needsRefresh to rebuild it after
 * returning from another screen.
 */
package com.alvonex.cs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.biometric.BiometricPrompt
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide

import app.data.TrustedDomainCache
import app.binding.ContentLayoutBinding
import app.binding.BannerView
import app.binding.ToolbarView

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.load.resource.bitmap.CenterInside

import general.BiometricUtils
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.TransparentProgressDialog
import general.UserLoginProfileUtils
import general.Util.EmojiExcludeFilter
import general.Utils
import general.base.dialog.DialogManager
import general.base.dialog.model.BottomListDialogModel
import general.base.view.BaseBandViewImpl
import general.retrofit.CommentApi
import general.retrofit.ProfileData
import general.show
import general.gone

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ManageAccountsEditPage : GeneralActivity() {
    /**
     * Assigned in onCreate before mBaseBandView and refreshProfile read it. Every view access in
     * this class goes through it.
     */
    private lateinit var binding: ContentLayoutBinding
    /**
     * Created only when another account confirms its password to turn biometrics on, and then
     * handed to general_data_request_login.
     */
    var progressDialog: TransparentProgressDialog? = null

    /**
     * The account this page shows, read from the "mrt" intent extra. It is compared against
     * loginMrt to choose the editable or the read-only layout.
     */
    var mrt: String? = null
    private var needsRefresh: Boolean = false
    /**
     * Kept so refreshProfile can remove the previous watcher before adding a new one.
     * refreshProfile runs again after resumes and biometric results, and without the removal the
     * watchers on searchInput would pile up.
     */
    private var nicknameWatcher: TextWatcher? = null

    /**
     * Shows a progress dialog and sends the edited nickname to the profile service. Only a SUCCESS
     * status writes the new alias to every local copy. It is called from handleProfileUpdate,
     * either directly or after the user agrees in the terms prompt.
     */
    private fun submitNickname() {
        val dialog = TransparentProgressDialog(this, true)
        if (!dialog.isShowing) {
            dialog.show()
        }
        // A new OkHttpClient and Retrofit instance are built on every submit, and nothing is
        // shared between calls.
        val httpClient = OkHttpClient()
        val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://service.example")
                .client(httpClient)
                .build()
        val commentApi = retrofit.create(CommentApi::class.java)
        // Maps appLanguage ignoring case: "zh" gives "chi", "zh_CN" gives "sch", and any other
        // value, for example "en", gives "eng".
        val lang = if (appLanguage.equals("zh", true)) {
            "chi"
        } else if (appLanguage.equals("zh_CN", true)) {
            "sch"
        } else {
            "eng"
        }
        // Captured once when the request is sent. The cache, preferences, stored profile and
        // status text all take this value on success.
        val alias = "" + binding.searchInput.text
        val call = commentApi.updateProfileNickName("18", lang, brandForAPI(), sid, alias)
        // This catch covers only exceptions thrown while queuing the call. Failures of the request
        // itself arrive in onFailure.
        try {
            call.enqueue(object : Callback<ProfileData> {
                // On a network or conversion failure the progress dialog is dismissed only while
                // the activity is alive, and then the nickname error dialog is shown.
                override fun onFailure(call: Call<ProfileData>, t: Throwable) {
                    t.printStackTrace()
                    if (!isFinishing && !isDestroyed) {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    }
                    PrintLog.e("updateProfileNickname onFailure", t.message)
                    showProfileErrorDialog("nickname")
                }

                override fun onResponse(call: Call<ProfileData>, response: Response<ProfileData>) {
                    // The progress dialog is dismissed first on every path. Any exception thrown
                    // below, including one from the local writes, ends in the nickname error
                    // dialog.
                    try {
                        if (!isFinishing && !isDestroyed) {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                        // Only HTTP 200 is handled. Any other code, including other 2xx codes,
                        // shows the nickname error.
                        if (response.code() == 200) {
                            // The !! throws if a 200 response has no body. The catch below
                            // logs it and shows the nickname error.
                            val profileData = response.body()!!
                            // A TIMEOUT status, in any letter case, sends the user back to the
                            // login page and skips all local updates, so nothing is saved.
                            if (profileData.mStatus != null && profileData.mStatus!!.equals("TIMEOUT", true)) {
                                timeoutHandler(
                                        TimeOutMessageKeys.LOGIN_AGAIN,
                                        TimeOutPageKeys.LOGIN_PAGE,
                                        Bundle()
                                )
                                return
                            }
                            val jsonString = Utils.getGsonParser().toJson(profileData)
                            Log.d("", "jsonString==$jsonString")
                            // This is an exact, case-sensitive check. Any PROFILE.STATUS other
                            // than "SUCCESS" leaves local data unchanged.
                            if (profileData.PROFILE.STATUS != "SUCCESS") {
                                showProfileErrorDialog("nickname")
                            } else {
                                // Restores the white button look that the watcher uses for "no
                                // unsaved change", because the saved alias now equals the field.
                                binding.saveButton.setBackgroundResource(R.drawable.button_with_cornor)
                                binding.saveButton.setTextColor(resources.getColor(R.color.colorWhite))
                                // Rebuilds the stored profile with the new alias, copies every
                                // other field from the current entry and writes it back through
                                // add_update_UserLoginProfileList.
                                val profile1 = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                                val profile2 = UserLoginProfileUtils.createUserObject(profile1.mrt, alias, profile1.password, profile1.public_key, profile1.isBiometric, profile1.savePwdStatus, profile1.userType, profile1.homeImage, profile1.homeAccessToken, profile1.homeSessKey)
                                UserLoginProfileUtils.add_update_UserLoginProfileList(this@ManageAccountsEditPage, profile2)
                                TrustedDomainCache.profileData.PROFILE.ALIAS = alias
                                // statusText holds the saved alias, and both the watcher and the
                                // save button compare the field against it. Updating it here marks
                                // the new text as saved.
                                binding.statusText.setText(alias)
                                if (binding.statusText.text.isEmpty()) {
                                    gone(binding.statusText)
                                } else {
                                    show(binding.statusText)
                                }
                                // This is the same preferences file that handleProfileUpdate
                                // reads. Storing profileAcceptTNC as true means later saves for
                                // this login skip the terms prompt.
                                val sharedPreferences = getSharedPreferences(
                                        "$brandSharedPreferencesName.login_status", Context.MODE_PRIVATE
                                )
                                val editor = sharedPreferences.edit()
                                editor.putString("loginName$loginMrt", alias)
                                editor.putBoolean("profileAcceptTNC$loginMrt", true)
                                editor.apply()
                                // Reloads the avatar from TrustedDomainCache through the override
                                // further down.
                                updateProfileData()
                            }
                        } else {
                            showProfileErrorDialog("nickname")
                        }
                    } catch (e: Exception) {
                        Log.d("", "error==$e")
                        showProfileErrorDialog("nickname")
                    }
                }
            })
        } catch (e: Exception) {
            // Reached only if queuing throws. The dialog is dismissed but no error dialog is
            // shown.
            e.printStackTrace()
            Log.d("", "error==$e")
            if (!isFinishing && !isDestroyed) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Routes a nickname save or a cropped image through the terms check, whose acceptance flag is
     * read per loginMrt. If the flag is true the action runs at once; otherwise a three-button
     * dialog offers the terms page, agreement or cancel. Agreeing runs the action without storing
     * acceptance here, since submitNickname stores it only after a successful save. Any other
     * action value does nothing.
     */
    private fun handleProfileUpdate(action: String, data: Intent?) {
        val sharedPreferences = getSharedPreferences("$brandSharedPreferencesName.login_status", Context.MODE_PRIVATE)
        val hasAcceptedTnC = sharedPreferences.getBoolean("profileAcceptTNC$loginMrt", false)
        if (hasAcceptedTnC) {
            if (action == "nickname") {
                submitNickname()
                hideKeyboard(binding.searchInput)
            } else if (action == "profileImage") {
                // data is non-null here because onActivityResult passes on only non-null intents.
                handleCropResult(data!!)
            }
        } else {
            // Terms not yet accepted: ask before applying the change
            if (action == "nickname") {
                val template1 = resources.getString(R.string.profile_tnc_update_nickname_message)
                val text1 = buildTncLink(template1)
                // The buttons, in order, open the terms page with actionName "accountEdit", agree
                // and submit, or cancel.
                Utils.showThreeButtonDialog(this, "", text1, resources.getString(R.string.goto_setting), resources.getString(R.string.profile_tnc_agree), resources.getString(R.string.profile_tnc_cancel), { _, _ ->
                    val extras = Bundle()
                    extras.putString("actionName", "accountEdit")
                    jumpTo(TNC, extras)
                }, { _, _ ->
                    submitNickname()
                    hideKeyboard(binding.searchInput)
                }, actionListener_doNth_old())
            } else if (action == "profileImage") {
                val template2 = resources.getString(R.string.profile_tnc_update_nickname_message)
                val text2 = buildTncLink(template2)
                // Agreeing passes the crop result on to handleCropResult. The other two buttons
                // behave as in the nickname case.
                Utils.showThreeButtonDialog(this, "", text2, resources.getString(R.string.goto_setting), resources.getString(R.string.profile_tnc_agree), resources.getString(R.string.profile_tnc_cancel), { _, _ ->
                    val extras = Bundle()
                    extras.putString("actionName", "accountEdit")
                    jumpTo(TNC, extras)
                }, { _, _ -> handleCropResult(data!!) }, actionListener_doNth_old())
            }
        }
    }

    /**
     * Closes the soft keyboard for the given field's window. Any failure, including a null field,
     * is caught and only printed.
     */
    protected fun hideKeyboard(editText: EditText?) {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes the avatar open the photo chooser. onCreate calls this after refreshProfile, so it is
     * set last there, while refreshProfile clears this listener only for accounts other than
     * loginMrt.
     */
    fun setupAvatarClick() {
        binding.photoImage.setOnClickListener {
            showEditPersonalInfoDialog();
        }
    }

    /**
     * Rebuilds the whole page from stored data for mrt and reattaches every listener, so it can
     * run many times: from onCreate, from onResume and after each biometric result. The work is
     * posted through runOnUiThread because callbacks also call it.
     */
    fun refreshProfile() {
        runOnUiThread {
            // An mrt of "" shows the connection error dialog instead of the page.
            if (!mrt.equals("", true)) {
                setupTncLink()

                // headerLayout is shown only when the device supports biometrics. It is hidden
                // again below for accounts where get2NLoginByMrt returns true.
                if (BiometricUtils.checkIfdeviceSupportBiomatric(this)) {
                    show(binding.headerLayout)
                } else {
                    gone(binding.headerLayout)
                }

                val profile = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                if (profile != null) {
                    binding.subtitleText.setText(profile.mrt)

                    if (Utils.get2NLoginByMrt(this@ManageAccountsEditPage, profile.mrt)) {
                        gone(binding.headerLayout)
                    }

                    // The toggle mirrors the stored flag, where "Y" in any letter case means on.
                    // Because refreshProfile reruns after failed or cancelled prompts, this also
                    // resets a toggle the user just flipped.
                    binding.notifyToggle.setChecked(profile.isBiometric.equals("Y", true))
                    // setFilters replaces the whole filter array, so repeated refreshes do not
                    // stack emoji filters.
                    binding.searchInput.setFilters(arrayOf<InputFilter>(EmojiExcludeFilter()))

                    // This comparison is exact. Only the logged-in account gets the editable
                    // layout filled from TrustedDomainCache; every other account gets the
                    // read-only layout from its stored profile.
                    if (mrt == loginMrt) {
                        binding.searchInput.setFocusable(true)
                        // The text is set before the new watcher is attached below, so filling the
                        // field does not restyle the save button.
                        binding.searchInput.setText(TrustedDomainCache.profileData.PROFILE.ALIAS)
                        binding.searchInput.setSelection(binding.searchInput.text!!.length)
                        binding.statusText.setText(TrustedDomainCache.profileData.PROFILE.ALIAS)

                        if (binding.statusText.text.isEmpty()) {
                            gone(binding.statusText)
                        } else {
                            show(binding.statusText)
                        }
                        val options = RequestOptions().transforms(CenterInside())
                        // A null PICImg loads the default portrait. Any other value is handed to
                        // Glide as it is.
                        if (TrustedDomainCache.profileData.PROFILE.PICImg == null) {
                            Glide.with(this@ManageAccountsEditPage)
                                    .load(resources.getDrawable(R.drawable.default_portrait))
                                    .apply(options)
                                    .into(binding.photoImage)
                        } else {
                            Glide.with(this@ManageAccountsEditPage)
                                    .load(TrustedDomainCache.profileData.PROFILE.PICImg)
                                    .apply(options)
                                    .into(binding.photoImage)
                        }
                        binding.avatarImage.setVisibility(View.VISIBLE)
                        binding.saveButton.setBackgroundResource(R.drawable.button_with_cornor)
                        binding.saveButton.setTextColor(resources.getColor(R.color.colorWhite))
                        // Highlight the save button only while the nickname differs from the saved one
                        nicknameWatcher?.let { binding.searchInput.removeTextChangedListener(it) }
                        // Example: with the saved alias "Sam", typing "Sami" turns the button gray
                        // with the "non" background, and deleting back to "Sam" restores the white
                        // look.
                        val watcher = object : TextWatcher {
                            override fun onTextChanged(charSequence: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                                if (charSequence.toString() != binding.statusText.text.toString()) {
                                    binding.saveButton.setBackgroundResource(R.drawable.button_with_cornor_non)
                                    binding.saveButton.setTextColor(resources.getColor(R.color.colorGray333))
                                } else {
                                    binding.saveButton.setBackgroundResource(R.drawable.button_with_cornor)
                                    binding.saveButton.setTextColor(resources.getColor(R.color.colorWhite))
                                }
                            }

                            override fun beforeTextChanged(charSequence: CharSequence, arg1: Int, arg2: Int, arg3: Int) {}
                            override fun afterTextChanged(editable: Editable) {}
                        }
                        binding.searchInput.addTextChangedListener(watcher)
                        nicknameWatcher = watcher
                        binding.logoImage.setOnClickListener {
                            // Submits an empty nickname through handleProfileUpdate and its
                            // terms prompt.
                            clearNicknameField()
                        }
                        binding.saveButton.setOnClickListener {
                            // The comparison respects letter case, like the watcher above.
                            if (binding.searchInput.text!!.toString() != binding.statusText.text.toString()) {
                                handleProfileUpdate("nickname", null)
                            }
                        }
                    } else {
                        // Read-only view: it swaps the layout sections, shows the stored nickname,
                        // and turns off focus and the avatar click.
                        gone(binding.formLayout)
                        gone(binding.dialogLayout)
                        gone(binding.headerLayout)
                        show(binding.actionLayout)
                        gone(binding.avatarImage)
                        binding.searchInput.setText(profile.nickname)
                        binding.searchInput.setSelection(binding.searchInput.text!!.length)
                        binding.statusText.setText(profile.nickname)
                        if (binding.statusText.text.isEmpty()) {
                            gone(binding.statusText)
                        } else {
                            show(binding.statusText)
                        }
                        val options = RequestOptions().transforms(CenterInside())
                        // The avatar comes from a Base64 string in the "user_personal_image"
                        // preferences, stored under "image_base64_" plus mrt. If decoding yields
                        // null, no load starts and the image view keeps what it showed before.
                        if (!getSingleStringSharedPreferences("user_personal_image", "image_base64_$mrt", "").equals("", true)) {
                            val bitmap = decodeImageFromBase64(getSingleStringSharedPreferences("user_personal_image", "image_base64_$mrt", ""))
                            if (bitmap != null) {
                                Glide.with(this@ManageAccountsEditPage)
                                        .load(bitmap)
                                        .apply(options)
                                        .into(binding.photoImage)
                            }
                        } else {
                            Glide.with(this@ManageAccountsEditPage)
                                    .load(resources.getDrawable(R.drawable.default_portrait))
                                    .apply(options)
                                    .into(binding.photoImage)
                        }

                        binding.photoImage.setOnClickListener(null)
                        binding.searchInput.setFocusable(false)
                        binding.searchInput.setBackgroundColor(resources.getColor(R.color.white))
                        binding.saveButton.setBackgroundResource(R.drawable.button_with_cornor)
                        binding.saveButton.setTextColor(resources.getColor(R.color.colorWhite))
                    }

                    // Repeats the read-only setup for any account other than loginMrt. For the
                    // logged-in account this block is skipped.
                    if (mrt != loginMrt) {
                        gone(binding.avatarImage)
                        binding.photoImage.setOnClickListener(null)
                        binding.searchInput.setFocusable(false)
                        binding.searchInput.setBackgroundColor(resources.getColor(R.color.white))
                        binding.saveButton.setBackgroundResource(R.drawable.button_with_cornor)
                        binding.saveButton.setTextColor(resources.getColor(R.color.colorWhite))
                    }
                    // The delete button is hidden for the logged-in account. This comparison
                    // ignores case.
                    if (mrt.equals(loginMrt, true)) {
                        gone(binding.menuButton)
                    } else {
                        show(binding.menuButton)
                    }
                    // Reads the profile again at click time, so a biometric flag that changed
                    // since the page was built is respected. Accounts with biometrics on must pass
                    // a biometric prompt before deletion, while others are deleted after the
                    // confirm dialog, and both paths close the activity. If the profile cannot be
                    // read, the click does nothing.
                    binding.menuButton.setOnClickListener(View.OnClickListener {
                        val profile = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                        if (profile != null) {
                            if (profile.isBiometric.equals("Y", true)) {
                                showMultiButtonDialog("", resources.getString(R.string.keep_login_delete_account_msg2), resources.getString(R.string.dialog_confirm), resources.getString(R.string.action_cancel), {
                                    BiometricUtils.startBiometric(this, createBiometricDeleteCallback(), mrt, resources.getString(R.string.Biometric_title))
                                }, actionListener_doNth())
                            } else {
                                showMultiButtonDialog("", resources.getString(R.string.keep_login_delete_account_msg2), resources.getString(R.string.dialog_confirm), resources.getString(R.string.action_cancel), {
                                    UserLoginProfileUtils.delete_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                                    finish()
                                }, actionListener_doNth())
                            }
                        }
                    })
                    binding.notifyToggle.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // On click the CompoundButton already holds its new state, so
                            // isChecked true means the user is turning biometrics on.
                            val buttonView = view as CompoundButton
                            if (buttonView.isChecked()) {
                                // The last logged-in account can turn biometrics on with a prompt
                                // alone. Other accounts must confirm their password first.
                                if (mrt.equals(Utils.getLastLoginMrt(this@ManageAccountsEditPage), true)) {
                                    BiometricUtils.startBiometric(this@ManageAccountsEditPage, createBiometricEnableCallback(), mrt, resources.getString(R.string.Biometric_title))
                                } else {
                                    // Other accounts must confirm their password before enabling biometrics
                                    val editText = EditText(this@ManageAccountsEditPage)
                                    editText.setTextColor(resources.getColor(R.color.colorGreay4A))
                                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                                    editText.setHint(resources.getString(R.string.hint_old_password))
                                    editText.requestFocus()
                                    editText.setSingleLine()
                                    val container = FrameLayout(this@ManageAccountsEditPage)
                                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    params.leftMargin = resources.getDimensionPixelSize(R.dimen.dialog_margin)
                                    params.rightMargin = resources.getDimensionPixelSize(R.dimen.dialog_margin)
                                    editText.setLayoutParams(params)
                                    container.addView(editText)
                                    // The typed password is sent through
                                    // general_data_request_login together with this account's
                                    // stored nickname. Nothing happens if the profile cannot be
                                    // read.
                                    UserLoginProfileUtils.usePasswordLoginAlertDialog(this@ManageAccountsEditPage, container, {
                                        val password = editText.text
                                        val profile = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                                        if (profile != null) {
                                            progressDialog = TransparentProgressDialog(this@ManageAccountsEditPage, true)
                                            UserLoginProfileUtils.general_data_request_login(this@ManageAccountsEditPage, progressDialog, mrt, password.toString(), profile.nickname, 13440, null)
                                        }
                                    }, mrt, 13444)
                                }
                            } else {
                                // Turning biometrics off also needs a biometric prompt, and only a
                                // success writes "N".
                                BiometricUtils.startBiometric(this@ManageAccountsEditPage, createBiometricDisableCallback(), mrt, resources.getString(R.string.Biometric_title))
                            }
                        }
                    })
                } else {
                    showConnectionErrorDialog()
                }
            } else {
                showConnectionErrorDialog()
            }
            // Set on every run, in both branches. It opens the terms page with empty extras.
            binding.cancelButton.setOnClickListener(View.OnClickListener {
                val extras = Bundle()
                jumpTo(TNC, extras)
            })
        }
    }

    // Text between "[" and "]" becomes a link to the terms page
    private fun buildTncLink(template: String): SpannableString {
        // The brackets are removed, so in the stripped text the link starts at the "[" index and
        // ends, exclusive, one before the "]" index. Example: "Read [terms] now" has "[" at 5 and
        // "]" at 11, and the stripped "Read terms now" gets a span from 5 to 10, which covers
        // "terms". Only the first pair is used, and a "[" at index 0 or a missing bracket leaves
        // the text without a link.
        val tncLinkStart = template.indexOf("[")
        val tncLinkEnd = template.indexOf("]")
        val s1 = template.replace("[", "").replace("]", "")
        val text1 = SpannableString(s1)
        // Tapping the link opens the terms page with actionName "accountEdit", like the dialog's
        // first button.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val extras = Bundle()
                extras.putString("actionName", "accountEdit")
                jumpTo(TNC, extras)
            }
        }
        if (tncLinkStart > 0 && tncLinkEnd > 0) {
            text1.setSpan(clickableSpan, tncLinkStart, tncLinkEnd - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return text1
    }

    /**
     * Empties the field and submits at once. Once the service accepts it, the empty string becomes
     * the new alias and statusText is hidden because it is empty.
     */
    private fun clearNicknameField() {
        binding.searchInput.setText("")
        handleProfileUpdate("nickname", null)
    }

    /**
     * Fills footerText from the upload_profile_tnc string and turns the bracketed part into an
     * orange link to the terms page, using the same index arithmetic as buildTncLink. An empty
     * string leaves the footer unchanged.
     */
    fun setupTncLink() {
        val template = getString(R.string.upload_profile_tnc)
        if (template.isEmpty()) {
            return
        }
        val tncLinkStart = template.indexOf("[")
        val tncLinkEnd = template.indexOf("]")
        binding.footerText.setText("" + template.replace("[", "").replace("]", ""))
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        binding.footerText.setMovementMethod(LinkMovementMethod.getInstance())
        // Setting the text again with BufferType.SPANNABLE makes the stored text a Spannable. This
        // makes the cast below hold, and setSpan can then change it in place.
        binding.footerText.setText(binding.footerText.text.toString(), TextView.BufferType.SPANNABLE)
        binding.footerText.setLinkTextColor(resources.getColor(R.color.colorOrangeDF))
        val s = binding.footerText.text as Spannable
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val extras = Bundle()
                extras.putString("actionName", "accountEdit")
                jumpTo(TNC, extras)
            }
        }
        if (tncLinkStart > 0 && tncLinkEnd > 0) {
            s.setSpan(clickableSpan, tncLinkStart, tncLinkEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun deletePhoto() {
        super.deletePhoto()
    }

    /**
     * After the superclass has handled a successful delete, the avatar shows the default portrait.
     */
    override fun deletePhotoSuccess() {
        super.deletePhotoSuccess();
        val options = RequestOptions().transforms(CenterInside())
        Glide.with(this@ManageAccountsEditPage)
                .load(resources.getDrawable(R.drawable.default_portrait))
                .apply(options)
                .into(binding.photoImage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 69: result of the image crop screen
        if (requestCode == 69) {
            if (data != null) {
                handleProfileUpdate("profileImage", data)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentLayoutBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // binding must already be set here, because these getters return views from it.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView =
                    binding.navItemBinding
            override fun getBottomView(): View =
                    binding.contentLayout
            override fun getScrollView(): NestedScrollView =
                    binding.scrollView
            override fun getToolbar(): ToolbarView =
                    binding.statsBinding
        }
        // extras!! throws when the intent has no extras, and the catch turns that into "". A
        // missing "mrt" key gives null instead.
        mrt = try {
            val extras = intent.extras
            extras!!.getString("mrt")
        } catch (e: Exception) {
            ""
        }
        // The toolbar style is applied only when checkUserFeatures returns true, but the page is
        // built either way.
        if (checkUserFeatures()) {
            setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, resources.getString(R.string.accounts_manage), "SERVICE_VIEW_PADDING_WITH_ANIMATION", 0);
        }
        // refreshProfile runs before setupAvatarClick, which decides which avatar listener stays
        // in place.
        refreshProfile()
        setupAvatarClick()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only when needsRefresh is set, then clears it. onStop sets it, so the page is
        // rebuilt when returning from another screen.
        if (needsRefresh && checkUserFeatures()) {
            // Applies TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE with an empty animation string, which
            // differs from the style set in onCreate.
            setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, resources.getString(R.string.accounts_manage), "", 0)
            refreshProfile()
            needsRefresh = false
        }
    }

    override fun onStop() {
        super.onStop()
        needsRefresh = true
    }

    /**
     * Offers three photo actions in a bottom list, running openDefaultPortrait, takePhotoByCamera
     * and pickFromGallery. The trailing lambda dismisses the dialog it receives.
     */
    override fun showEditPersonalInfoDialog() {
        PrintLog.e("showDownloadSimAlertDialog", "pass");
        if ("csl".contains("csl")) {
            val list = ArrayList<BottomListDialogModel>().apply {
                add(BottomListDialogModel(R.drawable.ic_person_blue_24dp, R.string.dialog_chose_photo) {
                    openDefaultPortrait()
                })

                add(BottomListDialogModel(R.drawable.ic_camera, R.string.dialog_take_photo) {
                    takePhotoByCamera()
                })

                add(BottomListDialogModel(R.drawable.ic_image, R.string.dialog_choose_from_album) {
                    pickFromGallery()
                })
            }

            DialogManager.showListBottomDialog(this, list) {
                it.dismiss()
            }
        } else {
            var dialog = AlertDialog.Builder(this);
            dialog.setTitle("");
            val items = arrayOf(
                    resources.getString(R.string.dialog_default_portrait),
                    resources.getString(R.string.dialog_take_photo),
                    resources.getString(R.string.dialog_choose_from_album),
                    resources.getString(R.string.dialog_chose_photo),
                    resources.getString(R.string.action_cancel))
            val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent);

                    if (brandName == "1010") {
                        view!!.setBackgroundColor(resources.getColor(R.color.red_background_color_1010));
                        val textView = view as TextView?
                        textView!!.setTextColor(resources.getColor(R.color.colorWhite));
                    } else {
                        @SuppressLint("ResourceAsColor") val textView = view as TextView;
                        textView.setTextColor(resources.getColor(R.color.colorGray94));
                    }
                    return view
                }
            }
            dialog.setAdapter(adapter) { dialog, which ->
                when (which) {
                    0 -> {
                        openDefaultPortrait();
                    }

                    1 -> {
                        takePhotoByCamera()
                    }

                    2 -> pickFromGallery()

                    3 -> {
                        deletePhoto()
                    }
                }
            }.show()
        }
    }

    /**
     * Runs the superclass handling first, then shows a single-button dialog for "nickname" or
     * "profileImage". Any other type gets only the superclass behaviour.
     */
    override fun showProfileErrorDialog(dialogType: String) {
        super.showProfileErrorDialog(dialogType)
        if (dialogType.equals("nickname")) {
            showSingleButtonDialog("", resources.getString(R.string.dialog_nickname_error_message), resources.getString(R.string.dialog_confirm), actionListener())
        } else if (dialogType.equals("profileImage")) {
            showSingleButtonDialog("", resources.getString(R.string.dialog_image_error_message), resources.getString(R.string.dialog_confirm), actionListener())
        }
    }

    /**
     * Used when turning biometrics on for the last logged-in account. Success stores "Y" for mrt
     * and rebuilds the page. An error or a failed attempt only rebuilds the page, which returns
     * the toggle to the stored state.
     */
    fun createBiometricEnableCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // 7 is BiometricPrompt.ERROR_LOCKOUT, raised after too many failed attempts, so
                // the user sees the too-many-tries message.
                if (errorCode == 7) {
                    showSingleButtonDialog("", resources.getString(R.string.alert_too_many_bio_try),
                            resources.getString(R.string.dialog_btn_ok), actionListener_doNth())
                }
                refreshProfile()
            }

            /**
             * BiometricPrompt calls this for each unrecognised attempt while the prompt stays
             * open, so the page may be rebuilt several times during one prompt.
             */
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                PrintLog.e("Fingerprint not recognised", "pass")
                refreshProfile()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                PrintLog.e("Fingerprint recognised successfully", "pass")
                val profile = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                if (profile != null) {
                    profile.isBiometric = "Y"
                    UserLoginProfileUtils.add_update_UserLoginProfileList(this@ManageAccountsEditPage, profile)
                    refreshProfile()
                }
            }
        }
    }

    /**
     * After the superclass update, reloads the avatar from TrustedDomainCache, but only for the
     * logged-in account. It loads the default portrait when PICImg is null and PICImg otherwise,
     * and leaves other accounts unchanged.
     */
    override fun updateProfileData() {
        super.updateProfileData()
        if (mrt == loginMrt
                && TrustedDomainCache.profileData.PROFILE.PICImg == null) {
            val options = RequestOptions().transforms(CenterInside())
            Glide.with(this@ManageAccountsEditPage)
                    .load(resources.getDrawable(R.drawable.default_portrait))
                    .apply(options)
                    .into(binding.photoImage)
        } else if (mrt == loginMrt) {
            val options = RequestOptions().transforms(CenterInside())
            Glide.with(this@ManageAccountsEditPage)
                    .load(TrustedDomainCache.profileData.PROFILE.PICImg)
                    .apply(options)
                    .into(binding.photoImage)
        }
    }

    /**
     * Used before deleting an account that has biometrics on. Success deletes the stored profile
     * for mrt and closes the page. Errors and failed attempts rebuild the page and keep the
     * account.
     */
    fun createBiometricDeleteCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // The same lockout code as in the enable callback.
                if (errorCode == 7) {
                    showSingleButtonDialog("", resources.getString(R.string.alert_too_many_bio_try),
                            resources.getString(R.string.dialog_btn_ok), actionListener_doNth())
                }
                refreshProfile()
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                PrintLog.e("Fingerprint not recognised", "pass")
                refreshProfile()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                PrintLog.e("Fingerprint recognised successfully", "pass")
                val profile = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                if (profile != null) {
                    UserLoginProfileUtils.delete_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                    finish()
                }
            }
        }
    }

    /**
     * Used when turning biometrics off. Success stores "N" without calling refreshProfile, because
     * the user's click has already unchecked the toggle. Errors and failed attempts rebuild the
     * page, which checks the toggle again from the stored "Y".
     */
    fun createBiometricDisableCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                if (errorCode == 7) {
                    showSingleButtonDialog("", resources.getString(R.string.alert_too_many_bio_try),
                            resources.getString(R.string.dialog_btn_ok), actionListener_doNth())
                }
                refreshProfile()
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                PrintLog.e("Fingerprint not recognised", "pass")
                refreshProfile()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                PrintLog.e("Fingerprint recognised successfully", "pass")
                val profile = UserLoginProfileUtils.read_UserLoginProfileList(this@ManageAccountsEditPage, mrt)
                if (profile != null) {
                    profile.isBiometric = "N"
                    UserLoginProfileUtils.add_update_UserLoginProfileList(this@ManageAccountsEditPage, profile)
                }
            }
        }
    }
}
