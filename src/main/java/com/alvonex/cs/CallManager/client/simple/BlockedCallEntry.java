package com.alvonex.cs.CallManager.client.simple;

import com.alvonex.cs.CallManager.util.DateUtil;

import javax.xml.datatype.XMLGregorianCalendar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One call the network blocked: the caller's number, when it was blocked, the black list
 * category it matched and whether it matched the operator's global list rather than the user's
 * own black list.
 */
@Root(name = "blockedCallEntry", strict = false)
public class BlockedCallEntry {

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    /** "yyyy-MM-dd'T'HH:mm:ss.SSSZ", the format DateUtil.dateToCalendar reads. */
    @Element(name = "blockTimestamp", required = false)
    private String blockTimestamp;

    @Element(name = "categoryNameChi", required = false)
    private String categoryNameChi;

    @Element(name = "categoryNameEng", required = false)
    private String categoryNameEng;

    @Element(name = "fromGlobalList", required = false)
    private boolean fromGlobalList;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The block time, or null when it is missing or cannot be parsed. */
    public XMLGregorianCalendar getBlockTimestamp() {
        return DateUtil.dateToCalendar(blockTimestamp);
    }

    public String getCategoryNameChi() {
        return categoryNameChi;
    }

    public String getCategoryNameEng() {
        return categoryNameEng;
    }

    public boolean isFromGlobalList() {
        return fromGlobalList;
    }
}
