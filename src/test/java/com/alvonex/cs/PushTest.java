package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.google.firebase.messaging.RemoteMessage;

import general.MyFirebaseMessagingService;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;
import stubserver.StubServer;

/** Push messages: the notification each payload gives, and the page its tap opens from the running home page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in server uses the JDK's TLS
public class PushTest {

  private final Context app = RuntimeEnvironment.getApplication();
  private ActivityController<ServiceAppMainActivity> home;

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start(Path.of(System.getProperty("stub.server.dir")));
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** The prefs the login call writes after a successful login, with the account's feature ids. */
  static void logIn(Context app) {
    Store.Account acc = StubServer.store().account(Store.TEST_NUMBER);
    app.getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).edit()
        .putString("loginSessionID", StubServer.store().openSession(acc)).putString("loginNo", acc.number)
        .putString("lastLoginNo", acc.number).putBoolean("loginStatus", true)
        .putString("loginID", String.join(",", acc.features) + ",").commit();
    app.getSharedPreferences("userInfoList", Context.MODE_PRIVATE).edit()
        .putString("User_Info_List", "[{\"mrt\":\"" + acc.number + "\",\"userType\":\"mobile\"}]").commit();
  }

  @Before
  public void laterLaunch() {
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
  }

  /** The push arrives; returns the notification's tap intent, or null when none was shown. */
  private Intent push(Map<String, String> data) {
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications();
    return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
  }

  /**
   * Taps it while the home page runs (opened again after the user had closed it; the first home
   * page of a process leaves pushes alone): the screen the home page opens for it.
   */
  private Intent tap(Intent pushed) throws InterruptedException {
    for (int run = 0; home == null && run < 2; run++) {
      ActivityController<ServiceAppMainActivity> page = Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
      for (int i = 0; i < 40; i++) {
        Thread.sleep(50);
        idle(100);
      }
      shadowOf(page.get()).getNextStartedActivity();
      if (run == 0) {
        page.pause().stop().destroy();
      } else {
        home = page;
      }
    }
    assertEquals(ServiceAppMainActivity.class.getName(), pushed.getComponent().getClassName());
    home.pause().newIntent(pushed).resume();
    idle(500);
    return shadowOf(home.get()).getNextStartedActivity();
  }

  private static Map<String, String> message(String goTo) {
    return Map.of("payload", "Hello from the carrier", "goTo", goTo, "id", "7", "badge", "-1", "msgId", "123");
  }

  @Test
  public void aLoggedInUsersPushOpensTheInbox() throws Exception {
    logIn(app);
    Intent pushed = push(message("INBOX"));
    assertEquals("PUSH_INBOX", pushed.getStringExtra("ACTION"));
    Intent opened = tap(pushed);
    assertEquals(Web_Browser.class.getName(), opened.getComponent().getClassName());
    assertEquals("INBOX", opened.getStringExtra("Action"));
  }

  @Test
  public void aGuestsPushesOpenTheirOwnPages() throws Exception {
    Intent news = tap(push(message("NEWS-88")));
    assertEquals(WhatsNew.class.getName(), news.getComponent().getClassName());
    assertEquals("88", news.getStringExtra("TARGET_ID_PUSH"));

    Intent network = tap(push(message("NOMINUM")));
    assertEquals("Network_Security", network.getStringExtra("Action"));

    Intent link = push(message("LINK-https://www.carrier.example/offer"));
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("https://www.carrier.example/offer", link.getDataString());

    Intent chat = push(message("LIVECHAT"));
    assertEquals(ContactUsLiveChatActivity.class.getName(), chat.getComponent().getClassName());

    Intent other = tap(push(message("LOGIN-86EASY")));
    assertEquals(Web_Browser.class.getName(), other.getComponent().getClassName());
    assertEquals("LianLian", other.getStringExtra("Action"));
  }

  @Test
  public void pushesSwitchedOffShowNothing() {
    app.getSharedPreferences(app.getPackageName() + ".push_notification", Context.MODE_PRIVATE)
        .edit().putBoolean("AcceptPush", false).commit();
    assertNull(push(message("INBOX")));
  }

  @Test
  public void aNewTokenIsSentToTheServer() throws Exception {
    logIn(app);
    Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-16");
    for (int i = 0; i < 100 && StubServer.store().pushToken("token-16") == null; i++) {
      Thread.sleep(50);
    }
    assertEquals("allow", StubServer.store().pushToken("token-16"));
  }
}
