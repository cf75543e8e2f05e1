package com.obmemex.sdk86easy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.alvonex.cs.Web_Browser;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import general.LianLian86EasyUtils;
import general.LianLianJS;

import io.realm.RealmResults;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import stubserver.Easy86Area;
import stubserver.Store;
import stubserver.StubServer;

/** The 86 Easy SDK from the app's start: validation and user info, push registration, a call. */
@RunWith(RobolectricTestRunner.class)
public class Easy86CallTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start(Path.of(System.getProperty("stub.server.dir")));
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(done.getAsBoolean());
  }

  /** Waits for the app to start an activity of this type, then builds and shows it. */
  static <T extends Activity> T started(Class<T> type) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    Intent[] found = new Intent[1];
    waitFor(() -> {
      for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null;
          i = shadowOf(app).getNextStartedActivity()) {
        if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
          found[0] = i;
        }
      }
      return found[0] != null;
    });
    return Robolectric.buildActivity(type, found[0]).setup().get();
  }

  /**
   * A logged-in user on the 86 Easy service page (goTo86Easy's screen); the page asks for the
   * badge count, whose action 400 answer starts the SDK.
   */
  static LianLianJS openServicePage() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    String sid = StubServer.store().openSession(StubServer.store().account(Store.TEST_NUMBER));
    app.getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).edit()
        .putBoolean("loginStatus", true).putString("loginSessionID", sid)
        .putString("loginNo", Store.TEST_NUMBER).putString("lastLoginNo", Store.TEST_NUMBER).commit();
    app.getSharedPreferences("com.alvonex.cs.push_notification", Context.MODE_PRIVATE).edit()
        .putString("ID", "fcm-token-1").commit();
    Web_Browser page = Robolectric.buildActivity(Web_Browser.class,
        new Intent(app, Web_Browser.class).putExtra("Action", "LianLian")).setup().get();
    LianLianJS bridge = (LianLianJS) shadowOf(page.getWebView()).getJavascriptInterface("LianLianJS");
    bridge.needUpdateBadgeCount();
    return bridge;
  }

  @Test
  public void startRegistersAndAnOutgoingCallConnectsEndsAndIsLogged() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    LianLianJS page = openServicePage();
    waitFor(() -> LianLian86EasyUtils.isInited);
    assertEquals("8613800000001", app.getSharedPreferences("86EasyPreferences", 0).getString("sipAuthenUser", ""));
    assertTrue(app.getSharedPreferences("86EasyPreferences", 0).getBoolean("isLogin", false));

    // The network comes up: the IP location check, then the push registration with the server.
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      callback.onAvailable(ShadowNetwork.newInstance(1));
    }
    Easy86Area.Plan plan = Easy86Area.of(StubServer.store()).plan(Store.TEST_NUMBER);
    waitFor(() -> plan.pushTokens.contains("fcm-token-1"));

    // A call from the service page: dial pad, credit check, SIP registration, the call.
    page.callPhoneNumber("13912345678");
    FragmentHolder holder = started(FragmentHolder.class);
    TextView number = holder.findViewById(ResourceIds.id.callNumber);
    assertEquals("13912345678", number.getText().toString().replace(" ", ""));
    holder.findViewById(ResourceIds.id.callBtn).performClick();
    CallActivity call = started(CallActivity.class);
    waitFor(() -> FragmentHolder.isStreamRunning);
    assertEquals("13912345678", ((TextView) call.findViewById(R.id.callingNum)).getText().toString());

    call.findViewById(R.id.endCallBtn).performClick();
    RealmResults<CallLogData> log = Smartline86EasyManager.getInstance().initRealmForCallLog()
        .where(CallLogData.class).equalTo("type", "outcall").findAll();
    waitFor(() -> Smartline86EasyManager.getInstance().initRealmForCallLog()
        .where(CallLogData.class).equalTo("type", "outcall").findAll().size() == 1);
    log = Smartline86EasyManager.getInstance().initRealmForCallLog().where(CallLogData.class).findAll();
    assertEquals("13912345678", log.get(0).realmGet$number());
    assertTrue(plan.credit < 30);
  }
}
