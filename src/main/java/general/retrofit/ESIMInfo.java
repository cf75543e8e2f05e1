package general.retrofit;

/**
 * Holds eSIM data as plain private fields with get and set pairs and no other logic. Two nested
 * static classes group related values: MatchingIdInfoBean pairs a matching id with an SM-DP
 * address, and StatusBean holds a numeric code, a description and a reference. Until a setter
 * runs, object and String fields are null, int fields are 0 and boolean fields are false.
 */
public class ESIMInfo {

    private String state;
    private String qrcodeString;
    private MatchingIdInfoBean matchingIdInfo;
    private String iccid;
    /**
     * Stored as a bare int; nothing here gives meaning to particular values, and an unset brand
     * reads as 0.
     */
    private int brand;
    private boolean corporate;
    private boolean iseSIM;
    /**
     * Kept as the raw String; no date parsing or format check happens here.
     */
    private String lastSimChangeDate;
    private StatusBean status;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getQrcodeString() {
        return qrcodeString;
    }

    public void setQrcodeString(String qrcodeString) {
        this.qrcodeString = qrcodeString;
    }

    public MatchingIdInfoBean getMatchingIdInfo() {
        return matchingIdInfo;
    }

    public void setMatchingIdInfo(MatchingIdInfoBean matchingIdInfo) {
        this.matchingIdInfo = matchingIdInfo;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public boolean isCorporate() {
        return corporate;
    }

    public void setCorporate(boolean corporate) {
        this.corporate = corporate;
    }

    /**
     * The getter name follows the boolean convention of is plus the capitalized field name, giving
     * isIseSIM for the field iseSIM.
     */
    public boolean isIseSIM() {
        return iseSIM;
    }

    public void setIseSIM(boolean iseSIM) {
        this.iseSIM = iseSIM;
    }

    public String getLastSimChangeDate() {
        return lastSimChangeDate;
    }

    public void setLastSimChangeDate(String lastSimChangeDate) {
        this.lastSimChangeDate = lastSimChangeDate;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Static, so it can be created on its own, without an ESIMInfo.
     */
    public static class MatchingIdInfoBean {

        private String matchingId;
        private String smdpAddress;

        public String getMatchingId() {
            return matchingId;
        }

        public void setMatchingId(String matchingId) {
            this.matchingId = matchingId;
        }

        public String getSmdpAddress() {
            return smdpAddress;
        }

        public void setSmdpAddress(String smdpAddress) {
            this.smdpAddress = smdpAddress;
        }
    }

    public static class StatusBean {

        /**
         * An unset code reads as 0, which a caller cannot tell apart from a real code of 0.
         */
        private int code;
        private String description;
        private String reference;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }
}
