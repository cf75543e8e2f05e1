/*
 * Feeds push data maps to the messaging service, so three calls arrive one after another and share
 * the Realm call log. The first is ended by CALLUPD with call_terminated. It is logged as missed,
 * shown in a notification, and the notification's intent opens a log with one row. The second is
 * declined with the end button, which sends a request naming call-2 to the push server's host. The
 * third is accepted, connects and, once ended, is logged as an incoming call. In the call log, the
 * "missed" filter keeps the same count after a pause and resume.
 */
package com.obmemex.sdk86easy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.MissCallIntentActivity;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import general.LianLian86EasyUtils;
import general.MyFirebaseMessagingService;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Calls to the China number arrive by push: one missed, one declined, then one answered. */
public class Easy86IncomingCallTest extends Easy86Server {

  /**
   * Each push builds a fresh service instance and hands it the data as a received message.
   */
  static void push(Map<String, String> data) {
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
  }

  /**
   * Counts the Realm call-log rows whose type equals the given one.
   */
  static int logged(String type) {
    return Smartline86EasyManager.getInstance().initRealmForCallLog().where(CallLogData.class).equalTo("type", type)
        .findAll().size();
  }

  @Test
  public void aMissedCallIsNotifiedADeclinedOneEndsOnThePushServerAndAnAnsweredOneConnects() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    startFromServicePage();
    waitFor(() -> LianLian86EasyUtils.isInited);

    // The caller hangs up before the call is answered: the missed-call notification opens the call log.
    push(Map.of("type", "NEWCALL", "callId", "call-1", "callingNumber", "sip:13987654321@sip.example",
        "appearance", "1", "callTo", "8613800000001"));
    // The incoming-call screen must be up before the CALLUPD arrives.
    started(CallActivity.class);
    push(Map.of("type", "CALLUPD", "reason", "call_terminated", "callId", "call-1",
        "callingNumber", "sip:13987654321@sip.example"));
    // A call that is terminated before it is answered is recorded once as "misscall".
    waitFor(() -> logged("misscall") == 1);
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
    // Index 0 is taken because no other notification has been posted yet.
    Notification missed = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("You missed a call from: 13987654321", missed.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(1, Smartline86EasyManager.getInstance().getMissCallNum());
    // Runs the notification's saved intent, which opens the call log.
    Robolectric.buildActivity(MissCallIntentActivity.class, shadowOf(missed.contentIntent).getSavedIntent()).setup();
    FragmentHolder log = started(FragmentHolder.class);
    RecyclerView list = log.findViewById(R.id.calllog_recyclerview);
    // One row, because only the missed call has been logged so far.
    assertEquals(1, list.getAdapter().getItemCount());

    // The next call is declined: the push server is told to end it.
    push(Map.of("type", "NEWCALL", "callId", "call-2", "callingNumber", "sip:13987654321@sip.example",
        "appearance", "2", "callTo", "8613800000001"));
    // Ending a call that is still ringing declines it.
    started(CallActivity.class).findViewById(R.id.endCallBtn).performClick();
    // The decline reaches the push server's host as a request whose path names call-2.
    waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.startsWith("xsp.example /") && r.contains("/calls/call-2?")));

    // The next call is answered: the app dials in to take it and it connects.
    push(Map.of("type", "NEWCALL", "callId", "call-3", "callingNumber", "sip:13987654321@sip.example",
        "appearance", "3", "callTo", "8613800000001"));
    CallActivity call = started(CallActivity.class);
    // The screen shows the caller number with the sip: prefix and host removed.
    assertEquals("13987654321", ((TextView) call.findViewById(R.id.callingNum)).getText().toString());
    call.findViewById(R.id.acceptCallBtn).performClick();
    waitFor(() -> FragmentHolder.isStreamRunning);
    call.findViewById(R.id.endCallBtn).performClick();
    // The answered call is logged once as "incall".
    waitFor(() -> logged("incall") == 1);

    // In the call log with "missed" picked, leaving the app and coming back still shows only the missed calls.
    ActivityController<FragmentHolder> calls = Robolectric.buildActivity(FragmentHolder.class).setup();
    // Picks the missed-only filter.
    calls.get().findViewById(R.id.rb_miss).performClick();
    RecyclerView missedOnly = calls.get().findViewById(R.id.calllog_recyclerview);
    // Expected to equal the misscall rows, which is 1 here.
    assertEquals(logged("misscall"), missedOnly.getAdapter().getItemCount());
    // Pausing and resuming stands for leaving the app and returning; the filter must survive it.
    calls.pause().resume();
    assertEquals(logged("misscall"), missedOnly.getAdapter().getItemCount());
  }
}
