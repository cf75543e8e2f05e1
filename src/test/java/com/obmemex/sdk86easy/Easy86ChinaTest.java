/*
 * Sets the stub's device country to CN before starting the SDK from the service page. It waits for
 * a second userInfo request and brings the network up on every callback. It then polls the started
 * services until ForegroundSipService appears. That service is created and run, and the test waits
 * for the SIP registration flag and for a notification titled with regOk_title.
 */
package com.obmemex.sdk86easy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obmemex.sdk86easy.Linphone.ForegroundSipService;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;

import general.LianLian86EasyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import stubserver.Easy86Area;
import stubserver.StubServer;

/** In mainland China the SDK keeps the number registered from its foreground service. */
public class Easy86ChinaTest extends Easy86Server {

  @Test
  public void inChinaTheForegroundServiceKeepsTheNumberRegistered() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Set before the start, so the stub's very first replies already report China.
    Easy86Area.of(StubServer.store()).deviceCountry = "CN";
    startFromServicePage();
    waitFor(() -> LianLian86EasyUtils.isInited);
    // The service page starts the SDK a second time; its user info is fetched before the service starts.
    waitFor(() -> StubServer.requests().stream().filter(r -> r.endsWith("/86easy/userInfo")).count() >= 2);

    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      callback.onAvailable(ShadowNetwork.newInstance(1));
    }
    // A one-slot array, so the lambda can store the intent it finds.
    Intent[] service = new Intent[1];
    waitFor(() -> {
      // Drains every started service each poll and keeps the matching one; other started services
      // are skipped.
      for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
        if (ForegroundSipService.class.getName().equals(i.getComponent().getClassName())) {
          service[0] = i;
        }
      }
      return service[0] != null;
    });
    // startCommand(0, 1) passes no flags and start id 1, which runs the service's start path after
    // create.
    Robolectric.buildService(ForegroundSipService.class, service[0]).create().startCommand(0, 1);
    // The registration flag lives on the LinphoneStateManager singleton and is set asynchronously.
    waitFor(() -> LinphoneStateManager.getInstance().getAlreadySipReg());
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    String registered = app.getString(R.string.regOk_title);
    // Matches on the notification's title extra; any notification with that title counts.
    waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
        .anyMatch(n -> registered.equals(n.extras.getString(Notification.EXTRA_TITLE))));
  }
}
