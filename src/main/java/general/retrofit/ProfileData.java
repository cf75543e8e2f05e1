package general.retrofit;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the profile calls (nickname, picture upload and delete): the top-level STATUS, which is
 * "TIMEOUT" when the session has ended, and the PROFILE block. A new ProfileData already holds an
 * empty PROFILE, so the cached copy can be read before any reply has arrived.
 */
public class ProfileData {

    @SerializedName("STATUS")
    private String mStatus;

    public PROFILEBean PROFILE = new PROFILEBean();

    public String getMStatus() {
        return mStatus;
    }

    public PROFILEBean getPROFILE() {
        return PROFILE;
    }

    /**
     * STATUS is "SUCCESS" when the call worked. PICImg is the decoded picture, kept only in
     * memory, so it is never written to or read from JSON.
     */
    public static class PROFILEBean {

        public String STATUS;
        public String ALIAS;
        public String PIC;
        public transient Bitmap PICImg;

        public String getSTATUS() {
            return STATUS;
        }

        public String getALIAS() {
            return ALIAS;
        }

        public void setALIAS(String ALIAS) {
            this.ALIAS = ALIAS;
        }

        public String getPIC() {
            return PIC;
        }

        public void setPIC(String PIC) {
            this.PIC = PIC;
        }

        public Bitmap getPICImg() {
            return PICImg;
        }

        public void setPICImg(Bitmap PICImg) {
            this.PICImg = PICImg;
        }
    }
}
