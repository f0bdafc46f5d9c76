/*
 * Binds a TopicBean to a topic card showing the title, a date-and-author line and a centre-cropped
 * picture loaded from a fixed base URL. A tap anywhere on the card container is reported through
 * ItemClickListener as the card's adapter position, so the caller resolves which topic was chosen.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class GoodBeanTopicViewBinder extends ItemViewBinder<TopicBean, GoodBeanTopicViewBinder.ViewHolder> {
    private ItemClickListener listener;

    public GoodBeanTopicViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.good_topic_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicBean item) {
        holder.setData(item);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvTopicDateAuthor;
        TextView tvTopicTitle;
        ImageView ivTopicPit;
        RelativeLayout rlTopicContainer;

        /**
         * The holder registers itself as the container's click listener once, here, so rebinding a
         * recycled holder does not add listeners.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTopicDateAuthor = itemView.findViewById(R.id.tvTopicDateAuthor);
            tvTopicTitle = itemView.findViewById(R.id.tvTopicTitle);
            ivTopicPit = itemView.findViewById(R.id.ivTopicPit);
            rlTopicContainer = itemView.findViewById(R.id.rlTopicContainer);
            rlTopicContainer.setOnClickListener(this);
        }

        private void setData(@NonNull TopicBean item){
            tvTopicTitle.setText(item.getTitle());
            // The date/author line is written only when a date is present, otherwise it is
            // cleared. The author follows after one space, as "<date> <author>".
            if (item.getDate() != null){
                // String concatenation turns a null author into the text "null" after the date;
                // only the date is checked.
                tvTopicDateAuthor.setText(item.getDate() + " " + item.getAuthorName());
            } else {
                // The line has to be blanked because holders are recycled; without this, a topic
                // with no date would show the previous topic's line.
                tvTopicDateAuthor.setText("");
            }
            // The picture path follows a fixed base URL. The request is tied to the context from
            // MainApplication.getContext(), and the image is centre-cropped.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + item.getPit())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop())
                    .into(ivTopicPit);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is read at tap time, so it is current after list changes. It is
            // NO_POSITION (-1) while the card is being removed or awaiting layout.
            listener.select(getAdapterPosition());
        }
    }
}
