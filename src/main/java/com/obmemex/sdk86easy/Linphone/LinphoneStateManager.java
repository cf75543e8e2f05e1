/*
 * Reacts to SIP registration and call-state callbacks for the SDK's calling session, turning them
 * into UI actions, a status notification, error dialogs and periodic credit checks.
 * registrationState records the latest registration state, updates the notification and, once
 * registration is OK, places the pending push or outgoing call, guarded by isOutgoingCalling so it
 * is dialled only once. callStateChange then drives the call screen, ringtone and in-call mode,
 * starts a repeating credit check when media streams run and stops it on release or error. Call
 * details must be set through the setters before streams start, because the credit check reads
 * them from fields. Errors and registration failures undo the SIP registration after short delays
 * and open AlertDialogActivity with a result code.
 */
package com.obmemex.sdk86easy.Linphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditCallback;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditRequest;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditResponse;
import com.obmemex.sdk86easy.Linphone.SipRegistrationState.sipRegState;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.AlertDialogActivity;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LinphoneStateManager implements LinphoneCallStateListener {

  private static LinphoneStateManager INSTANCE;

  /**
   * Static like checkCreditTimer, so stopPeriodicCheckCredit can cancel whatever task
   * startPeriodicCheckCredit last scheduled.
   */
  private static TimerTask checkCreditTask;

  private String callType;

  private String calledNumber;

  private String callerNumber;

  private String callSessionId;

  /**
   * Set only by setContext when given a FragmentHolder; used as the notification context outside
   * the CN location.
   */
  private Context FragmentHolderContext;

  /**
   * Set only by setContext when given a ForegroundSipService; preferred for notifications when the
   * IP location is CN.
   */
  private Context ForegroundServiceContext;

  private String pushCallId;

  private Timer endCallTimer;

  /**
   * Bound to the main looper, so the delayed runnables in callStateChange run on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private static Timer checkCreditTimer;

  private boolean alreadySipReg = false;

  /**
   * Set once a call has been dialled after registration turned OK, so a repeated OK report does
   * not dial again; cleared on Released and Error.
   */
  private boolean isOutgoingCalling = false;

  /**
   * Static copy of the latest registration state, read later by the 5 s progress timer to decide
   * whether registration has settled.
   */
  private static sipRegState sipRegistrationState;

  public String appVariant;

  /**
   * Reassigned on every regStateNotification call; cancelNotification uses whichever manager was
   * stored last, so it does nothing before the first registration report.
   */
  private NotificationManager notificationManager;

  private Smartline86EasyManager m86Manager = Smartline86EasyManager.getInstance();

  private LinphoneStateManager() {
  }

  /**
   * Creates the single instance on first call and returns the same one afterwards.
   */
  public static LinphoneStateManager getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new LinphoneStateManager();
    }

    return INSTANCE;
  }

  /**
   * Picks a context in priority order (foreground service when location is CN, then
   * FragmentHolder, then the manager's context), then shows notification id 0 on OK or cancels it
   * for any other state.
   */
  private void regStateNotification(SipRegistrationState.sipRegState state) {

    Context context;

    if (m86Manager.getIPLocation().equals("CN") && ForegroundServiceContext != null) {
      context = ForegroundServiceContext;
      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    } else if (FragmentHolderContext != null) {
      context = FragmentHolderContext;
      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    } else {
      context = m86Manager.getmContext();
      notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    if (state.equals(SipRegistrationState.sipRegState.OK) && context != null) {

      // Android 8.0 and later require a channel before notifying; creating a channel with an
      // existing id again is allowed, so this runs on every OK report.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String NOTIFICATION_CHANNEL_ID_SERVICE = "86Easy_Background";
        String channelName = "86Easy_Background";

        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_SERVICE, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("86Easy_Background");
        channel.setShowBadge(false);

        if (notificationManager != null) {
          notificationManager.createNotificationChannel(channel);
        }
        // Not auto-cancelled, so the registration notice stays until cancelNotification removes id
        // 0.
        Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID_SERVICE)
            .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
            .setAutoCancel(false)
            .setContentTitle(m86Manager.getmContext().getString(R.string.regOk_title))
            .build();

        if (notificationManager != null) {
          // Uses the same id 0 that cancelNotification cancels, so a later non-OK state replaces
          // the shown notice with nothing.
          notificationManager.notify(0, notification);
        }

      } else {
        // Older Android versions have no channels, so importance is expressed by the builder's
        // PRIORITY_LOW instead.
        Notification.Builder builder = new Notification.Builder(context);
        builder.setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
            .setAutoCancel(false)
            .setContentTitle(m86Manager.getmContext().getString(R.string.regOk_title));

        Notification notification = builder.build();

        if (notificationManager != null) {
          notificationManager.notify(0, notification);
        }
      }

    } else {
      cancelNotification();
    }
  }

  /**
   * Builds one credit request and resends it on a repeating timer whose period is the manager's
   * credit duration in seconds; a failing answer stops the timer and ends the call.
   */
  private void startPeriodicCheckCredit(String userHkNum, String calledNumber, String callerNumber, String callType,
                                        String chargeUnit, String callSessionId, boolean isMigration) {

    final CheckUserCreditRequest checkUserCreditRequest = new CheckUserCreditRequest(userHkNum, calledNumber, callerNumber, callType,
        chargeUnit, callSessionId, isMigration, new CheckUserCreditCallback() {
      @Override
      public void onReceiveCreditStatus(CheckUserCreditResponse checkUserCreditResponse) {
        // A check passes only when code is "0", allow is "Y" and credit is positive; in that case
        // nothing happens and the timer keeps running.
        if (checkUserCreditResponse.code.equals("0") && checkUserCreditResponse.allow.equals("Y") && checkUserCreditResponse.credit > 0) {
        } else {
          // A failing answer is acted on only while media streams are running; otherwise it is
          // ignored and the timer continues.
          if (FragmentHolder.isStreamRunning) {
            // Prepares a looper on the timer's callback thread so the argument-less Handlers below
            // can be created and their delayed runnables run; Looper.loop then keeps this thread
            // serving them.
            Looper.prepare();

            stopPeriodicCheckCredit();

            final String errorCode = checkUserCreditResponse.code;

            // With credit exactly 0 the call ends one credit period later, e.g. duration 60 gives
            // 60 000 ms; any other failure, including negative credit, ends it at once.
            if (checkUserCreditResponse.credit == 0) {

              Handler handler = new Handler();
              final Runnable r = new Runnable() {
                public void run() {
                  endCall(errorCode);
                }
              };
              handler.postDelayed(r, m86Manager.getCreditDuration() * 1000);

            } else {
              endCall(errorCode);
            }

            Looper.loop();

          }
        }
      }

      // Ends the call screen first, then opens the error dialog with the response code after 4000
      // ms, or 500 ms when the IP location is CN.
      private void endCall(String errorCode) {
        CallScreenFrag.endCall();

        int interval = 4000; //default interval: 4000ms;
        if (m86Manager.getIPLocation().equals("CN")) {
          interval = 500;
        }

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            PrintLog.print("start AlertDialogActivity in periodicCheck");
            AlertDialogActivity.code = errorCode;
            Intent intent = new Intent(m86Manager.getmContext(), AlertDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m86Manager.getmContext().startActivity(intent);
          }
        }, interval);
      }
    });

    checkCreditTask = new TimerTask() {
      @Override
      public void run() {
        PrintLog.print("Deduct 1 credit now");
        checkUserCreditRequest.sendPost();
      }
    };

    // Cancelling a previous timer keeps at most one credit timer running from this method.
    if (checkCreditTimer != null) {
      checkCreditTimer.cancel();
    }
    checkCreditTimer = new Timer("checkCreditTimer");
    // Delay 0 sends the first check immediately; later checks follow every credit duration, e.g.
    // 60 s gives a 60 000 ms period.
    checkCreditTimer.schedule(checkCreditTask, 0, m86Manager.getCreditDuration() * 1000);
  }

  /**
   * Guarded by the timer being non-null and nulls both fields, so calling it again after stopping
   * does nothing.
   */
  private void stopPeriodicCheckCredit() {
    if (checkCreditTimer != null) {
      PrintLog.print("StopPeriodicCheckCredit here");
      checkCreditTimer.cancel();
      checkCreditTimer = null;

      checkCreditTask.cancel();
      checkCreditTask = null;
    }
  }

  @Override
  public void callStateChange(SipCall call, CallStateValue.callState state, String errorMessage) {

    PrintLog.printToServer("Call State value", state.toString());
    PrintLog.printToServer("Call State message", errorMessage);

    // Released: stores the call record, stops credit checks and ringing, then tears down the call
    // screen.
    if (state.equals(CallStateValue.callState.Released)) {
      CallUtils.isConnected = false;
      stopPeriodicCheckCredit();

      // For a push-started call the record is built from the call screen's number and name with
      // type "IncomingCall" instead of the passed call.
      if (!FragmentHolder.isPushIncoming) {
        FragmentHolder.createRealmObject(m86Manager.getmContext(), call);

      } else {
        SipCall pushCall = new SipCall(CallScreenFrag.currentCallNumber, CallScreenFrag.currentCallName, "IncomingCall");
        FragmentHolder.createRealmObject(m86Manager.getmContext(), pushCall);
      }

      isOutgoingCalling = false;
      m86Manager.stopRingTone();
      // Calls started by dialling or by push registered SIP just for that call, so the
      // registration is undone 200 ms later before the call screen closes; otherwise only the
      // screen closes.
      if (FragmentHolder.isMakingCall || FragmentHolder.isPushIncoming) {
        FragmentHolder.isMakingCall = false;
        FragmentHolder.isPushIncoming = false;
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            PrintLog.printToServer("Call released", "undosipreg");
            m86Manager.undoSipReg();
            m86Manager.endCallFragmentAction(null);
          }
        }, 200);
      } else {
        m86Manager.endCallFragmentAction(null);
      }

    } else if (state.equals(CallStateValue.callState.IncomingReceived)) {
      // Shows the call screen and rings; isStreamRunning stays false until StreamsRunning so
      // credit failures are ignored while ringing.
      m86Manager.startCallScreen();
      FragmentHolder.isStreamRunning = false;
      m86Manager.startRingTone();

    } else if (state.equals(CallStateValue.callState.OutgoingProgress)) {
      CallScreenFrag.rejectCall = false;
      FragmentHolder.isStreamRunning = false;
      CallUtils.getInstance().enterInCallMode();

    } else if (state.equals(CallStateValue.callState.Connected)) {
      // elapsedRealtime gives the base time from which the call timer counts connected duration.
      CallUtils.connectBaseTime = SystemClock.elapsedRealtime();
      CallUtils.isConnected = true;
      CallActivity.registerCallTimer();
      CallUtils.getInstance().enterInCallMode();

    } else if (state.equals(CallStateValue.callState.StreamsRunning)) {
      FragmentHolder.isStreamRunning = true;
      m86Manager.stopRingTone();
      // Credit checks start only here, with charge unit "1" and the call details previously stored
      // through the setters.
      startPeriodicCheckCredit(m86Manager.getUserHkNum(), calledNumber, callerNumber, callType, "1", callSessionId, m86Manager.isMigration());

    } else if (state.equals(CallStateValue.callState.Error)) {
      CallUtils.isConnected = false;
      stopPeriodicCheckCredit();
      m86Manager.stopRingTone();
      isOutgoingCalling = false;

      FragmentHolder.isMakingCall = false;
      FragmentHolder.isPushIncoming = false;

      // Busy here is matched exactly and gives code 556; every other error gives 555 with error
      // "0" for Temporarily Unavailable (any case) and "1" otherwise.
      if (errorMessage.equals("Busy here")) {
        AlertDialogActivity.code = "556";
        PrintLog.printToServer("Call State Error", "Busy_Here");

      } else {
        AlertDialogActivity.code = "555";


        if(errorMessage.equalsIgnoreCase("Temporarily Unavailable")){
          AlertDialogActivity.error = "0";
          PrintLog.printToServer("Call State Error", "Temporarily_Unavailable");
        }else{
          AlertDialogActivity.error = "1";
          PrintLog.printToServer("Call State Error", "Unknown");
        }

      }


      // After 200 ms the registration is undone and the call screen closed, then the dialog opens
      // after a further 1500 ms, or 200 ms in CN; e.g. 1700 ms in total outside CN, 400 ms inside.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          PrintLog.printToServer("Call State Error", "UndoSipReg");
          m86Manager.undoSipReg();
          boolean isChinaLocation = m86Manager.getIPLocation().equals("CN");
          if (isChinaLocation) {
            // In the CN location the SIP core is set up again right after undoing registration.
            m86Manager.setUpSipCore(null);
          }

          m86Manager.endCallFragmentAction(null);

          int interval = 1500;
          if (isChinaLocation) {
            interval = 200;
          }

          // Show call error dialog delay
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (m86Manager.getmContext() != null) {
                PrintLog.print("callStateChange: call state = error");
                Intent intent = new Intent(m86Manager.getmContext(), AlertDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m86Manager.getmContext().startActivity(intent);
              }
            }
          }, interval);
        }
      }, 200);
    }
  }

  public void cancelNotification() {
    if (notificationManager != null) {
      notificationManager.cancel(0);
    }
  }

  public boolean getAlreadySipReg() {
    return alreadySipReg;
  }

  public String getCallSessionId() {
    return callSessionId;
  }

  public String getCallType() {
    return callType;
  }

  public String getCalledNumber() {
    return calledNumber;
  }

  public String getCallerNumber() {
    return callerNumber;
  }

  public String getPushCallId() {
    return pushCallId;
  }

  @Override
  public void registrationState(sipRegState state, String message) {

    PrintLog.printToServer("SIP Reg State", "State:" + state + ";Message:" + message);

    // The notification is updated before the state is stored, and the stored state is what the
    // progress timer reads later.
    regStateNotification(state);
    sipRegistrationState = state;
    PrintLog.print("sipRegistrationState: " + sipRegistrationState);

    if (state.equals(sipRegState.OK)) {
      alreadySipReg = true;
      // A pending push call takes precedence over a pending outgoing call; each dials only if
      // nothing was dialled since the last release or error.
      if (FragmentHolder.isPushIncoming && !isOutgoingCalling) {
        m86Manager.getSipCore().voipCall(FragmentHolder.pushAppearance, FragmentHolder.traceId, FragmentHolder.servingHost);
        isOutgoingCalling = true;
      } else if (FragmentHolder.isMakingCall && !isOutgoingCalling) {
        m86Manager.getSipCore().voipCall(calledNumber);
        isOutgoingCalling = true;
        m86Manager.startCallScreen();
      }

    } else if (state.equals(sipRegState.Failed)) {
      // A failure reported as "io error" is ignored entirely, leaving all flags and the
      // registration as they are.
      if (!message.equals("io error")) {
        alreadySipReg = false;
        FragmentHolder.isPushIncoming = false;
        FragmentHolder.isMakingCall = false;


        // Outside CN a failure undoes registration, closes any active call screen and shows code
        // 552; in CN only the pending-call flags are cleared.
        if (!m86Manager.getIPLocation().equals("CN")) {
          PrintLog.printToServer("Sip Reg State", "sipRegState=failed,undosipreg");
          m86Manager.undoSipReg();
            if(CallUtils.isInCall){
                m86Manager.endCallFragmentAction(null);
            }

          if (m86Manager.getmContext() != null) {
            PrintLog.print("start AlertDialogActivity when sip reg fail");
            AlertDialogActivity.code = "552";
            Intent intent = new Intent(m86Manager.getmContext(), AlertDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m86Manager.getmContext().startActivity(intent);
          }
        }
      }

    } else if (state.equals(sipRegState.Progress)) {

      // The 5 s check is skipped when the location is CN or still empty.
      if (!(m86Manager.getIPLocation().equals("CN") || m86Manager.getIPLocation().equals(""))) {
        int delay = 5000;// 5s
        PrintLog.print("Prepare sipreg progress timer for location: " + m86Manager.getIPLocation());
        // A new daemon timer is created for each Progress report; none is kept or cancelled here,
        // so each fires once after 5 s unless the process ends.
        Timer timer = new Timer(true); // daemon timer thread
        timer.schedule(new TimerTask() {
          public void run() {
            PrintLog.print("sipreg progress timer: IP location: " + m86Manager.getIPLocation() + " sipregState: " + sipRegistrationState);
            if (!m86Manager.getIPLocation().equals("CN")) {
              // Acts if registration is still in progress, or is OK while the SIP core exists but
              // is not in a call; a Failed or other state by then makes the timer do nothing.
              if (sipRegistrationState.equals(sipRegState.Progress) || (sipRegistrationState.equals(sipRegState.OK)
                  && m86Manager.getSipCore() != null && !m86Manager.getSipCore().isInCall())) {
                // when sipRegStage is progress or (is OK but not on call)
                // call sipUndosipreg
                PrintLog.printToServer("Sip Reg State", "sipRegState still in progress or not calling, undosipreg");
                alreadySipReg = false;
                FragmentHolder.isPushIncoming = false;
                FragmentHolder.isMakingCall = false;
                m86Manager.undoSipReg();
                if(CallUtils.isInCall){
                    m86Manager.endCallFragmentAction(null);
                }

                // Still in progress gives code 554; OK without a call gives 553.
                if (sipRegistrationState.equals(sipRegState.Progress)) {
                  AlertDialogActivity.code = "554";

                } else if (sipRegistrationState.equals(sipRegState.OK) && m86Manager.getSipCore() != null) {
                  AlertDialogActivity.code = "553";
                }

                if (m86Manager.getmContext() != null) {
                  PrintLog.print("start AlertDialogActivity after 5s");
                  Intent intent = new Intent(m86Manager.getmContext(), AlertDialogActivity.class);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  m86Manager.getmContext().startActivity(intent);
                }
              }
            }
          }
        }, delay);
        PrintLog.print("sipreg progress 5s timer is scheduled");
      }
    }
  }

  public void setCallSessionId(String callSessionId) {
    this.callSessionId = callSessionId;
  }

  public void setCallType(String callType) {
    this.callType = callType;
  }

  public void setCalledNumber(String calledNumber) {
    this.calledNumber = calledNumber;
  }

  public void setCallerNumber(String callerNumber) {
    this.callerNumber = callerNumber;
  }

  /**
   * Only ForegroundSipService and FragmentHolder contexts are stored; any other context is
   * ignored.
   */
  public void setContext(Context context) {
    if (context instanceof ForegroundSipService) {
      this.ForegroundServiceContext = context;

    } else if (context instanceof FragmentHolder) {
      this.FragmentHolderContext = context;
    }
  }

  public void setPushCallId(String pushCallId) {
    this.pushCallId = pushCallId;
  }

}
