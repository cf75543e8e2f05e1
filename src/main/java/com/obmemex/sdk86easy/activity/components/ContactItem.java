package com.obmemex.sdk86easy.activity.components;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The model (holding data) for contact data in contact list
 */
public class ContactItem {
    /**
     * No check is made that index is a single letter; it holds whatever string the caller passes,
     * including null.
     */
    private String index; // First alphabet of contact
    private String contactName;
    private List<Pair<String, String>> phoneDetail;

    /**
     * The default constructor
     */
    public ContactItem() {
    }

    /**
     * The constructor which set the first alphabet of contact name and contact name
     * @param index first alphabet
     * @param name display name
     */
    public ContactItem(String index, String name) {
        this.index = index;
        contactName = name;
        // Only this constructor creates a list; after the no-argument constructor phoneDetail is
        // null, so call setPhone before addPhone.
        phoneDetail = new ArrayList<>();
    }

    /**
     * The constructor which set the first alphabet of contact name, contact name and phone detail
     * @param index first alphabet
     * @param name display name
     * @param phone phone detail
     */
    public ContactItem(String index, String name, List<Pair<String, String>> phone) {
        this.index = index;
        contactName = name;
        // The given list is kept, not copied, so addPhone also changes the caller's list.
        phoneDetail = phone;
    }

    /**
     * Add phone data
     * @param phoneItem phone data
     */
    public void addPhone(Pair<String, String> phoneItem) {
        // Duplicate entries are kept; nothing checks for a repeated phone.
        phoneDetail.add(phoneItem);
    }

    /**
     * Get contact name
     * @return contact name
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * Get the first alphabet of contact name
     * @return the first alphabet of contact name
     */
    public String getIndex() {
        return index;
    }

    /**
     * Get the phone detail of the contact
     * @return the phone detail of the contact
     */
    public List<Pair<String, String>> getPhone(){
        // Returns the live list, so changes through it change this contact.
        return phoneDetail;
    }

    /**
     * Set contact name
     * @param name contact name
     */
    public void setContactName(String name) {
        contactName = name;
    }

    /**
     * Set first alphabet of contact name
     * @param index the first alphabet
     */
    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Set phone detail
     * @param item phone detail
     */
    public void setPhone(List<Pair<String, String>> item){
        phoneDetail = item;
    }

}
