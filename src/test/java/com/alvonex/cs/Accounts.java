package com.alvonex.cs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import stubserver.StubServer;
import stubserver.Store;

/** What the account tests share: waiting for the app's requests, the dialogs it shows, its login prefs. */
final class Accounts {

  private Accounts() {
  }

  /**
   * Starts the stand-in server, and sets up what a device has: the key store, and Retrofit's
   * Android platform, which hands the app its callbacks on the main thread.
   */
  static void start() throws java.io.IOException {
    StubServer.start(java.nio.file.Path.of(System.getProperty("stub.server.dir")));
    device();
  }

  /** What a device has: the key store, and Retrofit's Android platform (when no request has been made yet). */
  static void device() {
    keystore.AndroidKeyStoreProvider.install();
    String vm = System.getProperty("java.vm.name");
    System.setProperty("java.vm.name", "Dalvik");
    try {
      new retrofit2.Retrofit.Builder();
    } finally {
      System.setProperty("java.vm.name", vm);
    }
  }

  /** A class rule: {@link #start()} before the class's tests, the stand-in stopped after them. */
  static ExternalResource server() {
    return new ExternalResource() {
      @Override
      protected void before() throws Throwable {
        start();
      }

      @Override
      protected void after() {
        StubServer.stop();
      }
    };
  }

  /** The screen that the given one started, built and shown. */
  static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
    idle(400);
    android.content.Intent intent = shadowOf(from).getNextStartedActivity();
    org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
    return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets the app's requests to the stand-in server run (in real time) until done holds. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle(100);
      networkAvailable();
    }
  }

  private static final Set<Object> NOTIFIED = Collections.newSetFromMap(new IdentityHashMap<>());

  /** A device with a network tells each new network callback that it is available (Robolectric does not). */
  private static void networkAvailable() {
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      if (NOTIFIED.add(callback)) {
        callback.onAvailable(ShadowNetwork.newInstance(1));
      }
    }
  }

  /** Plays the home page's splash animation to its end, drawing frames as a device's screen does. */
  static void finishSplash(android.app.Activity home) throws InterruptedException {
    View splash = home.findViewById(R.id.splash_layout);
    android.graphics.Canvas canvas = new android.graphics.Canvas(
        android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 100 && !app.data.TrustedDomainCache.showDebugInfo; i++) {
      splash.draw(canvas);
      Thread.sleep(50);
      idle(50);
    }
  }

  /** The device is on Wi-Fi (Robolectric's default network has no type name). */
  static void onWifi() {
    android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
        android.net.NetworkInfo.State.CONNECTED);
    org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
  }

  static SharedPreferences loginStatus() {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE);
  }

  /** A launch after the T&C page and the tutorial were seen. */
  static void laterLaunch() {
    onWifi();
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .edit().putBoolean("show_tutorial", true).commit();
  }

  /** The texts of the bottom message dialog the screen shows, or "" when it shows none. */
  static String dialogTexts(FragmentActivity screen) {
    idle(100);
    Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomDialogFragment");
    StringBuilder out = new StringBuilder();
    if (dialog != null && dialog.getView() != null) {
      texts(dialog.getView(), out);
    }
    return out.toString();
  }

  private static void texts(View view, StringBuilder out) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
      out.append(((TextView) view).getText()).append('\n');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /** Taps what shows the text: the nearest view up from it that takes clicks. */
  static void tap(android.app.Activity screen, String text) throws InterruptedException {
    tap(screen.getWindow().getDecorView(), text);
  }

  /** Taps what shows the text inside root (a dialog's view). */
  static void tap(View root, String text) throws InterruptedException {
    View[] shown = new View[1];
    waitFor(() -> (shown[0] = find(root, text)) != null);
    View view = shown[0];
    while (view != null && !view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    if (view == null) {
      throw new AssertionError("nothing to tap shows " + text);
    }
    view.performClick();
    idle(400);
  }

  static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Taps the confirm button of the bottom message dialog the screen shows. */
  static void confirmDialog(FragmentActivity screen) {
    idle(100);
    Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomDialogFragment");
    dialog.requireView().findViewById(R.id.cl_confirm_btn).performClick();
    idle(400);
  }

  /** Keeps every script the app runs in a web view (Robolectric keeps only the last). */
  @org.robolectric.annotation.Implements(android.webkit.WebView.class)
  public static class ScriptsShadow extends org.robolectric.shadows.ShadowWebView {
    static final java.util.List<String> SCRIPTS = new java.util.concurrent.CopyOnWriteArrayList<>();

    @org.robolectric.annotation.Implementation
    @Override
    protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
      SCRIPTS.add(script);
      super.evaluateJavascript(script, callback);
    }
  }

  static Store.Account account(String sid) {
    return StubServer.store().bySid(sid);
  }
}
