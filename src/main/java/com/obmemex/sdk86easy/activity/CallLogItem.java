package com.obmemex.sdk86easy.activity;

import java.util.Date;

/**
 * One row of the 86-Easy call log list, built by CallLogFragment from a stored CallLogData: the
 * number, the number or contact name shown, the region label, the call type ("misscall", "incall"
 * or "outcall"), the call date and the duration text.
 */
public class CallLogItem {

    private String number;
    private String numberOrName;
    private String numberRegion;
    private String type;
    private Date date;
    private String duration;

    public CallLogItem(String number, String numberOrName, String numberRegion, String type, Date date, String duration) {
        this.number = number;
        this.numberOrName = numberOrName;
        this.numberRegion = numberRegion;
        this.type = type;
        this.date = date;
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberOrName() {
        return numberOrName;
    }

    public String getNumberRegion() {
        return numberRegion;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }
}
