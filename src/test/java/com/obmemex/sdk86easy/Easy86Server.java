package com.obmemex.sdk86easy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.StandInSession;
import com.alvonex.cs.Web_Browser;

import general.LianLianJS;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The 86 Easy tests' base: the stand-in carrier server for the class, a login, waiting, the service page. */
@RunWith(RobolectricTestRunner.class)
public abstract class Easy86Server {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start(Path.of(System.getProperty("stub.server.dir")));
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  /** Lets the app's threads and main looper run until done holds (or fails after 15 s). */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(done.getAsBoolean());
  }

  /** Waits for the app to start an activity of this type, then builds and shows it. */
  public static <T extends Activity> T started(Class<T> type) throws InterruptedException {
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

  /** A logged-in user opens the 86 Easy service page from the home screen (goTo86Easy). */
  public static Web_Browser openServicePage() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("com.alvonex.cs.push_notification", Context.MODE_PRIVATE).edit()
        .putString("ID", "fcm-token-1").commit();
    StandInSession.logIn(Store.TEST_NUMBER);
    Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get().goTo86Easy();
    return started(Web_Browser.class);
  }

  /** The service page's bridge, after the page asked for the badge count (which starts the SDK). */
  public static LianLianJS startFromServicePage() throws InterruptedException {
    LianLianJS bridge = (LianLianJS) shadowOf(openServicePage().getWebView()).getJavascriptInterface("LianLianJS");
    bridge.needUpdateBadgeCount();
    return bridge;
  }
}
