/*
 * Builds a content URI that carries the AUTHORITY constant and the pack identifier as query
 * parameters. It queries the whitelist-check provider with that URI and reads the integer column
 * "result" of the first row, where only 1 counts as added.
 */
package com.alvonex.cs.WhatsappSticker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp (through its whitelist-check provider) whether a pack of this app's sticker
 * provider has already been added.
 */
public class StickerPackValidator {

    static final String AUTHORITY = "com.example.stickers.provider.StickerContentProvider";

    public static boolean validate(Context context, String identifier) {
        Uri uri = new Uri.Builder().scheme("content")
                .authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        // Try-with-resources closes the cursor on every path. A null or empty cursor, or any
        // exception such as a missing "result" column, yields false.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
