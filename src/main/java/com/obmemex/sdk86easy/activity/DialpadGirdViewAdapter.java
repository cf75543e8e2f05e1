/*
 * Supplies dial-pad cells to a grid view from a list of (label, image resource) pairs. A pair with
 * a label gets a key view showing the pair's drawable, reusing a recycled view when that view
 * carries a holder tag. A pair with a null label gets a newly inflated cell whose image is not set
 * here, and this serves as a blank slot.
 */
package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obmemex.sdk86easy.R;

import java.util.List;

public class DialpadGirdViewAdapter extends BaseAdapter {
    private List<Pair<String,Integer>>                                  mDataList;
    private Context mContext;

    public DialpadGirdViewAdapter(Context mContext,List<Pair<String,Integer>> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View layoutView;
        if(mDataList.get(i).first != null){

            KeyPadButtonViewHolder keyPadButtonViewHolder;
            // A recycled view without a holder tag is not reused; a fresh layout is inflated and
            // tagged instead.
            if(view == null || view.getTag() == null) {
                layoutView = View.inflate(mContext, R.layout.item_dialpadbtnitem, null);
                keyPadButtonViewHolder = new KeyPadButtonViewHolder();
                keyPadButtonViewHolder.number = (ImageView) layoutView.findViewById(R.id.dialpad_number);
                layoutView.setTag(keyPadButtonViewHolder);
            }
            else {
                keyPadButtonViewHolder = (KeyPadButtonViewHolder)view.getTag();
                layoutView = view;
            }
            // The image is set on every call because a recycled view may still show another key's
            // drawable.
            keyPadButtonViewHolder.number.setImageResource(mDataList.get(i).second);
        }else{
            layoutView = View.inflate(mContext, R.layout.item_dialpadbtnitem, null);
            KeyPadButtonViewHolder holder ;
            holder = (KeyPadButtonViewHolder)layoutView.getTag();
            layoutView.setTag(holder);
        }

        return layoutView;
    }

    /**
     * Caches the looked-up ImageView so a reused view skips findViewById.
     */
    public class KeyPadButtonViewHolder{
        private ImageView number;
    }

}
