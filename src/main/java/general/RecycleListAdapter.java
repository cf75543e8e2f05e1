/*
 * Shows rows of text where each string may hold a header and a hint separated by a comma. A
 * non-empty pageName shows the leading icon and trailing arrow, with icons taken by position from
 * drawableID; an empty pageName hides both. add and remove change the backing list and notify the
 * RecyclerView about only that one position, so the list must not be changed any other way without
 * a notify call.
 */
package general;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecycleListAdapter extends RecyclerView.Adapter<RecycleListAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so add and remove change the caller's list as well.
     */
    private List<String> values;
    /**
     * When pageName is set and this list is non-null, it must have an entry for every position; a
     * null entry hides that row's icon.
     */
    private List<Drawable> drawableID;
    private String pageName ="";

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView txtHeader;
        public TextView txtFooter;
        public ImageView recycleViewIcon;
        public ImageView recycleViewArrow;


        public ViewHolder(View v) {
            super(v);
            layout = v;
            txtHeader = (TextView) v.findViewById(R.id.recycleViewTextView);
            txtFooter = (TextView) v.findViewById(R.id.recycleViewTextView_hint);
            recycleViewIcon = (ImageView) v.findViewById(R.id.recycleView_imageView);
            recycleViewArrow = (ImageView) v.findViewById(R.id.recycleView_imageView_ar);
        }
    }

    /**
     * Without drawables or a page name, icons and arrows are always hidden.
     */
    public RecycleListAdapter(List<String> myDataSet) {
        values = myDataSet;
        this.pageName = "";
    }

    public RecycleListAdapter(List<String> myDataSet,  List<Drawable> drawableID, String pageName) {
        values = myDataSet;
        this.drawableID = drawableID;
        this.pageName = pageName;
    }

    @Override
    public RecycleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gen_fragment_page_list_item, parent, false);
        return new ViewHolder(v);
    }

    public void add(int position, String item) {
        values.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(RecycleListAdapter.ViewHolder holder, int position) {
        String item = values.get(position);
        // "Title,Hint" shows "Title" with footer "Hint"; "A,B,C" shows only A and B; "Title" or
        // "Title," hides the footer, because split drops trailing empty strings.
        String[] collect = item.split(",");
        holder.txtHeader.setText(collect[0]);

        if(!pageName.equals("")){
            holder.recycleViewIcon.setVisibility(View.VISIBLE);
            holder.recycleViewArrow.setVisibility(View.VISIBLE);
            // get(position) throws when drawableID has fewer entries than values.
            if(drawableID != null && drawableID.get(position) != null){
                holder.recycleViewIcon.setImageDrawable(drawableID.get(position));
            }else{
                holder.recycleViewIcon.setVisibility(View.GONE);
            }

        }else{
            holder.recycleViewIcon.setVisibility(View.GONE);
            holder.recycleViewArrow.setVisibility(View.GONE);
        }

        if(collect.length > 1) {
            holder.txtFooter.setText(collect[1]);
            holder.txtFooter.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden because holders are reused and could still
            // show an earlier row's hint.
            holder.txtFooter.setText("");
            holder.txtFooter.setVisibility(View.GONE);
        }
    }

}
