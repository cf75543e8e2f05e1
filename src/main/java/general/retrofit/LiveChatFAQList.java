package general.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the live chat FAQ call (action 601): the session STATUS ("TIMEOUT" when it has ended)
 * and FAQ, whose QA list holds each question and answer in English (_E) and Chinese (_C).
 */
public class LiveChatFAQList {

    @SerializedName("STATUS")
    private String mStatus;
    private FAQBean FAQ;

    public String getMStatus() {
        return mStatus;
    }

    public FAQBean getFAQ() {
        return FAQ;
    }

    public static class FAQBean {

        private List<QABean> QA;

        public List<QABean> getQA() {
            return QA;
        }

        public static class QABean {

            private String TITLE_E;
            private String TITLE_C;
            private String CONTENT_E;
            private String CONTENT_C;

            public String getTITLE_E() {
                return TITLE_E;
            }

            public String getTITLE_C() {
                return TITLE_C;
            }

            public String getCONTENT_E() {
                return CONTENT_E;
            }

            public String getCONTENT_C() {
                return CONTENT_C;
            }
        }
    }
}
