/*
 * Binds one topic row that shows a title, an intro and a picture loaded through Glide. A more-row
 * and a category strip appear only when the item reports isLast(). A tap anywhere on the row opens
 * HomePictorialActivity for the bound topic's id. A tap on the more-row goes to the SelectListener
 * given to the binder, with the row's adapter position.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.listener.SelectListener;

import me.drakeet.multitype.ItemViewBinder;

public class HomeTopicViewBinder extends ItemViewBinder<TopicBean, HomeTopicViewBinder.ViewHolder> {
    /**
     * A single listener shared by every holder this binder creates. It is reached through the
     * inner ViewHolder.
     */
    private SelectListener listener;

    public HomeTopicViewBinder(SelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.topic_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicBean item) {
        holder.setData(item);
    }

    /**
     * A non-static inner class so that its click handler can use the binder's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTopicPit;
        TextView tvTopicTitle;
        TextView tvTopicMore;
        TextView tvTopicIntro;
        ImageView ivTopicIndicator;
        RelativeLayout rlTopicMore;
        LinearLayout llHomeCategory;
        /**
         * Set on every bind. The row click reads it when the tap happens, so a recycled holder
         * opens the topic it is bound to now.
         */
        TopicBean topicBean;

        public ViewHolder(View itemView) {
            super(itemView);
            ivTopicPit = (ImageView) itemView.findViewById(R.id.ivTopicPit);
            tvTopicTitle = (TextView) itemView.findViewById(R.id.tvTopicTitle);
            tvTopicMore = (TextView) itemView.findViewById(R.id.tvTopicMore);
            tvTopicIntro = (TextView) itemView.findViewById(R.id.tvTopicIntro);
            ivTopicIndicator = (ImageView) itemView.findViewById(R.id.ivTopicIndicator);
            rlTopicMore = (RelativeLayout) itemView.findViewById(R.id.rlTopicMore);
            llHomeCategory = (LinearLayout) itemView.findViewById(R.id.llHomeCategory);

            // Registered once in the constructor and not changed on rebind. The id is read from
            // topicBean when the tap happens.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), HomePictorialActivity.class);
                intent.putExtra("id", topicBean.getId());
                itemView.getContext().startActivity(intent);
            });
            // The position is read when the tap happens. RecyclerView returns NO_POSITION (-1) for
            // a holder whose position is pending a layout pass.
            rlTopicMore.setOnClickListener(view -> listener.onSelect(getAdapterPosition()));
        }

        private void setData(@NonNull TopicBean item) {
            topicBean = item;
            tvTopicTitle.setText(item.getTitle());
            tvTopicIntro.setText(item.getIntro());
            // Fake bold is set on the TextView's Paint and applied again on each bind.
            tvTopicTitle.getPaint().setFakeBoldText(true);
            // Both branches set a color, so a recycled holder never keeps the read or unread color
            // of its previous topic.
            if (item.isRead()) {
                tvTopicTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.textColor_black));
            } else {
                tvTopicTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.textColor_black_no_read));
            }
            //图片
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + item.getPit())
                    .apply(RequestOptions.centerCropTransform().centerCrop())
                    .into(ivTopicPit);
            //加载显示更多
            if (item.isLast()) {
                // The more-row, its label and its arrow icon are set only for the last item. Every
                // other item hides the row with GONE, which takes up no space.
                rlTopicMore.setVisibility(View.VISIBLE);
                tvTopicMore.setText("查看更多");
                Glide.with(MainApplication.getContext())
                        .asBitmap()
                        .load(R.mipmap.home_pictorial_down_icon)
                        .into(ivTopicIndicator);
            } else {
                rlTopicMore.setVisibility(View.GONE);
            }
            //加载显示具体分类
            if (item.isLast()) {
                // The category strip follows the same isLast() test as the more-row, so the two
                // always show or hide together.
                llHomeCategory.setVisibility(View.VISIBLE);
            } else {
                llHomeCategory.setVisibility(View.GONE);
            }
        }
    }
}
