package com.alvonex.cs.MyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Store;
import stubserver.StubServer;

/** My usage (jumpTo 100): action 36 against the stand-in, the figures on the page, the cache. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own provider
public class UsageTest {

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /** Logs an account of the stand-in in through the login page; returns the session id. */
  static String logIn(String number) {
    String sid = StandInSession.logIn(number);
    // The screens ask the active network's type name ("WIFI"), which Robolectric's default lacks.
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
        0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf(cm).setActiveNetworkInfo(wifi);
    return sid;
  }

  /** Lets background requests finish (in real time) until the condition holds. */
  static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** jumpTo(page) from a screen (any; the top-up confirmation starts no calls of its own); returns the screen it opens. */
  static Intent jump(int page) {
    Topup_3 from = Robolectric.buildActivity(Topup_3.class).setup().get();
    try { // a logged-in screen's resume asks for the nickname (action 19), which names the screens' caches
      waitFor(() -> from.getSid().isEmpty() || !from.getLoginName().isEmpty());
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    from.jumpTo(page, new Bundle());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    return shadowOf(from).getNextStartedActivity();
  }

  private static String text(Usage usage, int id) {
    return ((TextView) usage.findViewById(id)).getText().toString();
  }

  @Test
  public void usageShowsTheFiguresOfThePlanAndCachesThem() throws Exception {
    logIn(Store.NON_PRIMARY);
    Intent intent = jump(100);
    assertEquals(Usage.class.getName(), intent.getComponent().getClassName());

    Usage usage = Robolectric.buildActivity(Usage.class, intent).setup().get();
    waitFor(() -> text(usage, R.id.usage_local_content_title).length() > 0);

    assertEquals("Local data", text(usage, R.id.usage_local_content_title));
    assertEquals("Monthly entitlement: 20GB", text(usage, R.id.usage_monthly_entitlement));
    assertEquals("Remaining: 15GB", text(usage, R.id.usage_remaining));
    assertEquals("Total: 170 min", text(usage, R.id.usage_call_total));
    assertEquals("Total: 16", text(usage, R.id.usage_sms_total));
    assertTrue(text(usage, R.id.usageReportStartDate), text(usage, R.id.usageReportStartDate).matches("\\d+ days to the next bill"));
    String cached = usage.getSharedPreferences("com.csl.ecare.usage" + Store.NON_PRIMARY, Context.MODE_PRIVATE)
        .getString("usage_data", "");
    assertTrue(cached, cached.contains("\"qtaRemaining\":\"15GB\""));
    assertTrue(StubServer.requests().toString(), StubServer.requests().stream()
        .anyMatch(r -> r.startsWith("portal.carrier.example /cs/cas/mportal_android.jsp")));
  }

  /** A global data item without a bar leaves the page open on its local usage, with no global section. */
  @Test
  public void aGlobalItemWithoutABarShowsThePage() throws Exception {
    logIn(Store.NON_PRIMARY);
    Store.Account account = StubServer.store().account(Store.NON_PRIMARY);
    account.globalDataBar = "N";
    try {
      Usage usage = Robolectric.buildActivity(Usage.class, jump(100)).setup().get();
      waitFor(() -> text(usage, R.id.usage_local_content_title).length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);

      assertNull(ShadowAlertDialog.getLatestAlertDialog());
      assertFalse(usage.isFinishing());
      assertEquals("Local data", text(usage, R.id.usage_local_content_title));
      assertEquals("Remaining: 15GB", text(usage, R.id.usage_remaining));
      assertEquals(View.GONE, usage.findViewById(R.id.layoutGlobalMobileDataWrapper).getVisibility());
    } finally {
      account.globalDataBar = null;
    }
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() throws Exception {
    String sid = logIn(Store.NON_PRIMARY);
    StubServer.store().closeSession(sid);
    Usage usage = Robolectric.buildActivity(Usage.class, jump(100)).setup().get();
    shadowOf(usage).clearNextStartedActivities();
    waitFor(() -> usage.getSid().isEmpty());

    assertEquals("", usage.getSid());
  }
}
