/*
 * Feeds push payloads to the app's Firebase messaging service and reads the tap intent of the
 * first notification the shadow notification manager holds. It then follows that intent into the
 * main activity to see which screen it starts. The tap helper cold-starts the main activity on a
 * test's first tap and delivers later taps as new intents to the same running activity. This lets
 * one test walk several payloads, first with the app closed and then with it open. Each test
 * starts with the terms accepted.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.google.firebase.messaging.RemoteMessage;

import general.LianLianJS;
import general.MyFirebaseMessagingService;
import general.callerID.UpdateDatabaseActivity;

import java.util.List;
import java.util.Map;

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

import stubserver.StubServer;

/** Push messages: the notification each payload gives, and the page its tap opens, with the app closed or running. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in server uses the JDK's TLS
public class PushTest {

  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * This field is null until the first tap in a test; after that, each tap reuses this running
   * activity through a new intent.
   */
  private ActivityController<ServiceAppMainActivity> home;

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  @Before
  public void laterLaunch() {
    // Marks the terms as accepted before each test, so a cold start behaves as a later launch
    // rather than the first one.
    StandInSession.termsAccepted(app);
  }

  /** The push arrives; returns the notification's tap intent, or null when none was shown. */
  private Intent push(Map<String, String> data) {
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications();
    // Only the first notification the manager holds is read, and its content intent's saved intent
    // is what a tap would send.
    return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
  }

  /**
   * Taps it, the first time with the app closed and then while the home page runs: the screen the
   * home page opens for it.
   */
  private Intent tap(Intent pushed) throws InterruptedException {
    assertEquals(ServiceAppMainActivity.class.getName(), pushed.getComponent().getClassName());
    if (home == null) {
      home = StandInSession.coldStart(pushed);
    } else {
      // With the app running, the tap arrives as a new intent between pause and resume, as when a
      // notification is tapped over the open app.
      home.pause().newIntent(pushed).resume();
      StandInSession.idle(500);
    }
    Intent[] next = new Intent[1];
    // The one-element array lets the lambda keep the first started activity it sees. Once it is
    // set, later polls stop calling getNextStartedActivity, which would otherwise consume further
    // queued intents.
    ContentPages.await(() -> next[0] != null || (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
    return next[0];
  }

  private static Map<String, String> message(String goTo) {
    // Every message shares the payload text, id, badge and msgId, and only goTo varies to pick the
    // destination. For example, NEWS-88 carries target 88 to the news page.
    return Map.of("payload", "Hello from the carrier", "goTo", goTo, "id", "7", "badge", "-1", "msgId", "123");
  }

  @Test
  public void aLoggedInUsersPushOpensTheInbox() throws Exception {
    StandInSession.logIn(stubserver.Store.TEST_NUMBER);
    Intent pushed = push(message("INBOX"));
    assertEquals("PUSH_INBOX", pushed.getStringExtra("ACTION"));
    Intent opened = tap(pushed);
    assertEquals(Web_Browser.class.getName(), opened.getComponent().getClassName());
    assertEquals("INBOX", opened.getStringExtra("Action"));
  }

  @Test
  public void aGuestsPushesOpenTheirOwnPages() throws Exception {
    // The first tap cold-starts the main activity, and every later tap in this test reaches that
    // same running activity.
    Intent news = tap(push(message("NEWS-88")));
    assertEquals(WhatsNew.class.getName(), news.getComponent().getClassName());
    assertEquals("88", news.getStringExtra("TARGET_ID_PUSH"));

    Intent network = tap(push(message("NOMINUM")));
    assertEquals("Network_Security", network.getStringExtra("Action"));

    // LINK and LIVECHAT are checked on the notification intent itself, without a tap, because
    // their intents do not target the main activity.
    Intent link = push(message("LINK-https://www.carrier.example/offer"));
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("https://www.carrier.example/offer", link.getDataString());

    Intent chat = push(message("LIVECHAT"));
    assertEquals(ContactUsLiveChatActivity.class.getName(), chat.getComponent().getClassName());

    app.getSharedPreferences("callerID", Context.MODE_PRIVATE).edit()
        .putBoolean("active", true).putBoolean("isTurnOn", true).commit();
    Intent callerId = tap(push(message("UPDATECALLERID")));
    assertEquals(UpdateDatabaseActivity.class.getName(), callerId.getComponent().getClassName());
    assertTrue(callerId.getBooleanExtra("UPDATECALLERID", false));

    Intent wallet = tap(push(message("ECOUPONWALLET"))); // the home page opens again on the wallet's tab
    assertEquals(ServiceAppMainActivity.class.getName(), wallet.getComponent().getClassName());
    assertTrue(wallet.getBooleanExtra("loading5gFinished", false));

    Intent other = tap(push(message("LOGIN-86EASY")));
    assertEquals(Web_Browser.class.getName(), other.getComponent().getClassName());
    assertEquals("LianLian", other.getStringExtra("Action"));
  }

  @Test
  public void anInAppLinkPushTappedWithTheAppClosedOpensItsWholeLinkInTheInAppBrowser() throws Exception {
    Intent opened = tap(push(message("INAPPLINK-https://shop.example/5g-plans")));
    assertEquals(Web_Browser.class.getName(), opened.getComponent().getClassName());
    assertEquals("INAPPLINK", opened.getStringExtra("Action"));
    assertEquals("https://shop.example/5g-plans", opened.getStringExtra("target_url"));
  }

  @Test
  public void pushesSwitchedOffShowNothing() {
    // With AcceptPush false in the app's push preferences, no notification is shown and push
    // returns null.
    app.getSharedPreferences(app.getPackageName() + ".push_notification", Context.MODE_PRIVATE)
        .edit().putBoolean("AcceptPush", false).commit();
    assertNull(push(message("INBOX")));
  }

  @Test
  public void an86EasyMessageOpensItsPageWhoseBridgeHearsTheContactsPermissionWasGiven() throws Exception {
    StandInSession.logIn(stubserver.Store.TEST_NUMBER); // an account with an 86 Easy number
    // An ll_msg_in payload has no goTo, and its tap intent goes straight into a cold start.
    ServiceAppMainActivity home = StandInSession.coldStart(push(Map.of("type", "ll_msg_in", "payload", "New message",
        "sender", "Li", "title", "86 Easy", "receiver", "8613800000001", "badge", "1", "msgId", "125",
        "UnreadCount", "{\"inbox\":0,\"86easy\":1}"))).get(); // the app was closed
    Web_Browser page = Robolectric.buildActivity(Web_Browser.class, ContentPages.started(home, Web_Browser.class)).setup().get();
    LianLianJS bridge = (LianLianJS) shadowOf(page.getWebView()).getJavascriptInterface("LianLianJS");
    // The first lookup runs before the contacts permission is held, so the page requests it; that
    // request is then read back and granted.
    bridge.getPhoneNameWithList("13987654321"); // the page looks its callers up in the contacts
    String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    // The zero-filled array marks each requested permission as PERMISSION_GRANTED, whose value is
    // 0.
    page.onRequestPermissionsResult(LianLianJS.GET_PHONE_LIST_REQUEST_CODE, asked, new int[asked.length]);
    StandInSession.idle(100);
    // After the grant, the bridge makes the page run a script telling it to call the lookup again.
    assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().contains("\"call getPhoneNameWithList again\""));
    String names = bridge.getPhoneNameWithList("13987654321"); // again, now allowed; no contact has this number
    assertTrue(names, names.contains("\"13987654321\":{\"name\":\"\"}"));
  }

  @Test
  public void aNewTokenIsSentToTheServer() throws Exception {
    StandInSession.logIn(stubserver.Store.TEST_NUMBER);
    Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-16");
    // Polls the server's store up to 100 times at 50 ms intervals, about 5 s in all, and stops
    // early once the token is recorded.
    for (int i = 0; i < 100 && StubServer.store().pushToken("token-16") == null; i++) {
      Thread.sleep(50);
    }
    assertEquals("allow", StubServer.store().pushToken("token-16"));
  }
}
