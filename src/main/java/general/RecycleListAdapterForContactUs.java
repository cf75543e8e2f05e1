/*
 * Fills the contact-us shop list from ShopInfo entries, one text row each. Rows show the
 * description when the activity's language contains "zh" and the district otherwise, and the text
 * is rendered as HTML.
 */
package general;

import contactus.ShopInfo;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecycleListAdapterForContactUs extends RecyclerView.Adapter<RecycleListAdapterForContactUs.ViewHolder> {
     /**
      * Kept by reference; the caller must notify the adapter after changing this list.
      */
     private ArrayList<ShopInfo> shopModelsList ;
     /**
      * Asked for the app language on every bind, so a language change shows on rows bound after
      * it.
      */
     private GeneralActivity mAct;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView itemTV;
        public ViewHolder(View v) {
            super(v);
            layout = v;
            itemTV = (TextView) v.findViewById(R.id.txt_contactAgent_shopname);
        }
    }

    public RecycleListAdapterForContactUs(GeneralActivity inAct, ArrayList<ShopInfo> mShopModelsArrayList) {
        mAct = inAct;
        shopModelsList = mShopModelsArrayList;

    }

    @Override
    public RecycleListAdapterForContactUs.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gen_fragment_contact_agent_list_item, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public int getItemCount() {
        return shopModelsList.size();
    }

    @Override
    public void onBindViewHolder(RecycleListAdapterForContactUs.ViewHolder holder, int position) {
        String displayShop = "" ;
        // contains matches any language string with "zh" in it, such as "zh" or "zh-TW".
        if(mAct.getAppLanguage().contains("zh")){
            displayShop = shopModelsList.get(position).getDescription();
        }else{
            displayShop = shopModelsList.get(position).getDistrict();
        }
        // fromHtml turns markup in the shop text into styled text, so tags are not shown
        // literally.
        holder.itemTV.setText(Html.fromHtml(displayShop));
    }
}
