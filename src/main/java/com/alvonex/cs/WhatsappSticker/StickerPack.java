/*
 * Holds one pack's metadata and its sticker list, and carries them between screens as a
 * Parcelable, as the "stickerpack" extra in the adapter does. Most fields are final and set by the
 * constructor. androidPlayStoreLink and stickers are set later through their setters and stay null
 * until then. writeToParcel and the Parcel constructor must keep the same field order and types,
 * because a Parcel has no field names.
 */
package com.alvonex.cs.WhatsappSticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A WhatsApp sticker pack read from a downloaded pack's contents.json. directory is the pack's
 * download folder under the sticker cache, which holds the identifier's folder with the tray
 * image and the sticker files.
 */
public class StickerPack implements Parcelable {

    /**
     * The adapter joins this with identifier and trayImageFile to build the path of the tray
     * image.
     */
    public final String directory;
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final String imageDataVersion;
    public final boolean avoidCache;
    public final boolean animatedStickerPack;
    /**
     * These two fields are not final and the constructor leaves them null.
     */
    public String androidPlayStoreLink;
    public List<Sticker> stickers;

    public StickerPack(String directory, String identifier, String name, String publisher,
                            String trayImageFile, String publisherEmail, String publisherWebsite,
                            String privacyPolicyWebsite, String licenseAgreementWebsite,
                            String imageDataVersion, boolean avoidCache, boolean animatedStickerPack) {
        this.directory = directory;
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
        this.animatedStickerPack = animatedStickerPack;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    protected StickerPack(Parcel in) {
        directory = in.readString();
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        imageDataVersion = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        avoidCache = in.readByte() != 0;
        animatedStickerPack = in.readByte() != 0;
        androidPlayStoreLink = in.readString();
        // Each Sticker is rebuilt through Sticker.CREATOR. A list that was null when written comes
        // back as null, not as an empty list.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(directory);
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(imageDataVersion);
        // These two bytes are written in the same order the Parcel constructor reads them.
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeByte((byte) (animatedStickerPack ? 1 : 0));
        dest.writeString(androidPlayStoreLink);
        // The sticker list is written last, matching where the Parcel constructor reads it.
        dest.writeTypedList(stickers);
    }
}
