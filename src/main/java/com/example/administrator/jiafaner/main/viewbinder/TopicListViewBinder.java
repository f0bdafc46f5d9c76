/*
 * Displays a topic in a detail list with its title and a rounded thumbnail. Taps are reported to
 * an ItemClickListener given at construction. The binder passes the adapter position rather than
 * the bean, so the caller resolves the item from its own data.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class TopicListViewBinder extends ItemViewBinder<TopicBean, TopicListViewBinder.ViewHolder> {
    /**
     * Called on every row tap; the constructor stores it without a null check.
     */
    private ItemClickListener listener;

    public TopicListViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.topic_detail_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicBean topicBean) {
        holder.setData(topicBean);
    }

    /**
     * Not static, so the click lambda can reach the enclosing binder's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTopicPit;
        TextView tvTopicTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivTopicPit = (ImageView) itemView.findViewById(R.id.ivTopicPit);
            tvTopicTitle = (TextView) itemView.findViewById(R.id.tvTopicTitle);

            itemView.setOnClickListener((View view) -> {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder has no
                // adapter position, such as during a pending layout update; that value is passed
                // on unchanged.
                listener.select(getAdapterPosition());
            });
        }

        private void setData(@NonNull TopicBean topicBean) {
            tvTopicTitle.setText(topicBean.getTitle());

            // The image is center-cropped first and then given 5 dp corners, converted to pixels
            // by Utils.dip2px. This order makes the rounding follow the cropped bounds.
            Glide.with(MainApplication.getContext()).load("http://images.example/" + topicBean.getPit())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop().transforms(new CenterCrop(), new RoundedCorners(Utils.dip2px(5))))
                    .into(ivTopicPit);
        }
    }
}
