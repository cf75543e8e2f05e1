package com.obmemex.sdk86easy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alvonex.cs.StandInSession;
import com.obmemex.sdk86easy.SystemCallback.JobSchedulerService;

import general.LianLian86EasyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import stubserver.Store;
import stubserver.StubServer;

/** After a reboot the 86 Easy SDK starts again for a logged-in user with the voice plan, and stays validated. */
public class Easy86BootTest extends Easy86Server {

  @Test
  public void bootStartsTheSdkAgainAndItsDailyJobRevalidates() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    StandInSession.logIn(Store.TEST_NUMBER); // which asks for the 86 Easy status (action 400)

    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(LianLian86EasyService.class.getName(), service.getComponent().getClassName());
    Robolectric.buildService(LianLian86EasyService.class, service).create();
    waitFor(() -> app.getSharedPreferences("86EasyPreferences", 0).getBoolean("isLogin", false));
    assertEquals("8613800000001", app.getSharedPreferences("86EasyPreferences", 0).getString("sipAuthenUser", ""));

    // The network comes up: IP location check and push registration, which schedules the daily
    // job; every 50th run of it validates the session again.
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      callback.onAvailable(ShadowNetwork.newInstance(1));
    }
    JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    waitFor(() -> jobs.getPendingJob(100) != null);
    JobSchedulerService job = Robolectric.buildService(JobSchedulerService.class,
        new Intent().setComponent(jobs.getPendingJob(100).getService())).create().get();
    for (int i = 0; i < 50; i++) {
      job.onStartJob(null);
    }
    waitFor(() -> StubServer.requests().contains("validation.example /cs/llv2/api/validate/" + Store.TEST_NUMBER));
  }
}
