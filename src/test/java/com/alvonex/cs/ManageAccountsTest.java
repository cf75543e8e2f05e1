/*
 * Tests the saved-accounts list, the nickname change and the profile picture flows of the account
 * page against the class's server. Helpers build the state each test needs. saved writes login
 * profiles; editOwnAccount logs in and walks from Settings to the account's own page. photoEntry
 * opens the photo list and taps an entry, and defaultPictures opens the default pictures and waits
 * until both have loaded. Tests then check the server's store, local preferences, the saved
 * profile and the started intents. Those that first close the session expect the relogin message
 * and an unchanged store.
 */
package com.alvonex.cs;

import static com.alvonex.cs.Accounts.loginStatus;
import static com.alvonex.cs.Accounts.tap;
import static com.alvonex.cs.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonex.cs.DefaultPortrait.DefaultPortraitActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.io.FileOutputStream;

import general.UserLoginProfileUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Saved accounts (ManageAccounts, page_action 1750/1751) and the nickname (actions 18/19). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ManageAccountsTest {

  @ClassRule
  public static final ExternalResource SERVER = Accounts.server();

  /** The profiles a login on this device saved, as the login saves them. */
  private static void saved(String... numbers) {
    Context app = RuntimeEnvironment.getApplication();
    for (String number : numbers) {
      // Only the number matters here; the other fields are empty, false or null, with user type
      // mobile.
      UserLoginProfileUtils.add_update_UserLoginProfileList(app, UserLoginProfileUtils.createUserObject(number,
          "", "", "", "F", false, "mobile", null, null, null));
    }
  }

  @Test
  public void theLoginPageListsTheSavedNumbersAndLogsInWithThePickedOne() throws Exception {
    Accounts.onWifi();
    saved(Store.TEST_NUMBER, Store.NUMBER_ONLY);
    Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    login.findViewById(R.id.iv_other_account).performClick();
    ManageAccounts accounts = Accounts.next(login, ManageAccounts.class);
    Accounts.idle(200);

    // Tapping the second saved number, not the first, shows that the picked one reaches the number
    // field.
    tap(accounts, Store.NUMBER_ONLY);
    Login picked = Accounts.next(accounts, Login.class);
    assertEquals(Store.NUMBER_ONLY, ((EditText) picked.findViewById(R.id.subtitle_text_2)).getText().toString());
  }

  @Test
  public void aSavedAccountWithNoPictureAndNoUserTypeIsListedWithTheDefaultIcon() throws Exception {
    // an account saved without a user type (and with no stored picture) still shows in the list, with the default icon
    Accounts.onWifi();
    UserLoginProfileUtils.add_update_UserLoginProfileList(RuntimeEnvironment.getApplication(),
        UserLoginProfileUtils.createUserObject(Store.NUMBER_ONLY, "", "", "", "F", false, null, null, null, null));
    Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
    login.findViewById(R.id.iv_other_account).performClick();
    ManageAccounts accounts = Accounts.next(login, ManageAccounts.class);
    Accounts.idle(200);

    androidx.recyclerview.widget.RecyclerView list = accounts.findViewById(R.id.rv_home_account_list);
    // Child 0 is the only saved account, so its avatar is the one checked.
    android.widget.ImageView avatar = list.getChildAt(0).findViewById(R.id.avatar_image);
    // getCreatedFromResId gives the resource the drawable was loaded from.
    assertEquals(R.drawable.user_icon_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
  }

  /** Logged in, from Settings' manage-accounts row to the account's own page. */
  private static ManageAccountsEditPage editOwnAccount() throws InterruptedException {
    Accounts.onWifi();
    StandInSession.logIn(Store.TEST_NUMBER);
    saved(Store.TEST_NUMBER);
    AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
    settings.findViewById(R.id.option_row).performClick(); // before the nickname (action 19) has come
    ManageAccounts accounts = Accounts.next(settings, ManageAccounts.class);
    Accounts.idle(200);
    tap(accounts, Store.TEST_NUMBER);
    return Accounts.next(accounts, ManageAccountsEditPage.class);
  }

  /** Types the nickname, saves, and agrees to the profile terms the first change asks for. */
  private static void changeNickname(ManageAccountsEditPage page, String nickname) {
    ((EditText) page.findViewById(R.id.search_input)).setText(nickname);
    page.findViewById(R.id.save_button).performClick();
    Accounts.idle(100);
    // The positive button of the latest dialog is the agreement to the profile terms.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void aNewNicknameIsKeptOnTheServerAndShown() throws Exception {
    ManageAccountsEditPage page = editOwnAccount();
    changeNickname(page, "Dragon");
    Store.Account account = StubServer.store().account(Store.TEST_NUMBER);
    // account is the store's live object, so its field changes while waitFor polls for the save
    // done off the main thread.
    waitFor(() -> "Dragon".equals(account.nickname));

    assertEquals("Dragon", account.nickname);
    waitFor(() -> "Dragon".equals(((TextView) page.findViewById(R.id.status_text)).getText().toString()));
    assertEquals("Dragon", ((TextView) page.findViewById(R.id.status_text)).getText().toString());
    // The nickname lands in three places: the page's label, the loginName key suffixed by the
    // number, and the saved profile.
    assertEquals("Dragon", loginStatus().getString("loginName" + Store.TEST_NUMBER, ""));
    assertEquals("Dragon", UserLoginProfileUtils.read_UserLoginProfileList(page, Store.TEST_NUMBER).getNickname());
  }

  @Test
  public void aNicknameChangeAfterTheSessionEndedAsksToLogInAgain() throws Exception {
    ManageAccountsEditPage page = editOwnAccount();
    // Only the server forgets the session; the app still sends the old id, and the server refuses
    // it.
    StubServer.store().closeSession(loginStatus().getString("loginSessionID", ""));
    changeNickname(page, "Tiger");
    String message = page.getString(R.string.mrt_mobile_timeout_message);
    waitFor(() -> Accounts.dialogTexts(page).contains(message));
    assertTrue(Accounts.dialogTexts(page).contains(message));
    // The server still has the nickname it started with.
    assertEquals(Store.TEST_NICKNAME, StubServer.store().account(Store.TEST_NUMBER).nickname);
  }

  /** Taps an entry of the photo's list. */
  private static void photoEntry(ManageAccountsEditPage page, int entry) throws InterruptedException {
    page.findViewById(R.id.photo_image).performClick();
    Accounts.idle(200);
    // The photo list is a bottom dialog fragment found by its tag; tap searches its view for the
    // entry's text.
    tap(page.getSupportFragmentManager().findFragmentByTag("ServiceListBottomDialogFragment").requireView(),
        page.getString(entry));
  }

  /** From the photo's "Choose Photo" entry to the default pictures, each loaded (action 160). */
  private static androidx.recyclerview.widget.RecyclerView defaultPictures(DefaultPortraitActivity[] screen)
      throws InterruptedException {
    ManageAccountsEditPage page = editOwnAccount();
    // Cleared, so a picture found later can only have come from this flow.
    StubServer.store().account(Store.TEST_NUMBER).picture = null;
    photoEntry(page, R.string.dialog_chose_photo);
    screen[0] = Accounts.next(page, DefaultPortraitActivity.class);
    androidx.recyclerview.widget.RecyclerView grid = screen[0].findViewById(R.id.portrait_recycler_view);
    // Two default pictures, and the first already has its drawable, so the grid is ready for a
    // tap.
    waitFor(() -> grid.getChildCount() == 2 && ((android.widget.ImageView) grid.getChildAt(0)).getDrawable() != null);
    return grid;
  }

  @Test
  public void aPickedDefaultPictureIsUploadedKeptAndReadBack() throws Exception {
    // The one-element array lets defaultPictures hand back the screen alongside the grid it
    // returns.
    DefaultPortraitActivity[] screen = new DefaultPortraitActivity[1];
    androidx.recyclerview.widget.RecyclerView grid = defaultPictures(screen);
    grid.getChildAt(0).performClick();
    screen[0].findViewById(R.id.middle_bar).performClick(); // upload, action 16
    Store.Account account = StubServer.store().account(Store.TEST_NUMBER);
    waitFor(screen[0]::isFinishing); // after action 17 read the picture back

    // 0x89 followed by 'P' opens the PNG signature.
    assertEquals((byte) 0x89, account.picture[0]); // the PNG the screen saved, byte for byte
    assertEquals('P', account.picture[1]);
    // After the read-back, the profile cache holds the picture.
    assertTrue(app.data.TrustedDomainCache.profileData.getPROFILE().getPICImg() != null);
    assertTrue(screen[0].isFinishing());
  }

  /** Tapping the picked picture again un-picks it, and a tap on the bar then deletes the account's picture. */
  @Test
  public void unpickingTheDefaultPictureLetsTheBarDeleteThePicture() throws Exception {
    DefaultPortraitActivity[] screen = new DefaultPortraitActivity[1];
    androidx.recyclerview.widget.RecyclerView grid = defaultPictures(screen);
    Store.Account account = StubServer.store().account(Store.TEST_NUMBER);
    // Set after defaultPictures cleared it, so the delete has a picture to remove.
    account.picture = new byte[] {(byte) 0x89, 'P'}; // a picture uploaded earlier
    grid.getChildAt(0).performClick();
    Accounts.idle(100);
    grid.getChildAt(0).performClick(); // the same picture again: nothing is picked now
    Accounts.idle(100);
    View bar = screen[0].findViewById(R.id.middle_bar);
    assertTrue(bar.isClickable());
    // Both events share one down time and the point (10, 10), so the bar's touch handling runs as
    // it does for a finger.
    long down = SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a finger's tap on the bar
      MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, 10, 0);
      bar.dispatchTouchEvent(event);
      event.recycle();
    }
    waitFor(screen[0]::isFinishing); // after action 22 answered

    // The & after 22 keeps longer action numbers from matching.
    assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("action=22&")));
    assertEquals(null, account.picture);
  }

  @Test
  public void anUploadAfterTheSessionEndedAsksToLogInAgain() throws Exception {
    DefaultPortraitActivity[] screen = new DefaultPortraitActivity[1];
    androidx.recyclerview.widget.RecyclerView grid = defaultPictures(screen);
    // Ends the session before the pick, so the upload is refused.
    StubServer.store().closeSession(loginStatus().getString("loginSessionID", ""));
    grid.getChildAt(0).performClick();
    screen[0].findViewById(R.id.middle_bar).performClick();
    String message = screen[0].getString(R.string.mrt_mobile_timeout_message);
    waitFor(() -> Accounts.dialogTexts(screen[0]).contains(message));
    assertTrue(Accounts.dialogTexts(screen[0]).contains(message));
    // Still null, as defaultPictures left it.
    assertEquals(null, StubServer.store().account(Store.TEST_NUMBER).picture);
  }

  /** The album's picture goes through the crop screen (UCrop, request 69) and is uploaded (action 16). */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void anAlbumPhotoIsCroppedAndUploaded() throws Exception {
    ManageAccountsEditPage page = editOwnAccount();
    Store.Account account = StubServer.store().account(Store.TEST_NUMBER);
    account.picture = null;
    // Granted up front, so the album entry goes straight to the picker.
    shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    photoEntry(page, R.string.dialog_choose_from_album);
    File photo = new File(page.getCacheDir(), "album.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      // An 800 by 600 PNG in the cache directory becomes the album's result.
      Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
    // Request code 3 is the album pick.
    assertEquals(3, album.requestCode);
    shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

    ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
    UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
    UCropView cropView = cropScreen.findViewById(com.yalantis.ucrop.R.id.ucrop);
    waitFor(() -> cropView.getCropImageView().getDrawable() != null);
    // Choosing the crop menu item makes UCrop write its output and finish.
    cropScreen.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
    waitFor(cropScreen::isFinishing);
    // Passes UCrop's result code and intent back to the page, as the system would.
    shadowOf(page).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    Accounts.idle(100);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the profile terms
    waitFor(() -> account.picture != null);

    // Every JPEG starts with 0xFF 0xD8, so the upload is the crop's output, not the album's PNG.
    assertEquals((byte) 0xFF, account.picture[0]); // the JPEG the crop screen wrote
    assertEquals((byte) 0xD8, account.picture[1]);
  }

  /** The camera writes its picture to the file the app offered, which then goes to the crop screen. */
  @Test
  public void aCameraPhotoGoesToTheCropScreen() throws Exception {
    ManageAccountsEditPage page = editOwnAccount();
    shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    photoEntry(page, R.string.dialog_take_photo);
    ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    Uri offered = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    assertEquals("com.alvonex.cs.fileprovider", offered.getAuthority());
    // The result intent is empty because the picture sits at the offered URI.
    shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

    ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
    assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
    Uri input = crop.intent.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_INPUT_URI);
    // A matching last path segment means the crop reads the file that the camera was told to
    // write.
    assertEquals(offered.getLastPathSegment(), input.getLastPathSegment());
  }
}
