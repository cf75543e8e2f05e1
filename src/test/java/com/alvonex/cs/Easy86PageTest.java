package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import general.LianLianJS;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The 86 Easy service page (goTo86Easy) and the LianLianJS bridge its page calls. */
@RunWith(RobolectricTestRunner.class)
public class Easy86PageTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start(Path.of(System.getProperty("stub.server.dir")));
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  /** Writes the prefs a successful login writes, for a session the server opened. */
  static void logIn(Context app) {
    String sid = StubServer.store().openSession(StubServer.store().account(Store.TEST_NUMBER));
    app.getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).edit()
        .putBoolean("loginStatus", true).putString("loginSessionID", sid)
        .putString("loginNo", Store.TEST_NUMBER).putString("lastLoginNo", Store.TEST_NUMBER).commit();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void theServicePageOpensWithItsBridgeAndTheBridgeReachesTheApp() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    logIn(app);
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    home.goTo86Easy();
    idle(500);
    Intent next = shadowOf(home).getNextStartedActivity();
    while (next != null && !Web_Browser.class.getName().equals(next.getComponent().getClassName())) {
      next = shadowOf(home).getNextStartedActivity();
    }
    Web_Browser page = Robolectric.buildActivity(Web_Browser.class, next).setup().get();
    WebView webView = page.getWebView();
    String url = shadowOf(webView).getLastLoadedUrl();
    assertTrue(url, url.startsWith("https://portal.example/cs/csportal?action=LianLian&"));
    LianLianJS bridge = (LianLianJS) shadowOf(webView).getJavascriptInterface("LianLianJS");

    bridge.copyTextContent("China number", "8613800000001");
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("8613800000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    assertTrue(bridge.getVoiceSwitch());
    assertFalse(bridge.webViewClickVoiceSwitch(false));
    assertFalse(bridge.getVoiceSwitch());
    assertEquals("NO", app.getSharedPreferences("LianLian86easyUserVoice_" + Store.TEST_NUMBER, Context.MODE_PRIVATE)
        .getString("isOn", ""));

    StubServer.store().account(Store.TEST_NUMBER).easy86Unread = 3;
    bridge.needUpdateBadgeCount();
    for (int i = 0; i < 100 && !"3".equals(app.getSharedPreferences("lianlian", 0).getString("badge_count", "")); i++) {
      Thread.sleep(50);
      idle(100);
    }
    assertEquals("3", app.getSharedPreferences("lianlian", 0).getString("badge_count", ""));
    assertEquals("8613800000001", app.getSharedPreferences("lianlian", 0).getString("lianlian_chinaNumber", ""));
    assertEquals(0, bridge.getCallUnreadCount());
  }
}
