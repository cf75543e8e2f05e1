/*
 * Displays Contacts with a search filter that matches on phone number or display name. The adapter
 * keeps two list references: originalItems holds the full data, and items holds the list actually
 * shown, which getCount, getItem and getView read. ContactFilter always searches originalItems,
 * and its publishResults swaps items for the matches. resetData points items back at the full
 * list.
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

import com.alvonex.cs.CallManager.client.simple.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WhiteListAdapter extends ArrayAdapter<Contact> implements Filterable {
	/**
	 * Typed List<?> so it can hold either the full list or a filter result, which is why getItem
	 * and getView cast each element to Contact.
	 */
	private List<?> items;
	private Filter contactFilter;
	/**
	 * Every search runs over this list, so one filter call never narrows the result of the
	 * previous one.
	 */
	private List<Contact> originalItems;

	public WhiteListAdapter(final Context context, final int resourceId, final List<Contact> contacts) {
		// The same list also goes to ArrayAdapter, but the count, items and views come from the
		// fields here.
		super(context, resourceId, contacts);

		setData(contacts);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		// Created lazily and then reused, so every getFilter call returns the same instance.
		if (contactFilter == null) {
			contactFilter = new ContactFilter();
		}

		return contactFilter;
	}

	@Override
	public long getItemId(final int pos) {

		// Ids come from the contact's hashCode, so two contacts with equal hash codes share an id.
		return items.get(pos).hashCode();

	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Let's inflate the resource
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(getContext());
			// The layout is always call_filter_list; the resourceId passed to the constructor only
			// reaches ArrayAdapter.
			convertView = inflater.inflate(R.layout.call_filter_list, null);
		}

		// Guards against a position beyond the current, possibly filtered, list by returning the
		// view unchanged.
		if (position >= items.size()) {
			return convertView;
		}

		final Contact contact = (Contact) items.get(position);

		final TextView tvName = (TextView) convertView.findViewById(R.id.tvNameInList);
		final TextView tvNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumberInList);
		final TextView tvVip = (TextView) convertView.findViewById(R.id.tvIsVip);

		tvName.setText(contact.getDisplayName());
		tvNumber.setText(contact.getPhoneNumber());

		if (contact.isVip()) {
			tvVip.setText(R.string.vip);
		} else {
			// Cleared explicitly because a recycled row may still show VIP left over from another
			// contact.
			tvVip.setText("");
		}

		return convertView;
	}

	public void resetData() {
		// Does not notify the list; a filter or notifyDataSetChanged call must follow before the
		// view changes.
		items = originalItems;
	}

	public void setData(final List<Contact> data) {
		// Both fields point at the same list object, so the shown data and the full data are
		// identical until a filter publishes.
		items = data;
		originalItems = data;
	}

	@Override
	public Contact getItem(int position) {
		return (Contact)items.get(position);
	}

	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			final FilterResults filterResults = new FilterResults();
			// A null or empty query restores the full list.
			if ((constraint == null) || (constraint.length() == 0)) {
				filterResults.values = originalItems;
				filterResults.count = originalItems.size();
			} else {
				final List<Contact> list = new ArrayList<Contact>();

				// Find the matching items
				for (final Contact contact : originalItems) {
					final String name = contact.getDisplayName();
					final String number = contact.getPhoneNumber();

					// Number matches are case-sensitive substrings, while names are compared after
					// upper-casing both sides with Locale.ENGLISH. Example: query jo matches
					// display name John because JOHN contains JO, and query 12 matches number
					// 91234. A number match adds the contact without checking its name, so each
					// contact is added at most once.
					if (number.indexOf(constraint.toString()) >= 0) {
						list.add(contact);
					} else {
						if (name != null && name.toUpperCase(Locale.ENGLISH).indexOf(constraint.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
							list.add(contact);
						}
					}
				}

				filterResults.values = list;
				filterResults.count = list.size();
			}

			return filterResults;
		}

		@Override
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			// Runs on the UI thread after performFiltering; items becomes the match list, or
			// originalItems itself for an empty query.
			items = (List<Contact>) results.values;
			notifyDataSetChanged();
		}

	}
}
