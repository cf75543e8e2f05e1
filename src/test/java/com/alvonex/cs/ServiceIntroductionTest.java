/*
 * Drives two content pages opened through open with a jump number, waits for each list's adapter,
 * and checks the item titles the stub server's content gives and what a tap starts. A tap starts
 * either an in-app Web_Browser with target_url and target_title extras, or an ACTION_VIEW intent
 * for an outside link. An emptied intro list must show only the heading and the empty note, and
 * the support page with an ended session must ask for a new login.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ContentArea;
import stubserver.StubServer;

/** Service introduction (jumpTo 60, action 298) and info & support (jumpTo 61, action 297). */
@RunWith(RobolectricTestRunner.class)
public class ServiceIntroductionTest extends ContentPages {

  @Test
  public void serviceIntroductionListsItemsThatOpenInTheAppOrOutside() {
    ServiceIntroduction intro = open(60, ServiceIntroduction.class);
    RecyclerView list = intro.findViewById(R.id.serviceCenterLV);
    // The adapter is set only once the content has come in, so reading the list before this would
    // race it.
    await(() -> list.getAdapter() != null);

    assertEquals(List.of("Call filtering", "Data roaming"), texts(list));
    // Item 0 opens inside the app, so its intent names Web_Browser and carries the page URL and
    // the item's title as extras.
    tap(list, 0);
    Intent page = started(intro, Web_Browser.class);
    assertEquals("https://portal.example/cs/service/callfiltering.html", page.getStringExtra("target_url"));
    assertEquals("Call filtering", page.getStringExtra("target_title"));
    // Item 1 is an outside link: the app hands its URL to whatever handles ACTION_VIEW instead of
    // Web_Browser.
    tap(list, 1);
    Intent outside = shadowOf(intro).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, outside.getAction());
    assertEquals("https://www.carrier.example/roaming", outside.getDataString());
  }

  @Test
  public void noItemsShowTheEmptyNote() {
    // Clearing the store's intro items before the page opens makes the server answer with none,
    // the empty case.
    ContentArea.of(StubServer.store()).intro.clear();
    ServiceIntroduction intro = open(60, ServiceIntroduction.class);
    await(() -> ((RecyclerView) intro.findViewById(R.id.serviceCenterLV)).getAdapter() != null);
    // Texts are read from the whole content view, not the list, so the page must show just the
    // heading and the empty note.
    assertEquals(List.of("Helpful Tips", "There is nothing to show here at the moment."),
        texts(intro.findViewById(android.R.id.content)));
  }

  @Test
  public void infoAndSupportListsItsItemsAndOpensThemInTheApp() {
    // Unlike the service introduction, the support page is opened with a logged-in account.
    logIn();
    InfoAndSupportActivity support = open(61, InfoAndSupportActivity.class);
    RecyclerView list = support.findViewById(R.id.recyclerView);
    await(() -> list.getAdapter() != null);

    assertEquals(List.of("Frequently asked questions", "Network coverage"), texts(list));
    tap(list, 0);
    assertEquals("https://portal.example/cs/support/faq.html",
        started(support, Web_Browser.class).getStringExtra("target_url"));
  }

  @Test
  public void infoAndSupportWithAnEndedSessionAsksToLogInAgain() {
    Bundle extras = new Bundle();
    // The ended-session run opens the page with INFO_AND_SUPPORT as its Action extra, its only
    // extra.
    extras.putString("Action", "INFO_AND_SUPPORT");
    assertAskedToLogInAgain(withEndedSession(InfoAndSupportActivity.class, extras));
  }
}
