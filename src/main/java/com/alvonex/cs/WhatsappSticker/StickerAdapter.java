/*
 * Shows sticker image files as a RecyclerView list and opens an enlarged, animated preview in a
 * separately supplied SimpleDraweeView when an item is tapped, dimming the list behind it. Each
 * bind picks Glide or Fresco by file extension, unless useBitmapCache is set, in which case it
 * uses bitmaps that a background thread started by the constructor decodes in path order. The
 * RecyclerView is captured in onAttachedToRecyclerView, and showPreview, positionPreview and
 * hidePreview all rely on it, so previews work only while attached. Any scroll hides the preview,
 * and detaching recycles the decoded bitmaps and nulls the list, which ends the loader thread.
 */
package com.alvonex.cs.WhatsappSticker;

import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alvonex.cs.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * May be null; every preview method checks it before use.
     */
    private SimpleDraweeView previewImage;
    /**
     * Item view of the current preview; hidePreview makes it VISIBLE again, and it is non-null
     * whenever the preview is visible because showPreview sets it first.
     */
    private View selectedView;
    /**
     * Set on attach and cleared on detach; the preview methods dereference it without a null
     * check.
     */
    private RecyclerView recyclerView;
    /**
     * In bitmap-cache mode, -1 keeps every item at full size and opacity; any other value enlarges
     * that item and fades the rest.
     */
    int selectedPosition = -1; // no selection at first
    float previewX;
    float previewY;
    /**
     * Raw list whose elements are cast to String file paths wherever they are read.
     */
    ArrayList imagePaths;
    StickerPack stickerPack;
    Activity activity;
    boolean useBitmapCache = false;
    /**
     * Decoded bitmaps indexed like imagePaths; an entry is null where decoding failed, and the
     * whole list becomes null after detach.
     */
    List<Bitmap> bitmaps = new ArrayList<>();



    public StickerAdapter(ArrayList imagePaths, Activity activity, StickerPack stickerPack, SimpleDraweeView previewImage) {
        this.imagePaths = imagePaths;
        this.stickerPack = stickerPack;
        this.activity = activity;
        this.previewImage = previewImage;
        // Synchronized list so size and get calls on the UI thread are serialized with the loader
        // thread's adds.
        this.bitmaps = Collections.synchronizedList(new ArrayList<>());

        // Decodes every path in order, off the main thread.
        Thread imgLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imagePaths.size(); i++) {
                    Bitmap imb = null;
                    try (FileInputStream in1 = new FileInputStream((String) imagePaths.get(i));
                         BufferedInputStream buf1 = new BufferedInputStream(in1)) {
                        // decodeStream returns null for data it cannot decode, and an IOException
                        // also leaves imb null.
                        imb = BitmapFactory.decodeStream(buf1);
                    }  catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Same monitor as onDetachedFromRecyclerView, so no bitmap is added while
                    // detach recycles the list; once it is null the thread returns.
                    synchronized (StickerAdapter.this) {
                        if (bitmaps == null) return;
                        // Null results are appended too, so index i always matches imagePaths
                        // index i.
                        bitmaps.add(imb);
                    }
                }
            }
        });
        imgLoadThread.start();

    }

    /**
     * The preview position is computed from item layout at tap time, so any nonzero scroll closes
     * it rather than leaving it misplaced.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0 || dy != 0) {
                hidePreview();
            }
        }
    };

    public class StickerViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView image;
        public StickerViewHolder(@NonNull View itemView){
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_single_item, parent ,false);

        return new StickerViewHolder(v);
    }


    /**
     * Works as a toggle: a tap while a preview is visible only closes it. Otherwise it places the
     * preview over the item, loads the file with Fresco, plays animations, dims the list to 20%
     * opacity and makes a tap on the preview close it.
     */
    private void showPreview(int position, View itemView) {

        if (isPreviewVisible()) {
            hidePreview();
            return;
        }

        selectedView = itemView;
        if (previewImage != null) {

            positionPreview(position);

            Uri imageUri = Uri.fromFile(new File((String) imagePaths.get(position)));

            DraweeController draweeController =  Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setAutoPlayAnimations(true)
                    .build();

            previewImage.setImageResource(R.drawable.sticker_placeholder_grey_transparent);
            previewImage.setController(draweeController);
            previewImage.setVisibility(View.VISIBLE);

            recyclerView.setAlpha(0.2f);


            previewImage.setOnClickListener(this::onPreviewClicked);
        }
    }

    private void onPreviewClicked(View view) {
        hidePreview();
    }

    /**
     * Centers the preview on the tapped item, then shifts it to stay within the left and top edges
     * and the RecyclerView's width plus right margin and its height. Example: item x 240, width
     * 80, left margin 16 gives center 296; a 300-wide preview starts at 146; overflow
     * 146+300-320-16 = 110 with a 320-wide list and right margin 16, so previewX becomes 36.
     */
    private void positionPreview(int position) {
        if (previewImage != null) {

            // Requires the RecyclerView's layout params to be MarginLayoutParams, otherwise the
            // cast throws.
            ViewGroup.MarginLayoutParams recyclerViewLayoutParams =
                    ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams());
            int leftMargin = recyclerViewLayoutParams.leftMargin;
            int rightMargin = recyclerViewLayoutParams.rightMargin;
            int recyclerViewWidth = recyclerView.getWidth();
            int recyclerViewHeight = recyclerView.getHeight();

            // Get the view holder for the currently selected position
            StickerViewHolder viewHolder = (StickerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            // With no bound holder at this position (for example scrolled out), it returns without
            // moving the preview.
            if (viewHolder == null) {
                hidePreview();
                return;
            }
            selectedView = viewHolder.itemView;
            // Calculate the position for the preview image
            float selectedViewCenterX = selectedView.getX() + leftMargin + (selectedView.getWidth() / 2f);
            float selectedViewCenterY = selectedView.getY() + (selectedView.getHeight() / 2f);
            previewX = selectedViewCenterX - (previewImage.getWidth() / 2f);
            previewY = selectedViewCenterY - (previewImage.getHeight() / 2f);
            // The left and top clamps run before the overflow shift, so a preview larger than the
            // list can still end up at a negative coordinate.
            previewX = Math.max(previewX, 0);
            previewY = Math.max(previewY, 0);
            float maxPreviewX = Math.max(previewX + previewImage.getWidth() - recyclerViewWidth - rightMargin, 0);
            float maxPreviewY = Math.max(previewY + previewImage.getHeight() - recyclerViewHeight, 0);
            previewX -= maxPreviewX;
            previewY -= maxPreviewY;

            // Set the position of the preview image
            previewImage.setX(previewX);
            previewImage.setY(previewY);
        }
    }

    /**
     * Does nothing unless the preview is visible. It is reached from scrolling, a tap on the
     * preview and the toggle in showPreview; INVISIBLE keeps the preview's layout space.
     */
    public void hidePreview() {
        if (isPreviewVisible() && previewImage != null) {
            selectedView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);

            recyclerView.setAlpha(1.0f);
        }
    }

    /**
     * The preview's visibility is the only state recording whether a preview is open.
     */
    private boolean isPreviewVisible() {
        return previewImage != null && previewImage.getVisibility() == View.VISIBLE;
    }

    /**
     * A case-sensitive extension check picks the loader: ".jpg" goes to Glide at 512x512, ".png"
     * and any other name to Fresco, and ".JPG" therefore falls to the last branch. In bitmap-cache
     * mode the decoded bitmap is shown, scaled and faded by selectedPosition.
     */
    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sticker_placeholder_grey_transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .autoClone();

        try {
            if (useBitmapCache == false) {
                Log.d("adapter 2", "onBindViewHolder: "+(String) imagePaths.get(position));
                if (((String) imagePaths.get(position)).endsWith(".jpg")) {

                    Glide.with(activity)
                            .asBitmap()
                            .load(Uri.parse((String) imagePaths.get(position)))
                            .apply(new RequestOptions().override(512, 512)) // or any desired size
                            .into(holder.image);
                } else if (((String) imagePaths.get(position)).endsWith(".png")){
                    Uri pngUri = Uri.fromFile(new File((String) imagePaths.get(position)));
                    holder.image.setController(Fresco.newDraweeControllerBuilder()
                            .setUri(pngUri)
                            .setOldController(holder.image.getController())
                            .setAutoPlayAnimations(true)
                            .build());

                }
                else {

                    Uri imageUri = Uri.fromFile(new File((String) imagePaths.get(position)));
                    ImageRequest imageRequest = ImageRequest.fromUri(imageUri);

                    DraweeController draweeController =  Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(holder.image.getController())
                            .setAutoPlayAnimations(true)
                            .build();
                    holder.image.setController(draweeController);
                }
            } else {
                // Positions not yet decoded return early, which also skips setting the click
                // listener below.
                if (position >= bitmaps.size()) return;

                // Enlarge the selected sticker
                if (position == selectedPosition) {
                    holder.image.setImageBitmap(bitmaps.get(position));
                    holder.image.setScaleX(1.3f);
                    holder.image.setScaleY(1.3f);
                    holder.image.setAlpha(1f);
                } else if (selectedPosition != -1) {
                    holder.image.setImageBitmap(bitmaps.get(position));
                    // 50% for others
                    holder.image.setScaleX(1f);
                    holder.image.setScaleY(1f);
                    holder.image.setAlpha(0.5f);
                } else {
                    holder.image.setImageBitmap(bitmaps.get(position));
                    // Default state
                    holder.image.setScaleX(1f);
                    holder.image.setScaleY(1f);
                    holder.image.setAlpha(1f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                showPreview(position, v);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts paths rather than bitmaps, so items appear before decoding finishes.
        return imagePaths.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        synchronized (this) {
        if ((bitmaps != null) && (bitmaps.size() != 0)) {
            // Bounded by imagePaths but checked against bitmaps.size(), since the loader may have
            // decoded only part of the list.
            for (int j = 0; j < imagePaths.size(); j++) {
                if ((bitmaps.size() > j) && (bitmaps.get(j) != null)) {
                    bitmaps.get(j).recycle();
                }
            }
            // Only a non-empty list is nulled; while it is still empty, the loader keeps running.
            bitmaps = null;
        }
        }

            // Removed so a detached list no longer triggers hidePreview.
            recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView = null;

    }
}
