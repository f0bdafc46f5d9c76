/*
 * Binds the cells of a picked-image grid of ImageMedia entries. An entry whose path is "/" shows
 * select_pit_icon with the delete icon hidden, and a tap on it calls the Listener with an empty
 * string. Any other entry shows its file through Glide with the delete icon visible, and a tap on
 * the picture removes the entry from the adapter's list and redraws the list. Every picture is
 * given square FrameLayout params whose side is computed once per holder from the screen width.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.listener.Listener;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class ImageSelectViewBinder extends ItemViewBinder<ImageMedia, ImageSelectViewBinder.ViewHolder> {

    /**
     * Called only for a tap on the "/" entry.
     */
    private Listener listener;

    public ImageSelectViewBinder(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.image_select_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ImageMedia item) {
        holder.setData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDeletePit;
        ImageView ivSelectedPit;
        /**
         * The square side in pixels, computed once in the constructor and reused on every bind.
         */
        int width;
        /**
         * Set in setData. The click handler tests it when the tap happens, so the action follows
         * the entry bound now.
         */
        ImageMedia media;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDeletePit = (ImageView) itemView.findViewById(R.id.ivDeletePit);
            ivSelectedPit = (ImageView) itemView.findViewById(R.id.ivSelectedPit);
            // The tap is on the picture, ivSelectedPit. The ivDeletePit icon has no listener here
            // and only shows or hides.
            ivSelectedPit.setOnClickListener(view -> {
                // getPath() must not be null, because equals is called on it. Only the exact
                // string "/" takes the select branch.
                if (!media.getPath().equals("/")) {
                    // This remove changes the adapter's item list in place, so that list must be
                    // modifiable. It removes the bound image itself: until the list is laid out
                    // again the holder has no adapter position.
                    getAdapter().getItems().remove(media);
                    // Notifies a full data change, so every visible cell is bound again against
                    // the shortened list.
                    getAdapter().notifyDataSetChanged();
                } else {
                    listener.select("");
                }
            });
            DisplayMetrics dm = Utils.getDisplayMetrics(itemView.getContext());
            // Three columns after a 50dp margin. For example, with widthPixels 1080 and dip2px(50)
            // returning 150, width is (1080 - 150) / 3 = 310.
            width = (dm.widthPixels - Utils.dip2px(50)) / 3;
        }

        private void setData(ImageMedia media) {
            this.media = media;
            // Each branch sets both the delete icon's visibility and the image, so a recycled
            // holder shows nothing from its previous entry.
            if (!media.getPath().equals("/")) {
                ivDeletePit.setVisibility(View.VISIBLE);
                Glide.with(MainApplication.getContext())
                        .load(media.getPath())
                        .apply(RequestOptions.centerCropTransform().centerCrop())
                        .into(ivSelectedPit);
                // New FrameLayout params replace the view's params on every bind. They fit a
                // FrameLayout parent, and any other params the view had are lost.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
                ivSelectedPit.setLayoutParams(layoutParams);
            } else {
                ivDeletePit.setVisibility(View.GONE);
                Glide.with(MainApplication.getContext())
                        .load(R.mipmap.select_pit_icon)
                        .apply(RequestOptions.centerCropTransform().centerCrop())
                        .into(ivSelectedPit);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
                ivSelectedPit.setLayoutParams(layoutParams);
            }

        }

    }
}
