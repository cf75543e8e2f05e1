/*
 * Shows call-log entries in a RecyclerView and handles taps on them. onCreateViewHolder inflates a
 * row, and onBindViewHolder fills it through makeItemViewWithItem and attaches a click listener.
 * The static isEditing flag switches between two tap behaviours. In edit mode a tap toggles the
 * row's checkbox and keeps selectedItem in step with it. Otherwise the tapped number is passed to
 * the owning fragment's goKeyPad.
 */
package com.obmemex.sdk86easy.activity.components;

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
import com.obmemex.sdk86easy.activity.CallLogFragment;
import com.obmemex.sdk86easy.activity.CallLogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallLogRecyclerViewAdapter extends RecyclerView.Adapter<CallLogRecyclerViewAdapter.CallLogViewHolder> {
    private List<CallLogItem> data;
    /**
     * Stays null until the first tap in edit mode, so getSelectedItem can return null and
     * clearSelectedItem checks for it.
     */
    private List<CallLogItem> selectedItem;
    private Context context;
    private LayoutInflater inflater;
    private CallLogFragment callLogFragment;
    /**
     * Static, so one value is shared by every adapter instance; rows pick up a change only when
     * they are rebound.
     */
    public static boolean isEditing = false;

    // constructor
    public CallLogRecyclerViewAdapter(Context context, List<CallLogItem> data, CallLogFragment callLogFragment){
        this.context = context;
        this.data = data;
        this.callLogFragment = callLogFragment;
        this.inflater = LayoutInflater.from(context);
    }


    public void clearSelectedItem(){
        if(selectedItem != null){
            selectedItem.clear();
        }
    }

    public List<CallLogItem> getSelectedItem(){
        return this.selectedItem;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @NonNull
    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_calllogitem,parent,false);
        return new CallLogViewHolder(v);
    }

    /**
     * Returns the same holder it was given, after filling it from one item. The variant colours
     * are set before the type branch, so a missed call's red name colour replaces the normal one.
     */
    public CallLogViewHolder makeItemViewWithItem(CallLogViewHolder callLogViewHolder, CallLogItem callLogItem){
        callLogViewHolder.callLogItemLayout.setBackgroundResource(AppVariantUtil.getCallLogBtnGroupBackground());
        callLogViewHolder.numberOrNameText.setText(callLogItem.getNumberOrName());
        callLogViewHolder.numberOrNameText.setTextColor(ResourcesCompat.getColor(context.getResources(),AppVariantUtil.getCallLogItem_TextColor(),null));
        callLogViewHolder.numberRegionText.setText(callLogItem.getNumberRegion());
        callLogViewHolder.numberRegionText.setTextColor(ResourcesCompat.getColor(context.getResources(), AppVariantUtil.getCallLogItem_RegionTextColor(),null));
        // Formats as day/month/year, two spaces, then 24-hour time, e.g. "05/03/2021  14:07".
        SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.US);
        callLogViewHolder.dateText.setText(sd.format(callLogItem.getDate()));
        // Holders are recycled, so the checkbox is set from selectedItem on every bind rather than
        // left from the previous row.
        callLogViewHolder.selectImg.setChecked(selectedItem != null && selectedItem.contains(callLogItem));
        if(isEditing){
            callLogViewHolder.selectImg.setVisibility(ImageView.VISIBLE);
        }else{
            callLogViewHolder.selectImg.setVisibility(ImageView.GONE);
        }

        // Only the three types "misscall", "incall" and "outcall" set the icon and duration;
        // missed calls hide the duration.
        if(callLogItem.getType().equals("misscall")){
            callLogViewHolder.typeImg.setImageResource(R.drawable.icon_misscall);
            callLogViewHolder.numberOrNameText.setTextColor(Color.RED);
            callLogViewHolder.durationText.setVisibility(ImageView.GONE);
        }else if(callLogItem.getType().equals("incall")){
            callLogViewHolder.typeImg.setImageResource(R.drawable.icon_incall);
            callLogViewHolder.durationText.setVisibility(ImageView.VISIBLE);
            callLogViewHolder.durationText.setText(callLogItem.getDuration());
        }else if(callLogItem.getType().equals("outcall")){
            callLogViewHolder.typeImg.setImageResource(R.drawable.icon_outcall);
            callLogViewHolder.durationText.setVisibility(ImageView.VISIBLE);
            callLogViewHolder.durationText.setText(callLogItem.getDuration());
        }
        return callLogViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CallLogViewHolder holder, final int position) {
        // The listener reads data.get(position) when it is clicked, using the position captured at
        // bind time.
        holder = this.makeItemViewWithItem(holder, this.data.get(position));
        // Register tap event
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEditing){
                    if(selectedItem == null){
                        selectedItem = new ArrayList<CallLogItem>();
                    }
                    CheckBox checkBox = (CheckBox)v.findViewById(R.id.selectImage);
                    // The checkbox's current state decides the toggle. The contains checks keep
                    // each item in selectedItem at most once.
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                        if(selectedItem.contains(data.get(position))){
                            selectedItem.remove(data.get(position));
                        }
                    }else{
                        checkBox.setChecked(true);
                        if(!selectedItem.contains(data.get(position))){
                            selectedItem.add(data.get(position));
                        }
                    }
                }else{
                    // Outside edit mode a tap sends the row's number to the fragment instead of
                    // selecting it.
                    callLogFragment.goKeyPad(data.get(position).getNumber());
                }

            }
        });
    }

    /**
     * Looks up the row's views once per holder. The name text is marked selected, which lets a
     * TextView marquee run.
     */
    public class CallLogViewHolder extends RecyclerView.ViewHolder {
        private CheckBox selectImg;
        private ImageView typeImg;
        private TextView numberOrNameText, numberRegionText;
        private TextView dateText, durationText;
        private ConstraintLayout callLogItemLayout;

        public CallLogViewHolder(@NonNull View itemView) {
            super(itemView);
            selectImg = (CheckBox) itemView.findViewById(R.id.selectImage);
            typeImg = (ImageView) itemView.findViewById(R.id.typeImg);
            numberOrNameText = (TextView) itemView.findViewById(R.id.numberOrNameText);
            numberOrNameText.setSelected(true);
            numberRegionText = (TextView) itemView.findViewById(R.id.numberRegionText);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            durationText = (TextView) itemView.findViewById(R.id.duration);
            callLogItemLayout = (ConstraintLayout) itemView.findViewById(R.id.callLogItemLayout);
        }

    }
}
