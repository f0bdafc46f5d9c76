/*
 * Image loader for the banner widget: the banner's path is appended to a fixed image host URL,
 * loaded through Glide with the application context, and center-cropped into the view.
 */
package com.example.administrator.jiafaner.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.main.MainApplication;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(MainApplication.getContext()).load("http://app.images.example/" + path)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }
}
