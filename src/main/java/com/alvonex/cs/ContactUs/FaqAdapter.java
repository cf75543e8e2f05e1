/*
 * Shows a list of FAQ questions whose answers open one at a time. The constructor sizes
 * expandedStates to the QA list. bindFaqItem fills each row in Chinese or English and opens the
 * answer only for the row at selectedPosition whose flag is true. A tap on a row header runs
 * toggleExpanded in that row's FaqViewHolder, which updates the flags and selectedPosition and
 * then calls expandItem to rebind the rows and scroll to the tapped one. The adapter and every
 * holder share selectedPosition and expandedStates.
 */
package com.alvonex.cs.ContactUs;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonex.cs.R;

import general.Util.SpeedyLinearLayoutManager;
import general.retrofit.LiveChatFAQList;

import java.util.ArrayList;

class FaqAdapter extends RecyclerView.Adapter {

    ContactUsFAQLiveChatActivity activity;
    LiveChatFAQList faqList;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Index of the row last tapped, or -1 when none; an answer shows only when its row equals this
     * and its flag is true.
     */
    private int selectedPosition = -1;
    // One expanded flag per FAQ entry
    private ArrayList expandedStates = new ArrayList();

    public FaqAdapter(ContactUsFAQLiveChatActivity activity, LiveChatFAQList faqList , RecyclerView recyclerView) {
        this.activity = activity;
        this.faqList = faqList;
        this.recyclerView = recyclerView;
        // The cast requires the RecyclerView to already have a LinearLayoutManager attached.
        layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
        // Here getFAQ() and getQA() must be non-null, unlike getItemCount and bindFaqItem, which
        // check for null; every entry starts collapsed.
        for (int i = 0;i<faqList.getFAQ().getQA().size();i++){
            expandedStates.add(false);
        }
    }

    public void bindFaqItem(FaqViewHolder holder, int position) {
        // Absent or empty data leaves the recycled row as it was.
        if (faqList.getFAQ() == null || faqList.getFAQ().getQA() == null || faqList.getFAQ().getQA().size() == 0) {
            return;
        }
        String title = "";
        String detail = "";
        // Any language string containing "zh", such as "zh" or "zh-HK", picks the Chinese title
        // and content; anything else uses English.
        if (activity.getAppLanguage().contains("zh")) {
            title = faqList.getFAQ().getQA().get(position).getTITLE_C();
            detail = faqList.getFAQ().getQA().get(position).getCONTENT_C();
        } else {
            title = faqList.getFAQ().getQA().get(position).getTITLE_E();
            detail = faqList.getFAQ().getQA().get(position).getCONTENT_E();
        }

        holder.questionView.setText("" + title);
        holder.answerView.setText("" + detail);
        // Example: with row 3 selected and its flag true, row 3 shows its answer and the down
        // arrow; row 3 with a false flag, or any other row, shows only the question and the right
        // chevron.
        if (position == selectedPosition) {

            if ((Boolean) expandedStates.get(position)) {
                holder.answerView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageDrawable(holder.expandedIcon);
            } else {
                holder.answerView.setVisibility(View.GONE);
                holder.arrowView.setImageDrawable(holder.collapsedIcon);
            }
        } else {
            holder.answerView.setVisibility(View.GONE);
            holder.arrowView.setImageDrawable(holder.collapsedIcon);
        }
    }

    @Override
    public int getItemCount() {
        // Missing FAQ or QA data gives an empty list instead of an exception.
        if (faqList.getFAQ() == null || faqList.getFAQ().getQA() == null) {
            return 0;
        }
        return faqList.getFAQ().getQA().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaqViewHolder itemHolder = (FaqViewHolder) holder;
        bindFaqItem(itemHolder, position);
    }


    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faq_item, parent, false);
        return new FaqViewHolder(itemView);
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        TextView questionView;
        TextView answerView;
        ImageView arrowView;
        protected Drawable collapsedIcon;
        protected Drawable expandedIcon;
        LinearLayout headerLayout;

        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);

            questionView = itemView.findViewById(R.id.QuestionView);
            answerView = itemView.findViewById(R.id.AnswerView);
            arrowView = itemView.findViewById(R.id.ArrowView);
            collapsedIcon = itemView.getResources().getDrawable(R.drawable.ic_chevron_right_black);
            expandedIcon = itemView.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black);
          headerLayout = itemView.findViewById(R.id.line1);
          headerLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  toggleExpanded();
              }
          });



        }

        /**
         * Trace: with nothing open, tapping row 2 takes the else branch, sets selectedPosition to
         * 2 and its flag to true, so the row opens. Tapping row 2 again clears the flag;
         * expandItem sets selectedPosition back to 2, but the false flag binds the row collapsed.
         * Tapping row 5 while row 2 is open first clears row 2's flag, then opens row 5.
         */
        public void toggleExpanded() {
            Log.d("ViewHolder", "position ->" + getAdapterPosition());
            if (selectedPosition != -1 && selectedPosition != getAdapterPosition()) {
                expandedStates.set(selectedPosition, false);
            }
            if (selectedPosition == getAdapterPosition() && (Boolean) expandedStates.get(getAdapterPosition())) {
                selectedPosition = -1;
                expandedStates.set(getAdapterPosition(), false);
                expandItem(getAdapterPosition());
            } else {
                selectedPosition = getAdapterPosition();
                expandedStates.set(getAdapterPosition(), true);
                expandItem(selectedPosition);
            }
        }



    }

    /**
     * Requests a rebind of all rows and installs a new SpeedyLinearLayoutManager on every call,
     * then scrolls to position. selectedPosition is set back to position before notifyItemChanged,
     * so bindFaqItem matches the rebound row.
     */
    public void expandItem(int position) {
        selectedPosition=-1;
        notifyDataSetChanged();
        SpeedyLinearLayoutManager linearLayoutManager = new SpeedyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.scrollToPosition(position);
        selectedPosition = position;
        notifyItemChanged(position);

    }

}
