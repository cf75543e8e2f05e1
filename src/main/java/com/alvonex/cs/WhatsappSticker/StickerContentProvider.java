/*
 * Content queries are answered from the URI path. A metadata path gives one row per pack in the
 * static stickerPacks, or only the pack whose identifier is the second segment. A stickers path
 * lists the file names and comma-joined emojis of the named pack. File requests open the named
 * file under packPath read-only. All state lives in the two static fields, so each query sees
 * whatever was last stored there, and onCreate loads nothing. Inserts, deletes and updates throw.
 */
package com.alvonex.cs.WhatsappSticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the chosen sticker pack to WhatsApp: metadata, sticker list and the files under
 * packPath. StickerDetailsActivity sets stickerPacks and packPath before asking WhatsApp to add
 * the pack.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * These are shared with the screens that set them; the provider only reads them.
     */
    public static ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    public static String packPath = "";

    /**
     * The order of these columns must match, value by value, the row array built in query.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link",
            "ios_app_download_link", "sticker_pack_publisher_email", "sticker_pack_publisher_website",
            "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        String kind = segments.get(0);
        if ("metadata".equals(kind)) {
            MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
            for (StickerPack pack : stickerPacks) {
                // Null packs are skipped. Without a second segment, every pack is listed.
                if (pack == null || (segments.size() > 1 && !segments.get(1).equals(pack.identifier))) {
                    continue;
                }
                // ios_app_download_link is always an empty string. The two booleans are sent as 1
                // or 0.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                        pack.androidPlayStoreLink, "", pack.publisherEmail, pack.publisherWebsite,
                        pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, pack.imageDataVersion,
                        pack.avoidCache ? 1 : 0, pack.animatedStickerPack ? 1 : 0});
            }
            return cursor;
        }
        // A stickers path without an identifier segment falls through to the null return at the
        // end.
        if ("stickers".equals(kind) && segments.size() > 1) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            for (StickerPack pack : stickerPacks) {
                if (pack != null && segments.get(1).equals(pack.identifier) && pack.stickers != null) {
                    for (Sticker sticker : pack.stickers) {
                        // Emojis are joined with commas, so a list with tags a and b becomes
                        // "a,b"; a null list gives "".
                        cursor.addRow(new Object[]{sticker.fileName, sticker.emojis == null ? "" : String.join(",", sticker.emojis)});
                    }
                }
            }
            return cursor;
        }
        return null;
    }

    /** stickers_asset/<identifier>/<file name>: the file from the pack folder. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last segment is used. The identifier segment plays no part, so the file is
        // looked up directly under packPath.
        String fileName = uri.getLastPathSegment();
        File file = new File(packPath, fileName);
        // If the file does not exist, this throws FileNotFoundException and the exception goes to
        // the caller.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The length is given as unknown, so the reader reads until the end of the file.
        return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last != null && last.endsWith(".png")) {
            return "image/png";
        }
        if (last != null && last.endsWith(".webp")) {
            return "image/webp";
        }
        // Any other path, including metadata and stickers queries, gets the directory MIME type
        // built from StickerPackValidator.AUTHORITY.
        return "vnd.android.cursor.dir/vnd." + StickerPackValidator.AUTHORITY;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
