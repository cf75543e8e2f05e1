package com.alvonex.cs;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Store;
import stubserver.StubServer;

/** What the push, link and widget tests share: the in-process stand-in server, a login, waiting, widgets. */
public final class StandInSession {

  private StandInSession() {
  }

  /** A class rule that runs the stand-in server in-process (tests using it run with @ConscryptMode(OFF)). */
  public static ExternalResource server() {
    return new ExternalResource() {
      @Override
      protected void before() throws Throwable {
        StubServer.start(Path.of(System.getProperty("stub.server.dir")));
      }

      @Override
      protected void after() {
        StubServer.stop();
      }
    };
  }

  /** A class rule that runs the stand-in server in a process of its own, as the carrier's servers would. */
  static ExternalResource ownProcess() {
    return new ExternalResource() {
      private Process server;

      @Override
      protected void before() throws Throwable {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "-Dstub.ip=" + System.getProperty("stub.ip"), "-cp",
            System.getProperty("stub.server.classes"), "stubserver.StubServer", System.getProperty("stub.server.dir"))
            .redirectErrorStream(true).start();
        String line = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream())).readLine();
        org.junit.Assert.assertTrue(String.valueOf(line), line != null && line.startsWith("READY"));
      }

      @Override
      protected void after() {
        server.destroy();
      }
    };
  }

  /** A later launch: the terms were accepted on an earlier one. */
  static void termsAccepted(Context app) {
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
  }

  /**
   * Logs a password account of the stand-in in as its user does: number and password typed into the
   * login page (action 1010). Waits until the page has moved on and the 86 Easy status (action 400)
   * that the login asks for has come in, closes the login page as the home page's cleared task does,
   * then forgets the screens it started. Returns the session id.
   */
  public static String logIn(String number) {
    Accounts.device();
    return logIn(Robolectric.buildActivity(Login.class).setup(), number);
  }

  /** Logs the account in from this login page. */
  static String logIn(ActivityController<Login> controller, String number) {
    Context app = RuntimeEnvironment.getApplication();
    Login page = controller.get();
    ((EditText) page.findViewById(R.id.subtitle_text_2)).setText(number);
    ((EditText) page.findViewById(R.id.second_input)).setText(Store.TEST_PASSWORD);
    page.findViewById(R.id.fifth_panel).performClick();
    try {
      Accounts.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null
          && !app.getSharedPreferences("lianlian", Context.MODE_PRIVATE).getString("subscribed", "").isEmpty());
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    page.finish();
    controller.pause().stop().destroy();
    shadowOf(page).clearNextStartedActivities();
    return app.getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).getString("loginSessionID", "");
  }

  /** A later launch, cold, by the intent (launcher, widget or notification tap): the splash plays, the portal loads. */
  public static ActivityController<ServiceAppMainActivity> coldStart(Intent intent) throws InterruptedException {
    long asked = trustedSitesAsked();
    Accounts.laterLaunch();
    ActivityController<ServiceAppMainActivity> started = Robolectric.buildActivity(ServiceAppMainActivity.class, intent).setup();
    ServiceAppMainActivity home = started.get();
    Accounts.finishSplash(home);
    ShadowWebView page = shadowOf(home.webView);
    for (int i = 0; i < 100 && page.getLastLoadedUrl() == null; i++) {
      run(1);
    }
    // The trusted sites' answer (on OkHttp's thread here) starts the progress bar that the page's end
    // finishes, and a tap's pending page opens only once it has finished: let that answer come first.
    for (int i = 0; i < 100 && trustedSitesAsked() == asked; i++) {
      run(1);
    }
    run(2);
    page.getWebViewClient().onPageStarted(home.webView, page.getLastLoadedUrl(), null);
    page.getWebViewClient().onPageFinished(home.webView, page.getLastLoadedUrl());
    for (int i = 0; i < 5000 && home.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE; i++) {
      Thread.sleep(1); // the progress bar steps to its end on another thread, drawing each step on this one
      shadowOf(Looper.getMainLooper()).idle();
    }
    idle(500);
    return started;
  }

  private static long trustedSitesAsked() {
    return StubServer.requests().stream().filter(r -> r.contains("action=31&")).count();
  }

  /** Lets background requests finish in real time while the main looper runs. */
  static void run(int steps) throws InterruptedException {
    for (int i = 0; i < steps; i++) {
      Thread.sleep(50);
      idle(100);
    }
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** The user places the widget; returns its view once the part shown has come up. */
  static View place(Class<? extends AppWidgetProvider> provider, int layout, int shown) throws InterruptedException {
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    int id = widgets.createWidget(provider, layout);
    for (int i = 0; i < 100 && widgets.getViewFor(id).findViewById(shown).getVisibility() != View.VISIBLE; i++) {
      run(1);
    }
    return widgets.getViewFor(id);
  }

  static String text(View widget, int id) {
    return ((TextView) widget.findViewById(id)).getText().toString();
  }
}
