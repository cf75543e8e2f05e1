package com.obmemex.sdk86easy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import general.LianLian86EasyService;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Easy86Area;
import stubserver.Store;
import stubserver.StubServer;

/** After a reboot the 86 Easy SDK starts again for a logged-in user with the voice plan. */
public class Easy86BootTest extends Easy86Server {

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
