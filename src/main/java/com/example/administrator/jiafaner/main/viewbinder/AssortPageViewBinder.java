/*
 * Binds one AssortPageBean to a page with a rotating banner and eleven image tiles. setData stores
 * the bean, feeds the banner image URLs into the Banner and loads each tile from the nested gn
 * lists. The banner listener and onClick later read that same stored bean to decide which activity
 * to open and what extra to pass. Tiles are matched by position, so the flattening order in
 * setData and the fixed gn indices in onClick must agree, and both depend on the order of mIvList.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.assortments.AssortSecondActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.utils.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AssortPageViewBinder extends ItemViewBinder<AssortPageBean, AssortPageViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.assort_page_view, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AssortPageBean item) {
        holder.setData(item);
    }

    /**
     * One holder serves each bound page and is the click listener for all eleven tiles. The
     * listeners are set once in the constructor, so rebinding only replaces the stored bean.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Banner mBanner;
        private ImageView ivType1;
        private ImageView ivType2;
        private ImageView ivType3;
        private ImageView ivType4;
        private ImageView ivType5;
        private ImageView ivType6;
        private ImageView ivType7;
        private ImageView ivType8;
        private ImageView ivType9;
        private ImageView ivType10;
        private ImageView ivType11;
        /**
         * Holds the last bean passed to setData. It is null until the first bind, and both the
         * banner listener and onClick read it.
         */
        private AssortPageBean mAssortPageBean;
        /**
         * Rebuilt at the start of every tile tap, so extras from an earlier tap never carry over.
         */
        private Intent intent;
        private List<ImageView> mIvList;

        public ViewHolder(View itemView) {
            super(itemView);
            mBanner = (Banner)itemView.findViewById(R.id.mBanner);
            ivType2 = (ImageView)itemView.findViewById(R.id.ivType2);
            ivType3 = (ImageView)itemView.findViewById(R.id.ivType3);
            ivType4 = (ImageView)itemView.findViewById(R.id.ivType4);
            ivType5 = (ImageView)itemView.findViewById(R.id.ivType5);
            ivType6 = (ImageView)itemView.findViewById(R.id.ivType6);
            ivType7 = (ImageView)itemView.findViewById(R.id.ivType7);
            ivType8 = (ImageView)itemView.findViewById(R.id.ivType8);
            ivType9 = (ImageView)itemView.findViewById(R.id.ivType9);
            ivType10 = (ImageView)itemView.findViewById(R.id.ivType10);
            ivType11 = (ImageView)itemView.findViewById(R.id.ivType11);
            ivType1 = (ImageView)itemView.findViewById(R.id.ivType1);
            ivType2.setOnClickListener(this);
            ivType3.setOnClickListener(this);
            ivType4.setOnClickListener(this);
            ivType5.setOnClickListener(this);
            ivType6.setOnClickListener(this);
            ivType7.setOnClickListener(this);
            ivType8.setOnClickListener(this);
            ivType9.setOnClickListener(this);
            ivType10.setOnClickListener(this);
            ivType11.setOnClickListener(this);
            ivType1.setOnClickListener(this);
            // The order here is ivType2 through ivType11, then ivType1. That is the row-major
            // order of gn that onClick assumes: gn[0] has two tiles, gn[1] six, gn[2] two and
            // gn[3] one, eleven in all.
            mIvList = new ArrayList<>();
            mIvList.add(ivType2);
            mIvList.add(ivType3);
            mIvList.add(ivType4);
            mIvList.add(ivType5);
            mIvList.add(ivType6);
            mIvList.add(ivType7);
            mIvList.add(ivType8);
            mIvList.add(ivType9);
            mIvList.add(ivType10);
            mIvList.add(ivType11);
            mIvList.add(ivType1);
            // The banner listener reads mAssortPageBean at tap time, so it always uses the most
            // recently bound item.
            initBanner();
        }

        /**
         * Sets up only the timing and the tap handler. Images come later from setData, because no
         * bean exists yet when the constructor runs.
         */
        private void initBanner(){
            // 设置轮播时间
            mBanner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            mBanner.setIndicatorGravity(7);
            //设置点击事件
            mBanner.setOnBannerListener(position -> {
                // sid selects the target. "0" opens GoodActivity with the entry's pid as "pid",
                // "1" opens HomePictorialActivity with the same pid as "id", and any other value
                // opens nothing. position indexes getBanner() in the same order the image URLs
                // were collected in setData.
                switch (mAssortPageBean.getBanner().get(position).getSid()){
                    case "0":
                        Intent intent = new Intent(itemView.getContext(), GoodActivity.class);
                        intent.putExtra("pid", mAssortPageBean.getBanner().get(position).getPid());
                        itemView.getContext().startActivity(intent);

                        break;
                    case "1":
                        Intent intent2 = new Intent(itemView.getContext(), HomePictorialActivity.class);
                        intent2.putExtra("id", mAssortPageBean.getBanner().get(position).getPid());
                        itemView.getContext().startActivity(intent2);
                        break;
                }
            });
        }

        private void setData(@NonNull AssortPageBean assortPageBean){
            // 设置轮播图片集合
            mAssortPageBean = assortPageBean;
            // Image strings are collected in banner order, so a tapped position maps back to the
            // same getBanner() entry. setImages and start restart the banner on every bind.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mAssortPageBean.getBanner().size(); i++) {
                list.add(mAssortPageBean.getBanner().get(i).getImg());
            }
            mBanner.setImages(list).setImageLoader(new GlideImageLoader()).start();
            // num counts tiles across all rows. With rows of 2, 6, 2 and 1 entries, gn[1][0] gets
            // num 2 (ivType4) and gn[3][0] gets num 10 (ivType1). More than eleven entries in
            // total would make mIvList.get throw IndexOutOfBoundsException, and fewer leave the
            // remaining tiles without a new load.
            int num= 0;
            for(int i=0; i< assortPageBean.getGn().size(); i++){
                for(int j=0; j< assortPageBean.getGn().get(i).size(); j++){
                    showImg(num, assortPageBean.getGn().get(i).get(j).getTimg());
                    ++num;
                }
            }

        }

        /**
         * Prepends a fixed host to img, fades in over 1000 ms and center-crops into tile num of
         * mIvList. Because the application context is used, the Glide request follows the
         * application's lifecycle rather than the hosting activity's.
         */
        private void showImg(int num, String img){
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop-pics.example/" + img)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .apply(new RequestOptions().centerCrop())
                    .into(mIvList.get(num));
        }

        @Override
        public void onClick(View view) {
            // Every tile opens AssortSecondActivity with one gn entry under "assortbean". The
            // indices mirror the mIvList order: for example, ivType6 is the fifth tile and reads
            // gn[1][2]. A tap throws if the bound gn is shorter than the index it reads.
            intent = new Intent(itemView.getContext(), AssortSecondActivity.class);
            switch (view.getId()){
                case R.id.ivType2:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(0).get(0));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType3:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(0).get(1));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType4:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(1).get(0));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType5:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(1).get(1));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType6:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(1).get(2));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType7:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(1).get(3));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType8:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(1).get(4));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType9:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(1).get(5));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType10:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(2).get(0));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType11:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(2).get(1));
                    itemView.getContext().startActivity(intent);
                    break;
                case R.id.ivType1:
                    intent.putExtra("assortbean", mAssortPageBean.getGn().get(3).get(0));
                    itemView.getContext().startActivity(intent);
                    break;
            }
        }
    }
}
