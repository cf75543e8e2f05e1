/*
 * Launches the home page as a later launch, with the terms accepted and the tutorial marked seen,
 * and waits for the portal URL. The tests then drive the page from its WebView: the web5gAndroid
 * bridge answering getAppInfo through evaluated script, the client cancelling another host's
 * sign-in challenge, and a relaunch after leaving with back. HomePageTest's fields, set by the
 * @Before method, are also read by HomePageErrorTest, which calls that method itself.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import general.html5gpage.Web5gJS;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;

/** A later launch: the home portal in the WebView and the bridge through which it calls the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomePageTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  ActivityController<ServiceAppMainActivity> page;
  ServiceAppMainActivity home;
  WebView webView;

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets the app's background requests finish (in real time) until the portal page is asked for. */
  private void waitForThePortalPage() throws InterruptedException {
    // Runs at most 100 rounds of a 50 ms real sleep plus 100 ms of looper time, about 5 s of sleep
    // in all. It stops as soon as any URL has been loaded.
    for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
      Thread.sleep(50);
      idle(100);
    }
  }

  @Before
  public void launchAfterTheTermsWereAccepted() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    // These two flags skip the first-launch path, where FirstLaunchTest shows the terms page and
    // the tutorial instead.
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .edit().putBoolean("show_tutorial", true).commit();
    page = Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
    home = page.get();
    idle(3000);
    webView = home.webView;
    waitForThePortalPage();
  }

  @Test
  public void laterLaunchOpensThePortalAndAnswersThePageThroughTheBridge() throws Exception {
    assertEquals(null, shadowOf(home).getNextStartedActivity());
    String url = shadowOf(webView).getLastLoadedUrl();
    assertTrue(url, url.startsWith("https://5g.carrier-one.example/5gr/?language=en&agent=appwebview"));

    Web5gJS bridge = (Web5gJS) shadowOf(webView).getJavascriptInterface("web5gAndroid");

    bridge.customWebToAppDataWithJson("{\"action\":\"getAppInfo\",\"actionId\":\"42\"}");
    idle(500);

    String script = shadowOf(webView).getLastEvaluatedJavascript();
    assertTrue(script, script.startsWith("javascript:customAppToWebDataWithJson("));
    // The argument is a quoted JSON string. Wrapping it as {"a": ...} lets JSONObject unquote it,
    // so ("{\"actionId\":\"42\"}") becomes {"actionId":"42"} before it is parsed.
    String json = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
    JSONObject answer = new JSONObject(new JSONObject("{\"a\":" + json + "}").getString("a"));
    assertEquals("42", answer.getString("actionId"));
    assertEquals(home.getVersionName(), answer.getJSONObject("data").getString("version"));
  }

  /** A sign-in challenge from a host that is not the carrier's is cancelled instead of leaving the page waiting. */
  @Test
  public void anotherHostsSignInChallengeIsCancelled() {
    List<String> answers = new ArrayList<>();
    // Records which answer the client gives. The expected list holds one cancel and no proceed.
    HttpAuthHandler handler = new HttpAuthHandler() {
      @Override
      public void cancel() {
        answers.add("cancel");
      }

      @Override
      public void proceed(String username, String password) {
        answers.add("proceed");
      }
    };
    shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, handler, "other.example", "realm");
    assertEquals(List.of("cancel"), answers);
  }

  @Test
  public void theAppLaunchedAgainAfterTheUserLeftItOpensThePortalAgain() throws Exception {
    // Pressing back and then confirming the leave dialog finishes the activity. After it is
    // destroyed, the same setup and checks must pass again in the same process.
    Accounts.finishSplash(home);
    home.onBackPressed();
    idle(100);
    ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomTwoDialogFragment"))
        .requireView().findViewById(R.id.cl_confirm_btn).performClick(); // leave the app
    assertTrue(home.isFinishing());
    page.pause().stop().destroy();
    launchAfterTheTermsWereAccepted();
    laterLaunchOpensThePortalAndAnswersThePageThroughTheBridge();
  }
}
