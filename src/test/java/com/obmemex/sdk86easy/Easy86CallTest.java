/*
 * Starts the 86 Easy SDK from the service page, then waits for isInited and the stored SIP user
 * and login flag in "86EasyPreferences". It fires onAvailable on every registered network callback
 * and waits until the stub plan holds the push token. callPhoneNumber opens the dial pad, and the
 * call button leads to CallActivity, which waits for media streams. A mute is checked on the
 * shared core. Off-hook and idle phone-state broadcasts pause the call and then resume it. Ending
 * the call logs one outgoing entry in Realm and lowers the plan's credit.
 */
package com.obmemex.sdk86easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.obmemex.sdk86easy.Linphone.InitLinphone;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import general.LianLian86EasyUtils;
import general.LianLianJS;

import io.realm.RealmResults;

import org.junit.Test;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import stubserver.Easy86Area;
import stubserver.Store;
import stubserver.StubServer;

/** The 86 Easy SDK from the app's start: validation and user info, push registration, a call. */
public class Easy86CallTest extends Easy86Server {

  @Test
  public void startRegistersAndAnOutgoingCallConnectsEndsAndIsLogged() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    LianLianJS page = startFromServicePage();
    // isInited is a static flag set by the SDK's asynchronous start, so it is polled.
    waitFor(() -> LianLian86EasyUtils.isInited);
    // The SIP user is stored with the 86 prefix in front of the test number.
    assertEquals("8613800000001", app.getSharedPreferences("86EasyPreferences", 0).getString("sipAuthenUser", ""));
    assertTrue(app.getSharedPreferences("86EasyPreferences", 0).getBoolean("isLogin", false));

    // The network comes up: the IP location check, then the push registration with the server.
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The app registered these callbacks; ShadowNetwork.newInstance(1) is a network with id 1.
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      callback.onAvailable(ShadowNetwork.newInstance(1));
    }
    // The plan object is the stub's live record, so the token and credit checks below see the
    // server's changes.
    Easy86Area.Plan plan = Easy86Area.of(StubServer.store()).plan(Store.TEST_NUMBER);
    waitFor(() -> plan.pushTokens.contains("fcm-token-1"));

    // A call from the service page: dial pad, credit check, SIP registration, the call.
    page.callPhoneNumber("13912345678");
    FragmentHolder holder = started(FragmentHolder.class);
    TextView number = holder.findViewById(R.id.callNumber);
    // The dial pad formats the number with spaces, so they are stripped before comparing.
    assertEquals("13912345678", number.getText().toString().replace(" ", ""));
    holder.findViewById(R.id.callBtn).performClick();
    CallActivity call = started(CallActivity.class);
    // FragmentHolder.isStreamRunning is a static flag that becomes true once the call's streams
    // run.
    waitFor(() -> FragmentHolder.isStreamRunning);
    assertEquals("13912345678", ((TextView) call.findViewById(R.id.callingNum)).getText().toString());

    // Mute; then a GSM call holds the call until it ends.
    Core core = InitLinphone.instance().getLinphoneCore();
    call.findViewById(R.id.muteBtn).performClick();
    assertTrue(core.isMicMuted());
    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
    // Only one call exists, so index 0 is it; an off-hook GSM state pauses it.
    waitFor(() -> core.getCalls()[0].getState() == Call.State.Paused);
    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
    // Going back to idle resumes it to StreamsRunning.
    waitFor(() -> core.getCalls()[0].getState() == Call.State.StreamsRunning);

    call.findViewById(R.id.endCallBtn).performClick();
    // Polls a fresh query until the ended call is written as an "outcall" row.
    waitFor(() -> Smartline86EasyManager.getInstance().initRealmForCallLog()
        .where(CallLogData.class).equalTo("type", "outcall").findAll().size() == 1);
    RealmResults<CallLogData> log = Smartline86EasyManager.getInstance().initRealmForCallLog().where(CallLogData.class).findAll();
    assertEquals("13912345678", log.get(0).realmGet$number());
    // The call was charged, so credit ends below 30.
    assertTrue(plan.credit < 30);
  }
}
