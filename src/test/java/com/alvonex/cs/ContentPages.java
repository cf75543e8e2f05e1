package com.alvonex.cs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What the content pages' tests share: the stand-in server, a session, the home screen, waiting,
 * and what a screen shows. Retrofit hands its replies to the main thread, as on a device. The
 * stand-in server runs in the test's JVM, whose TLS server side needs the JDK's own providers.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
abstract class ContentPages {

  /** A fresh stand-in server for each test, so one test's changes to its data do not reach the next. */
  @Rule
  public final ExternalResource server = StandInSession.server();

  /** Retrofit picks its platform once, by the VM's name: Android's delivers replies on the main looper. */
  @Before
  public void repliesOnTheMainThread() throws Exception {
    String vm = System.getProperty("java.vm.name");
    System.setProperty("java.vm.name", "Dalvik");
    try {
      Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
    } finally {
      System.setProperty("java.vm.name", vm);
    }
  }

  /** A screen opened with the given extras (as its route opens it) after the session has ended on the server. */
  static <T extends Activity> T withEndedSession(Class<T> screen, Bundle extras) {
    endedSession();
    return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras))
        .setup().get();
  }

  /** The screen a jumpTo code opens from the home screen. */
  static <T extends Activity> T open(int code, Class<T> screen) {
    ServiceAppMainActivity home = home();
    home.jumpTo(code, new Bundle());
    return Robolectric.buildActivity(screen, started(home, screen)).setup().get();
  }

  /** Logs the test account in through the login page; returns the sid. */
  static String logIn() {
    return StandInSession.logIn(Store.TEST_NUMBER);
  }

  /** The test account logged in, and its session since ended on the server. */
  static void endedSession() {
    StubServer.store().closeSession(logIn());
  }

  /** The home screen of a later launch (T&C accepted). */
  static ServiceAppMainActivity home() {
    return homeController().get();
  }

  /** The home screen of a later launch, with its controller (to hand it the intents it starts for itself). */
  static ActivityController<ServiceAppMainActivity> homeController() {
    RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    return Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
  }

  /** The home screen once its portal page has been asked for; the page reports it has loaded. */
  static ServiceAppMainActivity portal(Intent intent) {
    RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    RuntimeEnvironment.getApplication().getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .edit().putBoolean("show_tutorial", true).commit();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class, intent).setup().get();
    await(() -> shadowOf(home.webView).getLastLoadedUrl() != null);
    shadowOf(home.webView).getWebViewClient().onPageFinished(home.webView, shadowOf(home.webView).getLastLoadedUrl());
    return home;
  }

  /** The message the app last sent into the web view's page (its customAppToWebDataWithJson). */
  static JSONObject lastMessage(WebView page) throws JSONException {
    shadowOf(Looper.getMainLooper()).idle();
    return message(shadowOf(page).getLastEvaluatedJavascript());
  }

  /** The message a customAppToWebDataWithJson script sends to the page. */
  static JSONObject message(String script) throws JSONException {
    return new JSONObject(new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]").getString(0));
  }

  /** Lets the app's requests (real threads) and its main looper run until the condition holds. */
  static void await(BooleanSupplier done) {
    for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    StringBuilder crashes = new StringBuilder();
    ShadowLog.getLogsForTag("CustomUncaughtExceptionHandler").forEach(l -> crashes.append(l.msg).append('\n'));
    assertTrue("timed out; the server saw " + StubServer.requests() + "\n" + crashes, done.getAsBoolean());
  }

  /** The next screen the activity started of the given class (screens switch 300 ms after a tap). */
  static Intent started(Activity from, Class<?> screen) {
    return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
  }

  /** The next intent the activity started for the given action (another app or a settings page). */
  static Intent started(Activity from, String action) {
    return started(from, i -> action.equals(i.getAction()));
  }

  private static Intent started(Activity from, Predicate<Intent> wanted) {
    Intent[] found = new Intent[1];
    await(() -> {
      for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
           i = shadowOf(from).getNextStartedActivity()) {
        if (wanted.test(i)) {
          found[0] = i;
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** Every text shown in the view and its children, laid out on a phone-sized screen. */
  static List<String> texts(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
    List<String> out = new ArrayList<>();
    collect(view, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /** Taps a row of a list as a finger would (down and up on it). */
  static void tap(RecyclerView list, int position) {
    texts(list);
    View row = list.getChildAt(position);
    float x = row.getLeft() + 10;
    float y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** The texts of the message dialog the screen shows, or null when it shows none. */
  static List<String> dialog(FragmentActivity screen) {
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment d = (DialogFragment) screen.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment");
    return d == null ? null : texts(d.requireView());
  }

  /** The session ended: the login is forgotten and the user is asked to log in again. */
  static void assertAskedToLogInAgain(FragmentActivity screen) {
    await(() -> dialog(screen) != null);
    assertTrue(dialog(screen).toString(), dialog(screen).contains(screen.getString(R.string.mrt_mobile_timeout_message)));
    assertTrue(((general.GeneralActivity) screen).getSid().isEmpty());
  }
}
