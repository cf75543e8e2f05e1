package com.alvonex.cs;

import static com.alvonex.cs.ContactUsTest.menuPage;
import static com.alvonex.cs.ContactUsTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact us for a logged-in account that is not a mass account (its own JVM: the tab screen keeps app-wide state). */
@RunWith(RobolectricTestRunner.class)
public class ContactUsCorporateTest {

  @ClassRule
  public static final ExternalResource SERVER = StandInSession.ownProcess();

  @Test
  public void aLoggedInCorporateAccountOpensOnTheCorporateTab() throws Exception {
    StandInSession.logIn(stubserver.Store.TEST_NUMBER);
    SelectionPage from = menuPage(70);
    from.goToContactUs();
    ContactUsTabLayoutMain page = next(from, ContactUsTabLayoutMain.class);

    assertEquals("corp_mainpage", page.getIntent().getStringExtra("action"));
    assertEquals(1, ((TabLayout) page.findViewById(R.id.tablayout)).getSelectedTabPosition());

    // The second corporate hotline dials the number it shows, +852 555 002, with its country code.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    page.findViewById(R.id.dialcslhotline2).performClick();
    assertEquals("tel:+852555002", shadowOf(page).getNextStartedActivity().getDataString());
  }

}
