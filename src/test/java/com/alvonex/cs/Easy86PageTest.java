/*
 * Opens the 86 Easy service page with helpers inherited from Easy86Server and calls the LianLianJS
 * object registered on its WebView directly, as the page's script would. The first test runs one
 * session in order: copy, voice switch, a badge update fed by the server store's unread count that
 * also starts the SDK, and then the call tab. The second test checks that the WebView client
 * refuses an outside link.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.sdk86easy.Easy86Server;
import com.obmemex.sdk86easy.activity.FragmentHolder;

import general.LianLian86EasyUtils;
import general.LianLianJS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The 86 Easy service page (goTo86Easy) and the LianLianJS bridge its page calls. */
public class Easy86PageTest extends Easy86Server {

  @Test
  public void theServicePageOpensWithItsBridgeAndTheBridgeReachesTheApp() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Web_Browser page = openServicePage();
    WebView webView = page.getWebView();
    String url = shadowOf(webView).getLastLoadedUrl();
    // The URL is also the assertion message, so a failure shows what was actually loaded.
    assertTrue(url, url.startsWith("https://portal.example/cs/csportal?action=LianLian&"));
    LianLianJS bridge = (LianLianJS) shadowOf(webView).getJavascriptInterface("LianLianJS");

    bridge.copyTextContent("China number", "8613800000001");
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("8613800000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    assertTrue(bridge.getVoiceSwitch());
    // Turning the switch off returns the new state, false. The getter then reads that state back,
    // and it is saved as "NO" in a preferences file named after the test number.
    assertFalse(bridge.webViewClickVoiceSwitch(false));
    assertFalse(bridge.getVoiceSwitch());
    assertEquals("NO", app.getSharedPreferences("LianLian86easyUserVoice_" + Store.TEST_NUMBER, Context.MODE_PRIVATE)
        .getString("isOn", ""));

    // This is set on the server store before the update so that the answer carries 3. waitFor
    // polls because the badge is saved later, as the string "3".
    StubServer.store().account(Store.TEST_NUMBER).easy86Unread = 3;
    bridge.needUpdateBadgeCount();
    waitFor(() -> "3".equals(app.getSharedPreferences("lianlian", 0).getString("badge_count", "")));
    assertEquals("8613800000001", app.getSharedPreferences("lianlian", 0).getString("lianlian_chinaNumber", ""));

    // The badge answer started the SDK: the page's call tab opens the (empty) call log.
    waitFor(() -> LianLian86EasyUtils.isInited);
    assertEquals(0, bridge.getCallUnreadCount());
    bridge.clickCalltab("");
    FragmentHolder log = started(FragmentHolder.class);
    assertEquals(0, ((RecyclerView) log.findViewById(R.id.calllog_recyclerview)).getAdapter().getItemCount());
  }

  /** A link on the service page to a site outside the trusted domains does not open in the page (and its bridge). */
  @Test
  public void aLinkToAnUntrustedSiteDoesNotOpenInTheServicePage() throws Exception {
    WebView webView = openServicePage().getWebView();
    String url = shadowOf(webView).getLastLoadedUrl();
    LianLianJS bridge = (LianLianJS) shadowOf(webView).getJavascriptInterface("LianLianJS");

    // A true result means the client takes the link over. The unchanged last URL then shows that
    // the WebView loaded nothing new.
    assertTrue(bridge.getLianLianWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
    assertEquals(url, shadowOf(webView).getLastLoadedUrl());
  }
}
