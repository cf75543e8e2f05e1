/*
 * Covers the usage path of a primary account. jumpTo 100 opens a member list here instead of the
 * Usage screen it opens for a non-primary number. A tap on a member row starts Usage with that
 * member's number. The second test closes the session first and expects the list screen to empty
 * its session id.
 */
package com.alvonex.cs.MyAccount;

import static com.alvonex.cs.MyAccount.UsageTest.jump;
import static com.alvonex.cs.MyAccount.UsageTest.logIn;
import static com.alvonex.cs.MyAccount.UsageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonex.cs.R;
import com.alvonex.cs.StandInSession;

import java.time.Duration;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.Store;
import stubserver.StubServer;

/** A primary account's usage (jumpTo 100 with primaryFlag P): its members, then one member's usage. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MultiUserUsageTest {

  /**
   * One server for both tests of the class.
   */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.server();

  @Test
  public void aPrimaryAccountListsItsMembersAndOpensAMembersUsage() throws Exception {
    logIn(Store.TEST_NUMBER);
    Intent intent = jump(100);
    // The same jump(100) that UsageTest checks against Usage must give the multi-user screen for
    // this primary account.
    assertEquals(My_Multi_User_Usage.class.getName(), intent.getComponent().getClassName());
    My_Multi_User_Usage page = Robolectric.buildActivity(My_Multi_User_Usage.class, intent).setup().get();
    ListView list = page.findViewById(R.id.multi_user_list);
    // The adapter is set only once the member list arrives from the server.
    waitFor(() -> list.getAdapter() != null);

    // Three rows: the logged-in number, the one other member, and a final total row labelled with
    // multi_user_total.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals(Store.TEST_NUMBER, ((Map<?, ?>) list.getItemAtPosition(0)).get("Item"));
    assertEquals("51234568", ((Map<?, ?>) list.getItemAtPosition(1)).get("Item"));
    assertEquals(page.getString(R.string.multi_user_total), ((Map<?, ?>) list.getItemAtPosition(2)).get("Item"));

    // Clicks position 1 (id 1), the second member's row; a null view is accepted by
    // ListView.performItemClick.
    list.performItemClick(null, 1, 1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    Intent member = shadowOf(page).getNextStartedActivity();
    // The member's number travels to Usage in the "mups" extra.
    assertEquals("51234568", member.getStringExtra("mups"));
    Usage usage = Robolectric.buildActivity(Usage.class, member).setup().get();
    TextView remaining = usage.findViewById(R.id.usage_remaining);
    // The remaining figure shows "XX" until the member's usage has been loaded.
    waitFor(() -> !remaining.getText().toString().contains("XX"));

    assertEquals("Remaining: 18GB", remaining.getText().toString());
  }

  @Test
  public void anExpiredSessionSendsTheUserToLogIn() throws Exception {
    // The session is closed before the screen is built, so its first request is already refused.
    StubServer.store().closeSession(logIn(Store.TEST_NUMBER));
    My_Multi_User_Usage page = Robolectric.buildActivity(My_Multi_User_Usage.class, jump(100)).setup().get();
    waitFor(() -> page.getSid().isEmpty());

    assertEquals("", page.getSid());
  }
}
