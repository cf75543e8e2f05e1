package general.retrofit;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the password and single-sign-on login calls (action 0): the top-level STATUS and
 * ERROR, the LOGIN result and the FEATURE flags of the account. toString gives the reply as JSON,
 * for the UAT log.
 */
public class OldLoginInfo {

    @SerializedName("STATUS")
    private String mStatus;
    @SerializedName("ERROR")
    private String mError;
    private LOGINBean LOGIN;
    private FEATUREBean FEATURE;

    public String getMStatus() {
        return mStatus;
    }

    public String getMError() {
        return mError;
    }

    public LOGINBean getLOGIN() {
        return LOGIN;
    }

    public FEATUREBean getFEATURE() {
        return FEATURE;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * CODE is the login security code. APP_LINK names the brand app to use when the number
     * belongs to another brand.
     */
    public static class LOGINBean {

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
        private String PLATFORM;
        private String ACCOUNT_TYPE;
        private String PrimaryFlag;
        private String VBPFlag;
        private String AnnualPlan;
        private String ServiceFlag;
        private String ACCOUNT_NO;
        private String CUSTOMER_NAME;
        private String MassCorp;
        private String PREPAID_FLAG;

        public List<String> getIDList() {
            return IDList;
        }

        public boolean getis5G() {
            return is5G;
        }

        public String getPLATFORM() {
            return PLATFORM;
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

        public String getCUSTOMER_NAME() {
            return CUSTOMER_NAME;
        }

        public String getMassCorp() {
            return MassCorp;
        }

        public String getPREPAID_FLAG() {
            return PREPAID_FLAG;
        }
    }
}
