/*
 * Hosts the in-call screen. Its context is first localized from the manager's locale. On creation
 * it hides nav bar controls, places a CallScreenFrag in R.id.fragmentDisplay, requests microphone
 * access, and makes the window show over the lock screen and keep the screen on. addDialPadInCall
 * swaps the dial pad in over the call screen, and backInCallScreen swaps it back using the
 * fragments the former stored, so the two must be called in that order. The static main-thread
 * handler lets other code start the call duration timer. Pause and resume show or hide the
 * floating window while a call is active.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Linphone.CallUtils;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;
import com.obmemex.sdk86easy.activity.components.LanguageUtil;
import com.obmemex.sdk86easy.floatingview.FloatWindow;

import java.util.ArrayList;
import java.util.List;

//This class is for call screen layout
public class CallActivity extends BaseTopBarActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback {
    private final static String TAG = "CallActivity";
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every instance shares the manager and the last transaction; addDialPadInCall and
     * backInCallScreen use the manager set by the latest onCreate.
     */
    private static FragmentTransaction fragmentTransaction;
    private static FragmentManager fragmentManager;
    private CallScreenFrag callScreenFrag;
    private DialPadFrag dialPadFrag;

    //check permission:: RECORD_AUDIO
    private void checkPermission() {
        // Collects only permissions not yet held; a request is made only when the list is
        // non-empty.
        List<String> lists = new ArrayList<>();
        //record audio permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == -1) {
            lists.add(Manifest.permission.RECORD_AUDIO);
        }
        if (lists.size() != 0) {
            // Request code 102 is the one onRequestPermissionsResult matches to restart the
            // screen.
            ActivityCompat.requestPermissions(this, lists.toArray(new String[lists.size()]), 102);
        }
    }

    //clear window flag when destroy
    private void clearWindowFlag() {
        // Undoes setWindowFlag; each lock-screen and screen flag it turned on is turned off here.
        Window window = getWindow();
        PrintLog.print("activity.getWindow: " + window);

        // Below API 27 showing over the lock screen is a window flag; from API 27 on it is the
        // activity method setShowWhenLocked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }else {
           setShowWhenLocked(false);
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PrintLog.print("clear show_when_locked, keep_screen_on, turn_screen_on");
    }

    // register Call duration timer
    public static void registerCallTimer() {
        // Posting lets callers on any thread have the timer registered on the main thread, after
        // the current message finishes.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                CallScreenFrag.registerCallDurationTimer();
            }
        });
    }

    //set window flag when created
    private void  setWindowFlag() {

        Window window = getWindow();
        PrintLog.print("activity.getWindow: " + window);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }else {
            setShowWhenLocked(true);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
                ;
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PrintLog.print("set show_when_locked, keep_screen_on, turn_screen_on");
    }
    // add dialpad while incall
    public void addDialPadInCall(CallScreenFrag callScreenFrag) {
        // Uses the static fragmentManager, so onCreate must have run first.
        fragmentTransaction = fragmentManager.beginTransaction();
        dialPadFrag = new DialPadFrag();
        this.callScreenFrag = callScreenFrag;
        // The static flag marks the dial pad as shown during a call; backInCallScreen resets it.
        DialPadFrag.dialPadInCall = true;
        FragmentHolder.callScreenFrag = callScreenFrag;
        // The call screen is hidden rather than removed, so it stays attached and keeps its state
        // while the dial pad is added on top in the same container.
        fragmentTransaction.hide(callScreenFrag)
                .add(R.id.fragmentDisplay, dialPadFrag)
                .commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the manager is fetched here if not yet set.
        if(m86Manager == null)
            m86Manager = Smartline86EasyManager.getInstance();
        String language = m86Manager.getLocale();
        // A null locale falls back to English.
        if (language == null) {
            language = "en";
        }
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,language));
    }

    // back to call screen fragment when dialPad is in call
    public void backInCallScreen() {
        fragmentTransaction = fragmentManager.beginTransaction();
        // Needs callScreenFrag and dialPadFrag, which only addDialPadInCall assigns, so that call
        // must come first.
        fragmentTransaction.show(callScreenFrag)
                .remove(dialPadFrag)
                .commit();
        DialPadFrag.dialPadInCall = false;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed:" + CallUtils.isInCall);
        // When not connected, back does nothing and the call screen stays.
        if (CallUtils.isConnected) {
            // If no variant is stored, the empty default matches none of the listed variants and
            // the else branch runs.
            SharedPreferences sharedPreferences = getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
            String appVariant = sharedPreferences.getString("appVariant", "");

            //for these variants switch to the sms segment instead of going back
            if ("clubsim".equals(appVariant)
                    || "cspp".equals(appVariant)
                    || "csl".equals(appVariant)
                    || "1010".equals(appVariant)) {
                m86Manager.responseButtonEvent(R.id.smsSegment);
            //for other variants go back, without animation when not in call
            } else {
                super.onBackPressed();
                if (!CallUtils.isInCall) {
                    // Zero for both animation ids suppresses the exit transition.
                    overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.print("CallActivity oncreate");
        GetPhoneContacts.getInstance().setApplication(getApplication());
        //initialize nav bar
        (this.findViewById(R.id.navBackBtn)).setVisibility(View.INVISIBLE);
        (this.findViewById(R.id.navOptionBtn)).setVisibility(View.GONE);
        (this.findViewById(R.id.userPhoneNumGroup2)).setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores its fragments itself, so adding only on a
        // fresh start avoids a second CallScreenFrag.
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragmentDisplay, new CallScreenFrag());
            fragmentTransaction.commit();
        }

        // The grant result of this request may finish and relaunch the activity.
        checkPermission();
        setWindowFlag();

        //keep call timer if stream running
        if (FragmentHolder.isStreamRunning) CallActivity.registerCallTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Window flags are cleared so the screen no longer wakes or stays on once this screen is
        // gone.
        clearWindowFlag();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Removes the transition animation when leaving this screen.
        overridePendingTransition(0,0);
        //show float window when incall
        if (CallUtils.isInCall) {
            FloatWindow.get().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //record audio permission
        if (requestCode == 102) {
            // Only the first result is checked, since checkPermission asks for at most one
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = m86Manager.getCallScreenIntent();

                //restart the call screen after permission granted
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        //hide floatwindow
        FloatWindow.get().hide();
    }

}
