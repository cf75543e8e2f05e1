/*
 * Lists contacts as rows, each with a letter section header and an expandable panel that holds the
 * contact's phone numbers. At most one row is expanded at a time, and its position is kept in
 * opened. onBindViewHolder checks opened through ViewHolder.bindView to show the panel and give
 * the panel's nested RecyclerView a ContactPhoneDetailRecyclerViewAdapter. Tapping a row header
 * toggles opened and asks for the affected rows to be rebound. Both refresh methods collapse the
 * open row before redrawing everything.
 */
package com.obmemex.sdk86easy.activity;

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

import java.util.List;

public class ContactRecyclerViewAdapter extends RecyclerView.Adapter<ContactRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context        context;

    private List<ContactItem>    data;
    /**
     * Adapter position of the expanded row, or -1 when no row is open.
     */
    private int opened = -1;
    private ContactListFrag contactListFrag;

    public ContactRecyclerViewAdapter(Context context, List<ContactItem> data,ContactListFrag contactListFrag) {
        this.context = context;
        this.data = data;
        this.contactListFrag = contactListFrag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactItem contactItem = data.get(position);
        // The header letter shows only on the first row of a run with the same index: with Alice,
        // Andy and Bob, "A" shows on Alice, is hidden on Andy, and "B" shows on Bob.
        if (position != 0 && data.get(position - 1).getIndex().equals(contactItem.getIndex())) {
            holder.contactIndex.setVisibility(View.GONE);
        } else {
            holder.contactIndex.setVisibility(View.VISIBLE);
            holder.contactIndex.setText(contactItem.getIndex());
        }
        holder.contactName.setText(contactItem.getContactName());
        // Passes this contact's phone pairs so the row can build its panel if it is the open one.
        holder.bindView(position,data.get(position).getPhone());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_member, null);
        return new ContactRecyclerViewAdapter.ViewHolder(view,context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView contactIndex;
        private TextView contactName;
        private RelativeLayout contactRl;
        private LinearLayout contactLl;
        private RecyclerView mRecyclerView;
        private View hr_line;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            contactIndex = (TextView) itemView.findViewById(R.id.contact_index);
            contactIndex.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactIndex_TextColor(), null));
            contactIndex.setTextColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getSidebar_TextColor(), null));
            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            contactName.setTextColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getContactName_TextColor(), null));
            contactRl = (RelativeLayout)itemView.findViewById(R.id.contact_rl);
            contactLl = (LinearLayout)itemView.findViewById(R.id.contact_ll);
            mRecyclerView = (RecyclerView)itemView.findViewById(R.id.contactitem_recyclerview);
            contactRl.setOnClickListener(this);
            hr_line =  itemView.findViewById(R.id.hr_line);
            hr_line.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getHRline_Color(), null));
        }

        /**
         * Each bind of the open row builds a new layout manager and phone adapter from this
         * contact's pairs; a row that is not open only hides its panel.
         */
        void bindView(int position,List<Pair<String, String>>    data){
            if(position == opened){
                contactLl.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                ContactPhoneDetailRecyclerViewAdapter adapter = new ContactPhoneDetailRecyclerViewAdapter(context,data,contactListFrag,ContactRecyclerViewAdapter.this);
                mRecyclerView.setAdapter(adapter);
            }
            else
                contactLl.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.contact_rl) {
                // Tapping the open row collapses it, leaving no row expanded.
                if(opened == getAdapterPosition()){
                    opened = -1;
                    notifyItemChanged(getAdapterPosition());
                }else{
                    // Both the previous and the new row are rebound so that the old panel hides
                    // and the new one shows; for example, with opened at 2, a tap on row 5 rebinds
                    // rows 2 and 5 and leaves opened at 5.
                    int previousOpened = opened;
                    opened = getAdapterPosition();
                    notifyItemChanged(previousOpened);
                    notifyItemChanged(opened);
                }
            }
        }
    }

    /**
     * Keeps the current list but collapses any expanded row.
     */
    public void refresh(){
        opened = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list; opened is reset because a stored position would otherwise expand
     * whichever contact now sits at that index.
     */
    public void refresh(List<ContactItem> data){
        this.data = data;
        opened = -1;
        notifyDataSetChanged();
    }
}
