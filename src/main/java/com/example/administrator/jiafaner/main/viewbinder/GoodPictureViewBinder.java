/*
 * Shows one product picture per row, binding a plain String path rather than a bean. The path is
 * appended to a fixed host prefix, and Glide loads the result into the row's ImageView,
 * center-cropped to fill it.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;

import me.drakeet.multitype.ItemViewBinder;

public class GoodPictureViewBinder extends ItemViewBinder<String,GoodPictureViewBinder.ViewHolder>{


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.good_picture_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String pit) {
        holder.setData(pit);
    }

    class ViewHolder extends RecyclerView.ViewHolder{


        ImageView ivGoodPit;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGoodPit = (ImageView)itemView.findViewById(R.id.ivGoodPit);
        }

        private void setData(@NonNull String pit){
            System.out.println(pit);
            // Glide is tied to the application context rather than the view, so the request is not
            // scoped to the hosting screen's lifecycle. A path "a.jpg" is simply appended to the
            // prefix, which already ends in a slash.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/"+pit)
                    .apply(RequestOptions.centerCropTransform().centerCrop())
                    .into(ivGoodPit);
        }
    }
}
