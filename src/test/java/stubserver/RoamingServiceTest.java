/*
 * Checks that the slide menu's roaming entry leads to the in-app browser loading the roaming
 * portal page. The test starts the home page against the test server that the class rule runs,
 * waits until the menu appears in TrustedDomainCache, and picks the entry whose getActionValueE is
 * ROAMINGSERVICE. It hands that entry to the slide menu helper as the menu's listener would, then
 * builds the browser from the started intent and reads the URL its web view loaded.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.data.TrustedDomainCache;

import com.alvonex.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.StandInSession;

import general.retrofit.SlideMenuData;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The slide menu's roaming entry (NATIVEPAGE ROAMINGSERVICE) opens the portal's roaming page in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoamingServiceTest {

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /**
   * Alternates 30 ms of real sleep, which lets network threads answer, with 100 ms of looper time
   * per pass, so run(500) makes five passes.
   */
  private static void run(long millis) throws InterruptedException {
    for (long t = 0; t < millis; t += 100) {
      Thread.sleep(30);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  @Test
  public void theMenusRoamingEntryOpensTheRoamingPage() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstLaunch", false).commit();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    // Up to 100 rounds of run(100), each a single pass, until the menu is loaded, since getMenu
    // stays null until then.
    for (int i = 0; i < 100 && TrustedDomainCache.slideMenuData.getMenu() == null; i++) {
      run(100);
    }
    SlideMenuData.Item roaming = null;
    for (SlideMenuData.Item item : TrustedDomainCache.slideMenuData.getMenu().getItemList()) {
      // If several entries match, the last one is used.
      if ("ROAMINGSERVICE".equals(item.getActionValueE())) {
        roaming = item;
      }
    }
    assertNotNull(roaming);
    // Activities started while the home page loaded are cleared, so the next one read is the one
    // this entry opens.
    shadowOf(home).clearNextStartedActivities();
    // What the slide menu's listener does with a tapped entry
    home.slideMenuHelper.handleDynamicLink(roaming.getActionName(), roaming.getActionValueE(),
        roaming.getActionValueC(), "en", "", "Y".equals(roaming.getRequireLogin()));
    run(500);

    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(Web_Browser.class.getName(), next.getComponent().getClassName());
    assertEquals("ROAMING_WEBVIEW", next.getStringExtra("Action"));
    Web_Browser browser = Robolectric.buildActivity(Web_Browser.class, next).setup().get();
    WebView page = browser.findViewById(R.id.inAppBrowser);
    // The sid parameter is empty because no session ID was stored, and brand is whatever the
    // browser's brandForAPI returns.
    assertEquals("https://portal.example/cs/csportal?action=ROAMING_WEBVIEW&lang=en&brand=" + browser.brandForAPI()
        + "&sid=", shadowOf(page).getLastLoadedUrl());
  }
}
