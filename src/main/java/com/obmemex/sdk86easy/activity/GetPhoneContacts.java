/*
 * Keeps a process-wide cache of the device's phone contacts, read from the contacts provider and
 * grouped so that each contact carries all of its numbers. setApplication must be called before
 * the first load, because retrieveContacts queries through that Application's content resolver.
 * getContacts loads lazily, updateContacts rebuilds the cache (ContactsContentObserver calls it on
 * provider changes), and searchContacts filters the cache by name or by normalised number. The
 * three public data methods are synchronized on the single instance, so a load and a search cannot
 * interleave.
 */
package com.obmemex.sdk86easy.activity;

import android.app.Application;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Pair;

import com.obmemex.sdk86easy.PrintLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPhoneContacts {
    private static GetPhoneContacts instance;

    private List<ContactItem>   contacts;
    private List<ContactItem>   contactsSearch;
    private Application         application;

    // contact id, phone type, phone number and display name of each phone entry
    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
    };

    private GetPhoneContacts() {

    }

    public static GetPhoneContacts getInstance(){
        if (instance == null)
            instance = new GetPhoneContacts();
        return instance;
    }

    /**
     * Strips the first matching prefix from the list below; other numbers are returned unchanged.
     * Example: "+8613800001111" becomes "13800001111". Only the leading occurrence of the prefix
     * is removed.
     */
    private String removeRegionCode(String number) {
        String regionCode = "+86";
        // The empty branches only choose the prefix: each condition assigns regionCode before
        // testing it, so after the first match regionCode holds the prefix to cut. Order matters:
        // "+85261234567" does not start with "852" and is caught by the later "+852" test.
        if (number.startsWith(regionCode)) {

        } else if (number.startsWith(regionCode = "86")) {

        } else if (number.startsWith(regionCode = "00186")) {

        } else if (number.startsWith(regionCode = "852")) {

        } else if (number.startsWith(regionCode = "+852")) {

        } else if (number.startsWith(regionCode = "001852")) {

        } else if (number.startsWith(regionCode = "00852")) {

        } else {
            return number;
        }

        String replacedNumber = number.substring(regionCode.length());
        return replacedNumber;
    }

    private void retrieveContacts() {
        // contacts is kept if it already exists, so updateContacts and getContacts both fill the
        // list the caller sees.
        if (contacts == null) contacts = new ArrayList<>();
        long start  = System.currentTimeMillis();
        Cursor cursor = application.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor != null) {
            try {
                int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int phoneTypeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                String phoneNumber;
                String contactName;
                String phoneType;
                String index;
                long contactId;
                // The provider returns one row per phone number; the map merges rows with the same
                // contact id into one ContactItem, so two rows for id 7 (mobile and work) give one
                // item with two pairs.
                Map<Long,ContactItem> listMap = new HashMap<>();

                while (cursor.moveToNext()) {
                    phoneNumber = cursor.getString(numberIndex);
                    contactId = cursor.getLong(contactIdIndex);
                    contactName = cursor.getString(nameIndex);
                    phoneType =  cursor.getString(phoneTypeIndex);
                    // The section index is the name's first character upper-cased, so "bob" gives
                    // "B"; a null name gives "".
                    index = contactName!=null?contactName.substring(0, 1).toUpperCase():"";

                    ContactItem contactItem;
                    if(listMap.get(contactId)!=null){
                        contactItem = listMap.get(contactId);
                    }else{
                        contactItem =  new ContactItem(index,contactName);
                    }

                    contactItem.addPhone(new Pair<>(phoneNumber,phoneType));
                    listMap.put(contactId,contactItem);
                }

                // Iterating the HashMap loses the provider's sort order, which is why the list is
                // sorted afterwards.
                for(ContactItem contactItem : listMap.values()){
                    if (contacts == null) contacts = new ArrayList<>();
                    contacts.add(contactItem);
                }

                // Sorting by display name brings equal index letters together for the section
                // headers in ContactRecyclerViewAdapter; compareTo is case-sensitive, so "bob"
                // sorts after "Zed".
                Collections.sort(contacts, new Comparator<ContactItem>() {
                    @Override
                    public int compare(ContactItem lContact, ContactItem rContact) {
                        return lContact.getContactName().compareTo(rContact.getContactName());
                    }
                });
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        long end = System.currentTimeMillis();
        PrintLog.print("TimeUsedInGetContacts"+(end-start));
    }


    public synchronized List<ContactItem> getContacts() {
        if (contacts == null) {
            retrieveContacts();
        }
        return contacts;
    }

    public synchronized List<ContactItem> searchContacts(String searchStr, boolean isLocal) {
        // The search text is normalised the same way as stored numbers, so "+8613800001111" is
        // compared as "13800001111".
        searchStr = removeRegionCode(searchStr);
        if (contacts == null) {
            retrieveContacts();
        }
        contactsSearch = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            // A case-insensitive name match adds the contact without looking at its phones.
            if (!contacts.get(i).getContactName().toLowerCase().contains(searchStr.toLowerCase())) {
                List<Pair<String, String>> listPhones = contacts.get(i).getPhone();
                for (int j = 0; j < listPhones.size(); j++) {
                    // Stored numbers are trimmed, stripped of spaces, then stripped of a region
                    // prefix: " +86 138 0000 1111" becomes "+8613800001111" and then
                    // "13800001111".
                    String phone = listPhones.get(j).first.trim();
                    phone = phone.replace(" ", "");
                    phone = removeRegionCode(phone);
                    // With isLocal the normalised number must equal the search text; otherwise a
                    // substring is enough, so "0000" matches "13800001111" only when isLocal is
                    // false.
                    if (isLocal) {
                        if (phone.equals(searchStr)) {
                            contactsSearch.add(contacts.get(i));
                            // The break adds a contact at most once, even if several of its
                            // numbers match.
                            break;
                        }
                    } else {
                        if (phone.contains(searchStr)) {
                            contactsSearch.add(contacts.get(i));
                            break;
                        }
                    }
                }
            } else {
                contactsSearch.add(contacts.get(i));
            }
        }
        return contactsSearch;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The old list is cleared before being replaced, so a caller still holding that list object
     * sees it empty rather than stale.
     */
    public synchronized void updateContacts(){
        if(contacts != null){
            contacts.clear();
        }
        contacts = new ArrayList<>();
        retrieveContacts();
    }
}
