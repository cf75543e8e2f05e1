/*
 * Shows call log records as rows, each with the cached name, the number and the date formatted as
 * year-month-day and 24-hour time. The count and the row lookups read the list given to the
 * constructor.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvonex.cs.CallManager.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CallLogAdapter extends ArrayAdapter<CallLog> {

    private List<CallLog> values;

    public CallLogAdapter(Context context, int resource, List<CallLog> values) {
        super(context, resource, values);
        this.values = values;
    }


    public int getCount() {
        return values.size();
    }

    /**
     * Ids are simply row positions, so they are not stable across changes to the list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater inflater;
        // A new formatter is built on each bind. It uses a fixed English locale so digits and
        // layout do not depend on the device locale.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        if (convertView == null) {
            inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.calllog_item, null);
        }

        // Returns the view unbound when the position is past the end of `values`.
        if (position >= values.size()) {
            return v;
        }
        CallLog callLog = values.get(position);


        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        TextView tvMrt = (TextView) v.findViewById(R.id.tvMrt);
        TextView tvDate = (TextView) v.findViewById(R.id.tvDate);

        tvName.setText(callLog.getCachedName());
        tvMrt.setText(callLog.getNumber());
        tvDate.setText(df.format(callLog.getDate()));

        return v;
    }

    @Override
    public CallLog getItem(int position) {
        return values.get(position);
    }

}
