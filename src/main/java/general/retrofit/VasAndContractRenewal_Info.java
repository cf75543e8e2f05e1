package general.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the value-added services and contract renewal call (action 188): the session STATUS
 * ("TIMEOUT" when it has ended) and MOBILE_VAS_PAGE, whose TAB list gives the page tabs.
 */
public class VasAndContractRenewal_Info {

    @SerializedName("STATUS")
    private String mStatus;
    private MOBILEVASPAGEBean MOBILE_VAS_PAGE;

    public String getMStatus() {
        return mStatus;
    }

    public MOBILEVASPAGEBean getMOBILE_VAS_PAGE() {
        return MOBILE_VAS_PAGE;
    }

    public static class MOBILEVASPAGEBean {

        private List<TABBean> TAB;

        public List<TABBean> getTAB() {
            return TAB;
        }

        /**
         * One tab: its title, the page it loads, its place in the tab row (ORDER) and whether the
         * page needs a login (NEEDLOGIN "yes").
         */
        public static class TABBean {

            private String NAME;
            private String URL;
            private int ORDER;
            private String NEEDLOGIN;

            public String getNAME() {
                return NAME;
            }

            public String getURL() {
                return URL;
            }

            public int getORDER() {
                return ORDER;
            }

            public String getNEEDLOGIN() {
                return NEEDLOGIN;
            }
        }
    }
}
