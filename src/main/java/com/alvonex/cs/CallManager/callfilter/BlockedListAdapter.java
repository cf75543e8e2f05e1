/*
 * Shows blocked call entries as list rows and lets the user filter them and act on each number.
 * Each row shows the date, the category name in the chosen language and the number, plus a button
 * whose state depends on two things: whether the number matches the client's black list or white
 * list, and whether the entry came from the global list. Tapping the button opens the white-list
 * or black-list save screen with intent extras. The adapter reads rows from `items`, which the
 * filter replaces and `resetData` restores from `originalItems`.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonex.cs.CallManager.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.util.DateUtil;
import com.alvonex.cs.CallManager.util.LangUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockedListAdapter extends ArrayAdapter<BlockedCallEntry>
        implements Filterable {

    Context context;
    /**
     * Rows currently shown. It starts as the same list as `originalItems` and becomes a new list
     * after each filtering pass. `getCount`, `getItem` and `getView` all read this field, not the
     * superclass's list.
     */
    private List<?> items;
    private Filter blockedCallFilter;
    /**
     * Unfiltered source list. The filter always searches this list, so filtering by successive
     * constraints never narrows an already filtered result.
     */
    private List<BlockedCallEntry> originalItems;
    private Language lang;

    public BlockedListAdapter(Context context, int resource, List<BlockedCallEntry> items, Language language) {
        super(context, resource, items);
        this.context = context;
        setData(items);
        lang = language;
    }

    /**
     * Returns the first black-list contact whose number appears anywhere inside `key`, or null.
     * Matching is by substring, so a contact stored as "91234567" matches a key of "85291234567".
     */
    private Contact isBlack(String key) {
        List<Contact> list = CAMWClient.getInstance().getCfsBlackList();
        for (Contact contact : list) {
            if (key.contains(contact.getPhoneNumber())) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Same substring match as `isBlack`, but against the client's white list.
     */
    private Contact isWhite(String key) {
        List<Contact> list = CAMWClient.getInstance().getCfsWhiteList();
        for (Contact contact : list) {
            if (key.contains(contact.getPhoneNumber())) {
                return contact;
            }
        }
        return null;
    }

    public int getCount() {
        return items.size();
    }

    public Filter getFilter() {
        if (blockedCallFilter == null) {
            blockedCallFilter = new BlockedCallEntryFilter();
        }

        return blockedCallFilter;
    }

    /**
     * The id comes from the entry's own `hashCode`, so equal entries get the same id.
     */
    public long getItemId(int position) {
        return ((BlockedCallEntry) items.get(position)).hashCode();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater inflater;

        if (convertView == null) {
            inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.callfilter_item, null);
        }

        // Returns the unbound view when the position is past the end of the current `items` list.
        if (position >= items.size()) {
            return v;
        }

        final BlockedCallEntry blockedCall = (BlockedCallEntry) items.get(position);

        // Both lookups scan the full lists on every bind. The results decide the button state
        // below and are captured by the click listener.
        Contact wlContact = isWhite(blockedCall.getPhoneNumber());
        final Contact blContact = isBlack(blockedCall.getPhoneNumber());

        TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
        TextView tvCategory = (TextView) v.findViewById(R.id.tvCategory);
        TextView tvMrt = (TextView) v.findViewById(R.id.tvMrt);
        tvDate.setText(DateUtil.toDisplayDateFormat(blockedCall.getBlockTimestamp()));
        // Chinese mode shows the Chinese category name. Every other language shows the English
        // one.
        if (lang == Language.zh) {
            tvCategory.setText(blockedCall.getCategoryNameChi());
        } else {
            tvCategory.setText(blockedCall.getCategoryNameEng());
        }

        tvMrt.setText(blockedCall.getPhoneNumber());
        LinearLayout ivBtnAdd = (LinearLayout) v.findViewById(R.id.ivBtnAdd);
        ImageView ivSuccessIcon = (ImageView) v.findViewById(R.id.ivSuccessIcon);
        TextView tvSuccess = (TextView) v.findViewById(R.id.tvSuccess);
        RelativeLayout rlWarning = (RelativeLayout) v.findViewById(R.id.rlWarning);


        // Handle ivBtnAdd here.

        if (blockedCall.isFromGlobalList()) //global black list?
        {
            if (blContact != null) {
                ivBtnAdd.setEnabled(true);
                rlWarning.setVisibility(View.VISIBLE);
                ivSuccessIcon.setImageResource(R.drawable.i_cfscm_ongoing_icon);

                tvSuccess.setText(R.string.cfscm_added_in_black_list);
            } else if (wlContact != null)
            {
                ivBtnAdd.setEnabled(true);
                rlWarning.setVisibility(View.INVISIBLE);
                ivSuccessIcon.setImageResource(R.drawable.i_cfscm_success_icon);
                tvSuccess.setText(R.string.cfscm_added_in_white_list);
            } else //handle when wlContact is null
            {
                if (wlContact == null) {
                    ivBtnAdd.setEnabled(true);
                    rlWarning.setVisibility(View.VISIBLE);
                    ivSuccessIcon.setImageResource(R.drawable.i_cfscm_success_icon);
                    tvSuccess.setText(R.string.add_to_whitelist_title);
                }
            }


        } else {
            // For entries not from the global list, the button is enabled only when the number is
            // on the user's black list. Otherwise it is disabled and shows the white-list text.
            if (blContact != null)
            {
                ivBtnAdd.setEnabled(true);
                rlWarning.setVisibility(View.VISIBLE);
                ivSuccessIcon.setImageResource(R.drawable.i_cfscm_ongoing_icon);
                tvSuccess.setText(R.string.cfscm_added_in_black_list);
            } else
            {
                ivBtnAdd.setEnabled(false);
                rlWarning.setVisibility(View.INVISIBLE);
                ivSuccessIcon.setImageResource(R.drawable.i_cfscm_success_icon);
                tvSuccess.setText(R.string.cfscm_added_in_white_list);
            }
        }

        // The listener reads the lookups made during this bind, so a click reflects the lists as
        // they were when the row was last drawn.
        ivBtnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (blockedCall.isFromGlobalList()) {
                    Intent intent = new Intent(v.getContext(), SaveWhiteListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("cfs.save.mrt", blockedCall.getPhoneNumber());
                    intent.putExtra("cfs.previous.activity", ViewBlockedListActivity.class.toString());
                    // A global entry that is black-listed opens the white-list screen in
                    // "blackToWhite" mode with the contact's alias. One on neither list opens it
                    // in "add" mode with an empty name. A white-listed entry starts no activity.
                    if (blContact != null) {
                        //this is to kick whiteContact out of black list.
                        intent.putExtra("cfs.save.displayName", blContact.getAlias());
                        intent.putExtra("cfs.action", "blackToWhite");
                        context.startActivity(intent);
                    } else if (wlContact == null) {
                        //this is to add white contact
                        intent.putExtra("cfs.save.displayName", "");
                        intent.putExtra("cfs.action", "add");
                        context.startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(v.getContext(), SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("cfs.save.mrt", blockedCall.getPhoneNumber());
                    intent.putExtra("cfs.previous.activity", ViewBlockedListActivity.class.toString());
                    // A non-global entry starts the black-list screen only when a black-list
                    // contact matched, and sends `cfs.action.add` as false.
                    if (blContact != null) {
                        intent.putExtra("cfs.save.displayName", blContact.getAlias());
                        intent.putExtra("cfs.action.add", false);
                        context.startActivity(intent);
                    }

                }
            }
        });

        return v;
    }


    /**
     * Undoes any filtering by pointing `items` back at the source list. It does not call
     * `notifyDataSetChanged`.
     */
    public void resetData() {
        items = originalItems;
    }


    /**
     * Both fields refer to the same list object after this call.
     */
    public void setData(List<BlockedCallEntry> data) {
        this.items = data;
        this.originalItems = data;
    }

    @Override
    public BlockedCallEntry getItem(int position) {
        return (BlockedCallEntry) items.get(position);
    }

    private class BlockedCallEntryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            if (constraint != null && constraint.length() != 0) {
                List<BlockedCallEntry> filtedItems = new ArrayList<BlockedCallEntry>();

                for (BlockedCallEntry c : originalItems) {

                    if (c.getPhoneNumber().indexOf(constraint.toString()) >= 0) {
                        filtedItems.add(c);
                    } else if (LangUtil.isChinese()) {
                        if (c.getCategoryNameChi().indexOf(constraint.toString()) >= 0) {
                            filtedItems.add(c);
                        }
                    } else {
                        // The English comparison upper-cases both sides with `Locale.ENGLISH`, so
                        // it ignores case: "spam" matches "Spam Call". The Chinese branch above
                        // compares as typed.
                        if (c.getCategoryNameEng().toUpperCase(Locale.ENGLISH).indexOf(constraint.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
                            filtedItems.add(c);
                        }
                    }
                }

                result.values = filtedItems;
                result.count = filtedItems.size();
            } else {
                result.values = originalItems;
                result.count = originalItems.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered list and redraws. `performFiltering` always stores a list of
            // `BlockedCallEntry` in `values`, so the cast holds.
            items = (List<BlockedCallEntry>) results.values;
            notifyDataSetChanged();
        }

    }
}
