/*
 * Opens What's New the way a push does: jumpTo(20) with the pushed item's id in TARGET_ID_PUSH. It
 * then builds the WhatsNew activity from the intent the main activity started. With a logged-in
 * user and id N2, the list shows the stub's two items and the title. The pushed item opens
 * Web_Browser with its URL and title, and action 210 is sent. With an empty id, emptying the
 * stub's news and requesting again installs a new adapter that still holds two items. An ended
 * session leads to the log-in-again prompt.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.WhatsNew.WhatsNew;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ContentArea;
import stubserver.StubServer;

/** What's new (jumpTo 20, as a WHATSNEW push opens it): the news list from action 210 and a news page. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest extends ContentPages {

  /**
   * Building from the started intent carries the push extras into the WhatsNew activity; setup()
   * runs it through create, start and resume.
   */
  private static WhatsNew openNews(String pushedId) {
    ServiceAppMainActivity home = home();
    Bundle push = new Bundle();
    push.putString("TARGET_ID_PUSH", pushedId);
    home.jumpTo(20, push);
    return Robolectric.buildActivity(WhatsNew.class, started(home, WhatsNew.class)).setup().get();
  }

  @Test
  public void pushedNewsListsTheNewsAndOpensThePushedItemsPage() {
    logIn();
    WhatsNew news = openNews("N2");
    RecyclerView list = news.findViewById(R.id.my_recycler_view);
    // The adapter is only set once the action 210 reply has arrived.
    await(() -> list.getAdapter() != null);

    List<String> shown = texts(list);
    assertTrue(shown.toString(), shown.contains("5G plans now cover the whole city"));
    // The first text in the content view is the screen title, written with a typographic
    // apostrophe.
    assertEquals("What’s New", texts(news.findViewById(android.R.id.content)).get(0));
    assertEquals(2, list.getAdapter().getItemCount());
    // The news screen itself starts the browser for the pushed id, with no tap needed.
    Intent page = started(news, Web_Browser.class);
    assertEquals("https://portal.example/cs/news/N2.html", page.getStringExtra("target_url"));
    assertEquals("Double data on weekends", page.getStringExtra("target_title"));
    // Joining the requests makes the failure message list every request sent.
    assertTrue(String.join(" ", StubServer.requests()), String.join(" ", StubServer.requests()).contains("action=210"));
  }

  @Test
  public void withoutNewsTheLastNewsShownStays() {
    // An empty id opens no news page, so only the list is checked.
    WhatsNew news = openNews("");
    RecyclerView list = news.findViewById(R.id.my_recycler_view);
    await(() -> list.getAdapter() != null);
    // Kept so a replaced adapter can be told apart by identity.
    RecyclerView.Adapter<?> first = list.getAdapter();
    // The next reply from the stub carries no news.
    ContentArea.of(StubServer.store()).news.clear();

    news.requestWhatsNew();
    await(() -> list.getAdapter() != first);
    // Still 2: an empty reply keeps the items shown before.
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void anEndedSessionAsksToLogInAgain() {
    assertAskedToLogInAgain(withEndedSession(WhatsNew.class, new Bundle()));
  }
}
