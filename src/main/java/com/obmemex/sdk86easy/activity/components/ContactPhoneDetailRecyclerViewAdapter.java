/*
 * Lists one contact's phone numbers, one row per pair of number and phone-type code. The type code
 * is stored as a numeric string and is turned into a readable label while binding. Each row's
 * layout is clickable. A click sends the number shown in that row to the fragment's backKeyPad.
 * Call-icon and colour resources come from AppVariantUtil, while the rows are created and bound.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.provider.ContactsContract;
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
import com.obmemex.sdk86easy.activity.ContactListFrag;

import java.util.List;

// -- ContactPhoneDetailRecyclerViewAdapter start --
public class ContactPhoneDetailRecyclerViewAdapter extends RecyclerView.Adapter<ContactPhoneDetailRecyclerViewAdapter.ViewHolder> {

    /**
     * Each pair holds the phone number first and the ContactsContract phone type code, as a
     * decimal string, second; either may be null.
     */
    private List<Pair<String, String>> data;
    private LayoutInflater inflater;
    private Context context;
    private ContactListFrag fragment;
    private ContactRecyclerViewAdapter contactRecyclerViewAdapter;

    // constructor
    public ContactPhoneDetailRecyclerViewAdapter(Context context, List<Pair<String, String>> data, ContactListFrag contactListFrag, ContactRecyclerViewAdapter contactRecyclerViewAdapter) {
        this.context = context;
        this.data = data;
        this.fragment = contactListFrag;
        this.contactRecyclerViewAdapter = contactRecyclerViewAdapter;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ContactPhoneDetailRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The call icon is set once per created view, because binding never changes it.
        View v = LayoutInflater.from(this.context).inflate(R.layout.contact_list_item, parent, false);
        ImageView callImg = (ImageView) v.findViewById(R.id.contact_subitem_call_img);
        callImg.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_call_csl));
        return new ViewHolder(v, this.context);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null field shows as empty text, so a recycled holder does not keep the previous row's
        // value.
        if (data.get(position).first != null)
            holder.contactPhone.setText(data.get(position).first);
        else
            holder.contactPhone.setText("");
        if (data.get(position).second != null) {
            String phoneArea = data.get(position).second;
            // Integer.parseInt throws NumberFormatException if the stored type is not a decimal
            // integer, so only numeric codes get this far.
            String label = getContactType(phoneArea);
            holder.contactArea.setText(label);
        } else {
            holder.contactArea.setText("");
        }
    }

    /**
     * Maps a ContactsContract.CommonDataKinds.Phone type code to an English label. For example "2"
     * parses to TYPE_MOBILE and gives "Mobile". A code with no case, such as a custom type, falls
     * through to "Unknown".
     */
    private String getContactType(String type) {
        final int phoneType = Integer.parseInt(type);
        switch (phoneType) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                return "Home";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                return "Mobile";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                return "Work";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                return "Work Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                return "Home Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                return "Pager";
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                return "Other";
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                return "Callback";
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                return "Assistant";
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                return "Car";
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                return "Company Main";
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                return "ISDN";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                return "Main";
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                return "Other Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                return "Radio";
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                return "Telex";
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                return "TTY/TDD";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                return "Work Mobile";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                return "Work Pager";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                return "MMS";
            default:
                return "Unknown";
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Colours are applied once when the holder is created. Only the text values change on rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView contactPhone, contactArea;
        private ConstraintLayout contactPhone_layout;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            contactPhone = (TextView) itemView.findViewById(R.id.contact_item_text);
            contactPhone.setTextColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactName_TextColor(), null));
            contactArea = (TextView) itemView.findViewById(R.id.contact_item_text2);
            contactPhone_layout = (ConstraintLayout) itemView.findViewById(R.id.contactPhone_layout);
            contactPhone_layout.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactPhone_Color(), null));
            contactPhone_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends the text currently shown, so it follows whatever the last bind wrote into this
            // recycled holder.
            if (v.getId() == R.id.contactPhone_layout) {
                fragment.backKeyPad(contactPhone.getText().toString());
            }
        }
    }
}
// -- ContactPhoneDetailRecyclerViewAdapter end --
