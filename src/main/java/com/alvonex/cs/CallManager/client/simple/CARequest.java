package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of a call manager servlet request: {@code <CARequest><action>…</action>…</CARequest>}.
 * The action names the operation (e.g. getLastCalledNumber); the other elements are its
 * arguments and are left out of the XML while null. Sid, brand and version go in the URL (see
 * WebClient), not here.
 */
@Root(name = "CARequest")
public class CARequest {

    @Element(name = "action")
    private String action;

    @Element(name = "mrt", required = false)
    private String mrt;

    @Element(name = "language", required = false)
    private String language;

    @Element(name = "startTime", required = false)
    private String startTime;

    @Element(name = "endTime", required = false)
    private String endTime;

    @Element(name = "allDay", required = false)
    private Boolean allDay;

    @Element(name = "forwardType", required = false)
    private String forwardType;

    @Element(name = "destNumber", required = false)
    private String destNumber;

    @Element(name = "destEmail", required = false)
    private String destEmail;

    @Element(name = "oldPhoneNumber", required = false)
    private String oldPhoneNumber;

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    @Element(name = "blackList", required = false)
    private Boolean blackList;

    @Element(name = "whiteList", required = false)
    private Boolean whiteList;

    @Element(name = "vip", required = false)
    private Boolean vip;

    @Element(name = "categoryId", required = false)
    private String categoryId;

    @Element(name = "alias", required = false)
    private String alias;

    public CARequest() {
    }

    public CARequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setMrt(String mrt) {
        this.mrt = mrt;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** Time of day as "HH:mm:ss". */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /** Time of day as "HH:mm:ss". */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    /** One of CFU, CFB, CFNA, CFNR. */
    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setDestNumber(String destNumber) {
        this.destNumber = destNumber;
    }

    public void setDestEmail(String destEmail) {
        this.destEmail = destEmail;
    }

    /** The number an update replaces. */
    public void setOldPhoneNumber(String oldPhoneNumber) {
        this.oldPhoneNumber = oldPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBlackList(Boolean blackList) {
        this.blackList = blackList;
    }

    public void setWhiteList(Boolean whiteList) {
        this.whiteList = whiteList;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
