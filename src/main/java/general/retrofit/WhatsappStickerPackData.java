package general.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the WhatsApp sticker list call (action 295): the session STATUS ("TIMEOUT" when it
 * has ended) and wss, the sticker packs with their id, names and zip download link.
 */
public class WhatsappStickerPackData {

    @SerializedName("STATUS")
    private String mStatus;
    private Wss wss;

    public String getMStatus() {
        return mStatus;
    }

    public Wss getWss() {
        return wss;
    }

    public static class Wss {

        private int itemCount;
        private List<Item> itemList;

        public int getItemCount() {
            return itemCount;
        }

        public List<Item> getItemList() {
            return itemList;
        }
    }

    public static class Item {

        private String stickerPackID;
        private String stickerPackNameE;
        private String stickerPackNameC;
        private String stickerPackDownloadLink;

        public String getStickerPackID() {
            return stickerPackID;
        }

        public String getStickerPackNameE() {
            return stickerPackNameE;
        }

        public String getStickerPackNameC() {
            return stickerPackNameC;
        }

        public String getStickerPackDownloadLink() {
            return stickerPackDownloadLink;
        }
    }
}
