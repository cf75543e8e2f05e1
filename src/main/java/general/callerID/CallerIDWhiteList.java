/*
 * Holds one white-list entry: the number text matched against incoming calls, Chinese and English
 * names, and an icon URL. Each setter stores an empty string in place of null, so once all four
 * setters have run no getter returns null; a field never set stays null.
 */
package general.callerID;

public class CallerIDWhiteList {
    public String callerNumber;
    public String chiName;
    public String engName;
    public String iconUrl;

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getChiName() {
        return chiName;
    }

    public String getEngName() {
        return engName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setCallerNumber(String callerNumber) {
        if(callerNumber!=null) {
            this.callerNumber = callerNumber;
        }else {
            this.callerNumber="";
        }
    }

    public void setChiName(String chiName) {
        if(chiName!=null) {
            this.chiName = chiName;
        }else {
            this.chiName="";
        }
    }

    public void setEngName(String engName) {
        if(engName!=null) {
            this.engName = engName;
        }else {
            this.engName ="";
        }
    }

    public void setIconUrl(String iconUrl) {
        if(iconUrl!=null) {
            this.iconUrl = iconUrl;
        }else {
            this.iconUrl ="";
        }
    }
}
