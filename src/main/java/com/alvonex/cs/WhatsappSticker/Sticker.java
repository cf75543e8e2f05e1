/*
 * One sticker is carried between screens as a Parcelable. The file name and then the emoji list
 * are written and read in the same order.
 */
package com.alvonex.cs.WhatsappSticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker of a pack: its image file name (inside the pack folder) and its emoji tags.
 */
public class Sticker implements Parcelable {

    public final String fileName;
    public final List<String> emojis;

    public Sticker(String fileName, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
    }

    protected Sticker(Parcel in) {
        fileName = in.readString();
        emojis = in.createStringArrayList();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        // A null emoji list is written as an empty one, so a Sticker rebuilt from a parcel gets an
        // empty list instead of null.
        dest.writeStringList(emojis == null ? new ArrayList<String>() : emojis);
    }
}
