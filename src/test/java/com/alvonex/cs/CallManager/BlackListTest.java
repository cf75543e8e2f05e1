/*
 * Exercises the call manager's black list (F41) through its real screens against StubServer. Every
 * test logs in through CallManagerSteps first, and most then open call filtering and the list.
 * Add, edit and delete run through the save screen and its alert dialogs, and the list is read
 * back through rows. Other tests check that the blocking switches and a schedule are kept, fill
 * the save screen from a stubbed call log or contacts provider, refuse a bad or already listed
 * number, and send an expired session to login. waitFor is used wherever a screen's answer waits
 * on a server reply.
 */
package com.alvonex.cs.CallManager;

import static com.alvonex.cs.CallManager.CallManagerSteps.expireSession;
import static com.alvonex.cs.CallManager.CallManagerSteps.login;
import static com.alvonex.cs.CallManager.CallManagerSteps.openCallFiltering;
import static com.alvonex.cs.CallManager.CallManagerSteps.pickTime;
import static com.alvonex.cs.CallManager.CallManagerSteps.message;
import static com.alvonex.cs.CallManager.CallManagerSteps.next;
import static com.alvonex.cs.CallManager.CallManagerSteps.shownDialog;
import static com.alvonex.cs.CallManager.CallManagerSteps.timeoutMessage;
import static com.alvonex.cs.CallManager.CallManagerSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvonex.cs.CallManager.callfilter.AddBlackListFromCallLogsActivity;
import com.alvonex.cs.CallManager.callfilter.AddBlackListFromContactsActivity;
import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.callfilter.SaveBlackListContactActivity;
import com.alvonex.cs.CallManager.callfilter.SaveBlackListScheduleActivity;
import com.alvonex.cs.CallManager.callfilter.ViewBlackListActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Black list (F41): from the call manager page through call filtering to the list, its add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process stand-in's TLS runs on the JDK's own providers
public class BlackListTest {

  @Rule
  public final TestRule server = StandInSession.server();

  /**
   * Each entry becomes "number alias English-category", for example "23456789 Sales
   * Telemarketing", so asserts compare plain strings.
   */
  private static List<String> rows(ViewBlackListActivity screen) {
    ListView list = screen.findViewById(R.id.lvBlackList);
    List<String> rows = new ArrayList<>();
    // An adapter that is not set yet counts as an empty list, which lets callers keep polling
    // until the entries arrive.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      Contact c = (Contact) list.getAdapter().getItem(i);
      rows.add(c.getPhoneNumber() + " " + c.getAlias() + " " + c.getCategoryNameEng());
    }
    return rows;
  }

  private static ViewBlackListActivity openBlackList() {
    CallFilteringActivity filtering = openCallFiltering();
    filtering.findViewById(R.id.rowBlockBlack_btn).performClick();
    ViewBlackListActivity list = next(filtering, ViewBlackListActivity.class);
    // Waits until the server's entries are shown, so callers never see the empty list from before
    // the reply.
    waitFor(() -> !rows(list).isEmpty());
    return list;
  }

  /** Fills the save screen (number, alias, the second category) and saves. */
  private static void save(SaveBlackListContactActivity edit, String number, String alias) {
    ((EditText) edit.findViewById(R.id.add_to_cfs_mrt)).setText(number);
    ((EditText) edit.findViewById(R.id.etDisplayName)).setText(alias);
    // catRow opens the category chooser, the latest alert dialog; item 1 is the category the later
    // rows show as Nuisance.
    edit.findViewById(R.id.catRow).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    edit.findViewById(R.id.saveBtn).performClick();
  }

  @Test
  public void addEditAndDeleteAnEntry() {
    login();
    ViewBlackListActivity list = openBlackList();
    // The server starts with one entry, so the count line reads 1 against a limit of 30.
    assertEquals(List.of("23456789 Sales Telemarketing"), rows(list));
    assertEquals(list.getString(R.string.cfs_black_list_count, "1", "30"),
        ((TextView) list.findViewById(R.id.tvBlockBlackCount)).getText().toString());

    list.findViewById(R.id.btnAddFromKeypad).performClick();
    SaveBlackListContactActivity add = next(list, SaveBlackListContactActivity.class);
    save(add, "31234567", "Agent");
    // The save puts up a confirmation whose message must be s039_dialog_msg_3, and its positive
    // button moves back to the list.
    AlertDialog done = shownDialog();
    assertEquals(add.getString(R.string.s039_dialog_msg_3), message(done));
    done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The confirmation starts a fresh list screen, so later checks read from that screen rather
    // than from list.
    ViewBlackListActivity after = next(add, ViewBlackListActivity.class);
    waitFor(() -> rows(after).size() == 2);
    // The new entry comes second, after the existing 23456789.
    assertEquals("31234567 Agent Nuisance", rows(after).get(1));

    ListView lv = after.findViewById(R.id.lvBlackList);
    // performItemClick needs a row view, so getView(1, null, lv) builds one for position 1, the
    // entry just added.
    lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
    SaveBlackListContactActivity edit = next(after, SaveBlackListContactActivity.class);
    assertEquals("31234567", ((EditText) edit.findViewById(R.id.add_to_cfs_mrt)).getText().toString());
    // Both number and alias change; afterwards the list must show the new number in place of the
    // old one and still hold two entries.
    save(edit, "31234568", "Agency");
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewBlackListActivity edited = next(edit, ViewBlackListActivity.class);
    waitFor(() -> rows(edited).contains("31234568 Agency Nuisance"));
    assertEquals(2, rows(edited).size());

    ListView elv = edited.findViewById(R.id.lvBlackList);
    // The long-click listener is called directly with a built row view, which puts up the delete
    // confirmation for position 1.
    elv.getOnItemLongClickListener().onItemLongClick(elv, elv.getAdapter().getView(1, null, elv), 1, 1);
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> rows(edited).size() == 1);
    // Only the entry the server started with is left.
    assertEquals(List.of("23456789 Sales Telemarketing"), rows(edited));
  }

  @Test
  public void deleteAfterTheNumberIsChangedDeletesTheOpenedEntry() {
    // The user opens 23456789, types 23456780, then deletes: 23456789 is the one deleted.
    login();
    ViewBlackListActivity list = openBlackList();
    ListView lv = list.findViewById(R.id.lvBlackList);
    // Opens the first entry, 23456789, for editing.
    lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
    SaveBlackListContactActivity edit = next(list, SaveBlackListContactActivity.class);
    ((EditText) edit.findViewById(R.id.add_to_cfs_mrt)).setText("23456780");
    edit.findViewById(R.id.deleteBtn).performClick();
    // The confirmation names the number the screen was opened with, not the one typed into the
    // field.
    assertEquals(edit.getString(R.string.s039_dialog_msg_1, "23456789"), message(shownDialog()));
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The delete waits on the server, and the latest dialog then shows s039_dialog_msg_5.
    waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals(edit.getString(R.string.s039_dialog_msg_5)));

    // Adding 23456789 again must be accepted; a number still listed would be refused with
    // error_5292, as anInvalidOrDuplicateNumberIsRefused shows, so this proves the opened entry
    // was the one deleted.
    list.findViewById(R.id.btnAddFromKeypad).performClick();
    SaveBlackListContactActivity add = next(list, SaveBlackListContactActivity.class);
    save(add, "23456789", "Again");
    waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals(add.getString(R.string.s039_dialog_msg_3)));
  }

  @Test
  public void theSwitchesAndABlockingTimeAreKept() {
    login();
    CallFilteringActivity filtering = openCallFiltering();
    // Requests are counted first, so the test waits for exactly one more after the first switch
    // before tapping the next ones.
    int sent = StubServer.requests().size();
    filtering.findViewById(R.id.tbBTB).performClick();
    waitFor(() -> StubServer.requests().size() == sent + 1);
    // After these taps the filtering screen must have started the schedule screen, which next
    // checks.
    filtering.findViewById(R.id.tbBlockGlobal).performClick();
    filtering.findViewById(R.id.toggleBtnBlockBlack).performClick();
    SaveBlackListScheduleActivity schedule = next(filtering, SaveBlackListScheduleActivity.class);
    schedule.findViewById(R.id.rbScheduleSpecific).performClick();
    // Specific hours from 22:00 to 07:30, across midnight, must come back as "22:00" and "07:30"
    // on the list screen.
    pickTime(schedule, R.id.tvScheduleStartValue, 22, 0);
    pickTime(schedule, R.id.tvScheduleEndValue, 7, 30);
    schedule.findViewById(R.id.bSave).performClick();
    // The schedule screen finishes once the save is done, so waitFor polls isFinishing.
    waitFor(schedule::isFinishing);

    // A newly built filtering screen must show all three switches on, which shows the state
    // outlived the first screen.
    CallFilteringActivity again = openCallFiltering();
    for (int toggle : new int[] {R.id.tbBTB, R.id.tbBlockGlobal, R.id.toggleBtnBlockBlack}) {
      assertTrue(((ToggleButton) again.findViewById(toggle)).isChecked());
    }
    again.findViewById(R.id.rowBlockBlack_btn).performClick();
    ViewBlackListActivity list = next(again, ViewBlackListActivity.class);
    assertEquals(list.getString(R.string.cfs_black_list_Schedule, "22:00", "07:30"),
        ((TextView) list.findViewById(R.id.tvBlockBlackSchedule)).getText().toString());

    // Tapping tbBlackList on the list screen makes the schedule line read every_day, and a new
    // filtering screen then shows the black-list switch off.
    list.findViewById(R.id.tbBlackList).performClick();
    waitFor(() -> ((TextView) list.findViewById(R.id.tvBlockBlackSchedule)).getText().toString()
        .equals(list.getString(R.string.every_day)));
    assertFalse(((ToggleButton) openCallFiltering().findViewById(R.id.toggleBtnBlockBlack)).isChecked());
  }

  /** The phone's call log, as the CallLog provider serves it: one call from a shop. */
  public static class CallLogProvider extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
      // The row's five values fill the requested columns by position, so this row fits only a
      // query for five columns in the order id, date, type, number and name.
      MatrixCursor calls = new MatrixCursor(columns);
      calls.addRow(new Object[] {1, System.currentTimeMillis(), CallLog.Calls.INCOMING_TYPE, "37654321", "Shop"});
      return calls;
    }

    @Override
    public boolean onCreate() {
      // Returning true reports the provider as loaded.
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // Nothing is written here: insert returns no uri, and delete and update report zero rows.
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test
  public void aCallerIsAddedFromTheCallLog() {
    // Registers the stub under the CallLog authority, so the app's call-log query reaches it.
    Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    login();
    ViewBlackListActivity list = openBlackList();
    list.findViewById(R.id.btnAddFromCallLog).performClick();
    AddBlackListFromCallLogsActivity calls = next(list, AddBlackListFromCallLogsActivity.class);
    // The call-log screen lists the calls in an alert dialog; item 0 is the one call, the one from
    // Shop.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    SaveBlackListContactActivity add = next(calls, SaveBlackListContactActivity.class);
    // The caller's name fills the alias field before anything is typed.
    assertEquals("Shop", ((EditText) add.findViewById(R.id.etDisplayName)).getText().toString());
    save(add, "37654321", "Shop");
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewBlackListActivity after = next(add, ViewBlackListActivity.class);
    waitFor(() -> rows(after).contains("37654321 Shop Nuisance"));
  }

  /** The phone's contacts, as the Contacts provider serves them: one contact with a mobile number. */
  public static class ContactsProvider extends CallLogProvider {
    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
      // Phone-number queries get the number row; any other URI, such as the picked contact's, gets
      // the contact row with id 7.
      if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
        MatrixCursor phones = new MatrixCursor(new String[] {Phone.NUMBER, Phone.TYPE, Phone.LABEL});
        // The stored number has a space, and it must reach the save screen as 38765432.
        phones.addRow(new Object[] {"3876 5432", Phone.TYPE_MOBILE, null});
        return phones;
      }
      MatrixCursor contact = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
      contact.addRow(new Object[] {7, "Agency", "1"});
      return contact;
    }
  }

  @Test
  public void aContactsNumberIsAdded() {
    Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    // READ_CONTACTS is granted up front, so reading the contact is not held back by a permission
    // request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    login();
    ViewBlackListActivity list = openBlackList();
    list.findViewById(R.id.btnAddFromContact).performClick();
    AddBlackListFromContactsActivity contacts = next(list, AddBlackListFromContactsActivity.class);
    // The screen starts a pick activity, and the test answers it with the content URI of contact
    // 7.
    Intent pick = shadowOf(contacts).getNextStartedActivity();
    shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")));
    TableLayout numbers = contacts.findViewById(R.id.contactDetails_tlContacts);
    // The contact's numbers are rows of this table, and tapping the last row picks a number.
    numbers.getChildAt(numbers.getChildCount() - 1).performClick();
    SaveBlackListContactActivity add = next(contacts, SaveBlackListContactActivity.class);
    assertEquals("38765432", ((EditText) add.findViewById(R.id.add_to_cfs_mrt)).getText().toString());
    save(add, "38765432", "Agency");
    shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ViewBlackListActivity after = next(add, ViewBlackListActivity.class);
    waitFor(() -> rows(after).contains("38765432 Agency Nuisance"));
  }

  @Test
  public void anInvalidOrDuplicateNumberIsRefused() {
    login();
    ViewBlackListActivity list = openBlackList();
    list.findViewById(R.id.btnAddFromKeypad).performClick();
    SaveBlackListContactActivity add = next(list, SaveBlackListContactActivity.class);

    // The letter in the number makes the save show only_five_clubs_error.
    save(add, "1234567a", "Bad");
    assertEquals(add.getString(R.string.only_five_clubs_error), message(shownDialog()));
    shownDialog().dismiss();

    list.findViewById(R.id.btnAddFromKeypad).performClick();
    SaveBlackListContactActivity again = next(list, SaveBlackListContactActivity.class);
    // 23456789 is already listed, so the refusal comes from the server's reply as error_5292,
    // which is why the test waits for it.
    save(again, "23456789", "Again");
    waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals(add.getString(R.string.error_5292)));
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() {
    login();
    expireSession();
    // The screen is built directly rather than reached by taps, so the expired session is met on
    // its first load.
    CallFilteringActivity filtering = Robolectric.buildActivity(CallFilteringActivity.class).setup().get();
    assertEquals(filtering.getString(R.string.mrt_mobile_timeout_message), timeoutMessage(filtering));
    assertEquals("", filtering.getSid());
  }
}
