package general;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One section of a sectioned menu (SectionListAdapter): a header row with the section's title,
 * then one row per title with its icon. The title and icon lists run in parallel.
 */
public class SectionHeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private String header;
    private List<String> titles;
    private List<Drawable> images;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View v) {
            super(v);
            headerText = (TextView) v.findViewById(R.id.section_header_text);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;
        public ImageView recycleViewIcon;

        public ItemViewHolder(View v) {
            super(v);
            txtHeader = (TextView) v.findViewById(R.id.recycleViewTextView);
            recycleViewIcon = (ImageView) v.findViewById(R.id.recycleView_imageView);
        }
    }

    public SectionHeaderRecyclerViewAdapter(String header, List<String> titles, List<Drawable> images) {
        this.header = header;
        this.titles = titles;
        this.images = images;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return titles.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.section_header_item, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.gen_fragment_page_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerText.setText(header);
            return;
        }
        ItemViewHolder item = (ItemViewHolder) holder;
        item.txtHeader.setText(titles.get(position - 1));
        item.recycleViewIcon.setImageDrawable(images.get(position - 1));
    }
}
