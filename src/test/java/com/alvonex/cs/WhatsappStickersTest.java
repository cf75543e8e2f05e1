/*
 * Opens the sticker packs by jumpTo(1020), then builds the pack page from the intent the list
 * started. The pack page shows the pack's name and three grid cells. Each cell requests its
 * unzipped WebP file from the cache. A tap at the add button's centre starts the enable-pack
 * intent for pack 101. The sticker content provider then answers metadata, stickers and tray-asset
 * queries for that pack. With activity checks on, the same button shows a dialog instead. An
 * emptied pack list shows the empty note.
 */
package com.alvonex.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.WhatsappSticker.StickerDetailsActivity;
import com.alvonex.cs.WhatsappSticker.WhatsappStickerActivity;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ContentArea;
import stubserver.StubServer;

/** WhatsApp stickers (jumpTo 1020): the pack list (action 295), the pack's zip, the pack page and WhatsApp's provider queries. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStickersTest extends ContentPages {

  private static final String PROVIDER = "content://com.example.stickers.provider.StickerContentProvider/";

  private static WhatsappStickerActivity openStickers() {
    ServiceAppMainActivity home = home();
    home.jumpTo(1020, new Bundle());
    return Robolectric.buildActivity(WhatsappStickerActivity.class, started(home, WhatsappStickerActivity.class)).setup().get();
  }

  @Test
  public void aDownloadedPackIsShownAndAddedToWhatsAppThroughTheProvider() throws Exception {
    WhatsappStickerActivity list = openStickers();
    StickerDetailsActivity pack = Robolectric.buildActivity(StickerDetailsActivity.class,
        started(list, StickerDetailsActivity.class)).setup().get();
    assertTrue(texts(pack.getWindow().getDecorView()).contains("Happy cats"));
    RecyclerView grid = pack.findViewById(R.id.rv_stickers);
    // Counts laid-out children, so 3 means every cell of the pack was bound.
    assertEquals(3, grid.getChildCount());
    for (int i = 0; i < 3; i++) { // each WebP sticker of the zip is requested by its own cell
      // Sticker files are numbered from 1: i = 0 expects …/101/101/1.webp in the cache dir.
      File sticker = new File(pack.getCacheDir(), "whatsapp_sticker/101/101/" + (i + 1) + ".webp");
      DraweeController cell = ((SimpleDraweeView) grid.getChildAt(i).findViewById(R.id.image)).getController();
      // The controller's text names its ImageRequest URI; the trailing comma ends the match at the
      // URI itself.
      assertTrue(sticker.isFile() && String.valueOf(cell).contains("ImageRequest{uri=" + Uri.fromFile(sticker) + ","));
    }

    View button = pack.findViewById(R.id.constraintLayout); // "Add to WhatsApp", tapped where it is drawn
    int[] at = new int[2];
    button.getLocationInWindow(at);
    // Centre of the button in window coordinates, so the decor view routes the touch to whatever
    // view is drawn there.
    float x = at[0] + button.getWidth() / 2f;
    float y = at[1] + button.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // Both events share the down time t; the up comes 50 ms later, which makes a tap.
    pack.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    pack.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    // Runs the click that the touch events posted.
    shadowOf(Looper.getMainLooper()).idle();
    Intent add = shadowOf(pack).getNextStartedActivity();
    assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
    assertEquals("101", add.getStringExtra("sticker_pack_id"));
    // Queries the provider as an outside app would; the metadata row carries the pack's name.
    try (Cursor meta = pack.getContentResolver().query(Uri.parse(PROVIDER + "metadata/101"), null, null, null, null)) {
      assertTrue(meta.moveToFirst());
      assertEquals("Happy cats", meta.getString(meta.getColumnIndex("sticker_pack_name")));
    }
    try (Cursor stickers = pack.getContentResolver().query(Uri.parse(PROVIDER + "stickers/101"), null, null, null, null)) {
      // Three sticker rows, matching the three grid cells.
      assertEquals(3, stickers.getCount());
    }
    try (AssetFileDescriptor tray = pack.getContentResolver().openAssetFileDescriptor(Uri.parse(PROVIDER + "stickers_asset/101/tray.png"), "r")) {
      assertTrue(tray.getParcelFileDescriptor().getStatSize() > 0);
    }
  }

  @Test
  public void withoutWhatsAppThePackPageSaysSo() {
    WhatsappStickerActivity list = openStickers();
    StickerDetailsActivity pack = Robolectric.buildActivity(StickerDetailsActivity.class,
        started(list, StickerDetailsActivity.class)).setup().get();
    // With checkActivities(true), starting an intent that no activity resolves fails, so the
    // enable-pack intent cannot be started.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    pack.findViewById(R.id.constraintLayout).performClick();
    // The dialog's text must include the sticker store string.
    assertTrue(dialog(pack).contains(pack.getString(R.string.sticker_store)));
  }

  @Test
  public void noPacksShowTheEmptyNote() {
    // Cleared before opening, so the first pack-list reply is empty.
    ContentArea.of(StubServer.store()).stickerPacks.clear();
    WhatsappStickerActivity list = openStickers();
    await(() -> list.findViewById(R.id.no_sticker_view).getVisibility() == View.VISIBLE);
  }
}
