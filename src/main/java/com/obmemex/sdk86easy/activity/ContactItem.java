/*
 * Plain holder for a contact: an index string, a name, and a list of phone detail pairs that
 * addPhone appends to.
 */
package com.obmemex.sdk86easy.activity;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ContactItem {

    private String index;
    private String contactName;
    private List<Pair<String, String>> phoneDetail;

    /**
     * Leaves the phone list null, so setPhone must supply a list before addPhone is called.
     */
    public ContactItem(){

    }

    public ContactItem(String index, String contactName){
        this.index = index;
        this.contactName = contactName;
        this.phoneDetail = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference, so addPhone appends to that same list.
     */
    public ContactItem(String index, String contactName, List<Pair<String, String>> phoneDetail){
        this.index = index;
        this.contactName = contactName;
        this.phoneDetail = phoneDetail;
    }

    public void addPhone(Pair<String, String> phoneDetail){
        this.phoneDetail.add(phoneDetail);
    }

    public String getContactName() {
        return contactName;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this contact.
     */
    public List<Pair<String, String>> getPhone() {
        return phoneDetail;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPhone(List<Pair<String, String>> phoneDetail) {
        this.phoneDetail = phoneDetail;
    }
}
