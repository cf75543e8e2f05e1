package general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.ActivityCallback;
import app.data.ProfileCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.util.Calendar;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ActivityCallback {
    public boolean isAllow407;

    /**
     * Recolours the status bar, drawer texts, dividers and logos. Every view looked up here except
     * second_icon is used without a null check, so the current layout must contain all of them.
     */
    public void setup5GToolbar()
    {

        getWindow().setStatusBarColor(ContextCompat.getColor(this, 2131099694));

        TextView title = (TextView) findViewById(2131362528);
        title.setTextColor(getResources().getColor(2131099744));

        TextView smenu_top_links_1 = (TextView) findViewById(2131362203);
        smenu_top_links_1.setTextColor(getResources().getColor(2131099714));
        TextView smenu_top_links_2 = (TextView) findViewById(2131362204);
        smenu_top_links_2.setTextColor(getResources().getColor(2131099714));
        TextView smenu_top_links_3 = (TextView) findViewById(2131362205);
        smenu_top_links_3.setTextColor(getResources().getColor(2131099714));

        TextView clubpointTitle = (TextView) findViewById(2131362896);
        clubpointTitle.setTextColor(getResources().getColor(2131099744));
        TextView smenu_mrt_nickname = (TextView) findViewById(2131363857);
        smenu_mrt_nickname.setTextColor(getResources().getColor(2131099744));

        TextView smenu_mrt_shadow_login = (TextView) findViewById(2131362574);
        smenu_mrt_shadow_login.setTextColor(getResources().getColor(2131099744));

        TextView smenu_mrt_shadow_phone = (TextView) findViewById(2131363295);
        smenu_mrt_shadow_phone.setTextColor(getResources().getColor(2131099714));

        TextView smenu_mrt_shadow_3 = (TextView) findViewById(2131363294);
        smenu_mrt_shadow_3.setTextColor(getResources().getColor(2131099714));

        TextView smenu_copyright = (TextView) findViewById(2131362251);
        smenu_copyright.setTextColor(getResources().getColor(2131099714));
        TextView smenu_button_logout = (TextView) findViewById(2131362445);
        smenu_button_logout.setTextColor(getResources().getColor(2131099744));
        TextView smenu_button_manage_account = (TextView) findViewById(2131362581);
        smenu_button_manage_account.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_amount_equal = (TextView) findViewById(2131362220);
        smenu_button_amount_equal.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_privacy_manage = (TextView) findViewById(2131363235);
        smenu_button_privacy_manage.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_setting = (TextView) findViewById(2131363039);
        smenu_button_setting.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_terms_condition = (TextView) findViewById(2131363442);
        smenu_button_terms_condition.setTextColor(getResources().getColor(2131099744));

        TextView smenu_button_quick_guide = (TextView) findViewById(2131362759);
        smenu_button_quick_guide.setTextColor(getResources().getColor(2131099744));

        TextView general_footer = (TextView) findViewById(2131362290);
        general_footer.setTextColor(getResources().getColor(2131099714));

        // Divider Color
        findViewById(2131363733).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131363734).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131363735).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131363736).setBackgroundColor(ContextCompat.getColor(this, 2131099715));
        findViewById(2131362199).setBackgroundColor(ContextCompat.getColor(this, 2131099715));

        ImageView logo = (ImageView)findViewById(2131363465);

        // The "cspp" brand gets its own animated logo; every other brand name falls through to the
        // default one.
        if(getBrandName().equals("cspp")) {
            Utils.loadGIFImage(this,logo,2131886083);
        } else {
            Utils.loadGIFImage(this,logo,2131886080);
        }

        ImageView second_icon = (ImageView)findViewById(2131362018);
        ImageView general_tng_icon = (ImageView)findViewById(2131363273);
        general_tng_icon.setImageDrawable(ContextCompat.getDrawable(this, 2131230990));
       // Not every layout has a second icon, so it is only updated when present.
       if(second_icon != null) {
           second_icon.setImageDrawable(ContextCompat.getDrawable(this, 2131230990));
       }
    }

    private File pictureSaveFolderPath;
    ConstraintLayout smenuCameraLayout;
    ConstraintLayout smenuLoginTop;
    TextView smenu_mrt_shadow_login;
    TextView smenu_mrt_shadow_phone;
    TextView smenu_mrt_nickname;
    ImageView smenu_login_imagebtn, smenu_icon_pen;

    /**
     * Fills the drawer's personal area from the login state. Any missing view or null profile
     * value throws into the catch below, which only logs. Whatever was not reached before the
     * throw keeps its previous visibility and text.
     */
    public void setupCamera() {
        PrintLog.e("setupCamera()", "pass");
        try {
            // Can be null when external storage is unavailable.
            pictureSaveFolderPath = getExternalCacheDir();

            uCropView = (ImageView) findViewById(2131363279);


            // The sid is read when the view is clicked, not when the listener is set. A login or
            // logout after setup therefore still routes correctly: logged out goes to 90, logged
            // in opens the account edit page for the current mrt.
            uCropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle fb = new Bundle();
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(90, fb);
                    } else {
                        fb.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, fb);
                    }
                }
            });

            smenu_icon_pen = findViewById(2131363284);
            // Check login now
            if (getSid().equalsIgnoreCase("")) {
                smenu_icon_pen.setVisibility(View.GONE);
            } else {
                smenu_icon_pen.setVisibility(View.VISIBLE);
            }

            smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle fb = new Bundle();
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(90, fb);
                    } else {

                        fb.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, fb);
                    }

                }
            });

            // Both branches look up the same five views and only differ in which of them are
            // shown.
            if (getSid().equalsIgnoreCase("")) {
                smenu_mrt_shadow_login = (TextView) findViewById(2131363289);
                smenuCameraLayout = (ConstraintLayout) findViewById(2131363280);
                smenuLoginTop = (ConstraintLayout) findViewById(2131363287);
                smenu_mrt_shadow_phone = (TextView) findViewById(2131363290);
                smenu_login_imagebtn = (ImageView) findViewById(2131363286);

                smenu_login_imagebtn.setVisibility(View.VISIBLE);
                smenu_mrt_shadow_phone.setVisibility(View.GONE);
                smenu_mrt_shadow_login.setVisibility(View.VISIBLE);
                smenuLoginTop.setVisibility(View.GONE);
                smenuCameraLayout.setVisibility(View.GONE);

            } else {

                smenu_mrt_shadow_login = (TextView) findViewById(2131363289);
                smenu_mrt_shadow_phone = (TextView) findViewById(2131363290);
                smenuCameraLayout = (ConstraintLayout) findViewById(2131363280);
                smenuLoginTop = (ConstraintLayout) findViewById(2131363287);
                smenu_login_imagebtn = (ImageView) findViewById(2131363286);

                smenu_login_imagebtn.setVisibility(View.GONE);
                smenu_mrt_shadow_login.setVisibility(View.GONE);
                smenu_mrt_shadow_phone.setVisibility(View.VISIBLE);

                smenu_mrt_shadow_phone.setText(getLoginMrt());
                smenuLoginTop.setVisibility(View.VISIBLE);
                smenuCameraLayout.setVisibility(View.VISIBLE);

                // A stored profile for the mrt supplies the nickname. A non-empty alias in
                // ProfileCache replaces it, but only when a stored profile exists. Without one the
                // nickname is empty and its view is hidden.
                UserLoginProfile login_2 = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                String nickname;
                if (login_2 != null) {
                    nickname = login_2.getNickname();

                    if (ProfileCache.profileData.getPROFILE() != null && ProfileCache.profileData.getPROFILE().getALIAS() != null && ProfileCache.profileData.getPROFILE().getALIAS().length() > 0)
                        nickname = ProfileCache.profileData.getPROFILE().getALIAS();

                } else {
                    nickname = "";
                }
                smenu_mrt_nickname.setText(nickname);
                if (!nickname.equalsIgnoreCase("")) {
                    smenu_mrt_nickname.setVisibility(View.VISIBLE);
                } else {
                    smenu_mrt_nickname.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            PrintLog.e("Null Personal Box area", "");
        }
    }

    public void setupGeneralSmenu() {
        View clubp = findViewById(2131363291);
        if (!getSid().equalsIgnoreCase("")) {
            clubp.setVisibility(View.VISIBLE);
        } else {
            clubp.setVisibility(View.GONE);
        }
        clubp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to 0 first, the same destination the home button uses, and then to 6025.
                jumpTo(0, new Bundle());
                jumpTo(6025, new Bundle());
            }
        });

        if (getSid().equalsIgnoreCase("")) {
            findViewById(2131362202).setVisibility(View.GONE);
        }
        setup_smenu_clubpoint();
        // Re-runs setup_smenu_clubpoint on every "clubpoint_smenu_reload" broadcast.
        // LocalBroadcastManager only delivers broadcasts sent inside this process.
        BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setup_smenu_clubpoint();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("clubpoint_smenu_reload"));


        if (getSid().equalsIgnoreCase("")) {
            findViewById(2131362825).setVisibility(View.GONE);
        } else {
            findViewById(2131362825).setVisibility(View.VISIBLE);
        }


        //Setup Version Build Number
        String more_build_number = "";
        if (isUAT()) {
            more_build_number = "-uat";
        }


        ((TextView) findViewById(2131362251)).setText(getResources().getString(2131952251).replace("YYYY", ""+Calendar.getInstance().get(Calendar.YEAR)));
        ((TextView) findViewById(2131363294)).setText("7.40  Build: " + getBuildNumber() + more_build_number);


    }

    /**
     * Sets the header and a back button, then calls setupToolbarPart2. That call must come last:
     * for types 990001, 990003, 990004, 990008 and 990011 it replaces the back listener set here.
     */
    public void setupToolbar(int type, String header) {

        PrintLog.e("setupToolbar", "pass");
        final ImageButton leftBtn = (ImageButton) findViewById(2131363470);

        // Must run before setupToolbarPart2, which uses the uCropView assigned in setupCamera.
        setupCamera();

        // An empty header leaves both title views as they were.
        if (!header.equalsIgnoreCase("")) {
            setTextTV(2131363480, header);
            if (type == 990012) {
                findViewById(2131363466).setVisibility(View.VISIBLE);
                setTextTV(2131363466, header);
                setVisibiltyGone(2131362018);
            } else if (type == 990013) {
                findViewById(2131363466).setVisibility(View.VISIBLE);
                setVisibiltyShow(2131362018);

            } else {
                findViewById(2131363466).setVisibility(View.GONE);
            }
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When this activity is the task root, finishing it would leave nothing behind.
                // The main activity is started instead, and CLEAR_TOP removes anything above an
                // existing instance of it.
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");

                            Intent i = new Intent();
                            i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            overridePendingTransition(2130771996, 2130771997);

                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    finish();
                    overridePendingTransition(2130771996, 2130771997);

                }

            }
        });

        setupToolbarPart2(type);
    }


    /**
     * isWhite shows the second icon in place of the header. If the layout has no second icon, the
     * header is shown whatever isWhite is.
     */
    public void setupToolbarColor(boolean isWhite) {

        ImageView second_icon = (ImageView)findViewById(2131362018);
        TextView header = (TextView) findViewById(2131363466);
        if(second_icon != null && isWhite) {
            second_icon.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
        } else {
            if (second_icon != null) {
                second_icon.setVisibility(View.GONE);
            }
            header.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Same as setupToolbar, except that back first walks the WebView's own history.
     */
    public void setupToolbarForWebView(final int type, final String header, final WebView directLinkWebview) {
        PrintLog.e("setupToolbar", "pass");
        final ImageButton leftBtn = (ImageButton) findViewById(2131363470);
        setupCamera();

        // Unlike setupToolbar, an empty header hides the title view here rather than leaving it as
        // it was.
        if (!header.equalsIgnoreCase("")) {
            findViewById(2131363480).setVisibility(View.VISIBLE);
            setTextTV(2131363480, header);
        } else {
            findViewById(2131363480).setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                            Intent i = new Intent();
                            i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            overridePendingTransition(2130771996, 2130771997);

                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    WebBackForwardList mWebBackForwardList = directLinkWebview.copyBackForwardList();
                    String lastItem = "";
                    String current = "";
                    // Index 0 means there is no earlier entry. lastItem and current then stay
                    // empty, and the checks below use those empty values.
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        lastItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                        current = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
                    }
                    if (directLinkWebview.canGoBack()) {
                        PrintLog.e("back button onclick", "canGoBack");
                        PrintLog.e("last WebBackForward:", lastItem);

                        // Going back into an "/appEntry?" page, about:blank, or an entry with the
                        // same URL as the current one would not show a different page, so the
                        // activity closes instead.
                        if (lastItem.contains("/appEntry?") || lastItem.contains("about:blank") || lastItem.equalsIgnoreCase(current)) {
                            finish();
                        } else {
                            directLinkWebview.goBack();
                        }
                    } else {
                        // With no WebView history, type 990014 goes to 99 instead of closing.
                        if (type == 990014) {
                            jumpTo(99, new Bundle());
                        } else {
                            finish();
                        }

                    }


                    overridePendingTransition(2130771996, 2130771997);

                }

            }
        });

        setupToolbarPart2(type);
    }

    ImageView uCropView;

    /**
     * Applies the per-type button layout. Only the home button listener is set for every type, so
     * an unknown type leaves visibility and the other listeners unchanged.
     */
    public void setupToolbarPart2(final int type) {
        final ImageButton leftBtn = (ImageButton) findViewById(2131363470);
        final ImageButton rightBtn = (ImageButton) findViewById(2131363475);
        final ImageButton homeBtn = (ImageButton) findViewById(2131363468);
        final ImageButton payBtn = (ImageButton) findViewById(2131363476);
        homeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrintLog.e("toolbar_homeBtn", "pressed");
                // The page to open is queued in Html5GManager before jumping to 0.
                Html5GManager.injectOpenNewURLJson("home.html");
                jumpTo(0, new Bundle());
            }

        });
        switch (type) {
            case 990000:
                // Invisible rather than gone, so the left slot keeps its space.
                setVisibiltyInvisible(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                break;

            case 990001:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyGone(2131363476);
                // For this type the back button becomes a drawer toggle, replacing the listener
                // set by the caller. A layout without the drawer makes the button do nothing.
                leftBtn.setImageResource(2131231182);
                final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(2131362369);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                            if (null != mDrawerLayout) {
                                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout.closeDrawers();
                                } else {
                                    mDrawerLayout.openDrawer(Gravity.START);
                                }
                            }
                    }
                });

                setupsmenu();

                break;
            case 990002:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case 990003:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                leftBtn.setImageResource(2131231182);
                final DrawerLayout mDrawerLayout_2 = (DrawerLayout) findViewById(2131362369);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                            if (null != mDrawerLayout_2) {
                                if (mDrawerLayout_2.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout_2.closeDrawers();
                                } else {
                                    mDrawerLayout_2.openDrawer(Gravity.START);
                                }
                            }
                    }
                });

                setupsmenu();
                break;
            case 990004:
                // Replaces the caller's back listener: this type always returns to the main
                // activity, even when it is not the task root.
                leftBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(2130771996, 2130771997);
                    }

                });
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);
                break;

            case 990005:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case 990006:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case 990007:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
            case 990008:
                setVisibiltyShow(2131363470);
                setVisibiltyShow(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363476);
                setupsmenu();
                leftBtn.setImageResource(2131231182);
                final DrawerLayout mDrawerLayout_3 = (DrawerLayout) findViewById(2131362369);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (null != mDrawerLayout_3) {
                            if (mDrawerLayout_3.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout_3.closeDrawers();
                            } else {
                                mDrawerLayout_3.openDrawer(Gravity.START);
                            }
                        }
                    }
                });
                // Logged out, the right button is shown. Logged in, the pay button is shown
                // instead, but only while isAllow407 is set. isAllow407 is read once here, so
                // changing it later has no effect until this method runs again.
                if (getSid().equalsIgnoreCase("")) {
                    rightBtn.setVisibility(View.VISIBLE);
                    payBtn.setVisibility(View.GONE);
                } else {
                    rightBtn.setVisibility(View.GONE);
                    if (isAllow407) {
                        payBtn.setVisibility(View.VISIBLE);
                    } else {
                        payBtn.setVisibility(View.GONE);
                    }

                }

                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(99, new Bundle());
                    }
                });

                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(6022, new Bundle());

                    }
                });

                break;

            case 990009:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;

            case 990010:
                setVisibiltyShow(2131363470);
                setVisibiltyShow(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363468);
                setVisibiltyGone(2131363476);


                rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rightBtn.setImageResource(2131231058);

                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens 6067 with an empty mrt and closes this activity.
                        Bundle smenu = new Bundle();
                        smenu.putString("mrt", "");
                        GeneralActivity_TnG.this.jumpTo(6067, smenu);
                        finish();
                    }
                });

                setupsmenu();
                break;

            case 990011:
                // As with 990004, back always goes to the main activity.
                leftBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(2130771996, 2130771997);

                    }
                });
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyGone(2131363476);

                setupsmenu();
                break;

            case 990012:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyGone(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                // Repeats the header and second-icon visibility that setupToolbar set for this
                // type, so the state also holds when called from setupToolbarForWebView.
                setVisibiltyShow(2131363466);
                setVisibiltyGone(2131362018);
                setupsmenu();
                break;

            case 990013:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setVisibiltyShow(2131363466);
                setVisibiltyShow(2131362018);
                setupsmenu();
                break;
            case 990014:
                setVisibiltyShow(2131363470);
                setVisibiltyGone(2131363475);
                setVisibiltyShow(2131363481);
                setVisibiltyShow(2131363468);
                setVisibiltyGone(2131363476);
                setupsmenu();
                break;
        }

        // Shows the profile picture, falling back to the default drawable when no picture is
        // cached. A null uCropView or a missing profile throws here and is only logged.
        try {
            RequestOptions requestOption = new RequestOptions();

            uCropView.setVisibility(View.VISIBLE);

            if (ProfileCache.profileData.getPROFILE().getPICImg() == null) {

                Glide.with(this).load(getResources().getDrawable(2131231147)).apply(requestOption).d().into(uCropView);
            } else {

                Glide.with(this).load(ProfileCache.profileData.getPROFILE().getPICImg()).apply(requestOption).d().into(uCropView);

            }
        } catch (Exception e) {

            PrintLog.e("load user image exception", e.toString());
        }
    }



}
