/*
 * Binds the main-page grid tiles from a list of string lists. Each inner list holds a label, a
 * drawable resource id written as text and a badge count written as text. Every tile uses one
 * layout. The badge shows only when the count text is not "0", and both separator lines show only
 * at positions 1, 4, 7, 10 and 13.
 */
package general;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MainPageRecycleListAdapter extends RecyclerView.Adapter<MainPageRecycleListAdapter.ViewHolder> {
    /**
     * Each inner list must have at least three entries, because onBindViewHolder reads indexes 0,
     * 1 and 2.
     */
    private List<ArrayList<String>> values;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView grid_txt;
        public ImageView grid_image;
        public TextView grid_badge;
        public View line_right;
        public View line_left;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            grid_txt = (TextView) v.findViewById(R.id.grid_txt);
            grid_image = (ImageView) v.findViewById(R.id.grid_image);
            grid_badge = (TextView) v.findViewById(R.id.grid_badge);
            line_right= v.findViewById(R.id.line_right);
            line_left= v.findViewById(R.id.line_left);
        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show after a notify call.
     */
    public MainPageRecycleListAdapter(List<ArrayList<String>> myDataSet, Context context) {
        values = myDataSet;
        mContext = context;
    }

    @Override
    public MainPageRecycleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gen_fragment_main_page_grid_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public int getItemCount() {
        Log.e("values.size()",values.size()+"");
        return values.size();
    }

    @Override
    public void onBindViewHolder(MainPageRecycleListAdapter.ViewHolder holder, int position) {
        ArrayList<String> arr = values.get(position);
        holder.grid_txt.setText(arr.get(0));
        // Index 1 is parsed as an int resource id for Glide; non-numeric text throws
        // NumberFormatException during binding.
        Glide.with(mContext).load(Integer.parseInt(arr.get(1))).into(holder.grid_image);
        // Any text other than "0", including an empty string, shows the badge with that text; "0"
        // hides it with GONE so it takes no space.
        if(!arr.get(2).equalsIgnoreCase("0")){
            holder.grid_badge.setVisibility(View.VISIBLE);
            holder.grid_badge.setText(arr.get(2));
        }else{
            holder.grid_badge.setVisibility(View.GONE);
        }
        // The positions step by three from 1; a tile at 16 or later never gets separator lines.
        if(position == 1 || position == 4|| position == 7|| position == 10|| position == 13){
            holder.line_right.setVisibility(View.VISIBLE);
            holder.line_left.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the lines' space, so tiles stay the same size
            // whether or not lines show.
            holder.line_right.setVisibility(View.INVISIBLE);
            holder.line_left.setVisibility(View.INVISIBLE);
        }
    }
}
