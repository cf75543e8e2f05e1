/*
 * Loads the device's phone contacts from the Contacts provider, merges the phone rows by contact,
 * sorts them by name, caches the result and filters it by name or number. One lazily created
 * instance holds the cache. setApplication must be called before the first getContacts,
 * searchContacts or updateContacts, because loading uses that Application's content resolver.
 * getContacts loads once and then returns the same list object; searchContacts builds a new
 * filtered list on each call; updateContacts empties the old list and reloads into a new one.
 * removeRegionCode strips one leading country prefix so that numbers written in different formats
 * can be compared.
 */
package com.obmemex.sdk86easy.activity.components;

import android.app.Application;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Pair;

import com.obmemex.sdk86easy.API.PrintLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetPhoneContacts {

    private static GetPhoneContacts instance;
    private List<ContactItem> contacts;
    private List<ContactItem> contactsSearch;
    private Application application;

    /**
     * The phone query returns one row per phone number, carrying its contact id, type, number and
     * display name.
     */
    private static final String[] PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
    };

    private GetPhoneContacts() {

    }

    /**
     * Created on the first call; every caller then shares the same cache.
     */
    public static GetPhoneContacts getInstance() {
        if (instance == null) {
            instance = new GetPhoneContacts();
        }
        return instance;
    }

    //  Helper method to remove the leading country code of a telephone number.
    private String removeRegionCode(String tel) {
        // Only the first matching prefix is removed, in the order checked below, and a number with
        // none comes back unchanged. Examples: "+8613800000000" becomes "13800000000", and
        // "0085212345678" becomes "12345678".
        String telTemp = tel;
        if (telTemp.startsWith("+86")) {
            telTemp = telTemp.substring("+86".length());
            return telTemp;
        }
        if (telTemp.startsWith("86")) {
            telTemp = telTemp.substring("86".length());
            return telTemp;
        }
        if (telTemp.startsWith("00186")) {
            telTemp = telTemp.substring("00186".length());
            return telTemp;
        }
        if (telTemp.startsWith("852")) {
            telTemp = telTemp.substring("852".length());
            return telTemp;
        }
        if (telTemp.startsWith("+852")) {
            telTemp = telTemp.substring("+852".length());
            return telTemp;
        }
        if (telTemp.startsWith("001852")) {
            telTemp = telTemp.substring("001852".length());
            return telTemp;
        }
        if (telTemp.startsWith("00852")) {
            telTemp = telTemp.substring("00852".length());
            return telTemp;
        }

        return tel;
    }

    private void retrieveContacts() {
        // contacts becomes non-null before the query runs, so if the cursor is null an empty list
        // stays cached and getContacts does not try again.
        if (contacts == null) {
            contacts = new ArrayList<ContactItem>();
        }
        long startTime = System.currentTimeMillis();
        Cursor cursor = application.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, ContactsContract.RawContacts.SORT_KEY_PRIMARY);

        if (cursor != null) {
            try {
                final int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                final int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                final int typeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                // Rows are merged by CONTACT_ID, so a contact with two numbers becomes one
                // ContactItem holding two (number, type) pairs.
                Map<Long, ContactItem> map = new HashMap<Long, ContactItem>();
                while (cursor.moveToNext()) {
                    final String number = cursor.getString(numberColumn);
                    final long id = cursor.getLong(idColumn);
                    final String name = cursor.getString(nameColumn);
                    // The type is read as the text form of the provider's type code.
                    final String type = cursor.getString(typeColumn);
                    //getting first letter of the contact name for section header
                    String index = "";
                    if (name != null) {
                        // The section index is the uppercased first character of the name, and it
                        // stays "" for a contact with no display name.
                        index = name.substring(0, 1);
                        index = index.toUpperCase();
                    }
                    ContactItem contactItem;
                    if (map.get(id) != null) {
                        contactItem = map.get(id);
                    } else {
                        contactItem = new ContactItem(index,name);
                    }

                    contactItem.addPhone(new Pair<>(number, type));
                    map.put(id, contactItem);

                }
                // HashMap iteration loses the query's SORT_KEY_PRIMARY order, so the sort below
                // decides the final order. Items are appended to whatever contacts already holds.
                Iterator<ContactItem> valueIterator = map.values().iterator();
                while (valueIterator.hasNext()) {
                    ContactItem value = valueIterator.next();
                    if (contacts==null) {
                        contacts = new ArrayList<ContactItem>();
                    }
                    contacts.add(value);
                }
                // Named contacts are compared with String.compareTo, which is case-sensitive and
                // works by UTF-16 code unit; a contact with no name sorts before any named one.
                Collections.sort(contacts, new Comparator<ContactItem>() {
                    @Override
                    public int compare(ContactItem o1, ContactItem o2) {
                        if (o1.getContactName()!=null&&o2.getContactName()!=null) {
                            return o1.getContactName().compareTo(o2.getContactName());
                        } else if (o2.getContactName()!=null) {
                            return -1;
                        } else if (o1.getContactName()!=null) {
                            return 1;
                        } else {
                            int index1 = o1.getIndex()==null||o1.getIndex().isEmpty()?0:Integer.parseInt(o1.getIndex());
                            int index2 = o2.getIndex()==null||o2.getIndex().isEmpty()?0:Integer.parseInt(o2.getIndex());
                            return index1-index2;
                        }

                    }
                });
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        PrintLog.print("TimeUsedInGetContacts" + (System.currentTimeMillis() - startTime));
    }

    /**
     * All synchronized methods lock the same instance, so a load cannot interleave with a search
     * or an update.
     */
    public synchronized List<ContactItem> getContacts() {
        if (contacts == null) {
            retrieveContacts();
        }
        return contacts;
    }

    //  根据输入的关键字筛选返回符合的内容
    public synchronized List<ContactItem> searchContacts(String keyword, boolean isExactSearch) {
        // The keyword gets the same prefix stripping as stored numbers, so "+86138" becomes "138",
        // and the stripped form is also used for the name test.
        String keywordEdited = removeRegionCode(keyword);
        if (contacts == null) {
            retrieveContacts();
        }
        contactsSearch = new ArrayList<>();
        // Each contact is added at most once: the loop continues after a name hit and breaks after
        // the first phone hit.
        for (int i = 0; i < contacts.size(); i++) {
            //  先检测名字是否包含输入的关键字
            if (contacts.get(i).getContactName() != null
                    && contacts.get(i).getContactName().toLowerCase().contains(keywordEdited.toLowerCase())) {
                contactsSearch.add(contacts.get(i));
                continue;
            }

            //  检测电话号码
            List<Pair<String, String>> telephones = contacts.get(i).getPhone();
            for (int j = 0; j < telephones.size(); j++) {
                // Spaces are removed before stripping, so "+86 138 0000 0000" becomes
                // "13800000000"; a null number becomes "".
                String phoneNum = removeRegionCode(telephones.get(j).first == null
                                                           ? ""
                                                           : telephones.get(j).first.trim().replace(" ", ""));
                // Exact mode requires the whole number to match; otherwise a substring is enough,
                // so "138" matches "13800000000". An empty keyword matches every named contact
                // through the name test.
                if (isExactSearch ? phoneNum.equals(keywordEdited) : phoneNum.contains(keywordEdited)) {
                    contactsSearch.add(contacts.get(i));
                    break;
                }
            }

        }
        return contactsSearch;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
    /**
     * The old list is cleared before it is replaced, so a list returned earlier by getContacts
     * becomes empty, not stale, until callers fetch the new one.
     */
    public synchronized void updateContacts(){
        if (contacts!=null){
            contacts.clear();
        }
        contacts = new ArrayList<>();
        retrieveContacts();
    }
}
