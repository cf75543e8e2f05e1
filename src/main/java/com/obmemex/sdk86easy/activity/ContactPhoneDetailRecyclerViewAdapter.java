/*
 * Shows the phone numbers of one expanded contact as a nested list, with each row giving a number
 * and a readable label for its numeric phone type. ContactRecyclerViewAdapter creates one of these
 * on each bind of its opened row and passes in that contact's list of (number, type) pairs.
 * onBindViewHolder reads the pair at each position and maps the type string to a label through
 * getContactType. Tapping a row's layout hands the displayed number text to the list fragment's
 * backKeyPad.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.sdk86easy.R;

import java.util.List;

public class ContactPhoneDetailRecyclerViewAdapter extends RecyclerView.Adapter<ContactPhoneDetailRecyclerViewAdapter.ViewHolder> {

    private   ContactRecyclerViewAdapter adapter;
    private ContactListFrag fragment;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each pair is (number, phone type code as a decimal string); either element may be null, and
     * onBindViewHolder shows a null element as empty text.
     */
    private List<Pair<String, String>>    data;


    public ContactPhoneDetailRecyclerViewAdapter(Context context, List<Pair<String, String>> data, ContactListFrag fragment,ContactRecyclerViewAdapter adapter) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 1. Home = 1,
     * 2. Mobile = 2,
     * 3. Work = 3,
     * 4. Fax Work = 4,
     * 5. Fax Home = 5,
     * 6. Pager = 6,
     * 7. Other= 7,
     * 8. Callback = 8,
     * 9. Car = 9,
     * 10. Company main = 10,
     * 11   ISDN= 11,
     * 12   Main = 12,
     * 13   Other Fax = 13,
     * 14.  Radio = 14
     * 15   Telex= 15,
     * 16   TTY TDD = 16,
     * 17   Work Mobile = 17,
     * 18   Work Pager = 18,
     * 19   Assistant = 19,
     * 20   Mms = 20
     */
    private String getContactType(String phoneType) {
        // The type must parse as a decimal int; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException, which propagates out of onBindViewHolder.
        int phone_type = Integer.parseInt(phoneType);
        if (phone_type == 1) {
            return "Home";
        } else if (phone_type == 2) {
            return "Mobile";
        } else if (phone_type == 3) {
            return "Work";
        } else if (phone_type == 4) {
            return "Work Fax";
        } else if (phone_type == 5) {
            return "Home Fax";
        } else if (phone_type == 6) {
            return "Pager";
        } else if (phone_type == 7) {
            return "Other";
        } else if (phone_type == 8) {
            return "Callback";
        } else if (phone_type == 19) {
            return "Assistant";
        } else if (phone_type == 9) {
            return "Car";

        } else if (phone_type == 10) {
            return "Company Main";

        } else if (phone_type == 11) {
            return "ISDN";

        } else if (phone_type == 12) {
            return "Main";

        } else if (phone_type == 13) {
            return "Other Fax";

        } else if (phone_type == 14) {
            return "Radio";

        } else if (phone_type == 15) {
            return "Telex";

        } else if (phone_type == 16) {
            return "TTY/TDD";

        } else if (phone_type == 17) {
            return "Work Mobile";

        } else if (phone_type == 18) {
            return "Work Pager";

        } else if (phone_type == 20) {
            return "MMS";

        } else {
            return "Unknown";
        }

    }

    @Override
    public int getItemCount() {
        // One row per (number, type) pair of the contact.
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null number or type shows as empty text, so a recycled holder does not keep the
        // previous row's value.
        if (data.get(position).first != null)
            holder.contactPhone.setText(data.get(position).first);
        else
            holder.contactPhone.setText("");

        if (data.get(position).second != null) {
            // For example, a stored type of "2" is shown as Mobile and "17" as Work Mobile.
            String callType = getContactType(data.get(position).second);
            holder.contactArea.setText(callType);
        } else {
            holder.contactArea.setText("");
        }
    }

    @NonNull
    @Override
    public ContactPhoneDetailRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.contact_subitem_call_img);
        // The call icon is set once when the view is created rather than on each bind, because
        // every row shows the same icon.
        imageView.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_call));
        return new ContactPhoneDetailRecyclerViewAdapter.ViewHolder(view, context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView contactPhone;
        private TextView contactArea;
        private ConstraintLayout contactPhone_layout;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            contactPhone = (TextView) itemView.findViewById(R.id.contact_item_text);
            contactPhone.setTextColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactName_TextColor(), null));
            contactArea = (TextView) itemView.findViewById(R.id.contact_item_text2);
            contactPhone_layout = (ConstraintLayout) itemView.findViewById(R.id.contactPhone_layout);
            // Colours and the click listener are set once per holder, so rebinding only has to
            // change the two texts.
            contactPhone_layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactPhone_Color(), null));
            contactPhone_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.contactPhone_layout) {
                // The number passed on is whatever text the last bind put in the view, or an empty
                // string when that pair's number was null.
                fragment.backKeyPad(contactPhone.getText().toString());
            }
        }
    }
}
