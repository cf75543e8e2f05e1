/*
 * Binds a list of CallLogItem objects to rows in a call-log list. In normal mode, tapping a row
 * passes its number to the fragment's goKeyPad. In edit mode, set through the static isEditing
 * flag, tapping toggles the row's checkbox and adds the item to or removes it from selectedItem.
 * Binding styles each row for the app variant, formats the date, and sets the icon, colour and
 * duration by call type.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.sdk86easy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallLogRecyclerViewAdapter extends RecyclerView.Adapter<CallLogRecyclerViewAdapter.CallLogViewHolder>{

    /**
     * Static, so every adapter instance shares it. Checkbox visibility is set only during binding,
     * so rows show a change of this flag only after they are rebound.
     */
    public static boolean isEditing = false;
    private LayoutInflater inflater;
    private Context context;
    private List<CallLogItem> data;
    /**
     * Null until the first tap in edit mode; clearSelectedItem empties the list but keeps it.
     */
    private List<CallLogItem> selectedItem;
    private CallLogFragment callLogFragment;


    public CallLogRecyclerViewAdapter(Context context, List<CallLogItem> data, CallLogFragment fragment) {
        this.context = context;
        this.data = data;
        this.callLogFragment = fragment;
        this.inflater = LayoutInflater.from(context);

    }

    public class CallLogViewHolder extends RecyclerView.ViewHolder {

        private CheckBox selectImg;
        private ImageView typeImg;
        private TextView numberOrNameText,numberRegionText, dateText, durationText;
        private ConstraintLayout callLogItemLayout;

        public CallLogViewHolder(@NonNull View itemView) {
            super(itemView);

            selectImg = itemView.findViewById(R.id.selectImage);

            typeImg = itemView.findViewById(R.id.typeImg);

            numberOrNameText = itemView.findViewById(R.id.numberOrNameText);
            numberOrNameText.setSelected(true);

            numberRegionText = itemView.findViewById(R.id.numberRegionText);

            dateText = itemView.findViewById(R.id.dateText);

            durationText = itemView.findViewById(R.id.duration);

            callLogItemLayout = (ConstraintLayout) itemView.findViewById(R.id.callLogItemLayout);
        }
    }

    public void clearSelectedItem(){
        if (selectedItem != null)
            selectedItem.clear();
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_calllogitem, parent, false);
        return new CallLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CallLogViewHolder holder, final int position) {
        // The listener captures this position, so a tap acts on the item that was at that position
        // when the row was bound.
        makeItemViewWithItem(holder, data.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isEditing){
                    // The selection list is created lazily on the first tap in edit mode.
                    if (selectedItem == null){
                        selectedItem = new ArrayList<>();
                    }

                    CheckBox checkBox = v.findViewById(R.id.selectImage);

                    // The contains checks keep the list free of duplicates, using CallLogItem
                    // equality.
                    if (checkBox.isChecked()){
                        checkBox.setChecked(false);
                        if (selectedItem.contains(data.get(position)))
                            selectedItem.remove(data.get(position));

                    } else {
                       checkBox.setChecked(true);
                       if (!selectedItem.contains(data.get(position)))
                            selectedItem.add(data.get(position));

                    }

                } else  // go to keypad redial
                    callLogFragment.goKeyPad(data.get(position).getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns null if there has been no tap in edit mode, and the live list otherwise.
     */
    public List<CallLogItem> getSelectedItem(){
        return selectedItem;
    }

    public CallLogViewHolder makeItemViewWithItem(CallLogViewHolder holder, CallLogItem callLogItem){

        // The background and text colour come from the app-variant resources on every bind.
        holder.callLogItemLayout.setBackgroundResource(AppVariantUtil.getCallLogBtnGroupBackground());

        holder.numberOrNameText.setText(callLogItem.getNumberOrName());
        holder.numberOrNameText.setTextColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getCallLogItem_TextColor(), null));

        holder.numberRegionText.setText(callLogItem.getNumberRegion());

        // Day/month/four-digit year, two spaces, then 24-hour time, with US locale digits.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.US);

        holder.dateText.setText(sdf.format(callLogItem.getDate()));

        if (isEditing)
            holder.selectImg.setVisibility(View.VISIBLE);
        else
            holder.selectImg.setVisibility(View.GONE);
        // The check state comes from the selection list, not from the view, because recycled
        // holders would otherwise keep the previous row's check.
        holder.selectImg.setChecked(selectedItem != null && selectedItem.contains(callLogItem));


        // Only "misscall", "incall" and "outcall" set the icon and duration. "misscall" also turns
        // the name red, overriding the variant colour set above.
        if (callLogItem.getType().equals("misscall")){
            holder.typeImg.setImageResource(R.drawable.icon_misscall);
            holder.numberOrNameText.setTextColor(Color.RED);
            holder.durationText.setVisibility(View.GONE);

        } else if (callLogItem.getType().equals("incall")){
            holder.typeImg.setImageResource(R.drawable.icon_incall);
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(callLogItem.getDuration());

        } else if (callLogItem.getType().equals("outcall")){
            holder.typeImg.setImageResource(R.drawable.icon_outcall);
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(callLogItem.getDuration());
        }

        return holder;
    }


}
