package general;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sectioned.recycler.adapter.SectionListAdapter;

import java.util.List;

/**
 * One section of a sectioned list: a header title, then one row per title with its icon.
 */
public class SectionHeaderRecyclerViewAdapter extends SectionListAdapter.Section {
    private final String headerTitle;
    private final List<String> titles;
    private final List<Drawable> images;

    public SectionHeaderRecyclerViewAdapter(String headerTitle, List<String> titles, List<Drawable> images) {
        this.headerTitle = headerTitle;
        this.titles = titles;
        this.images = images;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HeaderViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.section_header_title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader;
        ImageView icon;
        ImageView arrow;

        public ItemViewHolder(View v) {
            super(v);
            txtHeader = (TextView) v.findViewById(R.id.recycleViewTextView);
            icon = (ImageView) v.findViewById(R.id.recycleView_imageView);
            arrow = (ImageView) v.findViewById(R.id.recycleView_imageView_ar);
        }
    }

    @Override
    public int getContentItemsTotal() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gen_fragment_page_list_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeaderViewHolder) holder).title.setText(headerTitle);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.txtHeader.setText(titles.get(position));
        itemHolder.icon.setVisibility(View.VISIBLE);
        itemHolder.arrow.setVisibility(View.VISIBLE);
        if (images != null && position < images.size()) {
            itemHolder.icon.setImageDrawable(images.get(position));
        }
    }
}
