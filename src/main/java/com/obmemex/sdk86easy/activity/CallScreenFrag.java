/*
 * Runs the screen for a single SIP call: it shows the remote number, name, region and duration
 * timer, and provides mute, audio route, dial pad, accept and end controls. onActivityCreated
 * fetches the manager singletons, reads the first call from the Linphone core, chooses between the
 * answer and in-call layouts, fills the labels and registers a broadcast receiver. Broadcasts from
 * elsewhere then redraw mute and speaker state, set the volume stream, show the back button, close
 * the activity or resync the audio route. Static fields and methods (endCall,
 * registerCallDurationTimer, callingTimer, rejectCall) let other classes act on the call without
 * holding this fragment. Accepting a call first runs a credit check, and the SIP accept happens
 * only if that check allows it.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.obmemex.sdk86easy.API.BroadsoftNotification.BroadsoftPushNotification;
import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditCallback;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditRequest;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditResponse;
import com.obmemex.sdk86easy.Linphone.CallUtils;
import com.obmemex.sdk86easy.Linphone.InitLinphone;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCall;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.SizeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.linphone.core.Core;

/**
 * The static fields below include a Chronometer view. onDestroy sets it back to null so the static
 * reference does not outlive the fragment's view.
 */
@SuppressLint("StaticFieldLeak")
public class CallScreenFrag extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CallScreenFrag";

    /**
     * Static so the static endCall can build a SipCall from it. It is set in onActivityCreated,
     * from the push number or the first call's user name, and also feeds the credit check in
     * acceptCall.
     */
    public static String currentCallNumber;
    public static String currentCallName;

    private TextView callingNum;
    private TextView callingName;
    private TextView callingRegion;
    /**
     * Public and static so registerCallDurationTimer can start it from outside. It is null
     * whenever no fragment view exists, and every user checks for null first.
     */
    public static Chronometer callingTimer;

    private ImageButton endCallBtn, muteBtn, speakerBtn, acceptCallBtn;
    private TextView endText, directionLabel, speakerText;
    private FrameLayout acceptCallGroup;
    private ImageButton numberPadBtn;

    /**
     * Stays null when InitLinphone has no core or the lookup threw. displayMute and displaySpeaker
     * then draw a fallback state instead of reading CallUtils flags.
     */
    private Core linphoneCore;
    /**
     * These three statics are assigned in onActivityCreated. endCall uses m86Manager without a
     * null check, so it needs a fragment to have been created first. sipCore is re-fetched from
     * the manager whenever it is found null.
     */
    private static Smartline86EasyManager m86Manager;
    private static LinphoneStateManager linphoneStateManager;
    private static SipCore sipCore;

    /**
     * While true, the end button rejects a call that has not been answered. onActivityCreated sets
     * it false for outgoing calls or a running stream, so the button ends the call instead.
     * onDestroy restores true.
     */
    public static boolean rejectCall = true;

    /**
     * Receives the in-call broadcasts registered in onActivityCreated and routes each action to a
     * UI or audio update on this instance.
     */
    private final BroadcastReceiver callEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, action);

            if (CallUtils.BROADCAST_SET_VOLUME_CONTROL.equals(action)) {
                // Falls back to STREAM_SYSTEM when the sender gave no stream extra.
                int stream = intent.getIntExtra(CallUtils.BROADCAST_SET_VOLUME_CONTROL_EXTRA, AudioManager.STREAM_SYSTEM);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setVolumeControlStream(stream);
                }
            } else if (CallUtils.BROADCAST_DISPLAY_MUTE.equals(action)) {
                // The static wrappers forward to this instance's displayMute and displaySpeaker.
                updateMute(CallScreenFrag.this);
            } else if (CallUtils.BROADCAST_DISPLAY_SPEAKER.equals(action)) {
                updateSpeaker(CallScreenFrag.this);
            } else if (CallUtils.BROADCAST_DISPLAY_BACK.equals(action)) {
                // registerCallDurationTimer sends this broadcast once the call connects, so the
                // back button appears only after the timer starts.
                if (null != getActivity()) getActivity().findViewById(R.id.navBackBtn).setVisibility(View.VISIBLE);
            } else if (CallUtils.BROADCAST_EXIT_CALL_ACTIVITY.equals(action)) {
                Activity activity = getActivity();
                if (null != activity) {
                    // Closes the call activity and also removes its task from the recent-apps
                    // list.
                    activity.finishAndRemoveTask();
                }
            } else if (CallUtils.BROADCAST_UPDATE_AUDIO.equals(action)) {
                // sync the audio route with the currently available devices
                getSipCore().logAllAudioDevice();
                // Brings the route back in line with the hardware. A Bluetooth device that is
                // present but unused gets switched to. A Bluetooth route that is flagged but whose
                // device is gone falls back to the earpiece. When flag and device agree, nothing
                // changes.
                boolean isBluetoothOn = getSipCore().haveBlueToothPlayer();
                if (isBluetoothOn && !CallUtils.isUsingBluetooth) {
                    getSipCore().toggleBluetooth();
                } else if (!isBluetoothOn && CallUtils.isUsingBluetooth) {
                    getSipCore().toggleSpeaker(false);
                }
            }
        }
    };

    /**
     * Sets the mute icon from CallUtils.isMuteOn and enables the button only when microphone
     * permission is granted. Without a core it shows the unmuted icon and returns early, leaving
     * clickability as it was.
     */
    private void displayMute() {
        PrintLog.print("DisplayMute linphoneCore: " + linphoneCore);
        if (linphoneCore == null) {
            muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute2));
            return;
        }
        if (CallUtils.isMuteOn) {
            muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute));
        } else {
            muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute2));
        }
        // -1 is PackageManager.PERMISSION_DENIED. Muting is pointless without RECORD_AUDIO, so the
        // button is disabled.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == -1) {
            PrintLog.print("incallMuteBtn set non clickable");
            muteBtn.setClickable(false);
        } else {
            PrintLog.print("incallMuteBtn set clickable");
            muteBtn.setClickable(true);
        }
    }

    /**
     * Chooses the route icon and label with Bluetooth first, then speaker, then earpiece. Without
     * a core it only tints the button gray and leaves the label unchanged.
     */
    private void displaySpeaker() {
        PrintLog.print("DisplaySpeaker linphoneCore: " + linphoneCore);

        if (linphoneCore == null) {
            speakerBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            PrintLog.print("linphoneCore isSpeakerEnabled = false");
        } else {
            if (CallUtils.isUsingBluetooth) {
                speakerBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_bluetooth_state));
                speakerText.setText(R.string.bluetooth);
                PrintLog.print("linphoneCore bluetooth = true");
            } else if (CallUtils.isSpeakerOn) {
                speakerBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_speaker_state));
                speakerText.setText(R.string.speaker);
                PrintLog.print("linphoneCore isSpeakerEnabled = true");
            } else {
                speakerBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_earpiece_state));
                speakerText.setText(R.string.earpiece);
                PrintLog.print("linphoneCore isSpeakerEnabled = false");
            }
        }
    }

    /**
     * Ends, rejects or tears down the current call depending on how it arrived. A push call with
     * no stream yet goes to endCallFragmentAction and its server-side push entry is deleted. A
     * push call with a running stream ends the live SIP call. A normal call is rejected while
     * rejectCall is true and ended otherwise. The ringtone is always stopped first.
     */
    public static void endCall() {
        m86Manager.stopRingTone();
        if (FragmentHolder.isPushIncoming) {
            if (!FragmentHolder.isStreamRunning) {
                // The label "IncomingCall" matches the direction string that onActivityCreated
                // compares against "OutgoingCall".
                SipCall call = new SipCall(CallScreenFrag.currentCallNumber, currentCallName, "IncomingCall");
                m86Manager.endCallFragmentAction(call);
                // Clears the push flag so later logic treats the session as finished, not as a
                // pending push.
                FragmentHolder.isPushIncoming = false;
                if (linphoneStateManager.getPushCallId() != null) {
                    // The HTTP delete must run off the main thread, because Android forbids
                    // network calls there. The push call id is read again inside the thread when
                    // it runs.
                    new Thread(
                            new Runnable() {
                                public void run() {
                                    HttpResponse response = BroadsoftPushNotification.deleteCall(
                                            linphoneStateManager.getPushCallId());

                                    // A null response means the request gave nothing back, so
                                    // logging is skipped.
                                    if (response != null)
                                        PrintLog.printToServer("XSI delete", "BroadSoftXSIAction_delete " +
                                                "Result: " + response.getStatusLine().getStatusCode() +
                                                " Reason phrase: " + response.getStatusLine().getReasonPhrase() +
                                                " Entity:" + response.getEntity());
                                }
                            }
                    ).start();
                }
            } else {
                // Ends the call only when the core still holds at least one call.
                if (InitLinphone.instance().getLinphoneCore().getCalls() != null && InitLinphone.instance().getLinphoneCore().getCalls().length != 0) {
                    if (null == sipCore) {
                        sipCore = m86Manager.getSipCore();
                    }
                    sipCore.endCall();
                }
            }
        } else {
            if (rejectCall) {
                if (null == sipCore) {
                    sipCore = m86Manager.getSipCore();
                }
                sipCore.rejectCall();
            } else {
                if (InitLinphone.instance().getLinphoneCore() != null && InitLinphone.instance().getLinphoneCore().getCalls() != null && InitLinphone.instance().getLinphoneCore().getCalls().length != 0) {
                    if (null == sipCore) {
                        sipCore = m86Manager.getSipCore();
                    }
                    sipCore.endCall();
                }
            }
        }
    }

    /**
     * Shows a popup under the speaker button with Bluetooth, speaker and earpiece choices, and a
     * check icon marks the current route. Each choice sends the route to SipCore and dismisses the
     * popup. It does nothing when the fragment has no view.
     */
    private void popupAudioRoutingWindow() {
        View view = getView();
        if(view == null) {
            return;
        }

        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values given to
        // the PopupWindow below.
        View contentView = getLayoutInflater().inflate(R.layout.audio_routing_menu, null, false);
        // The last argument makes the popup focusable from the start, so it takes touches and the
        // back key.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ImageView btn_bluetooth = contentView.findViewById(R.id.routeBluetooth);
        btn_bluetooth.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_bluetooth));
        ImageView btn_speaker = contentView.findViewById(R.id.routeSpeaker);
        btn_speaker.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_speaker));
        ImageView btn_earpiece = contentView.findViewById(R.id.routeReceiver);
        btn_earpiece.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_earpiece));

        // add dot to check which route currently is using
        if (CallUtils.isSpeakerOn) {
            btn_speaker.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_speaker_check));
        } else if (CallUtils.isUsingBluetooth) {
            btn_bluetooth.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_bluetooth_check));
        } else {
            btn_earpiece.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_earpiece_check));
        }
        btn_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSipCore().toggleBluetooth();
                popupWindow.dismiss();
            }
        });
        btn_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSipCore().toggleSpeaker(true);
                popupWindow.dismiss();
            }
        });
        btn_earpiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSipCore().toggleSpeaker(false);
                popupWindow.dismiss();
            }
        });

        // Measures the content at its natural size before it is shown.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A background drawable is what lets a PopupWindow close on an outside touch on older
        // Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Places the popup 137.5 dp left of the speaker button's left edge and 16 dp below it.
        // SizeUtils.dp2px converts both values to pixels.
        popupWindow.showAsDropDown(speakerBtn, SizeUtils.dp2px(contentView.getContext(), -137.5F), SizeUtils.dp2px(contentView.getContext(), (float) 16));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    private static LinphoneStateManager getLinphoneStateManager() {
        return linphoneStateManager;
    }

    private static Smartline86EasyManager getM86Manager() {
        return m86Manager;
    }

    private static void setSipCore(SipCore sipCore) {
        CallScreenFrag.sipCore = sipCore;
    }

    private static SipCore getSipCore() {
        return CallScreenFrag.sipCore;
    }

    /**
     * Starts the duration display once the call connects and asks the activity to show its back
     * button. connectBaseTime is set only on the first connect, where a value ≤0 means unset, and
     * then reused. If a new fragment calls this again, the count still runs from the original
     * connect. Example: connected at elapsedRealtime 100000 ms and recreated at 160000 ms, the
     * timer shows 01:00.
     */
    public static void registerCallDurationTimer() {
        if (null != CallScreenFrag.callingTimer) {
            CallScreenFrag.callingTimer.getContext().sendBroadcast(new Intent(CallUtils.BROADCAST_DISPLAY_BACK));
            CallScreenFrag.callingTimer.setVisibility(View.VISIBLE);
            if (CallUtils.connectBaseTime <= 0) {
                CallUtils.connectBaseTime = SystemClock.elapsedRealtime();
            }
            CallScreenFrag.callingTimer.setBase(CallUtils.connectBaseTime);
            CallScreenFrag.callingTimer.start();
        }
    }

    /**
     * Static getters that take a fragment instance, so runnables posted to CallActivity.uiHandler
     * can reach that instance's views.
     */
    private static ImageButton getEndCallBtn(CallScreenFrag callScreenFrag) {
        return callScreenFrag.endCallBtn;
    }

    private static ImageButton getMuteBtn(CallScreenFrag callScreenFrag) {
        return callScreenFrag.muteBtn;
    }

    private static ImageButton getSpeakerBtn(CallScreenFrag callScreenFrag) {
        return callScreenFrag.speakerBtn;
    }

    private static ImageButton getNumberPadBtn(CallScreenFrag callScreenFrag) {
        return callScreenFrag.numberPadBtn;
    }

    private static TextView getEndText(CallScreenFrag callScreenFrag) {
        return callScreenFrag.endText;
    }

    private static FrameLayout getAcceptCallGroup(CallScreenFrag callScreenFrag) {
        return callScreenFrag.acceptCallGroup;
    }

    private static TextView getDirectionLabel(CallScreenFrag callScreenFrag) {
        return callScreenFrag.directionLabel;
    }

    private static void updateMute(CallScreenFrag callScreenFrag) {
        callScreenFrag.displayMute();
    }

    private static void updateSpeaker(CallScreenFrag callScreenFrag) {
        callScreenFrag.displaySpeaker();
    }

    /**
     * Answers an incoming call after a credit check. It refuses with alert code "998" while a
     * network request is in progress. Otherwise it stamps a session id, posts the credit request
     * and decides in the callback whether to end the call or accept it.
     */
    public void acceptCall() {
        if (NetworkCallBack.getIsSendingRequest()) {
            AlertDialogActivity.code = "998";
            PrintLog.print("check ip processing, not allow to accept call");
            Intent intent = new Intent(getM86Manager().getmContext(), AlertDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            return;
        }

        // The session id is the current time in GMT+8 formatted as yyyyMMddHHmmss, so 14:03:09
        // ends the 14-character id with "140309". Locale.ENGLISH keeps the digits ASCII whatever
        // the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String sessionID = df.format(new Date());
        linphoneStateManager.setCallSessionId(sessionID);
        PrintLog.print("CallScreenFrag sessionID: " + sessionID);
        // "I" is the call type that also gets stored on the state manager when the call is
        // allowed.
        CheckUserCreditRequest request = new CheckUserCreditRequest(getM86Manager().getUserHkNum(),
                getM86Manager().getUserId(null),
                currentCallNumber,
                "I",
                "0",
                linphoneStateManager.getCallSessionId(),
                getM86Manager().isMigration(),
                new CheckUserCreditCallback() {
                    @Override
                    public void onReceiveCreditStatus(CheckUserCreditResponse response) {
                        String status = response.code;
                        String description = response.description;
                        // Any code other than "0" is an error. The call is ended and the alert
                        // shows that code.
                        if (!status.equals("0")) {
                            PrintLog.print("Check user credit", status + ": " + description);
                            CallScreenFrag.endCall();
                            if (getM86Manager().getmContext() != null) {
                                AlertDialogActivity.code = status;
                                // The callback thread gets its own Looper so a Handler can delay
                                // the alert by 500 ms. Looper.loop blocks until the posted
                                // runnable calls quit, so the callback returns only after the
                                // alert has launched. Looper.prepare throws if the thread already
                                // has a looper.
                                Looper.prepare();
                                new Handler().postDelayed(() -> {
                                    PrintLog.print("start AlertDialogActivity when check credit in call screen, code != 0");
                                    Intent intent = new Intent(getM86Manager().getmContext(), AlertDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getM86Manager().getmContext().startActivity(intent);
                                    Looper.myLooper().quit();
                                }, 500);
                                Looper.loop();
                            }
                            // Stops here so the allow and credit checks never run on an error
                            // response.
                            return;
                        }

                        String allow = response.allow;
                        double credit = response.credit;
                        // The call is ended on either a refusal or an empty balance. For example,
                        // allow "Y" with credit 0.0 still ends the call. The alert shows the
                        // status, which is "0" on this path.
                        if (allow.equals("N") || credit <= 0) {
                            CallScreenFrag.endCall();
                            if (getM86Manager().getmContext() != null) {
                                AlertDialogActivity.code = status;
                                Looper.prepare();
                                new Handler().postDelayed(() -> {
                                    PrintLog.print("start AlertDialogActivity when check credit in call screen, allow = n");
                                    Intent intent = new Intent(getM86Manager().getmContext(), AlertDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getM86Manager().getmContext().startActivity(intent);
                                    Looper.myLooper().quit();
                                }, 500);
                                Looper.loop();
                                return;
                            }
                            return;
                        } else if (allow.equals("Y")) {
                            getLinphoneStateManager().setCalledNumber(getM86Manager().getUserId(null));
                            getLinphoneStateManager().setCallerNumber(currentCallNumber);
                            getLinphoneStateManager().setCallType("I");
                        } else {
                            return;
                        }

                        // The view changes go through the UI handler because this callback is not
                        // on the main thread. The isVisible check skips them if the fragment is
                        // hidden or detached. The timer stays invisible until
                        // registerCallDurationTimer shows it.
                        CallActivity.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isVisible()) {
                                    return;
                                }
                                getAcceptCallGroup(CallScreenFrag.this).setVisibility(View.GONE);
                                getEndText(CallScreenFrag.this).setVisibility(View.VISIBLE);
                                getDirectionLabel(CallScreenFrag.this).setVisibility(View.GONE);
                                if (null != callingTimer) callingTimer.setVisibility(View.INVISIBLE);
                            }
                        });

                        // A push call is answered by setting up the SIP core through the manager.
                        // A normal call is accepted directly on SipCore.
                        if (FragmentHolder.isPushIncoming) {
                            getM86Manager().setUpSipCore(null);
                        } else {
                            if (null == sipCore) {
                                setSipCore(getM86Manager().getSipCore());
                            }
                            getSipCore().acceptCall();
                        }
                    }
                });
        // Sends the request. The encrypted payload is logged after the request has been sent.
        request.sendPost();
        PrintLog.print("Check user credit Encrypt results: " + request.getEncryptedString());
    }

    /**
     * Returns the same region for any number, including null.
     */
    public String checkRegion(String number) {
        return "China";
    }

    /**
     * Inflates the call layout, keeps references to the views it updates later and applies the app
     * variant's colors and icons. Listeners are attached later in onActivityCreated.
     */
    @Override
    public View initView() {

        View view = View.inflate(getActivity(), R.layout.fragment_in_call_screen, null);
        callingNum = view.findViewById(R.id.callingNum);
        callingNum.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingNumTextColor(), null));
        callingTimer = view.findViewById(R.id.callingTimer);
        callingTimer.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingTimerTextColor(), null));
        // Resets the base. The real base is set by registerCallDurationTimer when the call
        // connects.
        callingTimer.setBase(0);
        callingName = view.findViewById(R.id.callingName);
        callingName.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingNameTextColor(), null));
        callingRegion = view.findViewById(R.id.callingRegion);
        callingRegion.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenRegionTextColor(), null));

        numberPadBtn = view.findViewById(R.id.dialPadBtn);
        numberPadBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.keypad));
        muteBtn = view.findViewById(R.id.muteBtn);
        muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute2));
        speakerBtn = view.findViewById(R.id.speakerBtn);
        // The earpiece icon is only a default until onResume calls displaySpeaker with the real
        // route.
        speakerBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_earpiece_state));
        TextView muteText = view.findViewById(R.id.muteText);
        muteText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getButtonTextColor(), null));
        TextView numberPadText = view.findViewById(R.id.dialPadText);
        numberPadText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getButtonTextColor(), null));
        speakerText = view.findViewById(R.id.speakerText);
        speakerText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getButtonTextColor(), null));
        endText = view.findViewById(R.id.endText);
        endText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getButtonTextColor(), null));

        endCallBtn = view.findViewById(R.id.endCallBtn);
        acceptCallBtn = view.findViewById(R.id.acceptCallBtn);
        acceptCallGroup = view.findViewById(R.id.acceptCallBtnGroup);
        directionLabel = view.findViewById(R.id.directionLabel);

        LinearLayout callingInfoLayout = view.findViewById(R.id.currentCall_info);
        callingInfoLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingInfoColor(), null));
        LinearLayout inCallBtnLayout = view.findViewById(R.id.inCallBtn_group);
        inCallBtnLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getInCallScreen_background_color(), null));
        LinearLayout answerBtnLayout = view.findViewById(R.id.answerBtn_group);
        answerBtnLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getInCallScreen_background_color(), null));
        return view;
    }

    /**
     * Setup depends on the views built in initView, so it runs here rather than at construction.
     * Only the first call in the core is examined.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m86Manager = Smartline86EasyManager.getInstance();
        linphoneStateManager = LinphoneStateManager.getInstance();
        SipCall sipIncomingCall = null;
        // A RuntimeException while reading the core is swallowed. sipIncomingCall then stays null,
        // and the code below handles that through its null checks.
        try {
            sipCore = m86Manager.getSipCore();
            linphoneCore = InitLinphone.instance().getLinphoneCore();
            if (linphoneCore != null && linphoneCore.getCalls().length != 0) {
                sipIncomingCall = new SipCall(linphoneCore.getCalls()[0]);
            }
        } catch (RuntimeException runtimeException) {
        }

        boolean firstCallIsOutgoingCall = false;
        if (sipIncomingCall != null) {
            // The direction is compared as a string, and only "OutgoingCall" counts as outgoing.
            firstCallIsOutgoingCall = sipIncomingCall.getDirection().equals("OutgoingCall");
        }

        // For an outgoing call, or once the stream is running, there is nothing to answer. The
        // accept group is hidden, the end label shown, and the end button switched from reject to
        // end.
        if (FragmentHolder.isStreamRunning || firstCallIsOutgoingCall) {
            acceptCallGroup.setVisibility(View.GONE);
            endText.setVisibility(View.VISIBLE);
            CallScreenFrag.rejectCall = false;
        }

        // The direction label is shown only for calls that are not outgoing.
        if (!firstCallIsOutgoingCall) directionLabel.setVisibility(View.VISIBLE);
        // A push call takes its number from FragmentHolder. Otherwise the SIP user name is used.
        // If neither applies, the previous static value stays.
        if (FragmentHolder.isPushIncoming) {
            currentCallNumber = FragmentHolder.pushIncoming;
        } else if (null != sipIncomingCall) {
            currentCallNumber = sipIncomingCall.getUserName();
        }
        // The name lookup uses the dialNumMap entry for the number when one exists, and the raw
        // number otherwise. The displayed number uses the same fallback and becomes "" when the
        // number is null.
        currentCallName = CallUtils.getInstance().getDisplayName(FragmentHolder.dialNumMap.get(currentCallNumber) == null ? currentCallNumber : FragmentHolder.dialNumMap.get(currentCallNumber));
        String tempStr = FragmentHolder.dialNumMap.get(currentCallNumber);
        if (tempStr == null) {
            tempStr = currentCallNumber == null ? "" : currentCallNumber;
        }
        if (currentCallName == null) currentCallName = "";
        // Wrapping in StringBuffer is valid because setText takes any CharSequence.
        callingNum.setText(new StringBuffer(tempStr));
        callingName.setText(new StringBuffer(currentCallName));
        callingRegion.setText(new StringBuffer(checkRegion(tempStr)));
        endCallBtn.setClickable(true);
        endCallBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        speakerBtn.setOnClickListener(this);
        numberPadBtn.setOnClickListener(this);
        acceptCallBtn.setOnClickListener(this);
        numberPadBtn.setOnClickListener(this);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CallUtils.BROADCAST_SET_VOLUME_CONTROL);
            intentFilter.addAction(CallUtils.BROADCAST_DISPLAY_MUTE);
            intentFilter.addAction(CallUtils.BROADCAST_DISPLAY_SPEAKER);
            intentFilter.addAction(CallUtils.BROADCAST_DISPLAY_BACK);
            intentFilter.addAction(CallUtils.BROADCAST_EXIT_CALL_ACTIVITY);
            intentFilter.addAction(CallUtils.BROADCAST_UPDATE_AUDIO);

            // Android 13 (TIRAMISU) added the register call with an export flag.
            // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from inside the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(callEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(callEventReceiver, intentFilter);
            }
        }

    }

    /**
     * Single click handler for all call buttons, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The disabling work is queued on the UI handler, but endCall runs at once, without
        // waiting for that work to run.
        if (viewId == R.id.endCallBtn) {
            //avoid user press button continuously
            CallActivity.uiHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            getEndCallBtn(CallScreenFrag.this).setClickable(false);
                            getEndCallBtn(CallScreenFrag.this).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            getMuteBtn(CallScreenFrag.this).setClickable(false);
                            getMuteBtn(CallScreenFrag.this).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            getSpeakerBtn(CallScreenFrag.this).setClickable(false);
                            getSpeakerBtn(CallScreenFrag.this).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            getNumberPadBtn(CallScreenFrag.this).setClickable(false);
                            getNumberPadBtn(CallScreenFrag.this).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }
                    }
            );
            CallScreenFrag.endCall();
        } else if (viewId == R.id.muteBtn) {
            PrintLog.print("muteBtn is clicked");
            if (null == sipCore) {
                sipCore = m86Manager.getSipCore();
            }
            // The flag is flipped before the mic call so the core and the icon redrawn by
            // displayMute agree.
            CallUtils.isMuteOn = !CallUtils.isMuteOn;
            boolean isMuted = CallUtils.isMuteOn;
            sipCore.toggleMuteMic(isMuted);
            this.displayMute();
        } else if (viewId == R.id.speakerBtn) {
            PrintLog.print("speakerBtn is clicked");
            if (null == sipCore) {
                sipCore = m86Manager.getSipCore();
            }

            // When a Bluetooth device is present, the three-way route menu is shown. Otherwise the
            // button toggles between speaker and earpiece based on the current flag.
            if (sipCore.haveBlueToothPlayer()) {
                popupAudioRoutingWindow();
            } else {
                // speaker toggle clicked
                boolean isSpeakerOn = !CallUtils.isSpeakerOn;
                sipCore.toggleSpeaker(isSpeakerOn);
            }
        } else if (viewId == R.id.acceptCallBtn) {
            this.acceptCall();
        } else if (viewId == R.id.dialPadBtn) {
            // mActivity comes from BaseFragment and may be null when the fragment is not attached.
            CallActivity mActivity = this.mActivity;
            if (mActivity != null) {
                mActivity.addDialPadInCall(this);
            }
        }
    }

    /**
     * Clearing callingTimer makes later registerCallDurationTimer calls do nothing. rejectCall
     * returns to its default for the next call screen, and the receiver registered in
     * onActivityCreated is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CallScreenFrag.callingTimer = null;
        CallScreenFrag.rejectCall = true;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(callEventReceiver);
        }
    }

    /**
     * Redraws the audio route each time the screen returns, because the route may have changed
     * while it was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.displaySpeaker();
    }

    /**
     * Clears the in-call dial pad flag whenever this screen stops.
     */
    @Override
    public void onStop() {
        DialPadFrag.dialPadInCall = false;
        super.onStop();
    }
}
