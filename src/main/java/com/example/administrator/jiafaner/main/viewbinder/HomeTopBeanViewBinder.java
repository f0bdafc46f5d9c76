/*
 * Builds the one home header row: an auto-advancing image banner, three tiles filled from
 * getType() and four tiles filled from getFaner(). Each tile gets its picture through Glide from a
 * fixed base address joined to the entry's image path. onCreateViewHolder inflates the layout, and
 * the ViewHolder looks up every view once. onBindViewHolder passes the bean to ViewHolder.setData,
 * which stores it, fills the tiles, restarts the banner and attaches the tile listeners. Banner
 * and tile clicks read the stored bean when the tap happens, so they always act on the bean bound
 * last, and they open the goods, pictorial, category or topic screens.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.assort.HomeAssortMentActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.homepage.topic.FanerTopicActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.HomeTopBean;
import com.example.administrator.jiafaner.utils.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binder for the HomeTopBean item type. It holds no state of its own, so one instance can serve
 * every header row the adapter creates.
 */
public class HomeTopBeanViewBinder extends ItemViewBinder<HomeTopBean, HomeTopBeanViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves the view unattached, because the RecyclerView adds
        // it to the parent itself.
        View root = inflater.inflate(R.layout.item_home_top_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTopBean homeTopBean) {
        holder.setData(homeTopBean);
    }

    /**
     * A static nested holder that is also the click listener for all seven tiles. It never touches
     * the binder instance.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        Banner banner;
        LinearLayout llAssort2;
        LinearLayout llAssort3;
        LinearLayout llAssort4;
        FrameLayout flAssort5;
        FrameLayout flAssort6;
        FrameLayout flAssort7;
        FrameLayout flAssort8;

        ImageView topImage;
        TextView topName;
        ImageView middleImage;
        TextView middleName;
        ImageView lastImage;
        TextView lastName;
        ImageView chinaFan;
        TextView chinaName;
        ImageView artFan;
        TextView artName;
        ImageView modern;
        TextView modernName;
        ImageView europe;
        TextView europeName;
        /**
         * Set in setData and read by the banner listener and by onClick, so both act on the
         * current bean rather than on one captured at construction.
         */
        private HomeTopBean homeTopBean;

        ViewHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            llAssort2 = (LinearLayout) itemView.findViewById(R.id.llAssort2);
            llAssort3 = (LinearLayout) itemView.findViewById(R.id.llAssort3);
            llAssort4 = (LinearLayout) itemView.findViewById(R.id.llAssort4);
            flAssort5 = (FrameLayout) itemView.findViewById(R.id.flAssort5);
            flAssort6 = (FrameLayout) itemView.findViewById(R.id.flAssort6);
            flAssort7 = (FrameLayout) itemView.findViewById(R.id.flAssort7);
            flAssort8 = (FrameLayout) itemView.findViewById(R.id.flAssort8);

            topImage = (ImageView) itemView.findViewById(R.id.topImage);
            topName = (TextView) itemView.findViewById(R.id.topName);
            middleImage = (ImageView) itemView.findViewById(R.id.middleImage);
            middleName = (TextView) itemView.findViewById(R.id.middleName);
            lastImage = (ImageView) itemView.findViewById(R.id.lastImage);
            lastName = (TextView) itemView.findViewById(R.id.lastName);
            chinaFan = (ImageView) itemView.findViewById(R.id.chinaFan);
            chinaName = (TextView) itemView.findViewById(R.id.chinaName);
            artFan = (ImageView) itemView.findViewById(R.id.artFan);
            artName = (TextView) itemView.findViewById(R.id.artName);
            modern = (ImageView) itemView.findViewById(R.id.modern);
            modernName = (TextView) itemView.findViewById(R.id.modernName);
            europe = (ImageView) itemView.findViewById(R.id.europe);
            europeName = (TextView) itemView.findViewById(R.id.europeName);

            // The banner waits 3000 ms between pages.
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(7);

            // Registered once per holder. At click time it looks up getBanner().get(position) in
            // the stored bean. An sid of "0" opens GoodActivity with the entry's pid under "pid".
            // An sid of "1" opens HomePictorialActivity with that same pid under "id". Any other
            // sid starts nothing.
            banner.setOnBannerListener(position -> {
                switch (homeTopBean.getBanner().get(position).getSid()) {
                    case "0":
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), GoodActivity.class).putExtra("pid", homeTopBean.getBanner().get(position).getPid()));
                        break;
                    case "1":
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), HomePictorialActivity.class).putExtra("id", homeTopBean.getBanner().get(position).getPid()));
                        break;
                }
            });
        }

        /**
         * Order: both tile sets first, then the banner, then the listeners. The bean is stored
         * before anything else, so every listener reads this bean.
         */
        private void setData(@NonNull HomeTopBean homeTopBean) {
            this.homeTopBean = homeTopBean;
            setFans(homeTopBean.getFaner());
            setTypes(homeTopBean.getType());

            // The image URLs are collected in getBanner() order, so a banner position also indexes
            // the matching entry that the banner listener reads.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < homeTopBean.getBanner().size(); i++) {
                list.add(homeTopBean.getBanner().get(i).getImg());
            }
            // Sets the image list and the loader, then starts the banner again with the new images
            // on every bind.
            banner.setImages(list).setImageLoader(new GlideImageLoader()).start();
            // The holder is the one listener for all seven tiles, and onClick routes by view id. A
            // tile past the end of its list gets no listener.
            llAssort2.setOnClickListener(homeTopBean.getType().size() > 0 ? this : null);
            llAssort3.setOnClickListener(homeTopBean.getType().size() > 1 ? this : null);
            llAssort4.setOnClickListener(homeTopBean.getType().size() > 2 ? this : null);
            flAssort5.setOnClickListener(homeTopBean.getFaner().size() > 0 ? this : null);
            flAssort6.setOnClickListener(homeTopBean.getFaner().size() > 1 ? this : null);
            flAssort7.setOnClickListener(homeTopBean.getFaner().size() > 2 ? this : null);
            flAssort8.setOnClickListener(homeTopBean.getFaner().size() > 3 ? this : null);
        }

        /**
         * Fills the three category tiles by index: 0 goes to the top tile, 1 to the middle and 2
         * to the last. Entries from index 3 on fall to default and are not shown. An empty list
         * sets nothing. For example, a two-entry list fills the top and middle tiles and leaves
         * the last tile untouched.
         */
        public void setTypes(List<HomeTopBean.TypeBean> type) {
            for (int num = 0; num < type.size(); num++) {
                switch (num) {
                    case 0:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + type.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(topImage);
                        topName.setText(type.get(num).getTname());

                        break;
                    case 1:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + type.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(middleImage);
                        middleName.setText(type.get(num).getTname());

                        break;
                    case 2:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + type.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(lastImage);
                        lastName.setText(type.get(num).getTname());
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * The same scheme for the four tiles that take TypeBean entries from getFaner(): indexes 0
         * to 3 go to chinaFan, artFan, modern and europe, and later entries are skipped.
         */
        public void setFans(List<HomeTopBean.TypeBean> faner) {
            for (int num = 0; num < faner.size(); num++) {
                switch (num) {
                    case 0:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + faner.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(chinaFan);
                        chinaName.setText(faner.get(num).getTname());
                        break;
                    case 1:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + faner.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(artFan);
                        artName.setText(faner.get(num).getTname());

                        break;
                    case 2:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + faner.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(modern);
                        modernName.setText(faner.get(num).getTname());

                        break;
                    case 3:
                        Glide.with(MainApplication.getContext())
                                .load("http://app.shop.example/" + faner.get(num).getTimg())
                                .apply(RequestOptions.centerCropTransform().centerCrop()).into(europe);
                        europeName.setText(faner.get(num).getTname());

                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Tiles map to fixed indexes: llAssort2 to llAssort4 use getType() 0 to 2, and flAssort5
         * to flAssort8 use getFaner() 0 to 3. setData gives a tile whose index is past the end of
         * its list no listener, so it never gets here.
         */
        @Override
        public void onClick(View view) {
            // Dispatches on the id of the tapped tile, so a view id without a case here does
            // nothing.
            switch (view.getId()) {
                case R.id.llAssort2:
                    // The three category tiles open HomeAssortMentActivity. Each passes its
                    // entry's getId() as "sid" and its getTname() as "title".
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), HomeAssortMentActivity.class).putExtra("sid", homeTopBean.getType().get(0).getId()).putExtra("title", homeTopBean.getType().get(0).getTname()));
                    break;
                case R.id.llAssort3:
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), HomeAssortMentActivity.class).putExtra("sid", homeTopBean.getType().get(1).getId()).putExtra("title", homeTopBean.getType().get(1).getTname()));
                    break;
                case R.id.llAssort4:
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), HomeAssortMentActivity.class).putExtra("sid", homeTopBean.getType().get(2).getId()).putExtra("title", homeTopBean.getType().get(2).getTname()));
                    break;
                case R.id.flAssort5:
                    // The four topic tiles open FanerTopicActivity. Only "title" comes from the
                    // bean. "tid" is a fixed string per tile, "15" to "18" from flAssort5 to
                    // flAssort8, and "type" is always "1".
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), FanerTopicActivity.class).putExtra("title", homeTopBean.getFaner().get(0).getTname()).putExtra("tid", "15").putExtra("type", "1"));
                    break;
                case R.id.flAssort6:
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), FanerTopicActivity.class).putExtra("title", homeTopBean.getFaner().get(1).getTname()).putExtra("tid", "16").putExtra("type", "1"));
                    break;
                case R.id.flAssort7:
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), FanerTopicActivity.class).putExtra("title", homeTopBean.getFaner().get(2).getTname()).putExtra("tid", "17").putExtra("type", "1"));
                    break;
                case R.id.flAssort8:
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), FanerTopicActivity.class).putExtra("title", homeTopBean.getFaner().get(3).getTname()).putExtra("tid", "18").putExtra("type", "1"));
                    break;
            }
        }
    }
}
