package general.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the What's New call (action 210): the session STATUS ("TIMEOUT" when it has ended)
 * and NEWS, whose ITEM list holds one entry per news card. The whole reply is also cached as JSON
 * and read back with Gson.
 */
public class WhatsNewInfo {

    @SerializedName("STATUS")
    private String mStatus;
    private NEWSBean NEWS;

    public String getMStatus() {
        return mStatus;
    }

    public NEWSBean getNEWS() {
        return NEWS;
    }

    public static class NEWSBean {

        private List<ITEMBean> ITEM;

        public List<ITEMBean> getITEM() {
            return ITEM;
        }

        /**
         * HTMLCODE arrives with &lt; and &gt; escaped; URL opens in the in-app browser.
         */
        public static class ITEMBean {

            private String ID;
            private String TITLE;
            private String CONTENT;
            private String HTMLCODE;
            private String THUMBNAIL;
            private String URL;
            private String DATETIME;
            private String MASS;
            private String CORPORATE;

            public String getID() {
                return ID;
            }

            public String getTITLE() {
                return TITLE;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public String getHTMLCODE() {
                return HTMLCODE;
            }

            public String getTHUMBNAIL() {
                return THUMBNAIL;
            }

            public String getURL() {
                return URL;
            }

            public String getDATETIME() {
                return DATETIME;
            }

            public String getMASS() {
                return MASS;
            }

            public String getCORPORATE() {
                return CORPORATE;
            }
        }
    }
}
