package general.retrofit;

/**
 * Reply of the carrier billing eligibility check: status.code 0 means the check ran, and then
 * bill.eligibility says whether the user may pay by phone bill.
 */
public class DCBEligibleInfo {

    private StatusBean status;
    private BillBean bill;

    public StatusBean getStatus() {
        return status;
    }

    public BillBean getBill() {
        return bill;
    }

    public static class StatusBean {

        private int code;

        public int getCode() {
            return code;
        }
    }

    public static class BillBean {

        private boolean eligibility;

        public boolean isEligibility() {
            return eligibility;
        }
    }
}
