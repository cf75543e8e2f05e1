/*
 * Tests the call filtering white list in Robolectric against the server from StandInSession's
 * rule. openWhiteList goes from the call filtering page to the list and waits until the server's
 * entries are shown. rows turns the list's adapter items into strings of the form "number alias
 * VIP", so whole lists can be compared with one assertEquals. Adds and edits go through save and a
 * confirm dialog, and each lands on a new list page that the test then waits on. Other tests cover
 * the allowing schedule, adding from the call log, refused numbers and an expired session.
 */
package com.alvonex.cs.CallManager;

import static com.alvonex.cs.CallManager.CallManagerSteps.expireSession;
import static com.alvonex.cs.CallManager.CallManagerSteps.login;
import static com.alvonex.cs.CallManager.CallManagerSteps.message;
import static com.alvonex.cs.CallManager.CallManagerSteps.next;
import static com.alvonex.cs.CallManager.CallManagerSteps.openCallFiltering;
import static com.alvonex.cs.CallManager.CallManagerSteps.pickTime;
import static com.alvonex.cs.CallManager.CallManagerSteps.shownDialog;
import static com.alvonex.cs.CallManager.CallManagerSteps.timeoutMessage;
import static com.alvonex.cs.CallManager.CallManagerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.callfilter.AddWhiteListFromCallLogsActivity;
import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.callfilter.SaveWhiteListContactActivity;
import com.alvonex.cs.CallManager.callfilter.SaveWhiteListScheduleActivity;
import com.alvonex.cs.CallManager.callfilter.ViewWhiteListActivity;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** White list (F42): from call filtering to the list, its add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class WhiteListTest {

  /**
   * The rule wraps each test with the server session that login and expireSession act on.
   */
  @Rule
  public final TestRule server = StandInSession.server();

  /**
   * Reads the entries from the adapter rather than from row views, so it works without a layout
   * pass.
   */
  private static List<String> rows(ViewWhiteListActivity screen) {
    ListView list = screen.findViewById(R.id.saved_white_List);
    List<String> rows = new ArrayList<>();
    // A list with no adapter yet gives an empty result instead of failing, which lets waitFor poll
    // on it while the server call is still running.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      Contact c = (Contact) list.getAdapter().getItem(i);
      // For example, a VIP contact with number 98765432 and alias Home becomes "98765432 Home
      // VIP"; a non-VIP contact gets no suffix.
      rows.add(c.getPhoneNumber() + " " + c.getAlias() + (c.isVip() ? " VIP" : ""));
    }
    return rows;
  }

  private static ViewWhiteListActivity openWhiteList() {
    CallFilteringActivity filtering = openCallFiltering();
    filtering.findViewById(R.id.rowBlockWhiteList_btn).performClick();
    ViewWhiteListActivity list = next(filtering, ViewWhiteListActivity.class);
    // The server starts with one entry, so an empty list means its answer has not been shown yet.
    waitFor(() -> !rows(list).isEmpty());
    return list;
  }

  private static void save(SaveWhiteListContactActivity edit, String number, String alias, boolean vip) {
    ((EditText) edit.findViewById(R.id.white_add_to_cfs_mrt)).setText(number);
    ((EditText) edit.findViewById(R.id.white_display_name)).setText(alias);
    ((ToggleButton) edit.findViewById(R.id.white_vip_toggle)).setChecked(vip);
    // Fields are filled directly and save is clicked; each caller then handles whatever dialog
    // comes next.
    edit.findViewById(R.id.white_save_btn).performClick();
  }

  @Test
  public void addEditAndDeleteAnEntry() {
    login();
    ViewWhiteListActivity list = openWhiteList();
    // After login the list holds only the server's seeded VIP entry.
    assertEquals(List.of("98765432 Home VIP"), rows(list));

    list.findViewById(R.id.main_add_fromkeypad).performClick();
    SaveWhiteListContactActivity add = next(list, SaveWhiteListContactActivity.class);
    save(add, "31234567", "Mum", false);
    // Saving asks for confirmation; the positive button sends the entry and leads to a fresh list
    // page.
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewWhiteListActivity after = next(add, ViewWhiteListActivity.class);
    waitFor(() -> rows(after).size() == 2);
    // The new entry appears at position 0, ahead of the seeded one, which is why the edit and
    // delete below use position 0.
    assertEquals(List.of("31234567 Mum", "98765432 Home VIP"), rows(after));

    ListView lv = after.findViewById(R.id.saved_white_List);
    // performItemClick at position 0 opens the editor for the new entry, which is already filled
    // with alias Mum.
    lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
    SaveWhiteListContactActivity edit = next(after, SaveWhiteListContactActivity.class);
    assertEquals("Mum", ((TextView) edit.findViewById(R.id.white_display_name)).getText().toString());
    save(edit, "31234567", "Mother", true);
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewWhiteListActivity edited = next(edit, ViewWhiteListActivity.class);
    waitFor(() -> rows(edited).contains("31234567 Mother VIP"));

    ListView elv = edited.findViewById(R.id.saved_white_List);
    // The long-click listener is called directly with the row view, because performItemClick only
    // triggers the short click.
    elv.getOnItemLongClickListener().onItemLongClick(elv, elv.getAdapter().getView(0, null, elv), 0, 0);
    // The long click asks to confirm the delete; after the positive button the list drops back to
    // the seeded entry.
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> rows(edited).size() == 1);
    assertEquals(List.of("98765432 Home VIP"), rows(edited));
  }

  @Test
  public void anAllowingTimeIsKeptAndTheListSwitchedOff() {
    login();
    ViewWhiteListActivity list = openWhiteList();
    // toggleButton1 opens the schedule page instead of switching the list on at once.
    list.findViewById(R.id.toggleButton1).performClick();
    SaveWhiteListScheduleActivity schedule = next(list, SaveWhiteListScheduleActivity.class);
    schedule.findViewById(R.id.whitelist_specific).performClick();
    // Picking 8:00 and 20:15 is shown back later as "08:00" and "20:15", each zero-padded to two
    // digits.
    pickTime(schedule, R.id.whitelist_start_value, 8, 0);
    pickTime(schedule, R.id.whitelist_end_value, 20, 15);
    schedule.findViewById(R.id.whitelist_save_button).performClick();
    // The schedule page finishes itself once the save is done, so finishing marks the point where
    // the server has the schedule.
    waitFor(schedule::isFinishing);

    CallFilteringActivity filtering = openCallFiltering();
    assertTrue(((ToggleButton) filtering.findViewById(R.id.toggleBtnWhite)).isChecked());
    filtering.findViewById(R.id.rowBlockWhiteList_btn).performClick();
    ViewWhiteListActivity again = next(filtering, ViewWhiteListActivity.class);
    assertEquals(again.getString(R.string.whitelist_schedule, "08:00", "20:15"),
        ((TextView) again.findViewById(R.id.white_list_schedule)).getText().toString());

    // Taking the count first lets the wait below notice the request sent by switching the list
    // off.
    int sent = StubServer.requests().size();
    filtering.findViewById(R.id.toggleBtnWhite).performClick();
    waitFor(() -> StubServer.requests().size() > sent);
    // A fresh call filtering page shows the server's state, so an unchecked toggle means the
    // switch-off was kept there.
    assertFalse(((ToggleButton) openCallFiltering().findViewById(R.id.toggleBtnWhite)).isChecked());
  }

  @Test
  public void aCallerIsAllowedFromTheCallLog() {
    // Registers BlackListTest's call log provider under the call log authority, so the call log
    // screen has entries to offer.
    Robolectric.setupContentProvider(BlackListTest.CallLogProvider.class, CallLog.AUTHORITY);
    login();
    ViewWhiteListActivity list = openWhiteList();
    list.findViewById(R.id.main_add_fromcalllog).performClick();
    AddWhiteListFromCallLogsActivity calls = next(list, AddWhiteListFromCallLogsActivity.class);
    // The call log page shows its entries in an alert dialog; picking item 0 opens the editor with
    // that number filled in.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    SaveWhiteListContactActivity add = next(calls, SaveWhiteListContactActivity.class);
    // The first call log entry is 37654321, which the editor fills into the number field.
    assertEquals("37654321", ((TextView) add.findViewById(R.id.white_add_to_cfs_mrt)).getText().toString());
    save(add, "37654321", "Shop", false);
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewWhiteListActivity after = next(add, ViewWhiteListActivity.class);
    waitFor(() -> rows(after).contains("37654321 Shop"));
  }

  @Test
  public void anInvalidOrDuplicateNumberIsRefused() {
    login();
    ViewWhiteListActivity list = openWhiteList();
    list.findViewById(R.id.main_add_fromkeypad).performClick();
    SaveWhiteListContactActivity add = next(list, SaveWhiteListContactActivity.class);
    // A number containing a letter is refused locally, before any request, and the dialog has
    // only_five_clubs_error's text.
    save(add, "9876543x", "Bad", false);
    assertEquals(add.getString(R.string.only_five_clubs_error), message(shownDialog()));
    shownDialog().dismiss();

    // The list page is still there after the dismiss, so its add button opens a new editor.
    list.findViewById(R.id.main_add_fromkeypad).performClick();
    SaveWhiteListContactActivity again = next(list, SaveWhiteListContactActivity.class);
    save(again, "98765432", "Again", false);
    // 98765432 is already on the list, so the refusal comes from the server with error_5292's text
    // and arrives later, which is why this is polled instead of checked once.
    waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals(add.getString(R.string.error_5292)));
  }

  @Test
  public void anExpiredSessionOnTheListSendsTheUserToLogIn() {
    login();
    CallFilteringActivity filtering = openCallFiltering();
    // The session is expired after the call filtering page has opened, so it is the list page's
    // own server call that meets the timeout.
    expireSession();
    filtering.findViewById(R.id.rowBlockWhiteList_btn).performClick();
    ViewWhiteListActivity list = next(filtering, ViewWhiteListActivity.class);
    assertEquals(list.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(list));
  }
}
