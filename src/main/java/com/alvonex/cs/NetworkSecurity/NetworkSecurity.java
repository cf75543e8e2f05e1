/*
 * Shows the network security screen: one call filter entry and four web page entries, each shown
 * or hidden by inherited feature flags. onResume does the work: it uses resumeblocker to decide
 * whether a resume goes on, sends users with no session id away through jumpTo, and otherwise sets
 * the layout, toolbar, a status check for service 10 and the button handlers. Tapping call filter
 * reads the stored serviceid_10 status to choose between a redirect, another screen, or an intro
 * dialog built from the service_intro_callfiltering preferences.
 */
package com.alvonex.cs.NetworkSecurity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;

public class NetworkSecurity extends GeneralActivity {
    
    /**
     * Static reference, set in onResume each time a resume passes the session and feature checks.
     */
    public static NetworkSecurity instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set here; onResume builds the view, so it is rebuilt on every resume that
        // passes its checks.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // When resumeblocker is set, onResumeLockerChecker decides whether this resume goes on;
        // when it is empty it is filled with the current time, so the next resume is checked.
        if (!resumeblocker.equalsIgnoreCase("")) {
            if (!onResumeLockerChecker(resumeblocker)) {
                return;
            }
        }
        if (resumeblocker.equalsIgnoreCase("")) {
            resumeblocker = onResumeLockerGetCurrentTime();
        }
        
        String checkLoginSID = getSid();
        
        // An empty session id goes to jumpTo with code 90, and no layout is set for this screen.
        if (checkLoginSID.equalsIgnoreCase("")) {
            jumpTo(90, new Bundle());
        }
        else {
            if (checkUserFeatures()) {
                setContentView(2131558631);
                instance = this;
                setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(2131952667));
                // Asks for the status of service 10; the call filter click below reads the stored
                // serviceid_10 value and treats a missing value as false.
                checkServiceStatusAPI("10");
                setupButtons();
            }
        }
    }
    
    public void setupButtons() {
        
        LinearLayout CallFilterContainer = (LinearLayout) findViewById(2131362942);
        // isAllow950 only controls visibility; the click listener is attached either way.
        if (isAllow950){
            CallFilterContainer.setVisibility(View.VISIBLE);
        }
        else {
            CallFilterContainer.setVisibility(View.GONE);
        }
        CallFilterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active service jumps to code 89 with redirect set to callfilter; otherwise
                // isAllow80950 chooses between jumping to code 979 and the intro dialog.
                if (getSingleBooleanSharedPreferences("service_status", "serviceid_10", false)) {
                    Bundle nextbundle = new Bundle();
                    nextbundle.putString("redirect", "callfilter");
                    jumpTo(89, nextbundle);
                }
                else {
                    if (isAllow80950) {
                        jumpTo(979, new Bundle());
                    }
                    else {
                        
                        SharedPreferences sp = getSharedPreferences("service_intro_callfiltering", MODE_PRIVATE);
                        final String id = sp.getString("id", "");
                        final String inapp = sp.getString("inapp", "");
                        final String link = sp.getString("link", "");
                        sp.getString("name", "");
                        PrintLog.e("link", "" + link);
                        
                        // Finishes this screen; it is used for the single button and for the first
                        // button of the two-button dialogs.
                        Runnable cancelRun = new Runnable() {
                            @Override
                            public void run() {finish();}
                        };
                        
                        // If either id or link is empty, only a single-button dialog is shown,
                        // with no way to open a link.
                        if (id.equalsIgnoreCase("") || link.equalsIgnoreCase("")) {
                            showSingleButtonDialog("", getResources().getString(2131952009), getResources().getString(2131951878), cancelRun);
                        }
                        else {
                            
                            Runnable okRun = new Runnable() {
                                @Override
                                public void run() {
                                    openExternalBrowser(link);
                                }
                            };
                            
                            Runnable inappRun = new Runnable() {
                                @Override
                                public void run() {
                                    Bundle inappuidata = new Bundle();
                                    inappuidata.putString("Action", "INAPPLINK");
                                    inappuidata.putString("target_url", link);
                                    switchToActivityWithBundleObject(Web_Browser.class, inappuidata);
                                }
                            };
                            
                            // An inapp value of yes, in any case, opens the link inside
                            // Web_Browser with INAPPLINK; any other value opens it in the external
                            // browser.
                            if (inapp.equalsIgnoreCase("yes")) {
                                showMultiButtonDialog("", getResources().getString(2131952009), getResources().getString(2131951878), getResources().getString(2131952010), cancelRun, inappRun);
                            }
                            else {
                                showMultiButtonDialog("", getResources().getString(2131952009), getResources().getString(2131951878), getResources().getString(2131952010), cancelRun, okRun);
                            }
                        }
                    }
                }
            }
        });
        
        LinearLayout NortonNetworkContainer = (LinearLayout) findViewById(2131362943);
        LinearLayout NortonSfmContainer = (LinearLayout) findViewById(2131362949);
        LinearLayout NortonMvContainer = (LinearLayout) findViewById(2131362950);
        LinearLayout NortonSvContainer = (LinearLayout) findViewById(2131362951);
        
        NortonNetworkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four handlers calls preventTwoClick on the tapped view before
                // starting Web_Browser with its own Action string.
                GeneralActivity.preventTwoClick(v);
                Bundle extra = new Bundle();
                extra.putString("Action", "NORTON_SN");
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        });
        
        NortonSfmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralActivity.preventTwoClick(v);
                Bundle extra = new Bundle();
                extra.putString("Action", "NORTON_SFM");
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        });
        
        NortonMvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralActivity.preventTwoClick(v);
                Bundle extra = new Bundle();
                extra.putString("Action", "NORTON_MV");
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        });
        
        NortonSvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralActivity.preventTwoClick(v);
                Bundle extra = new Bundle();
                extra.putString("Action", "NORTON_SV");
                switchToActivityWithBundleObject(Web_Browser.class, extra);
            }
        });
        // isAllow1020 shows or hides all four containers together; their listeners are attached
        // either way.
        if (isAllow1020){
            NortonNetworkContainer.setVisibility(View.VISIBLE);
            NortonSfmContainer.setVisibility(View.VISIBLE);
            NortonMvContainer.setVisibility(View.VISIBLE);
            NortonSvContainer.setVisibility(View.VISIBLE);
        }else {
            NortonNetworkContainer.setVisibility(View.GONE);
            NortonSfmContainer.setVisibility(View.GONE);
            NortonMvContainer.setVisibility(View.GONE);
            NortonSvContainer.setVisibility(View.GONE);
        }
    }
    
}
