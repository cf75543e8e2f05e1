/*
 * Shows a list of login profiles as RecyclerView rows, each with an avatar, an MRT label, a
 * nickname and a title. onCreateViewHolder inflates account_list_item and builds a HomeViewHolder.
 * The generic onBindViewHolder forwards to the typed overload, which picks the avatar source, sets
 * the nickname, and for brand "1010" sets badge and footer visibility. A row click is handed back
 * to the ManageAccounts host with its position. Every element of items is treated as a
 * UserLoginProfile.
 */
package app.home;

import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.TrustedDomainCache;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvonex.cs.ManageAccounts;
import com.alvonex.cs.R;

import general.PrintLog;
import general.UserLoginProfile;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * HomeViewHolder is a non-static inner class, and its constructor reads the adapter's accounts
     * field, so holders can be built only after the adapter constructor has set accounts.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public TextView mrtText;
        public ShapeableImageView avatarImage;
        public TextView nicknameText;
        public TextView titleText;
        public ImageView badgeImage;
        public LinearLayout footerLayout;
        public View rootView;
        private String appTitle;

        public HomeViewHolder(View view) {
            super(view);
            rootView = view;
            mrtText = (TextView) view.findViewById(R.id.mrt_text);
            avatarImage = (ShapeableImageView) view.findViewById(R.id.avatar_image);
            nicknameText = (TextView) view.findViewById(R.id.nickname_text);
            titleText = (TextView) view.findViewById(R.id.itemTitle);
            badgeImage = view.findViewById(R.id.iv_gold_badge);
            // Html.fromHtml(String, int) exists only from API 24, so newer devices parse the title
            // resource as legacy-mode HTML and flatten it to plain text, while older ones use a
            // separate plain string resource.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            {
                appTitle = Html.fromHtml(view.getContext().getString(R.string.login_dialog_title),Html.FROM_HTML_MODE_LEGACY).toString();
            }
            else
                appTitle = view.getContext().getString(R.string.login_dialog_title_2);
            // footerLayout stays null for any other brand, and the bind code touches it only under
            // the same brand check.
            if(accounts.getBrandName().equals("1010")) {
                footerLayout = view.findViewById(R.id.itemFooter);
            }
        }

    }

    /**
     * Raw list: every element is cast to UserLoginProfile while binding, so any other element type
     * fails with a ClassCastException.
     */
    private List items;
    private ManageAccounts accounts;
    /**
     * Set to the most recently created holder in onCreateViewHolder.
     */
    private HomeViewHolder lastHolder;

    public HomeAdapter(ManageAccounts accounts,List items) {
        this.items = items;
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rows whose MRT equals the logged-in MRT take their avatar from the cached profile picture
     * URL, with fallbacks; other rows take it from a base64 image stored in preferences. The
     * cached home-file bitmap is used for "1010Home" user types.
     */
    public void onBindViewHolder(final HomeViewHolder holder, final int position) {
        // Center-crops and then rounds the corners with a 20-pixel radius; applied to every Glide
        // load in this method.
        final RequestOptions requestOptions = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(20));
        // The preference key is built from the row's MRT; for MRT "A1" it reads "image_base64_A1"
        // from "user_personal_image", defaulting to "".
        final String base64OfHome = accounts.getSingleStringSharedPreferences("user_personal_image", "image_base64_" + ((UserLoginProfile) items.get(position)).getMrt(), "");
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
        // setImageBitmap(null) then leaves the avatar empty.
        final Bitmap myImage = BitmapFactory.decodeFile(accounts.getCacheDir() +"/"+ ((UserLoginProfile) items.get(position)).getHomeImage());
        holder.titleText.setText(holder.appTitle);
        PrintLog.e("1010Home", "onBindViewHolder -> position:" + position + " mrt:" + ((UserLoginProfile) items.get(position)).getMrt() + " login mrt:" + accounts.getLoginMrt());
        holder.mrtText.setText(((UserLoginProfile) items.get(position)).getMrt()); // MRT
        holder.mrtText.setVisibility(View.VISIBLE);
        if (((UserLoginProfile) items.get(position)).getMrt().equals(accounts.getLoginMrt())) {
            // avatar image
            if(TrustedDomainCache.profileData.getPROFILE().getPICImg() == null ) {
                // Any exception here, for example a null user type, falls back to the default
                // icon.
                try {
                    if (((UserLoginProfile) items.get(position)).getUserType().equals("1010Home")) {
                        holder.avatarImage.setImageBitmap(myImage);
                        holder.mrtText.setVisibility(View.GONE);
                    } else
                        holder.avatarImage.setImageDrawable(accounts.getResources().getDrawable(R.drawable.user_icon_default));
                }
                catch (Exception exception){
                    holder.avatarImage.setImageDrawable(accounts.getResources().getDrawable(R.drawable.user_icon_default));
                }

            }
            else {
                // With a picture URL present, Glide loads it with the crop-and-round options.
                if (accounts != null) {
                    Glide.with(accounts)
                            .load(TrustedDomainCache.profileData.getPROFILE().getPICImg())
                            .apply(requestOptions)
                            .into(holder.avatarImage);
                }
            }
        } else {
            // With no stored avatar, 1010Home rows get their home image here; other rows get the default icon.
            if (!base64OfHome.equalsIgnoreCase("")) {
                // A null decode result falls through to the user-type check at the else-if below.
                Bitmap bitmapFromBase64 = accounts.decodeImageFromBase64(base64OfHome);
                if (bitmapFromBase64 != null) {
                    if (accounts != null) {
                        try{
                            // Even when a stored image decodes, "1010Home" rows show the cached
                            // home-file bitmap, and only other rows load the decoded bitmap
                            // through Glide.
                            if (((UserLoginProfile) items.get(position)).getUserType().equals("1010Home")) {
                                holder.avatarImage.setImageBitmap(myImage);
                            } else{
                                Glide.with(accounts)
                                        .load(bitmapFromBase64)
                                        .apply(requestOptions)
                                        .into(holder.avatarImage);
                            }
                        }catch (Exception exception){
                            holder.avatarImage.setImageBitmap(myImage);
                        }
                    }
                } else if ("1010Home".equals(((UserLoginProfile) items.get(position)).getUserType())) {
                    holder.avatarImage.setImageBitmap(myImage);
                } else {
                    holder.avatarImage.setImageDrawable(accounts.getResources().getDrawable(R.drawable.user_icon_default));
                }
            } else if ("1010Home".equals(((UserLoginProfile) items.get(position)).getUserType())) {
                holder.avatarImage.setImageBitmap(myImage);
            } else {
                holder.avatarImage.setImageDrawable(accounts.getResources().getDrawable(R.drawable.user_icon_default));
            }
        }

        PrintLog.e("1010Home","Position:"+position+" ,UserType:"+((UserLoginProfile) items.get(position)).getUserType());
        // getNickname must be non-null. An empty nickname falls back to the login name looked up
        // by MRT.
        if( !( (UserLoginProfile) items.get(position)).getNickname().equalsIgnoreCase("") ){
            holder.nicknameText.setText( ( (UserLoginProfile) items.get(position)).getNickname() );
        }else{
            holder.nicknameText.setText(accounts.getLoginNameByMRT( ((UserLoginProfile) items.get(position)).getMrt() ));
        }

        // "1010Home" rows replace the nickname with a fixed label plus the notifications title and
        // hide the MRT. An exception, such as a null user type, is only logged and leaves the
        // earlier text in place.
        try {
            if(((UserLoginProfile) items.get(position)).getUserType().equals("1010Home")){
                String textShowInLoginRow = "1O1O HOME " + accounts.getString(R.string.title_notifications);
                holder.nicknameText.setText(textShowInLoginRow);
                holder.mrtText.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            PrintLog.e("1010Home","Exception e:"+e);
        }

        // Both branches set visibility because holders are recycled, and a row that hid the
        // nickname earlier must show it again.
        if ( holder.nicknameText.getText().toString().isEmpty() ){
            holder.nicknameText.setVisibility(View.GONE);
        }else{
            holder.nicknameText.setVisibility(View.VISIBLE);
        }

        PrintLog.e("1010Home","onBindViewHolder:"+((UserLoginProfile) items.get(position)).getUserType());

        if(accounts.getBrandName().equals("1010")) {
            try{
                holder.badgeImage.setVisibility(View.VISIBLE);
                // String.contains matches the literal text "mobile|1010Home", not a pattern. That
                // type shows the footer. "1010Home" with page action 1750 hides both footer and
                // badge, and anything else hides only the footer.
                if (((UserLoginProfile) items.get(position)).getUserType().contains("mobile|1010Home")) {
                    holder.footerLayout.setVisibility(View.VISIBLE);
                }
                else  if(((UserLoginProfile) items.get(position)).getUserType().contains("1010Home")&&accounts.getPageAction()==1750)
                {
                    holder.footerLayout.setVisibility(View.GONE);
                    holder.badgeImage.setVisibility(View.GONE);
                }
                else
                    holder.footerLayout.setVisibility(View.GONE);
            }catch(Exception e){
                // On an exception the footer is hidden, and the badge keeps the VISIBLE set at the
                // start of the try.
                holder.footerLayout.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind, and it passes the position given to that bind to the
        // host's click handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accounts != null) {
                    accounts.onClickHandler(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.account_list_item, viewGroup, false);
        lastHolder = new HomeViewHolder(itemView);
        return lastHolder;
    }
    /**
     * Raw-adapter entry point. The cast holds because onCreateViewHolder creates only
     * HomeViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((HomeViewHolder)holder, position);
    }

}
