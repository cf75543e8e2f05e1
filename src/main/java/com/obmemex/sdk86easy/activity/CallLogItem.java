package com.obmemex.sdk86easy.activity;

import java.util.Date;

/**
 * One row of the call log screen, built from a stored CallLogData: the number, the contact name
 * (or the number), the region label, the type ("misscall", "incall" or "outcall"), when and how
 * long.
 */
public class CallLogItem {
    private final String number;
    private final String numberOrName;
    private final String numberRegion;
    private final String type;
    private final Date date;
    private final String duration;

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
