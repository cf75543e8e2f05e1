/*
 * Tests the portal's call history bridge from the home screen's WebView. Setup logs in, writes two
 * preference flags, builds the home screen, finds its WebView with a depth-first search and waits
 * for a page to load. The test then calls the JavaScript interface registered as "web5gAndroid"
 * directly with an openCallHistory action. It reads the app's answer from the last script run in
 * the WebView, which carries the reply JSON as its call argument. Repeating the same call after
 * the session has expired brings up the timeout dialog instead.
 */
package com.alvonex.cs.CallManager;

import static com.alvonex.cs.CallManager.CallManagerSteps.expireSession;
import static com.alvonex.cs.CallManager.CallManagerSteps.login;
import static com.alvonex.cs.CallManager.CallManagerSteps.timeoutMessage;
import static com.alvonex.cs.CallManager.CallManagerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;
import com.alvonex.cs.ServiceAppMainActivity;

import general.html5gpage.Web5gJS;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** Call history for the portal (F46): the page's openCallHistory bridge call answered from the servlet. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class CallHistoryTest {

  /**
   * Both fields are set by startThePortal before each test.
   */
  private ServiceAppMainActivity home;
  private WebView webView;

  /** The portal's WebView in the home screen. */
  private static WebView portal(View view) {
    // The search is depth-first in child order and returns the first WebView it finds, or null if
    // there is none.
    if (view instanceof WebView) {
      return (WebView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      WebView found = portal(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Rule
  public final TestRule server = StandInSession.server();

  @Before
  public void startThePortal() throws Exception {
    login();
    Context app = RuntimeEnvironment.getApplication();
    // Both flags are written with commit(), so they are stored before the home screen is built.
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE)
        .edit().putBoolean("show_tutorial", true).commit();
    home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    webView = portal(home.getWindow().getDecorView());
    // A loaded URL is what the test treats as the portal being ready for bridge calls.
    waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
  }

  private void askForTheCallHistory() {
    // This is the object the app registered under "web5gAndroid", which is the same thing the
    // page's script would call.
    Web5gJS bridge = (Web5gJS) shadowOf(webView).getJavascriptInterface("web5gAndroid");
    bridge.customWebToAppDataWithJson("{\"action\":\"openCallHistory\",\"actionId\":\"46\"}");
  }

  @Test
  public void thePortalGetsTheLastCalledNumberUntilTheSessionExpires() throws Exception {
    askForTheCallHistory();
    // String.valueOf turns a missing script into "null", so the check can run before anything has
    // been evaluated.
    waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("openCallHistory"));

    String script = shadowOf(webView).getLastEvaluatedJavascript();
    // The answer is the text between the first "(" and the last ")" of the evaluated call.
    String json = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
    // Wrapping the argument as the value of "a" lets getString give back its JSON text, whether it
    // was a quoted string or a bare object.
    JSONObject answer = new JSONObject(new JSONObject("{\"a\":" + json + "}").getString("a"));
    assertEquals("46", answer.getString("actionId"));
    // The number comes from the call data the servlet returned.
    assertEquals("27654321", answer.getJSONObject("data").getString("number"));
    // Recorded requests begin with the host and then the path, so this prefix matches only calls
    // to the call management servlet.
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.startsWith("portal.example /cs/cas/CallManagementServlet?")));

    // once the session has expired, the same request leads to the login
    expireSession();
    // With the session closed, the same bridge call leads to the timeout dialog rather than an
    // answer.
    askForTheCallHistory();
    assertEquals(home.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(home));
  }
}
