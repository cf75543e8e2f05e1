package general.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the default portrait call (action 160): the session STATUS ("TIMEOUT" when it has
 * ended) and the list of ready-made profile pictures, each with the sequence it is shown in.
 */
public class GetDefaultPortrait {

    @SerializedName("STATUS")
    private String mStatus;
    @SerializedName("PROFILE_DEFAULT_LIST")
    private ProfileDefaultList profileDefaultList;

    public String getMStatus() {
        return mStatus;
    }

    public ProfileDefaultList getProfileDefaultList() {
        return profileDefaultList;
    }

    public static class ProfileDefaultList {

        @SerializedName("ITEM")
        private List<Item> itemList;

        public List<Item> getItemList() {
            return itemList;
        }
    }

    public static class Item {

        private String sequence;
        private String image;

        public String getSequence() {
            return sequence;
        }

        public String getImage() {
            return image;
        }
    }
}
