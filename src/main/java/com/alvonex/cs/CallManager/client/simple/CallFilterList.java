package com.alvonex.cs.CallManager.client.simple;

import com.alvonex.cs.CallManager.util.DateUtil;

import javax.xml.datatype.XMLGregorianCalendar;

import org.simpleframework.xml.Element;

/**
 * State of one personal call filter list as reported in the call filtering profile: whether the
 * user subscribes to it, whether it is on, its schedule (all day, or a daily start and end time
 * sent as "HH:mm:ss") and how many of its quota entries are used. Blacklist and Whitelist share
 * it.
 */
public abstract class CallFilterList {

    @Element(name = "subscribed", required = false)
    private boolean subscribed;

    @Element(name = "activated", required = false)
    private boolean activated;

    @Element(name = "allDay", required = false)
    private boolean allDay;

    @Element(name = "startTime", required = false)
    private String startTime;

    @Element(name = "endTime", required = false)
    private String endTime;

    @Element(name = "quota", required = false)
    private int quota;

    @Element(name = "used", required = false)
    private int used;

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    /** The start time as a time of day, or null when none is set. */
    public XMLGregorianCalendar getStartTime() {
        return DateUtil.timeToCalendar(startTime);
    }

    /** Takes "HH:mm" or "HH:mm:ss"; null clears the time. */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /** The end time as a time of day, or null when none is set. */
    public XMLGregorianCalendar getEndTime() {
        return DateUtil.timeToCalendar(endTime);
    }

    /** Takes "HH:mm" or "HH:mm:ss"; null clears the time. */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getQuota() {
        return quota;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
