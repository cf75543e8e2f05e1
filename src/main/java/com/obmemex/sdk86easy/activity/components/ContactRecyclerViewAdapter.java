/*
 * Displays contacts as rows with a section letter, a name and a collapsible panel of phone
 * numbers. A row's header letter is shown only where its index differs from the row before, so the
 * list has to arrive grouped by index. The adapter field opened records the single expanded row:
 * the ViewHolder click handler changes it and asks for the affected rows to be rebound, and
 * bindView then shows that row's panel with a fresh ContactPhoneDetailRecyclerViewAdapter. Both
 * refresh methods clear the expansion before a full redraw.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.activity.ContactListFrag;

import java.util.List;

public class ContactRecyclerViewAdapter extends RecyclerView.Adapter<ContactRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<ContactItem> data;
    private Context context;
    private ContactListFrag contactListFrag;

    public ContactRecyclerViewAdapter(Context context, List<ContactItem> contactItems, ContactListFrag contactListFrag) {
        this.context = context;
        this.data = contactItems;
        this.contactListFrag = contactListFrag;
        inflater = LayoutInflater.from(context);

    }

    @Override public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the backing list; opened is reset because the old expanded position may now point
     * at another contact or past the end of the new list.
     */
    public void refresh(List<ContactItem> contactItems) {

        this.data = contactItems;
        this.opened = -1;
        notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ContactItem contactItem = data.get(position);
//        显示首字母 显示头部索引
        if (position != 0) {
            // Example: indices A, A, B show headers at positions 0 and 2 only; position 0 has no
            // predecessor, so the else branch always shows its header.
            if (data.get(position - 1).getIndex().equals(contactItem.getIndex())) {
                holder.contactIndex.setVisibility(View.GONE);
            } else {
                holder.contactIndex.setVisibility(View.VISIBLE);
                holder.contactIndex.setText(contactItem.getIndex());
            }
        } else {
            holder.contactIndex.setVisibility(View.VISIBLE);
            holder.contactIndex.setText(contactItem.getIndex());
        }
        holder.contactName.setText(contactItem.getContactName());

        // The phone list is passed on every bind, but bindView only uses it when this row is the
        // expanded one.
        holder.bindView(position, data.get(position).getPhone());
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_member, null);
        // The holder gets the adapter's context, which it uses for colour lookups.
        return new ViewHolder(view,context);
    }

    //    获取被展开的position
    private int opened = -1;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView contactIndex;
        private TextView contactName;
        private RelativeLayout contactRl;
        //        负责子recyclerview的展开折叠显示与隐藏
        private LinearLayout contactLl;
        //        再对手机号详情部分使用recyclerview
        private RecyclerView mRecyclerView;
        private View hr_line;

        /**
         * Colours are resolved from the AppVariantUtil resource ids once, when the holder is
         * created, not on each bind.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            contactIndex = itemView.findViewById(R.id.contact_index);
            contactIndex.setBackgroundColor(
                    ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactIndex_TextColor(), null));
            contactIndex.setTextColor(
                    ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getSidebar_TextColor(), null));
            contactName = itemView.findViewById(R.id.contact_name);
            contactName.setTextColor(
                    ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactName_TextColor(), null));
            contactRl = itemView.findViewById(R.id.contact_rl);
            contactLl = itemView.findViewById(R.id.contact_ll);
            mRecyclerView = itemView.findViewById(R.id.contactitem_recyclerview);
            // Only contact_rl gets the listener, so taps inside the expanded phone panel do not
            // toggle the row.
            contactRl.setOnClickListener(this);
            hr_line = itemView.findViewById(R.id.hr_line);
            hr_line.setBackgroundColor(
                    ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getHRline_Color(), null));
        }

        void bindView(int position, List<Pair<String,String>> phone) {

            // The expanded row gets a new layout manager and adapter on every bind; a collapsed
            // row only hides the panel, and whatever adapter it had stays attached.
            if (position == opened) {
                contactLl.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                mRecyclerView.setAdapter(
                        new ContactPhoneDetailRecyclerViewAdapter(context, phone, contactListFrag, ContactRecyclerViewAdapter.this));

            } else {
                contactLl.setVisibility(View.GONE);
            }
        }

        @Override public void onClick(View v) {
            if (v.getId() == R.id.contact_rl) {
                // Tapping the open row collapses it, and tapping another row moves the expansion
                // there, so at most one row is open. Example: opened is 2 and row 5 is tapped, so
                // opened becomes 5 and rows 2 and 5 are both rebound.
                if(opened == getAdapterPosition()) {
                    opened = -1;
                    notifyItemChanged( getAdapterPosition());
                } else {
                    int oldOpened = opened;
                    opened = getAdapterPosition();
                    notifyItemChanged(oldOpened);
                    notifyItemChanged(opened);
                }
            }
        }
    }

    /**
     * Clears the expansion and redraws from the current list, for when that same list object has
     * been changed in place.
     */
    public void refresh() {
        opened = -1;
        notifyDataSetChanged();
    }
}
