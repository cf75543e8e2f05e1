/*
 * Exercises the verified-caller list download against the local test server, which is started once
 * for the class from the directory in the stub.server.dir property. Helpers grant everything the
 * Caller ID tutorial would, mark the slide menu as freshly cached, and tap the database row on the
 * Caller ID settings page to get the intent that opens UpdateDatabaseActivity. One test checks the
 * stored list, the completion texts, the hourly alarm, what firing that alarm does, and where a
 * tap on its notification leads on a cold start. The other test stops the server so that the page
 * offers a retry and keeps the earlier list, then restarts it and checks that the retry downloads.
 */
package general.callerID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.alvonex.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.StandInSession;

import general.Utils;

import java.nio.file.Path;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import stubserver.StubServer;

/** The verified-caller list download, from the Caller ID page's database row, and its scheduled refresh. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which the in-process stand-in server needs
public class CallerIdDatabaseTest {

  /**
   * Read once at class load; the same directory serves the class start and the restart after the
   * failure test stops the server.
   */
  private static final Path DIR = Path.of(System.getProperty("stub.server.dir"));

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start(DIR);
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  /**
   * Runs everything already due on the main looper without moving its clock; the incoming-call
   * test reuses this helper.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Polls every 2 ms for up to 30 s of wall time, running the main looper on each pass so that
   * results posted back from background threads are delivered; the final assert fails with "timed
   * out" if done never held.
   */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
      Thread.sleep(2);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  /**
   * The slide menu as fetched a moment ago (the cache time its fetch writes), so that no screen
   * fetches it again: under a plain JVM, Retrofit answers on its own thread, which would race the
   * screen being built on the main thread.
   */
  static void menuFetchedRecently(Context app) {
    // The time is set one hour (3,600,000 ms) ahead rather than to now, which keeps the cached
    // entry looking fresh for the whole test.
    app.getSharedPreferences("csl_cash_time", Context.MODE_PRIVATE).edit()
        .putString("GET_SIDE_MENU_ITEM", new Date(System.currentTimeMillis() + 3_600_000).toString()).commit();
  }

  /** All four grants the tutorial asks for, as after a finished tutorial. */
  static void grantAll(Context app) {
    // Called before anything else so that no screen built afterwards starts a menu fetch.
    menuFetchedRecently(app);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
    shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    ShadowSettings.setCanDrawOverlays(true);
    // isFirst set to false marks the tutorial as already passed.
    app.getSharedPreferences("callerID", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
  }

  /** The Caller ID page's database row: the intent it starts. */
  private static Intent tapTheDatabaseRow() throws InterruptedException {
    CallerIDSettingActivity setting = Robolectric.buildActivity(CallerIDSettingActivity.class).setup().get();
    // Waits until the page's own version request has stored JSON containing nextUpdateTime, so the
    // row is tapped only after that request is answered.
    waitFor(() -> setting.getSharedPreferences("callerID", 0).getString("version", "").contains("nextUpdateTime"));
    setting.findViewById(R.id.contentLayout).performClick();
    // The page starts the next screen after a delay, so 300 ms of looper time runs before the
    // intent is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Intent next = shadowOf(setting).getNextStartedActivity();
    assertEquals(UpdateDatabaseActivity.class.getName(), next.getComponent().getClassName());
    return next;
  }

  @Test
  public void theDownloadStoresTheListAndItsAlarmRefreshesIt() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    grantAll(app);
    UpdateDatabaseActivity page = Robolectric.buildActivity(UpdateDatabaseActivity.class, tapTheDatabaseRow()).setup().get();
    SharedPreferences prefs = app.getSharedPreferences("callerID", Context.MODE_PRIVATE);
    // update_dateTime_eng is written when a download completes, so a non-empty value marks the end
    // of the download.
    waitFor(() -> !prefs.getString("update_dateTime_eng", "").isEmpty());

    assertTrue(prefs.getString("whiteList", ""), prefs.getString("whiteList", "").contains("\"engName\":\"Harbour Courier\""));
    // Utils.whiteLists is the parsed in-memory copy; the served list has three entries.
    assertEquals(3, Utils.whiteLists.size());
    assertEquals(app.getString(R.string.caller_id_update_database_complete, prefs.getString("update_dateTime_eng", "")),
        ((TextView) page.findViewById(R.id.caption_text)).getText().toString());
    assertEquals(app.getString(R.string.general_tap_to_back), ((TextView) page.findViewById(R.id.footer_text)).getText().toString());
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(page.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    // The refresh alarm repeats every hour: 60 × 60 × 1000 = 3,600,000 ms.
    assertEquals(60 * 60 * 1000, alarm.getIntervalMs());
    // The server logs each request as its IP, a space and the path; on failure the message prints
    // the whole log.
    assertTrue(StubServer.requests().toString(), StubServer.requests().contains(StubServer.IP + " /callerid/api/v1/whitelist.json"));

    // Read before the alarm fires so that the stored version can be compared with it after the
    // refresh.
    String served = new JSONObject(prefs.getString("version", "")).getString("version");
    shadowOf(page.getSystemService(AlarmManager.class)).fireAlarm(alarm);
    // The refresh reports its outcome as a notification, so the wait lasts until one is posted.
    waitFor(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    assertEquals(served, prefs.getString("version", ""));
    Notification said = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    assertEquals("The database is up-to-date. Last update: " + prefs.getString("update_dateTime_eng", ""),
        said.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // The PendingIntent's saved intent is what the system would deliver when the notification is
    // tapped.
    Intent tap = shadowOf(said.contentIntent).getSavedIntent(); // with the app closed
    ServiceAppMainActivity home = StandInSession.coldStart(tap).get();
    Intent[] next = new Intent[1];
    waitFor(() -> { // the home page routes the tap once its start's requests are answered
      if (next[0] == null) {
        // Each pass gives delayed routing work 50 ms of looper time before the started activity is
        // checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        next[0] = shadowOf(home).getNextStartedActivity();
      }
      return next[0] != null;
    });
    assertEquals(CallerIDSettingActivity.class.getName(), next[0].getComponent().getClassName());
  }

  @Test
  public void aFailedDownloadOffersToRetryAndTheRetryDownloads() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    grantAll(app);
    Intent next = tapTheDatabaseRow();
    SharedPreferences prefs = app.getSharedPreferences("callerID", Context.MODE_PRIVATE);
    // A one-entry list, so an in-memory count of 1 later shows that this list was kept.
    String earlier = "{\"callerIDWhiteList\":[{\"chiName\":\"城市診所\",\"engName\":\"City Clinic\",\"callerNumber\":\"23456789\"}]}";
    prefs.edit().putString("whiteList", earlier).commit(); // an earlier download's list
    // Loads the earlier list into Utils.whiteLists while the server is still up.
    Utils.getCallerIDWhiteList(app);
    // With the server stopped, the download the page starts fails.
    StubServer.stop();
    UpdateDatabaseActivity page;
    // The finally block restarts the server even if an assertion fails, so the retry below and any
    // later test can reach it.
    try {
      page = Robolectric.buildActivity(UpdateDatabaseActivity.class, next).setup().get();
      TextView footer = page.findViewById(R.id.footer_text);
      waitFor(() -> app.getString(R.string.general_retry).equals(footer.getText().toString()));
      CountDownLatch after = new CountDownLatch(1); // runs after the download task, whose result is then posted
      // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
      // the download task queued before it has finished.
      AsyncTask.SERIAL_EXECUTOR.execute(after::countDown);
      after.await();
      // Delivers the result that the task posted to the main thread before the captions are read.
      idle();
      assertEquals(app.getString(R.string.general_call_id_yinkoukou), ((TextView) page.findViewById(R.id.caption_text)).getText().toString());
      assertEquals(earlier, prefs.getString("whiteList", null));
      assertEquals(1, Utils.whiteLists.size());
    } finally {
      StubServer.start(DIR);
    }
    // bottom_layout is the footer that now reads "retry"; with the server back, this download
    // succeeds and stores the served list in place of the earlier one.
    page.findViewById(R.id.bottom_layout).performClick();
    waitFor(() -> prefs.getString("whiteList", "").contains("Acme Bank"));
  }
}
