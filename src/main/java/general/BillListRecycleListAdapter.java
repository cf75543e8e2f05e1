package general;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillListRecycleListAdapter extends RecyclerView.Adapter<BillListRecycleListAdapter.ViewHolder> {
    public Context ctx;

    private List<String> values;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView bill_name;
        public ImageView bill_image;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            bill_name = (TextView) v.findViewById(R.id.bill_name);
            bill_image = (ImageView) v.findViewById(R.id.bill_image);
        }
    }

    public BillListRecycleListAdapter(Context context, List<String> values) {
        this.values = values;
        this.ctx = context;
    }

    @Override
    public BillListRecycleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_receipt, parent, false);
        DisplayMetrics display = new DisplayMetrics();

        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        // Item width is two ninths of the screen width minus 20dp. The division comes first, so at
        // 1080px wide with 60px for 20dp the width is 1020 / 9 = 113, times 2 = 226.
        v.getLayoutParams().width = (width - (int) Utils.convertDpToPixel(20, ctx)) / 9 * 2;

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // History is read again on every bind. When it is empty every bill shows as read;
        // otherwise a bill counts as read if its value appears anywhere in the history string.
        String history = Utils.getStringPreference(ctx,
                "bill_list_history", Utils.getLoginMrt(ctx) + "_history", "");
        if(!history.equalsIgnoreCase("")) {
            if (history.contains(values.get(position))) {
                holder.bill_image.setImageDrawable(holder.layout.getResources().getDrawable(R.drawable.ic_receipt_24_status_read));
            } else {
                holder.bill_image.setImageDrawable(holder.layout.getResources().getDrawable(R.drawable.ic_receipt_24_status_policy));
            }
        }else {
            holder.bill_image.setImageDrawable(holder.layout.getResources().getDrawable(R.drawable.ic_receipt_24_status_read));
        }
        try {
            // Values must begin with yyyyMMdd; one that doesn't throws, is only logged, and leaves
            // the label as it was.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("( MM / yyyy )", Locale.ENGLISH);
            Date d = inputDateFormat.parse(values.get(position));
            if(d!= null){
                holder.bill_name.setText(Utils.dataChangeFormat(outputDateFormat, d));
            }else{
                holder.bill_name.setText(values.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
