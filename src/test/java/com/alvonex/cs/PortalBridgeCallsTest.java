package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import general.html5gpage.Html5GManager;
import general.html5gpage.Web5gJS;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The portal page's bridge calls that hand work to the app (page state, storage, login, camera). */
@RunWith(RobolectricTestRunner.class)
public class PortalBridgeCallsTest {

  private ServiceAppMainActivity home;
  private Web5gJS bridge;

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Before
  public void openThePortal() throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    idle(3000);
    for (int i = 0; i < 100 && shadowOf(home.webView).getLastLoadedUrl() == null; i++) {
      Thread.sleep(50);
      idle(100);
    }
    bridge = (Web5gJS) shadowOf(home.webView).getJavascriptInterface("web5gAndroid");
    while (shadowOf(home).getNextStartedActivity() != null) {
      // the start's own pages are not under test here
    }
  }

  /** The page calls the app; returns what the app answered into the page last. */
  private String call(String json) {
    bridge.customWebToAppDataWithJson(json);
    idle(500);
    return shadowOf(home.webView).getLastEvaluatedJavascript();
  }

  /** One test: the app sets the portal page up once per process. */
  @Test
  public void thePortalsCallsReachTheApp() {
    // storage keeps what the page stores and gives it back
    assertTrue(call("{\"action\":\"5gAppStorage\",\"type\":\"set\",\"key\":\"cart\",\"value\":\"3 items\",\"actionId\":\"1\"}")
        .contains("customAppToWebDataWithJson"));
    assertEquals("3 items", home.getSharedPreferences("webviewSaveLocalStorageData", Context.MODE_PRIVATE)
        .getString("cart", null));
    assertTrue(call("{\"action\":\"5gAppStorage\",\"type\":\"get\",\"key\":\"cart\",\"actionId\":\"2\"}").contains("3 items"));

    // the page opens login and goes back
    call("{\"action\":\"loginWithApp\",\"actionId\":\"3\"}");
    assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    call("{\"action\":\"goBackPage\"}");
    Intent back = shadowOf(home).getNextStartedActivity(); // the home page is the task's root: it opens again
    assertEquals(ServiceAppMainActivity.class.getName(), back.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

    // the page reports its load and title state
    call("{\"action\":\"pageOnload\",\"loadURL\":\"https://5g.carrier-one.example/5gr/bill.html\"}");
    assertEquals(false, Html5GManager.is5GHome);
    assertEquals("https://5g.carrier-one.example/5gr/bill.html", Html5GManager.webviewUrl);
    call("{\"action\":\"pageOnload\",\"loadURL\":\"https://5g.carrier-one.example/5gr/home.html\"}");
    assertTrue(Html5GManager.is5GHome);

    View title = home.findViewById(R.id.layout_5g_title);
    call("{\"action\":\"updateApp\",\"data\":{\"type\":\"visible\"}}");
    assertEquals(View.VISIBLE, title.getVisibility());
    call("{\"action\":\"updateApp\",\"data\":{\"type\":\"\"}}");
    assertEquals(View.GONE, title.getVisibility());

    // disconnecting the home account is only for its brand
    call("{\"action\":\"disconnect1010Home\"}");
    assertNull(shadowOf(home).getNextStartedActivity());
    assertEquals(0, home.getSupportFragmentManager().getFragments().size());

    // the cameras photo is handed to the page
    call("{\"action\":\"imageCaptue\",\"imageType\":\"idCardFrontView\"}");
    ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    idle(500);
    String answer = shadowOf(home.webView).getLastEvaluatedJavascript();
    assertTrue(answer, answer.contains("idCardFrontView"));

    call("{\"action\":\"videoCaptue\"}");
    Intent video = shadowOf(home).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
    assertEquals(3, video.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
  }
}
