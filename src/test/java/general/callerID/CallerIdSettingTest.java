/*
 * Walks the Caller ID settings flow that starts from the home page's portal bridge: opening the
 * page, following its terms link, agreeing to the terms, and stepping through the four-step
 * permission tutorial to the list download page. Helpers advance the main looper by set times,
 * read the next started activity, confirm the bottom message dialog, answer permission requests
 * and drive the tutorial's pager by hand, because the shadow draws no frames. Two more tests turn
 * Caller ID off from a fully granted state and check that a denied permission keeps the tutorial
 * on its first step with that step's label marked red.
 */
package general.callerID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alvonex.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;

import general.html5gpage.Web5gJS;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

/** Caller ID from the portal: its page, its terms, turning it on through the permission tutorial, and off. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdSettingTest {

  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * Advances the main looper's clock by the given time and runs every task that falls due within
   * it.
   */
  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Runs 300 ms first because these screens start the next activity after a delay, then asserts
   * its class and returns the intent so the caller can build that activity.
   */
  private static Intent started(Activity from, Class<?> expected) {
    idle(300);
    Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(expected.getName(), next.getComponent().getClassName());
    return next;
  }

  /** The portal page asks for the Caller ID page (openAppPage CALLERID). */
  private CallerIDSettingActivity openFromThePortal() {
    // The preferences are written before the home activity is built, so its setup already sees
    // them.
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).commit();
    app.getSharedPreferences("csl_app_tutorial_", Context.MODE_PRIVATE).edit().putBoolean("show_tutorial", true).commit();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    idle(3000);
    Web5gJS bridge = (Web5gJS) shadowOf((android.webkit.WebView) home.findViewById(R.id.web_support)).getJavascriptInterface("web5gAndroid");
    // The JSON the portal page would pass: action openAppPage with pageName CALLERID.
    bridge.customWebToAppDataWithJson("{\"action\":\"openAppPage\",\"pageName\":\"CALLERID\"}");
    return Robolectric.buildActivity(CallerIDSettingActivity.class, started(home, CallerIDSettingActivity.class)).setup().get();
  }

  /**
   * Finds the bottom dialog by its tag after 100 ms, ticks its checkbox only when tick is true (as
   * for the terms dialog), then taps confirm.
   */
  private static void confirmDialog(FragmentActivity on, boolean tick) {
    idle(100);
    DialogFragment dialog = (DialogFragment) on.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomDialogFragment");
    if (tick) {
      ((CheckBox) dialog.requireView().findViewById(R.id.checkBox)).setChecked(true);
    }
    dialog.requireView().findViewById(R.id.cl_confirm_btn).performClick();
  }

  /** The page's enable button, its terms dialog agreed: the tutorial it opens. */
  private static ActivityController<CallerIDTutorialActivity> enable(CallerIDSettingActivity setting) {
    setting.findViewById(R.id.enableSettingBtn).performClick();
    confirmDialog(setting, true);
    // setup() hands back the controller rather than the activity so that the caller can later
    // pause and resume the tutorial.
    return Robolectric.buildActivity(CallerIDTutorialActivity.class, started(setting, CallerIDTutorialActivity.class)).setup();
  }

  /** The screen's frames while the pager slides to the next step (Robolectric draws none). */
  private static void slide(CallerIDTutorialActivity tutorial) {
    // Thirty frames of 16 ms move the system clock 480 ms, and computeScroll on each frame lets
    // the pager's scroller reach the target page; the 500 ms idle afterwards runs anything posted
    // once it settles.
    for (int frame = 0; frame < 30; frame++) {
      ShadowSystemClock.advanceBy(Duration.ofMillis(16));
      tutorial.getTab_tutorial_ViewPager().computeScroll();
    }
    idle(500);
  }

  /** The colours of the four steps' labels in the tabs. */
  private static List<Integer> labelColours(CallerIDTutorialActivity tutorial) {
    return List.of(tutorial.getTab_1().label.getCurrentTextColor(), tutorial.getTab_2().label.getCurrentTextColor(),
        tutorial.getTab_3().label.getCurrentTextColor(), tutorial.getTab_4().label.getCurrentTextColor());
  }

  /** What the tutorial started for result with this code (its permission requests come first). */
  private static Intent startedForResult(CallerIDTutorialActivity tutorial, int code) {
    // Starts for result that carry a different request code, such as the permission requests, are
    // skipped until the matching one is found.
    ShadowActivity.IntentForResult next = shadowOf(tutorial).getNextStartedActivityForResult();
    while (next.requestCode != code) {
      next = shadowOf(tutorial).getNextStartedActivityForResult();
    }
    return next.intent;
  }

  private static void answer(CallerIDTutorialActivity tutorial, int code, String permission, boolean granted) {
    // Asserts that the tutorial's last permission request used the expected request code and asked
    // for this permission first.
    ShadowActivity.PermissionsRequest asked = shadowOf(tutorial).getLastRequestedPermission();
    assertEquals(code, asked.requestCode);
    assertEquals(permission, asked.requestedPermissions[0]);
    // Granting in the application shadow before the callback makes any later permission check
    // agree with the result passed in.
    if (granted) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }
    tutorial.onRequestPermissionsResult(code, asked.requestedPermissions,
        new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    // An answer can move the tutorial to the next step, so the pager is slid afterwards.
    slide(tutorial);
  }

  @Test
  public void turningItOnLeadsThroughTheTutorialToTheListDownload() {
    CallerIDSettingActivity setting = openFromThePortal();
    assertEquals(View.VISIBLE, setting.findViewById(R.id.enableSettingBtn).getVisibility());
    assertEquals(View.GONE, setting.findViewById(R.id.switchCallerID).getVisibility());

    TextView terms = setting.findViewById(R.id.addressText);
    ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
    // The document URL is built from the callerid.host system property and passed to the in-app
    // web view as target_url.
    assertEquals("https://docs.google.com/gview?embedded=true&url=https://" + System.getProperty("callerid.host")
            + "/tnc/callerid-terms-and-conditions-en.pdf",
        started(setting, DynamicLinkInAppWebviewActivity.class).getStringExtra("target_url"));

    ActivityController<CallerIDTutorialActivity> controller = enable(setting);
    // Agreeing to the terms has already cleared isFirst, before any permission is granted.
    assertFalse(app.getSharedPreferences("callerID", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    CallerIDTutorialActivity tutorial = controller.get();
    answer(tutorial, CallerIDTutorialActivity.Companion.getREQUEST_CODE_PHONE_CALL(), Manifest.permission.CALL_PHONE, true);
    answer(tutorial, CallerIDTutorialActivity.Companion.getREQUEST_CODE_PHONE_CALL_LOG(), Manifest.permission.READ_CALL_LOG, true);

    // The call-screening step asks for a role through an activity started for result rather than a
    // permission request; the role is added to the RoleManager shadow before the OK result is
    // delivered.
    Intent role = startedForResult(tutorial, CallerIDTutorialActivity.Companion.getREQUEST_CODE_PHONE_CALL_SCREENING());
    assertEquals("android.app.role.action.REQUEST_ROLE", role.getAction());
    shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    shadowOf(tutorial).receiveResult(role, Activity.RESULT_OK, null);
    slide(tutorial);
    assertEquals("Permission Guide 4/4", tutorial.getStep().getText().toString());

    // The overlay dialog on step 4 is confirmed without ticking anything.
    confirmDialog(tutorial, false);
    Intent overlay = startedForResult(tutorial, CallerIDTutorialActivity.Companion.getREQUEST_CODE_OVERLAY());
    // The tutorial is paused before the result and resumed after it, as when the user leaves for
    // the system overlay settings; canDrawOverlays is set while it is paused, so the resume sees
    // overlays allowed.
    controller.pause();
    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(tutorial).receiveResult(overlay, Activity.RESULT_OK, null);
    controller.resume();

    int blue = app.getColor(R.color.blue400);
    // All four labels turn blue400 once every grant is in place.
    assertEquals(List.of(blue, blue, blue, blue), labelColours(tutorial));
    started(tutorial, UpdateDatabaseActivity.class);
    // The tutorial finishes itself after starting the download page.
    assertTrue(tutorial.isFinishing());
  }

  @Test
  public void turningItOffAsksFirstAndStopsTheRefresh() {
    CallerIdDatabaseTest.grantAll(app);
    CallerIDSettingActivity setting = Robolectric.buildActivity(CallerIDSettingActivity.class).setup().get();
    CompoundButton onOff = setting.findViewById(R.id.switchCallerID);
    // Because grantAll has run, the page shows the switch, already on.
    assertTrue(onOff.isShown() && onOff.isChecked());

    onOff.performClick();
    // The tap alone does not flip the switch; it stays checked until the confirm dialog is
    // answered.
    assertTrue(onOff.isChecked());
    confirmDialog(setting, false);

    assertFalse(onOff.isChecked());
    assertEquals(View.GONE, setting.findViewById(R.id.activateStatus).getVisibility());
    SharedPreferences prefs = app.getSharedPreferences("callerID", Context.MODE_PRIVATE);
    // Confirming stores isTurnOn as false and sets recovery to true.
    assertFalse(prefs.getBoolean("isTurnOn", true));
    assertTrue(prefs.getBoolean("recovery", false));
  }

  @Test
  public void aDeniedPermissionIsMarkedAndTheTutorialStaysOnItsStep() {
    // Starts from a settings page built directly rather than through the portal; enable agrees to
    // the terms and returns the tutorial.
    CallerIDTutorialActivity tutorial = enable(Robolectric.buildActivity(CallerIDSettingActivity.class).setup().get()).get();

    answer(tutorial, CallerIDTutorialActivity.Companion.getREQUEST_CODE_PHONE_CALL(), Manifest.permission.CALL_PHONE, false);

    // A denial colours the first label red400 and leaves the pager on item 0.
    assertEquals(app.getColor(R.color.red400), (int) labelColours(tutorial).get(0));
    assertEquals("Permission Guide 1/4", tutorial.getStep().getText().toString());
    assertEquals(0, tutorial.getTab_tutorial_ViewPager().getCurrentItem());
  }
}
