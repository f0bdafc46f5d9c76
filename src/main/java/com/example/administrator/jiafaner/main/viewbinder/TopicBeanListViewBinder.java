/*
 * Renders a TopicListBean as a horizontally scrolling nested RecyclerView. Each holder builds its
 * own Items list, MultiTypeAdapter and TopicListViewBinder once in the constructor. Binding only
 * refills that list. A tap on a nested TopicBean arrives as a position and opens
 * HomePictorialActivity with that topic's id from the bean currently bound.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.TopicListBean;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TopicBeanListViewBinder extends ItemViewBinder<TopicListBean, TopicBeanListViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_item_good_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicListBean topicListBean) {
        holder.setData(topicListBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind. The click lambda reads it at tap time, so positions refer to the
         * topics this row now shows.
         */
        TopicListBean topicListBean;
        RecyclerView mRecyclerView;
        Items mItems;
        MultiTypeAdapter mAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // The adapter is given this same Items instance, so changes made to mItems in setData
            // are exactly what the nested list displays.
            mItems = new Items();
            mAdapter = new MultiTypeAdapter(mItems);
            // The position is looked up in getTopicBeanList(), the same list setData copies into
            // mItems, so both index alike. For example, position 2 opens the third topic's id.
            mAdapter.register(TopicBean.class, new TopicListViewBinder(position -> {
                Intent intent = new Intent(itemView.getContext(), HomePictorialActivity.class);
                intent.putExtra("id", topicListBean.getTopicBeanList().get(position).getId());
                itemView.getContext().startActivity(intent);
            }));
            mRecyclerView.setAdapter(mAdapter);
        }

        private void setData(@NonNull TopicListBean topicListBean) {
            this.topicListBean = topicListBean;
            // Clearing before addAll stops a recycled holder from appending onto its previous
            // row's topics. notifyDataSetChanged then redraws the whole nested list, since no
            // finer change is tracked.
            mItems.clear();
            mItems.addAll(topicListBean.getTopicBeanList());
            mAdapter.notifyDataSetChanged();
        }


    }
}
