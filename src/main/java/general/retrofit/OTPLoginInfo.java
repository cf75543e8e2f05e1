package general.retrofit;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the OTP login calls (actions 1010 and 1005): the top-level STATUS, the OTP_LOGIN
 * result and the FEATURE flags of the account. toString gives the reply as JSON, for the UAT log.
 */
public class OTPLoginInfo {

    @SerializedName("STATUS")
    private String mStatus;
    private OTPLOGINBean OTP_LOGIN;
    private FEATUREBean FEATURE;

    public String getMStatus() {
        return mStatus;
    }

    public OTPLOGINBean getOTP_LOGIN() {
        return OTP_LOGIN;
    }

    public FEATUREBean getFEATURE() {
        return FEATURE;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * CODE is the login security code; SESSION_ID is null when a further OTP step is needed.
     * APP_LINK names the brand app to use when the number belongs to another brand.
     */
    public static class OTPLOGINBean {

        private int CODE;
        private String STATUS;
        private String SESSION_ID;
        private String CLIENT_ACCESS_TOKEN;
        private String PREPAID;
        private String APP_LINK;

        public int getCODE() {
            return CODE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public String getSESSION_ID() {
            return SESSION_ID;
        }

        public String getCLIENT_ACCESS_TOKEN() {
            return CLIENT_ACCESS_TOKEN;
        }

        public String getPREPAID() {
            return PREPAID;
        }

        public String getAPP_LINK() {
            return APP_LINK;
        }
    }

    /**
     * Account flags saved at login. IDList holds the feature ids the account may use.
     */
    public static class FEATUREBean {

        private List<String> IDList;
        private boolean is5G;
        private String Platform;
        private String ACCOUNT_TYPE;
        private String PrimaryFlag;
        private String VBPFlag;
        private String AnnualPlan;
        private String ServiceFlag;
        private String ACCOUNT_NO;
        private String MassCorp;
        private String PREPAID_FLAG;

        public List<String> getIDList() {
            return IDList;
        }

        public boolean getis5G() {
            return is5G;
        }

        public String getPlatform() {
            return Platform;
        }

        public String getACCOUNT_TYPE() {
            return ACCOUNT_TYPE;
        }

        public String getPrimaryFlag() {
            return PrimaryFlag;
        }

        public String getVBPFlag() {
            return VBPFlag;
        }

        public String getAnnualPlan() {
            return AnnualPlan;
        }

        public String getServiceFlag() {
            return ServiceFlag;
        }

        public String getACCOUNT_NO() {
            return ACCOUNT_NO;
        }

        public String getMassCorp() {
            return MassCorp;
        }

        public String getPREPAID_FLAG() {
            return PREPAID_FLAG;
        }
    }
}
