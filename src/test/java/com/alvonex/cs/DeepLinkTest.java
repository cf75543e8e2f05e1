/*
 * Checks that app links reach the right screen. A link is first resolved through the package
 * manager to confirm the manifest routes it to ServiceAppMainActivity. The home page is then built
 * with that intent, given time to work, and the first activity it starts is returned. One test
 * logs in through the Login screen and then relaunches the home page to follow the link's target.
 * A class-level server rule serves all the tests.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.alvonex.cs.ContactUs.ContactUsFAQLiveChatActivity;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Links into the app: the manifest sends them to the home page, which opens their target. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in server uses the JDK's TLS
public class DeepLinkTest {

  /**
   * The prefix shared by every link; the query part selects the target.
   */
  private static final String LINK = "https://carrier-one-app.page.link/";
  private final Context app = RuntimeEnvironment.getApplication();

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  @Before
  public void laterLaunch() {
    // Marks the terms as accepted, so each launch counts as a later launch rather than a first
    // one.
    StandInSession.termsAccepted(app);
  }

  /** Opens the link as the system would (the activity its filter names); returns the screen the home page opens. */
  private Intent open(String link) throws InterruptedException {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    // The intent is limited to the app's own package, so resolution checks only this manifest's
    // filters.
    assertEquals(ServiceAppMainActivity.class.getName(),
        app.getPackageManager().resolveActivity(new Intent(view).setPackage(app.getPackageName()), 0).activityInfo.name);
    return launch(view);
  }

  private static Intent launch(Intent intent) throws InterruptedException {
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class, intent).setup().get();
    // Lets the home page's delayed and background work run before its started intent is read.
    StandInSession.run(20);
    // Returns null when the home page started nothing, which the unknown-link test relies on.
    return shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void aDynamicLinkOpensItsPage() throws Exception {
    Intent news = open(LINK + "?goTo=NEWS-88");
    assertEquals(WhatsNew.class.getName(), news.getComponent().getClassName());
    // "goTo=NEWS-88" arrives as TARGET_ID_PUSH "88", the part after the hyphen.
    assertEquals("88", news.getStringExtra("TARGET_ID_PUSH"));
  }

  @Test
  public void aLinkForLoggedInUsersOpensLoginFirstThenItsPage() throws Exception {
    Intent login = open(LINK + "?goTo=LOGININAPPLINKLAYER-https://shop.carrier-one.example/offer");
    assertEquals(Login.class.getName(), login.getComponent().getClassName());
    // The login page is told which entry point sent the user, so it can return to the link's
    // target afterwards.
    assertEquals("LOGININAPPLINKLAYER", login.getStringExtra("loginEntryPoint"));

    // the login page opens with the link's target; the login succeeds and brings the user back to the home page
    StandInSession.logIn(Robolectric.buildActivity(Login.class, login).setup(), stubserver.Store.TEST_NUMBER);
    // A fresh home page after login opens the in-app web view with the URL that followed the
    // hyphen in the link.
    Intent page = launch(new Intent(app, ServiceAppMainActivity.class));
    assertEquals(DynamicLinkInAppWebviewActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("https://shop.carrier-one.example/offer", page.getStringExtra("target_url"));
  }

  @Test
  public void aLoggedInAccountsUsageLinkOpensThePortalsUsageCard() throws Exception {
    StandInSession.logIn(stubserver.Store.TEST_NUMBER); // an account with feature 400, usage
    Intent card = open(LINK + "?goTo=USAGE");
    assertEquals(ServiceAppMainActivity.class.getName(), card.getComponent().getClassName());
    // The usage link reopens the home page itself, with loading5gFinished set to true.
    assertTrue(card.getBooleanExtra("loading5gFinished", false));
  }

  @Test
  public void aPartnersLoginLinkOpensTheLoginPage() throws Exception {
    // The callback URL is Base64-encoded without line breaks, and the whole inner link is
    // URI-encoded into the dp parameter.
    String callback = Base64.encodeToString("https://partner.example/done".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    String dp = LINK + "?Dlogin=Dlogin&client_id=partner&callback=" + callback;
    Intent login = open(LINK + "?dp=" + Uri.encode(dp));
    assertEquals(Login.class.getName(), login.getComponent().getClassName());
  }

  @Test
  public void aLiveChatLinkOpensLiveChat() throws Exception {
    assertEquals(ContactUsFAQLiveChatActivity.class.getName(), open(LINK + "?goTo=LIVECHAT").getComponent().getClassName());
  }

  @Test
  public void anUnknownLinkLeavesTheHomePage() throws Exception {
    // An unrecognised goTo value starts no activity, so the home page stays in front.
    assertNull(open(LINK + "?goTo=NOSUCHPAGE"));
  }
}
