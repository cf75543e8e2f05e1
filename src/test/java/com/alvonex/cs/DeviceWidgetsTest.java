/*
 * Checks the home-screen widgets. A logged-in run places the two widget providers, starts the home
 * page so it schedules the widget job, and then runs that job by hand with JobParameters made
 * through reflection. The widget views are then read back through AppWidgetManager. Without a
 * session, the quick-tools widget shows a login link instead.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.widget.LocalWidgetProvider;
import app.widget.QuickToolsWidgetProvider;
import com.alvonex.cs.AppWidget.AppWidgetJobService;

import java.lang.reflect.Constructor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The device widgets: the figures the widget job fetches for the account, or a link to log in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in server uses the JDK's TLS
public class DeviceWidgetsTest {

  private final Context app = RuntimeEnvironment.getApplication();

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /** Runs the widget job the home page scheduled, as the job scheduler does. */
  private void runTheWidgetJob() throws Exception {
    // The home page schedules the job once its splash has played.
    ServiceAppMainActivity home = StandInSession.coldStart(new Intent(app, ServiceAppMainActivity.class)).get();
    // The job scheduler is polled for pending job 10, for up to 100 rounds of
    // StandInSession.run(1), until the home page has scheduled it.
    JobScheduler scheduler = (JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    JobInfo job = null;
    for (int i = 0; i < 100 && (job = scheduler.getPendingJob(10)) == null; i++) {
      StandInSession.run(1);
    }
    assertEquals(AppWidgetJobService.class.getName(), job.getService().getClassName());
    // JobParameters has no public constructor, so the one with the most parameters is chosen and
    // called by reflection.
    Constructor<?> make = JobParameters.class.getDeclaredConstructors()[0]; // the system's (hidden) one
    for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
      make = c.getParameterCount() > make.getParameterCount() ? c : make;
    }
    make.setAccessible(true);
    Object[] args = new Object[make.getParameterCount()];
    for (int i = 0; i < args.length; i++) {
      Class<?> type = make.getParameterTypes()[i];
      // Every int parameter is set to 10 (the job id), every boolean to false, and every other
      // parameter to null.
      args[i] = type == int.class ? 10 : type == boolean.class ? false : null;
    }
    Robolectric.setupService(AppWidgetJobService.class).onStartJob((JobParameters) make.newInstance(args));
    // A direct call to onStartJob stands in for the scheduler; the run that follows lets the
    // replies arrive and the delayed widget refresh take place.
    StandInSession.run(60); // the figures arrive; the job refreshes the widgets 3 s later
  }

  @Test
  public void theDeviceWidgetsShowTheAccountsFigures() throws Exception {
    StandInSession.logIn(stubserver.Store.TEST_NUMBER);
    // The enable broadcast is sent before any figures exist, so the bill view first shows the
    // "cannot be checked" text.
    new LocalWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
    assertEquals(app.getString(R.string.device_widget_cannot_checked),
        StandInSession.text(StandInSession.place(LocalWidgetProvider.class, R.layout.app_widget_quick_tools, R.id.quick_tools_data), R.id.quick_tools_bill));
    StandInSession.place(QuickToolsWidgetProvider.class, R.layout.app_widget_mobile_data, R.id.mobile_data_content);

    runTheWidgetJob();
    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    // Each provider has one placed widget, so index 0 is the one placed above.
    View quickTools = shadowOf(manager).getViewFor(manager.getAppWidgetIds(new ComponentName(app, LocalWidgetProvider.class))[0]);
    assertEquals("388.00", StandInSession.text(quickTools, R.id.quick_tools_bill));
    assertEquals("1280", StandInSession.text(quickTools, R.id.quick_tools_club_points));
    assertEquals("3", StandInSession.text(quickTools, R.id.quick_tools_coupons));
    View mobileData = shadowOf(manager).getViewFor(manager.getAppWidgetIds(new ComponentName(app, QuickToolsWidgetProvider.class))[0]);
    assertEquals("15GB / 20GB", StandInSession.text(mobileData, R.id.mobile_data_local));
    // Local data is shown as used/total, while roaming falls back to the unavailable text.
    assertEquals(app.getString(R.string.device_widget_roaming_data_unavailable), StandInSession.text(mobileData, R.id.mobile_data_roaming));
  }

  @Test
  public void aDeviceWidgetWithoutSessionShowsTheLoginLink() throws Exception {
    // No login happens in this test, so the widget shows its go-to-my-page link.
    View quickTools = StandInSession.place(LocalWidgetProvider.class, R.layout.app_widget_quick_tools, R.id.quick_tools_login);
    assertEquals(app.getString(R.string.device_widget_go_to_my_page), StandInSession.text(quickTools, R.id.quick_tools_login));
  }
}
