package com.alvonex.cs.CallManager.callfilter;

import java.util.ArrayList;

/**
 * A contact picked from the phone's contacts: its display name and its numbers, which the pickers
 * add to the list returned by getPhones().
 */
public class AndroidContact {

    private String name;
    private ArrayList<AndroidPhone> phones = new ArrayList<AndroidPhone>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AndroidPhone> getPhones() {
        return phones;
    }
}
