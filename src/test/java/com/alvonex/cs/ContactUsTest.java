/*
 * Drives the contact-us screens under Robolectric. Each test opens SelectionPage through menuPage,
 * reaches a screen by calling goToContactUs or tapping a list row, and then next() reads the
 * intent that screen started and builds the activity from it. Time moves only through idle, which
 * runs the paused main looper; waitFor adds real sleeps so background requests can answer.
 * Permissions are granted part-way through some tests, so the same click is checked both before
 * and after the grant.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.ContactUs.ContactUsHotline;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.HandsetSuppliers;
import com.alvonex.cs.ContactUs.ShopDetails;
import com.alvonex.cs.ContactUs.ShopList;
import com.alvonex.cs.ContactUs.ShopMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import stubserver.Store;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact us from the slide menu: the tabs, the hotlines and the hotline page. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the tab screen last: a later drawer screen in this JVM fails after it
public class ContactUsTest {

  /** The stand-in runs in its own process (the app's TLS client cannot reach one in this JVM). */
  @ClassRule
  public static final ExternalResource SERVER = StandInSession.ownProcess();

  /** The slide menu was fetched lately: its reply, handled off the main thread here, would race with the screens. */
  @Before
  public void menuFetchedRecently() {
    // The key holds Date.toString of now plus 3,600,000 ms, one hour ahead. commit() is
    // synchronous, so the value is stored before any activity built later in the test reads it.
    RuntimeEnvironment.getApplication().getSharedPreferences("csl_cash_time", Context.MODE_PRIVATE).edit()
        .putString("GET_SIDE_MENU_ITEM", new java.util.Date(System.currentTimeMillis() + 3_600_000).toString()).commit();
  }

  static void idle(long millis) {
    // Advances the main looper's clock by millis and runs every task due within that window; posts
    // delayed beyond it stay queued.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets background requests finish (in real time) until the condition holds. */
  static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
    // The loop runs up to 300 rounds of 50 ms real sleep plus 100 ms of looper time, about 15 s of
    // wall time and 30 s of looper time. It returns silently if the condition never holds, so the
    // assertion that follows is what reports a timeout.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle(100);
    }
  }

  /** The contact-us menu page (SelectionPage), which links to the hotline, shop and enquiry pages. */
  public static SelectionPage menuPage(int target) {
    // The caller supplies the "target" extra; every test in this class passes 70.
    SelectionPage page = Robolectric.buildActivity(SelectionPage.class,
        new Intent(RuntimeEnvironment.getApplication(), SelectionPage.class).putExtra("target", target)).setup().get();
    idle(500);
    // Clearing the queue drops whatever the page started while it set itself up, so next() sees
    // only the screen the test's own tap or call starts.
    shadowOf(page).clearNextStartedActivities();
    return page;
  }

  /** The activity the given one started, built and shown. */
  public static <T extends Activity> T next(Activity from, Class<T> type) {
    idle(500); // the app starts its screens 300 ms after the tap
    Intent intent = shadowOf(from).getNextStartedActivity();
    // A missing intent fails here with the expected class name, and a wrong screen fails on the
    // class check below, before any activity is built.
    assertNotNull(type.getSimpleName() + " not started", intent);
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // The screen is built from the started intent itself, so its extras (for example "Action" or
    // "Shop_Position") reach getIntent() in the new activity.
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    idle(500);
    return activity;
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** A tap on a RecyclerView row, as RecyclerItemClickListener reads it from the touch events. */
  static void tapRow(RecyclerView list, int position) {
    // Measuring and laying out at 1080×1920 makes the layout manager create the row views; without
    // it findViewByPosition finds no row and the next line throws.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    View row = list.getLayoutManager().findViewByPosition(position);
    // Aims at the centre of the row: for example, a row at top 0 with height 200 gives y = 100.
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // A down and an up at the same spot, 50 ms apart, make a single short tap that the list's
    // touch listener turns into a row click.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle(500);
  }

  @Test
  public void theTabsOfContactUsShowItsHotlinesWhichDial() throws Exception {
    SelectionPage from = menuPage(70);
    from.goToContactUs(); // what the slide menu's CONTACTUS item calls
    ContactUsTabLayoutMain page = next(from, ContactUsTabLayoutMain.class);

    TabLayout tabs = page.findViewById(R.id.tablayout);
    // Two tabs, with the first one selected when the screen opens.
    assertEquals(2, tabs.getTabCount());
    assertEquals(0, tabs.getSelectedTabPosition());
    assertEquals("+852 5550 0002", text(page, R.id.cs_hotline_text));
    assertEquals("+852 5550 0007", text(page, R.id.product_hotline_text));

    page.findViewById(R.id.cs_hotline_layout).performClick(); // no CALL_PHONE yet: the code only warns
    idle(300);
    // A null result means the click started no activity, so no ACTION_CALL was sent.
    assertEquals(null, shadowOf(page).getNextStartedActivity());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    page.findViewById(R.id.cs_hotline_layout).performClick();
    Intent call = shadowOf(page).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    // The shown "+852 5550 0002" is dialled as "tel:+85255500002", with the spaces dropped.
    assertEquals("tel:+85255500002", call.getDataString());
  }

  @Test
  public void theHotlinePageDialsAndSavesTheNumberToContacts() throws Exception {
    SelectionPage menu = menuPage(70);
    // Row 0 of the menu list is the hotline entry.
    tapRow(menu.findViewById(R.id.selectionpage_recycler_view), 0);
    ContactUsHotline hotline = next(menu, ContactUsHotline.class);
    assertEquals("24hour-hotline", hotline.getIntent().getStringExtra("Action"));
    assertEquals("20 000 001", text(hotline, R.id.tv_hotline_number));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
        Manifest.permission.WRITE_CONTACTS);
    hotline.findViewById(R.id.btn_call).performClick();
    // The shown "20 000 001" is dialled as "+852" followed by the same digits without spaces.
    assertEquals("tel:+85220000001", shadowOf(hotline).getNextStartedActivity().getDataString());

    hotline.findViewById(R.id.btn_add_to_contact).performClick();
    // Adding to contacts is started for a result, so it is read from the for-result queue and not
    // from getNextStartedActivity.
    Intent insert = shadowOf(hotline).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_INSERT, insert.getAction());
    assertEquals("+85220000001", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    // Only the end of the contact name is checked against the hotline string resource.
    assertTrue(insert.getStringExtra(ContactsContract.Intents.Insert.NAME).endsWith(
        hotline.getString(R.string.gc_contact_us_hotline)));
  }

  /** The row of the menu page that shows this text. */
  static int row(SelectionPage menu, int title) {
    // Finding the row by its title, not by a fixed index, keeps the tests working if the menu
    // order changes. A missing title gives -1, and tapRow then finds no row and throws.
    return menu.titles.indexOf(menu.getString(title));
  }

  static WebView webViewWithData(Activity a) {
    // Searches the decor view tree breadth-first for the first WebView that has received
    // loadDataWithBaseURL. It returns null until then, which is the condition waitFor polls.
    java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(a.getWindow().getDecorView()));
    while (!views.isEmpty()) {
      View v = views.poll();
      if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
        return (WebView) v;
      }
      if (v instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
          views.add(((ViewGroup) v).getChildAt(i));
        }
      }
    }
    return null;
  }

  @Test
  public void theShopListShowsTheServersShopsAndAShopsDetailsCallAndMap() throws Exception {
    SelectionPage menu = menuPage(70);
    tapRow(menu.findViewById(R.id.selectionpage_recycler_view), row(menu, R.string.contact_us_Shop_addresses));
    ShopList list = next(menu, ShopList.class);
    ListView shops = list.findViewById(R.id.listview);
    // The adapter is set only after the server's reply is handled, so its presence shows the list
    // has loaded.
    waitFor(() -> shops.getAdapter() != null);
    assertEquals(3, shops.getAdapter().getCount());
    // Each adapter item is a map, and its "Item" key holds the shop name; index 1 is the second of
    // the three shops.
    assertEquals("Mong Kok Shop", ((Map<?, ?>) shops.getAdapter().getItem(1)).get("Item"));

    // Position 1 with id 1 selects the same Mong Kok shop checked above.
    shops.performItemClick(null, 1, 1);
    ShopDetails details = next(list, ShopDetails.class);
    assertEquals("2 Nathan Road, Mong Kok", text(details, R.id.tv_shop_detail_address));
    // Phone and fax appear in one text view, joined by a newline.
    assertEquals("Tel: 21000002\nFax: 21000012", text(details, R.id.tv_shop_detail_phone_fax));
    assertEquals("Mon-Sun 10:00-21:00", text(details, R.id.tv_shop_detail_opening));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    details.findViewById(R.id.btn_shop_call).performClick();
    assertEquals("tel:21000002", shadowOf(details).getNextStartedActivity().getDataString());
    details.findViewById(R.id.btn_shop_location).performClick();
    ShopMap map = next(details, ShopMap.class);
    // The shop's position is passed as a "latitude,longitude" string.
    assertEquals("22.3193,114.1694", map.getIntent().getStringExtra("Shop_Position"));
    List<MarkerOptions> markers = drawnMarkers(map);
    assertEquals(3, markers.size());
    // Marker order follows list order, so marker 1 is the Mong Kok shop again.
    assertEquals(new LatLng(22.3193, 114.1694), markers.get(1).getPosition());
    assertEquals("Mong Kok Shop", markers.get(1).getSnippet());
  }

  /** The markers that onMapReady draws on a map handed over as Play services would (its engine draws nothing here). */
  static List<MarkerOptions> drawnMarkers(ShopMap screen) {
    // Fine location is granted and the GPS provider enabled before onMapReady runs, so the
    // screen's location code sees both.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf(screen.getSystemService(android.location.LocationManager.class))
        .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    List<MarkerOptions> markers = new java.util.ArrayList<>();
    IGoogleMapDelegate none = ContactUsEnquiryTest.none(IGoogleMapDelegate.class);
    CameraUpdateFactory.zza(ContactUsEnquiryTest.none(ICameraUpdateFactoryDelegate.class));
    // A dynamic proxy stands in for IGoogleMapDelegate. It records the argument of each addMarker
    // call, then forwards every call to the delegate from ContactUsEnquiryTest.none and hands back
    // that delegate's result.
    screen.onMapReady(new GoogleMap((IGoogleMapDelegate) java.lang.reflect.Proxy.newProxyInstance(
        IGoogleMapDelegate.class.getClassLoader(), new Class<?>[] {IGoogleMapDelegate.class}, (p, m, a) -> {
          if (m.getName().equals("addMarker")) {
            markers.add((MarkerOptions) a[0]);
          }
          return m.invoke(none, a);
        })));
    return markers;
  }

  @Test
  public void theShopListAfterTheSessionEndedAsksToLogInAgain() throws Exception {
    SelectionPage menu = menuPage(70); // the session ends while the menu is open, before the shop list's request
    // The stored login has loginStatus true and sid "ended". It is written after the menu opens,
    // so only the shop list's request carries it.
    RuntimeEnvironment.getApplication().getSharedPreferences("com.alvonex.cs.login_status", Context.MODE_PRIVATE).edit()
        .putString("loginSessionID", "ended").putString("loginNo", Store.TEST_NUMBER).putBoolean("loginStatus", true).commit();
    tapRow(menu.findViewById(R.id.selectionpage_recycler_view), row(menu, R.string.contact_us_Shop_addresses));
    ShopList list = next(menu, ShopList.class);
    String message = list.getString(R.string.mrt_mobile_timeout_message);
    // Waits for the dialog text to appear; the assertion below reports the case where it never
    // does.
    waitFor(() -> Accounts.dialogTexts(list).contains(message));

    assertTrue(Accounts.dialogTexts(list).contains(message));
    // The screen's sid is now empty, showing that the stored login was dropped.
    assertEquals("", list.getSid());
  }

  @Test
  public void theTabsShopListNamesItsShopsAndAShopsDetailsShowAndCallIt() throws Exception {
    SelectionPage from = menuPage(70);
    from.goToContactUs();
    ContactUsTabLayoutMain page = next(from, ContactUsTabLayoutMain.class);
    // The tab screen writes the fetched shop list to "contact_shoplist"/"shoplist"; a non-empty
    // value shows the fetch has finished.
    waitFor(() -> !page.getSingleStringSharedPreferences("contact_shoplist", "shoplist", "").isEmpty());
    page.findViewById(R.id.map_layout).performClick();
    RecyclerView sections = page.findViewById(R.id.rv_all_shops_list);
    ContentPages.texts(sections); // laid out on a phone-sized screen
    // The first section row holds its own nested list, sr_RecycleList, whose row 0 is tapped below
    // after the section's checkBtn is clicked.
    RecyclerView hk = sections.getLayoutManager().findViewByPosition(0).findViewById(R.id.sr_RecycleList);
    sections.getLayoutManager().findViewByPosition(0).findViewById(R.id.checkBtn).performClick();
    tapRow(hk, 0);
    // Tapping the shop fills the detail views on the same tab screen; no new activity is started.
    assertEquals("Central Shop", text(page, R.id.tv_shop_name));
    assertEquals("1 Queen's Road Central", text(page, R.id.tv_shop_address));
    assertEquals("21000001", text(page, R.id.tv_shop_phone));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    page.findViewById(R.id.tv_shop_calling_layout).performClick();
    assertEquals("tel:21000001", shadowOf(page).getNextStartedActivity().getDataString());
  }

  @Test
  public void handsetSuppliersListTheServersSuppliersWithPhoneAndMapLinks() throws Exception {
    SelectionPage menu = menuPage(70);
    tapRow(menu.findViewById(R.id.selectionpage_recycler_view), row(menu, R.string.handset_supplier));
    HandsetSuppliers suppliers = next(menu, HandsetSuppliers.class);
    // The suppliers page fills its WebView from the server's reply, so the test waits until data
    // has been loaded into one.
    waitFor(() -> webViewWithData(suppliers) != null);
    String page = shadowOf(webViewWithData(suppliers)).getLastLoadDataWithBaseURL().data;
    assertTrue(page, page.contains("Handset Care Centre") && page.contains("21000021"));
    // The map link uses the supplier's coordinates "22.3190,114.1700" as both ll and q, with zoom
    // 20 and English language.
    assertTrue(page, page.contains("href=\"http://maps.google.com/?z=20&hl=en&ll=22.3190,114.1700&q=22.3190,114.1700\""));
  }
}
