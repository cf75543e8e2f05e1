package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86CallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import general.LianLian86EasyService;

import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Easy86Area;
import stubserver.Store;
import stubserver.StubServer;

/** After a reboot the 86 Easy SDK starts again for a logged-in user with the voice plan. */
@RunWith(RobolectricTestRunner.class)
public class Easy86BootTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start(Path.of(System.getProperty("stub.server.dir")));
  }

  @AfterClass
  public static void stopServer() {
    StubServer.stop();
  }

  @Test
  public void bootStartsTheSdkAgain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Easy86Area.of(StubServer.store()).plan(Store.TEST_NUMBER);
    // What the login and the last 86 Easy status (action 400) left in the prefs.
    String sid = StubServer.store().openSession(StubServer.store().account(Store.TEST_NUMBER));
    app.getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).edit()
        .putString("loginSessionID", sid).putString("loginNo", Store.TEST_NUMBER).commit();
    app.getSharedPreferences("lianlian", Context.MODE_PRIVATE).edit()
        .putString("lianlian_chinaNumber", "8613800000001").putString("isVoicePlan", "YES").commit();

    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(LianLian86EasyService.class.getName(), service.getComponent().getClassName());
    Robolectric.buildService(LianLian86EasyService.class, service).create();
    waitFor(() -> app.getSharedPreferences("86EasyPreferences", 0).getBoolean("isLogin", false));
    assertEquals("8613800000001", app.getSharedPreferences("86EasyPreferences", 0).getString("sipAuthenUser", ""));
  }
}
