package general;

import G2.t_2;
import R2.l_2;
import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import app.slidemenu.SlideMenuAdapter;
import app.toolbar.ServiceToolbarProvider;
import com.bumptech.glide.Glide;
import com.alvonex.cs.ServiceAppMainActivity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import general.base.dialog.DialogManager;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Activity that arranges the shared toolbar for a numeric style code and shows the common dialogs.
 * It also receives async task results (AsyncTaskListener) and ActivityCallback calls.
 */
public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    ImageView uCropView;

    public boolean isAllow407, isAllow610;

    public Boolean canBackToHome;

    public SlideMenuAdapter mSlideMenuAdapter;

    protected ServiceToolbarProvider generalProvider;

    /**
     * The layout must contain smenu_iv, help_icon, smenu_im_bt and the chat button. smenu_im_bt
     * gets a listener for every style, so a layout without it throws here. Any unknown style falls
     * to default, which still wires the home button and loads the profile picture.
     */
    public void setupToolbarPart2(int style) {

        ImageButton smenu_iv = findViewById(R.id.smenu_iv);
        ImageButton help_icon = findViewById(R.id.help_icon);
        ImageButton smenu_im_bt = findViewById(R.id.smenu_im_bt);
        ImageButton webview_chat_don_cc_chatbtn = findViewById(R.id.webview_chat_don_cc_chatbtn);

        // This listener is attached even for styles that hide the button. home.html is injected
        // before jumpTo so the page to open is already set when navigation starts.
        smenu_im_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Html5GManager.injectOpenNewURLJson("home.html");
                jumpTo(
                        0,
                        new Bundle());
            }
        });
        // Each case sets the visibility of the icons it names. Icons a case leaves out, often
        // smenu_im_bt, keep whatever the layout or an earlier call gave them.
        switch (style) {

            case 990000:
                setVisibiltyInvisible(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);

                break;

            case 990001:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                smenu_iv.setImageResource(R.drawable.xray_icon_back);
                // The drawer is looked up once and captured by the listener. If the layout has no
                // drawer_layout, taps on the menu icon do nothing.
                final DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);

                // The menu button loads the slide menu data first if it is missing, otherwise toggles the drawer.
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout != null) {
                            Boolean isEmpty = isEmptyOrNullSlideMenuData();
                            if (mSlideMenuAdapter == null) {
                                if (isEmpty) {
                                    getSlideMenuData(true, true, false);
                                } else {
                                    setUpSlideMenuAdapter(true);
                                }
                            } else {
                                if (isEmpty) {
                                    // A reload happens only when both the stored menu data and the
                                    // adapter are empty. An adapter that still holds items opens
                                    // the drawer even when the stored data is empty.
                                    if (mSlideMenuAdapter.getItemCount() == 0) {
                                        getSlideMenuData(true, true, false);
                                        // Return so the drawer is not toggled before the requested
                                        // menu data arrives.
                                        return;
                                    }
                                }

                                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout.closeDrawers();
                                } else {
                                    mDrawerLayout.openDrawer(Gravity.START);
                                }
                            }
                        }
                    }
                });

                setupsmenu();
                break;

            case 990002:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case 990003:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);

                smenu_iv.setImageResource(R.drawable.xray_icon_back);
                final DrawerLayout mDrawerLayout3 = findViewById(R.id.drawer_layout);

                // Same drawer logic as in style 990001. A change to one of the three copies
                // (990001, 990003, 990008) has to be made to the others too.
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout3 != null) {
                            Boolean isEmpty = isEmptyOrNullSlideMenuData();
                            if (mSlideMenuAdapter == null) {
                                if (isEmpty) {
                                    getSlideMenuData(true, true, false);
                                } else {
                                    setUpSlideMenuAdapter(true);
                                }
                            } else {
                                if (isEmpty) {
                                    if (mSlideMenuAdapter.getItemCount() == 0) {
                                        getSlideMenuData(true, true, false);
                                        return;
                                    }
                                }

                                if (mDrawerLayout3.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout3.closeDrawers();
                                } else {
                                    mDrawerLayout3.openDrawer(Gravity.START);
                                }
                            }
                        }
                    }
                });
                setupsmenu();
                break;

            case 990004:
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getSid() is dereferenced directly, so it must not return null. An empty
                        // sid clears the injected 5G HTML data before leaving.
                        if (getSid().equalsIgnoreCase("")) {
                            Html5GManager.clean5GHtmlInjectData();
                        }
                        // canBackToHome is a Boolean object. It must be assigned before this tap,
                        // because unboxing null throws NullPointerException.
                        if (canBackToHome) {
                            Html5GManager.back5GHomeFromMenu = true;
                            Html5GManager.injectOpenNewURLJson("home.html");
                        } else {
                            Html5GManager.back5GHomeFromMenu = false;
                        }

                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        // CLEAR_TOP finishes any activities above an existing
                        // ServiceAppMainActivity in the task and brings that instance forward,
                        // instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.page_fadein, R.anim.page_fadeout);
                    }
                });
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                break;

            case 990005:

                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();

                break;

            case 990006:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case 990007:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyShow(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyShow(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case 990008:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyShow(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();

                smenu_iv.setImageResource(R.drawable.xray_icon_back);
                final DrawerLayout mDrawerLayout_2 = findViewById(R.id.drawer_layout);

                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDrawerLayout_2 != null) {
                            Boolean isEmpty = isEmptyOrNullSlideMenuData();
                            if (mSlideMenuAdapter == null) {
                                if (isEmpty) {
                                    getSlideMenuData(true, true, false);
                                } else {
                                    setUpSlideMenuAdapter(true);
                                }
                            } else {
                                if (isEmpty) {
                                    if (mSlideMenuAdapter.getItemCount() == 0) {
                                        getSlideMenuData(true, true, false);
                                        return;
                                    }
                                }

                                if (mDrawerLayout_2.isDrawerOpen(Gravity.START)) {
                                    mDrawerLayout_2.closeDrawers();
                                } else {
                                    mDrawerLayout_2.openDrawer(Gravity.START);
                                }
                            }
                        }
                    }
                });
                // Without a sid the help icon is shown; with one, the chat button depends on isAllow407.
                if (getSid().equalsIgnoreCase("")) {
                    help_icon.setVisibility(View.VISIBLE);
                    webview_chat_don_cc_chatbtn.setVisibility(View.GONE);
                    // A 60 dp width reserves room for whichever icon is visible. Width 0 below
                    // collapses the slot when neither the help icon nor the chat button shows.
                    findViewById(R.id.show_help_icon_layout).getLayoutParams().width = Utils.dpToPx(60);
                } else {
                    help_icon.setVisibility(View.GONE);
                    if (isAllow407) {
                        webview_chat_don_cc_chatbtn.setVisibility(View.VISIBLE);
                        findViewById(R.id.show_help_icon_layout).getLayoutParams().width = Utils.dpToPx(60);
                    } else {
                        webview_chat_don_cc_chatbtn.setVisibility(View.GONE);
                        findViewById(R.id.show_help_icon_layout).getLayoutParams().width = 0;
                    }
                }
                help_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(99, new Bundle());
                    }
                });
                webview_chat_don_cc_chatbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(6022, new Bundle());
                    }
                });
                break;

            case 990009:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case 990010:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyShow(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                help_icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                help_icon.setImageResource(2131231058);
                // Tapping passes an empty "mrt" and finishes this activity, so it is not left
                // behind the opened screen.
                help_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mrt", "");
                        jumpTo(6067, bundle);
                        finish();
                    }
                });

                setupsmenu();
                break;

            case 990011:
                smenu_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSid().equalsIgnoreCase("")) {
                            Html5GManager.clean5GHtmlInjectData();
                        }

                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.page_fadein, R.anim.page_fadeout);
                    }
                });
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();
                break;

            case 990012:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyGone(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setVisibiltyShow(2131363466);
                setVisibiltyGone(2131362018);
                setupsmenu();
                break;

            case 990013:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setVisibiltyShow(2131363466);
                setVisibiltyShow(2131362018);
                setupsmenu();
                break;

            case 990014:
                setVisibiltyShow(R.id.smenu_iv);
                setVisibiltyGone(R.id.help_icon);
                setVisibiltyShow(R.id.xray_shcar_logo_icon);
                setVisibiltyShow(R.id.smenu_im_bt);
                setVisibiltyGone(R.id.webview_chat_don_cc_chatbtn);
                setupsmenu();

                break;

            default:
                break;
        }


        // Any failure while loading the picture is only logged: a null uCropView, profile data not
        // loaded yet, or a null user type or profile. The toolbar set up above stays as it is.
        try {
            uCropView.setVisibility(View.VISIBLE);
            if (TrustedDomainCache.profileData.getPROFILE().getPICImg() == null) {
                if (getUserType().equals("1010Home")) {
                    UserLoginProfile userLoginProfile = UserLoginProfileUtils.
                            read_UserLoginProfileList(GeneralActivity.this, getLoginMrt());
                    final String path = getCacheDir() + "/" + userLoginProfile.getHomeImage();
                    PrintLog.e("1010Home", "path:" + path);
                    // decodeFile returns null when the cached file is missing or cannot be
                    // decoded, and that null is what gets passed to Glide.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    Glide.with(GeneralActivity.this).load(bm).into(uCropView);
                } else {
                    Glide.with(getBaseContext())
                            .load(getResources().getDrawable(R.drawable.careme_selector_image_image_profile))
                            .into(uCropView);
                }
            } else {
                Glide.with(GeneralActivity.this).load(TrustedDomainCache.profileData.getPROFILE().getPICImg()).into(uCropView);
            }
        } catch (Exception e) {
            PrintLog.e("load user image exception", e.toString());
        }
    }

    /**
     * Preferences are stored per login under "clubpoint_<mrt>". The section shows only when a
     * memberId is stored and isAllow610 is true. Any exception leaves the section as it was.
     */
    public void setup_smenu_clubpoint() {
        try {
            String key = "clubpoint_" + Utils.getLoginMrt(GeneralActivity.this);
            String clubpoint = Utils.getStringPreference(GeneralActivity.this, key, "clubpoint", "");
            String clubpoint_id = Utils.getStringPreference(GeneralActivity.this, key, "memberId", "");
            if (clubpoint_id.equalsIgnoreCase("") || !isAllow610) {
                findViewById(R.id.smenu_clubpoint_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.smenu_clubpoint_ll).setVisibility(View.VISIBLE);

                if (Utils.getAppLanguage(GeneralActivity.this).equalsIgnoreCase("zh")) {
                    // The year/month/day resource strings are placed into the pattern unquoted, so
                    // any ASCII letters in them would be read as pattern letters.
                    String dateFormat = "yyyy" + getResources().getString(R.string.careme_string_year) +
                            "MM" + getResources().getString(R.string.careme_string_month) +
                            "dd" + getResources().getString(R.string.careme_string_day);
                    SimpleDateFormat dateFormat4get = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
                    // The shown date is today in GMT+8 whatever the device zone is, and it
                    // replaces "XX" in the text. Locale.ENGLISH fixes the digits and the month
                    // names from MMM.
                    dateFormat4get.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.smenu_clubpoint_data)).setText(getResources().getString(R.string.careme_string_clubpoint_text1).replace("XX", Utils.dataChangeFormat(dateFormat4get, Calendar.getInstance().getTime())));
                } else {
                    SimpleDateFormat dateFormat4get = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    dateFormat4get.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.smenu_clubpoint_data)).setText(getResources().getString(R.string.careme_string_clubpoint_text1).replace("XX", Utils.dataChangeFormat(dateFormat4get, Calendar.getInstance().getTime())));
                }
                ((TextView) findViewById(R.id.smenu_clubpoint_pt)).setText(clubpoint);
                ((TextView) findViewById(R.id.smenu_clubpoint_tx)).setText(getResources().getString(R.string.careme_string_clubpoint_text2) + " " + clubpoint_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * generalProvider must be set before any style that calls this runs. Once the activity is
     * finishing or destroyed the call is skipped.
     */
    public void setupsmenu() {
        if (isFinishing() || isDestroyed()) return;
        generalProvider.setupsmenu(this);
    }

    /**
     * On OK, actionListener() runs first and then the dialog is dismissed.
     */
    public void showConnectionErrorDialog() {
        if (isFinishing() || isDestroyed()) return;
        DialogManager.INSTANCE.showMessageBottomDialog(
                this,
                getResources().getString(R.string.careme_string_dialog_endpoint_error_notsid),
                getResources().getString(R.string.careme_string_dialog_endpoint_error_notsid_text),
                getResources().getString(R.string.careme_string_msg_ok),
                null,
                null,
                null,
                new l_2<DialogFragment, t_2>() {
                    @Override
                    public t_2 invoke(DialogFragment fragment) {
                        actionListener();
                        fragment.dismiss();
                        return null;
                    }
                },
                null
        );
    }

    public void showCorpNotAllowErrorDialog() {
        if (isFinishing() || isDestroyed()) return;
        // Here actionListener() is called while the dialog is being built, not when OK is tapped.
        // Its side effects happen at show time, and only its return value goes to the button.
        showSingleButtonDialog(
                getResources().getString(R.string.careme_string_dialog_endpoint_error_notsid),
                getResources().getString(R.string.careme_string_dialog_endpoint_error_conrp_notallow),
                getResources().getString(R.string.careme_string_msg_ok),
                actionListener());
    }

    /**
     * The list positions map to the switch cases 0–3, so reordering the strings means reordering
     * the cases. Cancel (3) does nothing, because picking any row closes an adapter-backed
     * AlertDialog.
     */
    public void showEditPersonalInfoDialog() {
        if (isFinishing() || isDestroyed()) return;
        PrintLog.e("showDownloadSimAlertDialog","pass");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,new String[]{getResources().getString(R.string.careme_string_takephoto),getResources().getString(R.string.careme_string_choose_picture_from_photo_library),getResources().getString(R.string.careme_string_choose_picture_delete_user_picture),getResources().getString(R.string.careme_string_msg_cancel)}){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position,convertView,parent);
                // getBrandName() must be non-null. Only the "1010" brand recolours the rows, and
                // every other brand keeps the default list style.
                if(getBrandName().equals("1010")) {
                    view.setBackgroundColor(getResources().getColor(R.color.white_one));
                    ((TextView)view).setTextColor(getResources().getColor(R.color.color_step_color));
                }

                return view;
            }
        };
        alertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        takePhotoByCamera();

                        break;
                    case 1:
                        pickFromGallery();

                        break;
                    case 2:
                        deletePhoto();
                        break;
                    case 3:
                        break;
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
// show it
        alertDialog.show();
    }

    /**
     * Returns an indeterminate dialog that the caller must dismiss. Unlike the other dialogs, this
     * one has no finishing/destroyed check.
     */
    public ProgressDialog showLoadingDialog() {
        return ProgressDialog.show(this, "", getResources().getString(R.string.careme_string_wait), true);
    }

    public void showLogoutDialog() {

        if (isFinishing() || isDestroyed()) return;
        DialogManager.INSTANCE.showMessageBottomDialog(
                this,
                getResources().getString(R.string.careme_string_menu_logout_text_member),
                getResources().getString(R.string.careme_string_logout_dialog_msg),
                getResources().getString(R.string.careme_string_msg_ok),
                getResources().getString(R.string.careme_string_msg_cancel),
                0,
                0,
                new l_2<DialogFragment, t_2>() {
                    @Override
                    public t_2 invoke(DialogFragment fragment) {
                        // The logout runs only with an active, connected network. Otherwise a
                        // second notice dialog is shown and this one is left open under it.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
                            String type = connectivityManager.getActiveNetworkInfo().getTypeName();
                            // Only the "mobile" and "wifi" network types start the logout. On any
                            // other connected type, OK just closes the dialog.
                            if (type.toLowerCase().equals("mobile")
                                    || type.toLowerCase().equals("wifi")) {
                                fa("user_switchAcc", "", "");
                                dataRequest_logout(1);
                                // Only a "1010Home" mobile user also clears login history, injects
                                // the logout and reloads the slide menu. The menu reload is
                                // requested before the task is replaced by ServiceAppMainActivity.
                                if(getMobileUserType().equals("1010Home")) {
                                    clearLoginHistory();
                                    Html5GManager.injectLoginJson("logout", "mobile");
                                    getSlideMenuData(true, true,true);//更新Slidemenu
                                    switchToActivityClearAllTask(ServiceAppMainActivity.class);
                                }

                            }
                            fragment.dismiss();
                        } else {

                            DialogManager.INSTANCE.showMessageBottomDialog(GeneralActivity.this,
                                    getResources().getString(R.string.careme_string_dialog_not_disconect_upload_title),
                                    getResources().getString(R.string.careme_string_dialog_not_disconect_upload_msg),
                                    getResources().getString(R.string.careme_string_msg_ok),
                                    null,
                                    0,
                                    0,
                                    new l_2<DialogFragment, t_2>() {
                                        @Override
                                        public t_2 invoke(DialogFragment fragment) {
                                            fragment.dismiss();
                                            return null;
                                        }
                                    },
                                    null);
                        }
                        return null;
                    }
                },
                new l_2<DialogFragment, t_2>() {
                    @Override
                    public t_2 invoke(DialogFragment fragment) {
                        fragment.dismiss();
                        return null;
                    }
                }
        );
    }

    /**
     * Can be called from any thread, because the dialog is posted with runOnUiThread. Either
     * listener may be null, and the button still dismisses. The finishing check runs on the
     * calling thread, so the activity can still finish before the post runs.
     */
    public void showMultiButtonDialog(final String title,
                                      final String message,
                                      final String ok_text,
                                      final String cancel_text,
                                      final Runnable ok_clickListener,
                                      final Runnable cancel_clickListener
    ) {
        if (isFinishing() || isDestroyed()) return;
        // When called off the UI thread, this catch covers only the posting. Exceptions thrown
        // later inside run() are not caught here.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is parsed as HTML and flattened to plain text: tags are dropped,
                    // entities are decoded and no styling is kept.
                    DialogManager.INSTANCE.showMessageBottomDialog(GeneralActivity.this,
                            title, Html.fromHtml(message).toString(), ok_text, cancel_text, null, null,
                            new l_2<DialogFragment, t_2>() {
                                @Override
                                public t_2 invoke(DialogFragment fragment) {
                                    if (ok_clickListener != null) {
                                        ok_clickListener.run();
                                    }
                                    fragment.dismiss();
                                    return null;
                                }
                            },
                            new l_2<DialogFragment, t_2>() {

                                @Override
                                public t_2 invoke(DialogFragment dialogFragment) {
                                    if (cancel_clickListener != null) {
                                        cancel_clickListener.run();
                                    }
                                    dialogFragment.dismiss();
                                    return null;
                                }
                            });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
