/*
 * Supplies the cells of a dial pad grid from a list of (label, drawable resource id) pairs, one
 * cell per pair, with the position used as the item id. A cell with a non-null label reuses a
 * recycled view through a KeyPadButtonViewHolder kept in the view's tag and shows the pair's
 * image. A cell with a null label always gets a freshly inflated view with no image set, so an
 * image left on a recycled view never shows in it.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obmemex.sdk86easy.R;

import java.util.List;

/**
 * 九宫格适配器
 */
public class DialpadGirdViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Pair<String, Integer>> mDataList;

    public DialpadGirdViewAdapter(Context context, List<Pair<String, Integer>> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        KeyPadButtonViewHolder viewHolder;
        // A null first marks a blank cell, and second is read only when first is non-null.
        if (mDataList.get(position).first != null) {
            if (view == null) {

                view = View.inflate(mContext, R.layout.item_dialpadbtnitem, null);
                viewHolder = new KeyPadButtonViewHolder();
                viewHolder.number = view.findViewById(R.id.dialpad_number);

                //将holder存储到View中
                view.setTag(viewHolder);
            } else {
                //取出保存的ViewHolder对象
                viewHolder = (KeyPadButtonViewHolder) view.getTag();
            }
            // Set on every call so that a reused view shows this position's image, not the one
            // from its earlier position.
            viewHolder.number.setImageResource(mDataList.get(position).second);
        } else {
            view = View.inflate(mContext, R.layout.item_dialpadbtnitem, null);
            viewHolder = new KeyPadButtonViewHolder();
            viewHolder.number = view.findViewById(R.id.dialpad_number);
            view.setTag(viewHolder);
        }
        return view;
    }

    /**
     * Caches the ImageView so that a reused view skips findViewById.
     */
    public class KeyPadButtonViewHolder {
        private ImageView number;
    }
}
