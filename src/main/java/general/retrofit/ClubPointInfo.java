package general.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the club point call (action 21). code 0 means clubpoint and memberId hold the member's
 * balance and id; otherwise description says why not.
 */
public class ClubPointInfo {

    @SerializedName("STATUS")
    private String mStatus;
    private int code;
    private String clubpoint;
    private String memberId;
    private String description;

    public String getMStatus() {
        return mStatus;
    }

    public int getCode() {
        return code;
    }

    public String getClubpoint() {
        return clubpoint;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getDescription() {
        return description;
    }
}
