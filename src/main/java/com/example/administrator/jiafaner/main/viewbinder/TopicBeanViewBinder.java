/*
 * Displays a topic row in a multi-type RecyclerView list. onCreateViewHolder inflates the item
 * layout once per holder, and onBindViewHolder hands each TopicBean to the holder's setData. A tap
 * on the row container opens HomePictorialActivity with the bound topic's id. The holder keeps the
 * last bean it was bound to, so the click listener, created once per holder, reads the current
 * item after recycling.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.TopicBean;

import me.drakeet.multitype.ItemViewBinder;

public class TopicBeanViewBinder extends ItemViewBinder<TopicBean, TopicBeanViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_topic_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicTypeName;
        TextView tvTopicTitle;
        ImageView ivTopicPit;
        LinearLayout llTopicContainer;

        /**
         * Holds the bean from the latest setData call; the click listener reads its id at tap
         * time, not at construction.
         */
        TopicBean topicBean;

        ViewHolder(View itemView) {
            super(itemView);
            tvTopicTypeName = (TextView) itemView.findViewById(R.id.tvTopicTypeName);
            tvTopicTitle = (TextView) itemView.findViewById(R.id.tvTopicTitle);
            ivTopicPit = (ImageView) itemView.findViewById(R.id.ivTopicPit);
            llTopicContainer = (LinearLayout) itemView.findViewById(R.id.llTopicContainer);

            // Registered once here rather than in setData, so rebinding a recycled holder adds no
            // further listeners.
            llTopicContainer.setOnClickListener((View view) -> {
                Intent intent = new Intent(itemView.getContext(), HomePictorialActivity.class);
                intent.putExtra("id", topicBean.getId());
                itemView.getContext().startActivity(intent);
            });
        }

        private void setData(@NonNull TopicBean topicBean) {
            this.topicBean = topicBean;
            // A null type name hides the label with GONE, so the layout closes the space instead
            // of showing an empty view. A recycled holder needs both branches to reset visibility
            // left by its previous item.
            if (topicBean.getTypeName() != null) {
                tvTopicTypeName.setVisibility(View.VISIBLE);
                tvTopicTypeName.setText(topicBean.getTypeName());
            } else {
                tvTopicTypeName.setVisibility(View.GONE);
            }
            tvTopicTitle.setText(topicBean.getTitle());
            // The pit value is appended to a fixed base URL and loaded center-cropped into the
            // image view, using the application context.
            Glide.with(MainApplication.getContext()).load("http://images.example/" + topicBean.getPit())
                    .apply(RequestOptions.centerCropTransform().centerCrop()).into(ivTopicPit);
        }
    }
}
