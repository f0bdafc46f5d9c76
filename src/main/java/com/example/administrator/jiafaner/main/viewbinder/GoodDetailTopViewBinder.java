/*
 * Builds the top block of a product detail page, an image carousel above the title, intro, price
 * and like count. setData turns the bean's image data into ImageBean entries and a list of
 * large-image URLs, passes those URLs to the Banner and keeps the ImageBean list in a field.
 * Tapping a carousel page opens ScanPicturesActivity with that list, the tapped position and an
 * isGood flag. The viewer therefore shows the same images in the same order as the carousel.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.ImageBean;
import com.example.administrator.jiafaner.utils.GlideImageLoader;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.internal.LinkedTreeMap;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 商品顶部视图
 */

public class GoodDetailTopViewBinder extends ItemViewBinder<GoodBean,GoodDetailTopViewBinder.ViewHolder>{


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.good_detail_top_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodBean goodBean) {
        holder.setData(goodBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        Banner mBanner;
        TextView tvGoodTitle;
        TextView tvGoodIntro;
        TextView tvGoodPrice;
        TextView tvGoodCollect;

        /**
         * Rebuilt on every setData and read only when a banner page is tapped, so the viewer gets
         * the images of the most recently bound bean.
         */
        ArrayList<ImageBean> images;

        public ViewHolder(View itemView) {
            super(itemView);
            mBanner = (Banner)itemView.findViewById(R.id.mBanner);
            tvGoodTitle = (TextView)itemView.findViewById(R.id.tvGoodTitle);
            tvGoodIntro = (TextView)itemView.findViewById(R.id.tvGoodIntro);
            tvGoodPrice = (TextView)itemView.findViewById(R.id.tvGoodPrice);
            tvGoodCollect = (TextView)itemView.findViewById(R.id.tvGoodCollect);

            // Pages advance every 3000 ms.
            mBanner.setDelayTime(3000);
            // Sets the height to the screen width in pixels, so on a 1080-pixel-wide screen the
            // carousel is 1080 pixels tall whatever the parent's width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Utils.getDisplayMetrics(itemView.getContext()).widthPixels);
            mBanner.setLayoutParams(layoutParams);

            mBanner.setOnBannerListener(position -> {
                Intent intent = new Intent(itemView.getContext(), ScanPicturesActivity.class);
                Bundle bundle = new Bundle();
                // The list travels inside a Bundle under "images", and that bundle goes into the
                // intent under "bundle", so the receiving activity has to read both keys.
                bundle.putSerializable("images",images);
                intent.putExtra("bundle",bundle);
                intent.putExtra("position", position);
                intent.putExtra("isGood",true);
                itemView.getContext().startActivity(intent);
            });
        }


        private void setData(@NonNull GoodBean goodBean){
            images = new ArrayList<>();
            List<String> list = new ArrayList<>();
            // Any value other than the empty string is treated as a parsed ArrayList of
            // LinkedTreeMap entries, one per image, while the empty string means only the single
            // pit image exists.
            if (!goodBean.getImgs().equals("")) {
                for (int j = 0; j < ((ArrayList) goodBean.getImgs()).size(); j++) {
                    // Each map's values are taken in key iteration order, not by key name. The
                    // first value becomes the small image, the second the large image, and any
                    // further values are skipped, so for keys iterated as a, b, c, a fills Simg, b
                    // fills Limg and c is ignored.
                    LinkedTreeMap map = (LinkedTreeMap) ((ArrayList) goodBean.getImgs()).get(j);
                    Iterator iter = map.keySet().iterator();
                    int fieldIndex = 0;
                    ImageBean imageBean = new ImageBean();
                    while (iter.hasNext()) {
                        switch (fieldIndex) {
                            case 0:
                                imageBean.setSimg(map.get(iter.next()).toString());
                                break;
                            case 1:
                                imageBean.setLimg(map.get(iter.next()).toString());
                                break;
                            default:
                                // The iterator still has to advance here, or the while loop would
                                // never end.
                                iter.next();
                                break;
                        }
                        fieldIndex++;
                    }
                    images.add(imageBean);
                    // The carousel shows each entry's large image in the same order as images, so
                    // banner positions match viewer positions.
                    list.add(imageBean.getLimg());
                }
                mBanner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            }else{
                // The single picture is also the viewer's one image.
                ImageBean imageBean = new ImageBean();
                imageBean.setLimg(goodBean.getPit());
                images.add(imageBean);
                list.add(goodBean.getPit());
                mBanner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            }

            tvGoodTitle.setText(goodBean.getName());
            // Fake bold draws the title thicker without needing a bold typeface.
            tvGoodTitle.getPaint().setFakeBoldText(true);
            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodPrice.setText(goodBean.getPrice());
            // The count is followed by the word for like, so a count of 12 shows "12喜欢".
            tvGoodCollect.setText(goodBean.getCollectNum()+"喜欢");
        }

    }
}
