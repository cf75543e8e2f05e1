/*
 * Covers the logged-in slide menu of the home activity: logging out from its last entry, opening
 * the account page from its header, and a row the server marks not clickable. Each test does a
 * later launch and waits for TrustedDomainCache to hold the menu. Where a user is needed, it logs
 * in through StandInSession, then pauses and resumes home so the menu is rebuilt. Results are read
 * from the server's request log and store, the loginStatus preferences and the started intents.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.TrustedDomainCache;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;
import stubserver.StubServer;

/** Log out (action 1) from the slide menu's last entry: the session ends and home opens as a guest. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  @Test
  public void slideMenuLogoutEndsTheSessionAndReturnsHomeAsAGuest() throws Exception {
    Accounts.laterLaunch();
    ActivityController<ServiceAppMainActivity> page = Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
    ServiceAppMainActivity home = page.get();
    waitFor(() -> TrustedDomainCache.slideMenuData.getMenu() != null);
    String sid = StandInSession.logIn(Store.TEST_NUMBER);
    page.pause().resume(); // back on the home page, whose menu is now the logged-in one
    Accounts.idle(500);
    RecyclerView menu = home.findViewById(R.id.recyclerView_slideMenuList);
    // Scrolling to the last position lays out the logout row so tap can find it by its text.
    menu.scrollToPosition(menu.getAdapter().getItemCount() - 1); // the user scrolls the menu to its end

    assertEquals(Store.TEST_NUMBER, ((android.widget.TextView) home.findViewById(R.id.smenu_mrt_shadow_phone)).getText().toString());
    // The Sign out row opens a confirm dialog, whose positive button then sends the request.
    Accounts.tap(home, home.getString(R.string.alert_logout_sign_out));
    assertTrue(Accounts.dialogTexts(home).contains(home.getString(R.string.careme_string_logout_dialog_msg)));
    Accounts.confirmDialog(home);
    waitFor(() -> Accounts.dialogTexts(home)
        .contains(home.getString(R.string.click_to_apply_promotion_logout_success_message)));

    // Matching action=1 followed by & keeps numbers such as action=10 or 1010 from counting. The
    // request must also carry the session id.
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("action=1&") && r.contains(sid)));
    // The server no longer knows the session.
    assertNull(StubServer.store().bySid(sid));
    // The defaults, "x" and true, differ from the expected values, so a missing key fails instead
    // of passing.
    assertEquals("", loginStatus().getString("loginSessionID", "x"));
    assertFalse(loginStatus().getBoolean("loginStatus", true));
    // Clearing first makes the next intent read the one that the success dialog's button starts.
    shadowOf(home).clearNextStartedActivities();
    Accounts.confirmDialog(home);
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(ServiceAppMainActivity.class.getName(), next.getComponent().getClassName());

    ServiceAppMainActivity anew = Robolectric.buildActivity(ServiceAppMainActivity.class, next).setup().get();
    Accounts.idle(500); // the menu data are still cached: the new home page's menu is built from them
    RecyclerView newMenu = anew.findViewById(R.id.recyclerView_slideMenuList);
    // The null check comes first, so a missing adapter fails the assertion instead of throwing.
    assertTrue(newMenu.getAdapter() != null && newMenu.getAdapter().getItemCount() > 0);
  }

  @Test
  public void theMenuHeadersPersonalAreaOpensTheAccountsOwnPage() throws Exception {
    Accounts.laterLaunch();
    ActivityController<ServiceAppMainActivity> page = Robolectric.buildActivity(ServiceAppMainActivity.class).setup();
    ServiceAppMainActivity home = page.get();
    waitFor(() -> TrustedDomainCache.slideMenuData.getMenu() != null);
    StandInSession.logIn(Store.TEST_NUMBER);
    page.pause().resume();
    Accounts.idle(500);

    Accounts.tap(home, Store.TEST_NUMBER); // the number in the menu's personal area
    ManageAccountsEditPage account = Accounts.next(home, ManageAccountsEditPage.class);
    assertEquals(Store.TEST_NUMBER, ((android.widget.TextView) account.findViewById(R.id.subtitle_text)).getText().toString());
  }

  /** An entry the server sends as not clickable (CLICKABLE "N") is listed in the menu but takes no tap. */
  @Test
  public void aMenuEntryTheServerSendsAsNotClickableTakesNoTap() throws Exception {
    // The server's store is shared across tests, so the finally below clears the list even when an
    // assertion fails.
    StubServer.store().unclickableMenuPages.add("ROAMINGSERVICE");
    try {
      Accounts.laterLaunch();
      ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
      // Waits for a menu that already carries an N entry, not just any menu.
      waitFor(() -> TrustedDomainCache.slideMenuData.getMenu() != null && TrustedDomainCache.slideMenuData.getMenu()
          .getItemList().stream().anyMatch(item -> "N".equals(item.getClickable())));
      ((DrawerLayout) home.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START, false);
      Accounts.idle(500);
      RecyclerView menu = home.findViewById(R.id.recyclerView_slideMenuList);

      // Clickability is read on the label's parent row. The Usage row is the clickable contrast.
      assertFalse(((View) Accounts.find(menu, "Roaming").getParent()).isClickable()); // the entry's row
      assertTrue(((View) Accounts.find(menu, "Usage").getParent()).isClickable());
    } finally {
      StubServer.store().unclickableMenuPages.clear();
    }
  }
}
