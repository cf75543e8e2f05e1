/*
 * Drives the blocked-call flow in Robolectric against the session server: log in, open call
 * filtering, read its blocked count, then open the blocked-call log and let one caller through.
 * The log's rows are rebuilt straight from its adapter and flattened to text, so whole rows can be
 * compared as plain strings. The whitelist step runs across three screens: the log's add button
 * opens the save screen, its confirm dialog runs, and a new log screen opens. The expiry test
 * closes the session only after call filtering has loaded, so the first request that fails is the
 * log's own.
 */
package com.alvonex.cs.CallManager;

import static com.alvonex.cs.CallManager.CallManagerSteps.expireSession;
import static com.alvonex.cs.CallManager.CallManagerSteps.login;
import static com.alvonex.cs.CallManager.CallManagerSteps.next;
import static com.alvonex.cs.CallManager.CallManagerSteps.openCallFiltering;
import static com.alvonex.cs.CallManager.CallManagerSteps.shownDialog;
import static com.alvonex.cs.CallManager.CallManagerSteps.timeoutMessage;
import static com.alvonex.cs.CallManager.CallManagerSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.callfilter.SaveWhiteListContactActivity;
import com.alvonex.cs.CallManager.callfilter.ViewBlockedListActivity;
import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Blocked calls (F43): the count on call filtering and the blocked-call log, from which a caller is let through. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class BlockedCallsTest {

  /**
   * Every test gets the server from this rule; the login and store-backed steps depend on it
   * running.
   */
  @Rule
  public final TestRule server = StandInSession.server();

  /** Each row as the user reads it: number, category and what the add button says. */
  private static List<String> rows(ViewBlockedListActivity screen) {
    // Each row is made by calling the adapter's getView with no view to reuse, so it is freshly
    // inflated. While the adapter is still null the list stays empty, which makes waitFor keep
    // polling.
    ListView list = screen.findViewById(R.id.lvBlockedList);
    List<String> rows = new ArrayList<>();
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      // A visible warning adds " ! " and the add button's text; otherwise only the number and
      // category remain. For example, "34567890 Fraud ! <button text>" becomes "34567890 Fraud"
      // once the warning is gone.
      rows.add(text(row, R.id.tvMrt) + " " + text(row, R.id.tvCategory)
          + (row.findViewById(R.id.rlWarning).getVisibility() == View.VISIBLE ? " ! " + text(row, R.id.tvSuccess) : ""));
    }
    return rows;
  }

  /**
   * This throws if the id is missing from the row or is not a TextView, which fails the test at
   * the lookup itself.
   */
  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void theLogListsBlockedCallsAndLetsACallerThrough() {
    login();
    CallFilteringActivity filtering = openCallFiltering();
    // The filtering screen shows a count of 2 from the server's data, while the log below lists
    // three entries.
    assertEquals("2", ((TextView) filtering.findViewById(R.id.tvBlockStatValue)).getText().toString());

    filtering.findViewById(R.id.rowBlockLog).performClick();
    ViewBlockedListActivity log = next(filtering, ViewBlockedListActivity.class);
    // The log loads in the background, so the test polls until all three rows are there.
    waitFor(() -> rows(log).size() == 3);
    String inBlack = filtering.getString(R.string.cfscm_added_in_black_list);
    String toWhite = filtering.getString(R.string.add_to_whitelist_title);
    // Rows 0 and 2 hold the same number, both already blacklisted; only row 1 still offers adding
    // to the whitelist.
    assertEquals(List.of("23456789 Telemarketing ! " + inBlack, "34567890 Fraud ! " + toWhite,
        "23456789 Telemarketing ! " + inBlack), rows(log));

    ListView list = log.findViewById(R.id.lvBlockedList);
    // The click reaches the listener the adapter sets in getView, even though this copy of row 1
    // is not attached to the list.
    list.getAdapter().getView(1, null, list).findViewById(R.id.ivBtnAdd).performClick();
    SaveWhiteListContactActivity allow = next(log, SaveWhiteListContactActivity.class);
    // The save screen starts filled with the number from the tapped row.
    assertEquals("34567890", text(allow.getWindow().getDecorView(), R.id.white_add_to_cfs_mrt));
    allow.findViewById(R.id.white_save_btn).performClick();
    // Saving asks for confirmation; the next screen opens only after the positive button is
    // pressed.
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewBlockedListActivity after = next(allow, ViewBlockedListActivity.class);
    // List.contains matches whole rows, so this holds only once row 1 has lost its warning suffix.
    waitFor(() -> rows(after).contains("34567890 Fraud"));
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() {
    login();
    CallFilteringActivity filtering = openCallFiltering();
    // The session closes after call filtering has loaded, so only the log's request runs into the
    // expiry.
    expireSession();
    filtering.findViewById(R.id.rowBlockLog).performClick();
    ViewBlockedListActivity log = next(filtering, ViewBlockedListActivity.class);
    assertEquals(log.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(log));
  }
}
