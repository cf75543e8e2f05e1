/*
 * Base activity that builds the shared top bar (navigation bar, user-number strip and
 * remaining-credit strip), with colours and icons picked per app variant through AppVariantUtil.
 * From onCreate to onDestroy it is registered with Smartline86EasyManager. The back button and the
 * number strip are handled locally. Every other click that reaches this listener, including the
 * home button and the credit strip, goes to responseButtonEvent with the view id. Subclasses can
 * call updateCredit to refresh the credit display from preferences.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.ClipboardSelectionDialog;
import com.obmemex.sdk86easy.activity.components.SizeUtils;

public class BaseTopBarActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and shared by every subclass; it is assigned in onCreate after the variant check, and
     * onClick relies on that.
     */
    protected static Smartline86EasyManager m86Manager;
    /**
     * Splits the number at offsets 2, 5 and 9, so "85212345678" becomes "85-212-3456-78". Input
     * shorter than nine characters throws StringIndexOutOfBoundsException.
     */
    private String formatUserNumber(String userNumber) {
        return userNumber.substring(0, 2) + "-" + userNumber.substring(2, 5) + "-" + userNumber.substring(5, 9) + "-" + userNumber.substring(9);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();

        if (btnId == R.id.navBackBtn) {
            onBackPressed();
            return;
        }

        if (btnId == R.id.userPhoneNumGroup2) {
            new ClipboardSelectionDialog(this).show();
            return;
        }

        // Any id not handled above is passed to the manager.
        m86Manager.responseButtonEvent(btnId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getStatusBarColor(), null));
        setContentView(R.layout.activity_fragment_holder);
        // Passing zeros turns off the open transition animation.
        overridePendingTransition(0, 0);
        SharedPreferences preferences = getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        String appVariant = preferences.getString("appVariant", "");

        // With no stored variant, the activity finishes before the manager is fetched and the
        // activity is added to it.
        if (TextUtils.isEmpty(appVariant)) {
            finish();
            return;
        }
        // From Android 15 on, windows can draw edge-to-edge, so the root is padded for system bars
        // and painted in the status-bar colour to fill the area behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            findViewById(R.id.ll_bg).setFitsSystemWindows(true);
            findViewById(R.id.ll_bg).setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getStatusBarColor(), null));
        }
        m86Manager = Smartline86EasyManager.getInstance();
        m86Manager.addActivity(this);

        // app title view
        TextView appTitleView = findViewById(R.id.appTitle);
        appTitleView.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getAppTitleTextColor(), null));
        appTitleView.setText(AppVariantUtil.getAppTitleText());

        // user phone number layout view
        ImageView phoneNum = findViewById(R.id.iv_phone_num);
        phoneNum.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mobile_csl));

        ImageView copy = findViewById(R.id.iv_copy);
        copy.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.copy_csl));

        LinearLayout userNumberlayout = findViewById(R.id.ll_phone_num);
        // The cast requires the strip's background to be a GradientDrawable; setColor recolours
        // its fill.
        GradientDrawable userNumberDrawable = (GradientDrawable) userNumberlayout.getBackground();
        userNumberDrawable.setColor(userNumberlayout.getResources().getColor(AppVariantUtil.getPhoneNumBackgroundColor(), null));

        TextView userPhoneNumView = findViewById(R.id.userPhoneNum2);
        userPhoneNumView.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getPhoneNumTextColor(), null));

        // remaining credit
        updateCredit();
        TextView remainingTipText = findViewById(R.id.tv_remaining_tips);
        remainingTipText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getRemainingTextColor(), null));
        TextView remainingText = findViewById(R.id.tv_remaining);
        remainingText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getRemainingTextColor(), null));
        // The screen width is converted to dp; for example, 1080 px at density 3 is 360 dp, which
        // is under 375, so the phone icon and the tip label are hidden to save room.
        float width = SizeUtils.getScreenWidth(BaseTopBarActivity.this)*1.0f;
        if (SizeUtils.px2dp(BaseTopBarActivity.this,width) < 375){
            findViewById(R.id.iv_phone_num).setVisibility(View.GONE);
            remainingTipText.setVisibility(View.GONE);
        }

        LinearLayout userBar = findViewById(R.id.userPhoneNumGroup2);
        userBar.setOnClickListener(this);

        View remainingBar = findViewById(R.id.ll_remaining);
        remainingBar.setOnClickListener(this);

        // navigation bar
        ImageButton backBtn = findViewById(R.id.navBackBtn);
        backBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_back_csl));
        backBtn.setOnClickListener(this);
        ImageButton optionBtn = findViewById(R.id.navOptionBtn);
        optionBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_home_csl));
        optionBtn.setOnClickListener(this);

        String mobileNo = m86Manager.getUserId(this);
        // With an empty id, both number views keep their layout text.
        if (!TextUtils.isEmpty(mobileNo)) {
            String userId = formatUserNumber(mobileNo);
            userPhoneNumView.setText(userId);
            TextView userPhoneNumView1 = findViewById(R.id.userPhoneNum);
            userPhoneNumView1.setText(userId);
        }

        ImageView appLogo = findViewById(R.id.appLogo);
        ConstraintLayout navBar = findViewById(R.id.navBar);;

        // For every variant the logo is hidden and the text title is shown.
        appLogo.setVisibility(View.GONE);
        appTitleView.setVisibility(View.VISIBLE);

        // For "csl" and "1010", the title is detached from centring (-1 clears startToStart and
        // endToEnd) and placed right of the back button, with the margins and padding set in dp.
        if ("csl".equals(appVariant) || "1010".equals(appVariant)) {
            backBtn.setPadding(0, 0, 0, 0);
            ConstraintLayout.LayoutParams backLayoutParams = (ConstraintLayout.LayoutParams) backBtn.getLayoutParams();
            backLayoutParams.setMarginStart(SizeUtils.dp2px(BaseTopBarActivity.this,29));

            appTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appTitleView.getLayoutParams();
            layoutParams.startToEnd = R.id.navBackBtn;
            layoutParams.startToStart = -1;
            layoutParams.endToEnd = -1;
            int padding = SizeUtils.dp2px(BaseTopBarActivity.this,9);
            optionBtn.setPadding(padding,padding,padding,padding);
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) optionBtn.getLayoutParams();
            layoutParams1.setMarginEnd(SizeUtils.dp2px(BaseTopBarActivity.this,20));
        } else if ("clubsim".equals(appVariant) || "cspp".equals(appVariant)) {
            backBtn.setPadding(0, 0, 0, 0);
            optionBtn.setPadding(0, 0, 0, 0);
        }
        navBar.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getNavBarColor(), null));
        userBar.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getUserGroupBarColor(), null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no instance has yet got past the variant check in onCreate.
        if (m86Manager != null) {
            m86Manager.removeActivity(this);
        }
    }

    /**
     * Reads "credit", which defaults to 0. A value of 10 or less shows the alert icon, so 10 shows
     * it and 11 shows the normal icon.
     */
    protected void updateCredit() {
        SharedPreferences preferences = getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        int credit = preferences.getInt("credit", 0);
        TextView remainingText = findViewById(R.id.tv_remaining);
        remainingText.setText(String.valueOf(credit));
        ImageView creditImg = findViewById(R.id.iv_remaining);
        creditImg.setImageResource(AppVariantUtil.getImageResourceId(credit <= 10?R.drawable.remaining_alert_csl:R.drawable.remaining_csl));
    }
}
