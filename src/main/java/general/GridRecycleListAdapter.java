/*
 * Shows NewsItem objects in a RecyclerView. Each row is inflated from item_news_list, with the
 * item's description as text and its image URL loaded by Glide. The adapter keeps the list it was
 * given, so add inserts into that same list and then notifies the view of the new row.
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

import news.NewsItem;

import java.util.List;

public class GridRecycleListAdapter extends RecyclerView.Adapter<GridRecycleListAdapter.ViewHolder> {
    private Context mContext;
    private List<NewsItem> values;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView news_desc;
        public ImageView news_image;
        public View layout;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            news_desc = (TextView) v.findViewById(R.id.news_desc);
            news_image = (ImageView) v.findViewById(R.id.news_image);
        }
    }

    /**
     * position must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException. The notify call has to follow the insert so the view sees the new
     * count.
     */
    public void add(int position, final NewsItem item) {
        values.add(position, item);
        notifyItemInserted(position);
    }

    public GridRecycleListAdapter(List<NewsItem> values, Context context) {
        this.values = values;
        this.mContext = context;
    }

    @Override
    public GridRecycleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_list, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String temp = values.get(position).getDescription();
        holder.news_desc.setText(temp);
        // Glide requests are tied to mContext. Loading into a recycled holder replaces the request
        // that ImageView held before, so a row never shows an older item's image.
        Glide.with(mContext).load(values.get(position).getImageUrl()).into(holder.news_image);
    }

    @Override
    public int getItemCount() {
        Log.e("values.size()", values.size() + "");
        return values.size();
    }
}
