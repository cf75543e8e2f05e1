/*
 * Checks the my-account screens and their entry points. Some tests follow a jumpTo (990, 992), the
 * home screen's bill shortcut or SelectionPage target 10 to the activity it records. The rest tap
 * the account card or run the carrier-billing item for an eligible and an over-limit account.
 * MyAccountCombine opens nothing itself. It only forwards to the real page, so the forwarding
 * tests build it and then read its next started Intent.
 */
package com.alvonex.cs.MyAccount;

import static com.alvonex.cs.MyAccount.UsageTest.jump;
import static com.alvonex.cs.MyAccount.UsageTest.logIn;
import static com.alvonex.cs.MyAccount.UsageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.R;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.StandInSession;
import com.alvonex.cs.Web_Browser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** The my-account hub: its pages (jumpTo 992, 990; the home page's bill shortcut; the account card's tap), its list (SelectionPage 10) and the carrier-billing check. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyAccountHubTest {

  /**
   * One server for all tests of the class.
   */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  /**
   * Opens the my-account list: SelectionPage chooses its items from the "target" extra, here 10.
   */
  private static SelectionPage myAccountList() {
    return Robolectric.buildActivity(SelectionPage.class,
        new Intent(RuntimeEnvironment.getApplication(), SelectionPage.class).putExtra("target", 10)).setup().get();
  }

  /**
   * Collects every TextView's text in the tree, depth first, a view before its children. The
   * loop's instanceof test keeps plain views from being cast to ViewGroup.
   */
  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  @Test
  public void theAccountPagesShowTheLoggedInNumber() {
    logIn(Store.TEST_NUMBER);
    // jumpTo 990 must lead to MyAccountCombine, which after a short idle starts MyAccountActivity.
    Intent combine = jump(990);
    assertEquals(MyAccountCombine.class.getName(), combine.getComponent().getClassName());
    MyAccountCombine entry = Robolectric.buildActivity(MyAccountCombine.class, combine).setup().get();
    // The forward is posted, so the looper has to run before the started Intent is recorded.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(MyAccountActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

    MyAccountActivity page = Robolectric.buildActivity(MyAccountActivity.class, jump(992)).setup().get();
    assertEquals(Store.TEST_NUMBER, ((TextView) page.findViewById(R.id.account_mobile)).getText().toString());
    // The QR code is set while the page is built, so it is checked without any wait.
    assertNotNull(((ImageView) page.findViewById(R.id.qr_code)).getDrawable());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the card turns as the screen draws its frames
  public void aTapOnTheAccountCardTurnsItOver() {
    logIn(Store.TEST_NUMBER);
    MyAccountActivity page = Robolectric.buildActivity(MyAccountActivity.class, jump(992)).setup().get();
    View front = page.findViewById(R.id.card_front);
    View back = page.findViewById(R.id.card_back);
    assertEquals(View.VISIBLE, front.getVisibility());
    assertEquals(View.GONE, back.getVisibility());

    // Clicks the main-page action, which is what starts the card turn.
    page.findViewById(R.id.action_main_page).performClick();
    // The turn takes 700 ms; half way the back replaces the front.
    for (int i = 0; i < 10; i++) {
      // Ten steps of 100 ms, 1000 ms in all, cover the whole turn; stepping lets each frame's
      // callbacks run in order.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals(View.GONE, front.getVisibility());
    assertEquals(View.VISIBLE, back.getVisibility());
  }

  @Test
  public void theHomePagesBillShortcutOpensTheBillSummary() {
    logIn(Store.TEST_NUMBER);
    // With isFirstLaunch false, the home screen is built as on a later launch. commit() writes it
    // synchronously before the activity reads it.
    RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", 0).edit()
        .putBoolean("isFirstLaunch", false).commit();
    ServiceAppMainActivity home = Robolectric.buildActivity(ServiceAppMainActivity.class).setup().get();
    // The shortcut's click handler is called directly with no view.
    home.dummyMyBillOnClick(null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Intent combine = shadowOf(home).getNextStartedActivity();
    MyAccountCombine entry = Robolectric.buildActivity(MyAccountCombine.class, combine).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    // Reached through the shortcut, MyAccountCombine forwards to the bill summary instead of
    // MyAccountActivity.
    assertEquals(BillSummary.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void theListOpensTheBillSummaryAndTheEligibleCarrierBillingPage() throws Exception {
    logIn(Store.SERVICES_NUMBER);
    SelectionPage list = myAccountList();
    // For this account the list shows three items; index 0 is the bill summary and index 2 is
    // carrier billing.
    assertEquals(3, ((RecyclerView) list.findViewById(R.id.selectionpage_recycler_view)).getAdapter().getItemCount());

    list.onClickHandler(0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(BillSummary.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

    // Item 2 does its work in the background, so the test waits instead of idling a fixed time.
    list.onClickHandler(2);
    // peek keeps the Intent queued, so the get below still returns it.
    waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
    Intent dcb = shadowOf(list).getNextStartedActivity();
    assertEquals(Web_Browser.class.getName(), dcb.getComponent().getClassName());
    // The browser is told which page to open through the "Action" extra, here "DCB".
    assertEquals("DCB", dcb.getStringExtra("Action"));
  }

  @Test
  public void anAccountOverItsCreditLimitIsToldItIsNotEligible() throws Exception {
    logIn(Store.OVER_LIMIT);
    SelectionPage list = myAccountList();
    list.onClickHandler(2);
    // For an account over its limit, the result comes back as a bottom dialog found by this
    // fragment tag instead of a started screen.
    waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("ServiceMessageBottomDialogFragment") != null);

    DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager()
        .findFragmentByTag("ServiceMessageBottomDialogFragment");
    // texts() searches the dialog's whole view tree, wherever the not-eligible text sits in it.
    assertTrue(texts(dialog.requireView()).contains(list.getString(R.string.eligible_false_text)));
    // No screen may have been started.
    assertEquals(null, shadowOf(list).getNextStartedActivity());
  }
}
