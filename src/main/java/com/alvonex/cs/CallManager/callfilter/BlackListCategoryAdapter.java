/*
 * Adapts a list of Category values to list rows, showing each category's name in the mainText view
 * of a recycled or newly inflated layout. Count and items are read from the list kept at
 * construction, which is the same list passed to the ArrayAdapter superclass.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvonex.cs.CallManager.client.simple.Category;

import java.util.List;

public class BlackListCategoryAdapter extends ArrayAdapter<Category> {

    private List<Category> values;

    public BlackListCategoryAdapter(Context context, int textViewResourceId, List<Category> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.multiple_contacts_categories_item, null);
        }

        // Out-of-range positions return the view unchanged instead of reading past the list.
        if (position >= values.size()) {
            return convertView;
        }

        Category category = values.get(position);

        TextView tvCategoryName = (TextView) convertView.findViewById(R.id.mainText);
        tvCategoryName.setText(category.getName());

        return convertView;
    }

    @Override
    public Category getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids change whenever the list order changes.
        return position;
    }

}
