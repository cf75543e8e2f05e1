/*
 * Feeds contact rows to a list, showing category name (Chinese or English by the given Language),
 * phone number and alias. It keeps two references: originalItems, the full list, and items, what
 * is currently shown. The ContactFilter builds a new list from originalItems for each query and
 * publishes it as items. resetData points items back at the full list. getCount, getItem and
 * getView all read items, so they follow the current filter.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.util.LangUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlackListAdapter extends ArrayAdapter<Contact> implements Filterable {

    private Filter contactFilter;
    private List<Contact> originalItems;
    /**
     * items is typed List<?>, so getItem and getView cast each element back to Contact.
     */
    private List<?> items;
    private Language lang;

    /**
     * setData sets both references to the list given here, which is also the list handed to the
     * ArrayAdapter superclass.
     */
    public BlackListAdapter(Context context, int textViewResourceId, List<Contact> list, Language lang) {
        super(context, textViewResourceId, list);
        setData(list);
        this.lang = lang;
    }

    @Override
    public int getCount() {
        // Counts the filtered items, not the superclass's list, so the list shows only matches.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (contactFilter == null) {
            contactFilter = new ContactFilter();
        }
        return contactFilter;
    }

    @Override
    public long getItemId(int position) {
        // Uses the contact's hash code as the item id, so equal-hashing contacts share an id.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.multiple_contacts_item, null);
        }

        // A position past the end returns the view without filling it in, so a recycled view keeps
        // its previous text.
        if (position >= items.size()) {
            return convertView;
        }

        Contact contact = (Contact) items.get(position);

        TextView mainText = (TextView) convertView.findViewById(R.id.mainText);
        TextView pilotText = (TextView) convertView.findViewById(R.id.pilotText);
        TextView subText = (TextView) convertView.findViewById(R.id.subText);

        // Display picks the category language from the constructor's lang. Filtering below uses
        // LangUtil.isChinese() instead.
        if (lang == Language.zh) {
            mainText.setText(contact.getCategoryNameChi());
        } else {
            mainText.setText(contact.getCategoryNameEng());
        }
        pilotText.setText(contact.getPhoneNumber());
        subText.setText(contact.getAlias());

        return convertView;
    }

    /**
     * Restores the full list without calling notifyDataSetChanged, so the caller must trigger a
     * refresh.
     */
    public void resetData() {
        items = originalItems;
    }

    /**
     * Update the data in this adapter.
     */
    public void setData(List<Contact> data) {
        this.items = data;
        originalItems = data;
    }

    @Override
    public Contact getItem(int index) {
        return (Contact) items.get(index);
    }

    private class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults res = new FilterResults();
            // A null or empty query returns the full original list.
            if (constraint == null || constraint.length() == 0) {
                res.values = originalItems;
                res.count = originalItems.size();
            } else {
                List<Contact> newList = new ArrayList<Contact>();
                // Searches originalItems, not the current items, so each new constraint is
                // matched against the full list.
                for (Contact contact : originalItems) {
                    String name = contact.getDisplayName();
                    String number = contact.getPhoneNumber();
                    String cat = LangUtil.isChinese() ? contact.getCategoryNameChi() : contact.getCategoryNameEng();

                    // Contacts with a display name are matched by number or name only
                    if (number.indexOf(constraint.toString()) >= 0) {
                        newList.add(contact);
                    } else if (name != null) {
                        // Name matching ignores case by upper-casing both sides with the English
                        // locale, so "abc" matches "ABC Ltd".
                        if (name.toUpperCase(Locale.ENGLISH).indexOf(constraint.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
                            newList.add(contact);
                        }
                    } else if (LangUtil.isChinese()) {
                        if (cat.indexOf(constraint.toString()) >= 0) {
                            newList.add(contact);
                        }
                    } else if (cat.toUpperCase(Locale.ENGLISH).indexOf(constraint.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
                        newList.add(contact);
                    }
                }
                res.values = newList;
                res.count = newList.size();
            }

            return res;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered list and tells the view to redraw with the new count and rows.
            items = (List<Contact>) results.values;
            notifyDataSetChanged();
        }

    }

}
