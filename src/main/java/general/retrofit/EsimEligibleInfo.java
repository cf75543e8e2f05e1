package general.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the eSIM eligibility check: the session STATUS ("TIMEOUT" when it has ended) and
 * eligible, the text "true" or "false".
 */
public class EsimEligibleInfo {

    @SerializedName("STATUS")
    private String mStatus;
    private String eligible;

    public String getMStatus() {
        return mStatus;
    }

    public String getEligible() {
        return eligible;
    }
}
