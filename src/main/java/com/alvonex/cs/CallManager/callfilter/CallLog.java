package com.alvonex.cs.CallManager.callfilter;

import java.util.Date;

/**
 * One row copied from the phone's call log (android.provider.CallLog.Calls): number, cached
 * contact name, call type and date.
 */
public class CallLog {

    private String number;
    private String cachedName;
    private String type;
    private Date date;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCachedName() {
        return cachedName;
    }

    public void setCachedName(String cachedName) {
        this.cachedName = cachedName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
