/*
 * Binds one image cell. setData loads getSimg() from a fixed base address into ivImageItem,
 * cropped to the centre and decoded at a square size of a third of the screen width less a margin.
 * A tap on the image sends the holder's adapter position to the SelectListener given to the
 * binder.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.ImageBean;
import com.example.administrator.jiafaner.main.listener.SelectListener;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class ImageBeanViewBinder extends ItemViewBinder<ImageBean, ImageBeanViewBinder.ViewHolder> {

    /**
     * Shared by all holders this binder creates. It is invoked with the adapter position of the
     * tapped cell.
     */
    private SelectListener listener;

    public ImageBeanViewBinder(SelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_image_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ImageBean imageBean) {
        holder.setData(imageBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImageItem;

        ViewHolder(View itemView) {
            super(itemView);
            ivImageItem = (ImageView) itemView.findViewById(R.id.ivImageItem);
            // The position is read when the tap happens. It is NO_POSITION (-1) while the holder's
            // position is pending a layout pass.
            ivImageItem.setOnClickListener(view -> listener.onSelect(getAdapterPosition()));
        }

        private void setData(@NonNull ImageBean imageBean) {
            // The metrics are read again on each bind, so the size follows the current screen
            // width.
            DisplayMetrics dm = Utils.getDisplayMetrics(itemView.getContext());
            // Pixel width left after a 95dp margin. For example, with widthPixels 1080 and
            // dip2px(95) returning 285, windowWidth is 795.
            int windowWidth = dm.widthPixels - Utils.dip2px(95);
            // The override asks Glide for a windowWidth / 3 square. Integer division truncates, so
            // 795 gives 265 by 265 pixels.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + imageBean.getSimg())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop()
                            .override(windowWidth / 3, windowWidth / 3))
                    .into(ivImageItem);

        }
    }
}
