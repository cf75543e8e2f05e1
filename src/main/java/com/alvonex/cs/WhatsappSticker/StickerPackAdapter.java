/*
 * One row is bound per group in packGroups, and each row shows only the group's first pack.
 * getItemCount counts groups, so every group needs at least one pack or binding that row throws. A
 * tapped pack is sent to StickerDetailsActivity as a Parcelable extra. Glide loads the tray image
 * from an address joined from TrustedDomainCache.sessionToken and the pack's folder parts.
 */
package com.alvonex.cs.WhatsappSticker;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvonex.cs.R;

import app.data.TrustedDomainCache;

import java.util.List;

/**
 * Lists the downloaded sticker packs (the first pack of each group) with tray image, name and
 * publisher; a tap opens the pack in StickerDetailsActivity.
 */
public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.PackViewHolder> {

    private final Activity activity;
    private final List<? extends List<StickerPack>> packGroups;

    public StickerPackAdapter(Activity activity, List<? extends List<StickerPack>> packGroups, String brandName) {
        this.activity = activity;
        this.packGroups = packGroups;
    }

    @NonNull
    @Override
    public PackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_row, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackViewHolder holder, int position) {
        // Only element 0 of the group is shown and opened; the other packs in the group are not
        // used here.
        StickerPack pack = packGroups.get(position).get(0);
        holder.name.setText(pack.name);
        holder.publisher.setText(pack.publisher);
        // The address is sessionToken, directory, identifier and trayImageFile joined with "/".
        Glide.with(activity)
                .load(TrustedDomainCache.sessionToken + "/" + pack.directory + "/" + pack.identifier + "/" + pack.trayImageFile)
                .into(holder.tray);
        // The listener captures this row's pack. A recycled holder gets a new listener on each
        // bind, so a tap always opens the pack currently shown.
        holder.itemView.setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, StickerDetailsActivity.class).putExtra("stickerpack", pack));
            // This is called right after startActivity so the new screen slides in from the right.
            activity.overridePendingTransition(R.anim.activity_slide_in_to_left, R.anim.activity_slide_out_to_left);
        });
    }

    @Override
    public int getItemCount() {
        return packGroups.size();
    }

    /**
     * The three views are looked up once per inflated row and reused each time that row is bound.
     */
    static class PackViewHolder extends RecyclerView.ViewHolder {
        final ImageView tray;
        final TextView name;
        final TextView publisher;

        PackViewHolder(@NonNull View itemView) {
            super(itemView);
            tray = itemView.findViewById(R.id.sticker_pack_tray);
            name = itemView.findViewById(R.id.sticker_pack_row_name);
            publisher = itemView.findViewById(R.id.sticker_pack_row_publisher);
        }
    }
}
