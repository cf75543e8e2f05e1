/*
 * Drives the inbox on Robolectric from start to finish. The test logs in, opens the portal, and
 * sends an updateInboxUnreadCount action through the web5gAndroid JavaScript bridge, then waits
 * until the saved UnreadCount preference shows two unread messages. It then jumps to the inbox
 * page and checks the in-app browser's intent. It fetches that page from the server over HTTP and
 * marks one message read. Asking the bridge again must then put a count of one into the page's
 * JavaScript.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import general.html5gpage.Web5gJS;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The inbox (jumpTo 6022, the INBOX page) and its unread count (the portal's updateInboxUnreadCount), asked again after reading. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest extends ContentPages {

  /**
   * Reads the whole response body as UTF-8. Try-with-resources closes the stream even when the
   * read throws.
   */
  private static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void theInboxShowsTheServersMessagesAndTheBadgeTheirUnreadCount() throws Exception {
    String sid = logIn();
    ServiceAppMainActivity home = portal(new Intent());
    Web5gJS bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");
    bridge.customWebToAppDataWithJson("{\"action\":\"updateInboxUnreadCount\",\"actionId\":\"7\"}");
    // The count arrives asynchronously, so await polls the preference instead of asserting right
    // after the call. The stored value is JSON text, hence contains rather than equals.
    await(() -> home.getSharedPreferences("webviewSaveLocalStorageData", Context.MODE_PRIVATE)
        .getString("UnreadCount", "").contains("\"inbox\":2"));

    home.jumpTo(6022, new Bundle());
    Intent inbox = started(home, Web_Browser.class);
    assertEquals("INBOX", inbox.getStringExtra("Action"));
    assertEquals("", inbox.getStringExtra("target_url"));
    // The portal's page for the Action, as the in-app browser asks for it.
    String page = "https://portal.example/cs/csportal?action=INBOX&lang=en&brand=" + home.brandForAPI() + "&sid=" + sid;
    assertTrue(get(page).contains("Welcome to the service"));
    get(page + "&read=M1");
    assertEquals(1, StubServer.store().unreadInbox(StubServer.store().account(Store.TEST_NUMBER)));

    // Back from the inbox, the portal asks again: the count comes from the server.
    bridge.customWebToAppDataWithJson("{\"action\":\"updateInboxUnreadCount\",\"actionId\":\"8\"}");
    // The count reaches the page inside a JavaScript string literal, so its quotes are escaped.
    // The Java literal matches the text \"inbox\":1, quotes preceded by backslashes.
    await(() -> String.valueOf(shadowOf(home.webView).getLastEvaluatedJavascript()).contains("\\\"inbox\\\":1"));
  }
}
