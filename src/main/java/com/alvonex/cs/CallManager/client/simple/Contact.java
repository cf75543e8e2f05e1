package com.alvonex.cs.CallManager.client.simple;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One number on the user's black or white list, with the alias the user gave it, its black list
 * category in Chinese and English, and the VIP flag of white list entries. The display name is
 * not sent by the server: the screens fill it (usually from the alias) for searching and showing.
 */
@Root(name = "contact", strict = false)
public class Contact {

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    @Element(name = "alias", required = false)
    private String alias;

    @Element(name = "categoryNameChi", required = false)
    private String categoryNameChi;

    @Element(name = "categoryNameEng", required = false)
    private String categoryNameEng;

    @Element(name = "vip", required = false)
    private boolean vip;

    private String displayName;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAlias() {
        return alias;
    }

    public String getCategoryNameChi() {
        return categoryNameChi;
    }

    public String getCategoryNameEng() {
        return categoryNameEng;
    }

    public boolean isVip() {
        return vip;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
