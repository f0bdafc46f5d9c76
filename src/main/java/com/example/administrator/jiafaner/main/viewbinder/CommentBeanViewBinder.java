/*
 * Binds a CommentBean to one comment row in a MultiType RecyclerView list: the binder inflates the
 * row and passes each bind to its ViewHolder, which fills the text, support icon, counts, avatar
 * and a nested grid of images. Clicks are reported upward, not handled here. Taps on the row, the
 * support area and the comment-count area go to the ListItemClickListener with the row position
 * and an action code. Taps on a grid image go to the ImageClickListener with both the row position
 * and the image position.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.CommentBean;
import com.example.administrator.jiafaner.main.bean.ImageBean;
import com.example.administrator.jiafaner.main.listener.ImageClickListener;
import com.example.administrator.jiafaner.main.listener.ListItemClickListener;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CommentBeanViewBinder extends ItemViewBinder<CommentBean, CommentBeanViewBinder.ViewHolder> {

    /**
     * Both listeners are shared by every ViewHolder this binder creates, because ViewHolder is an
     * inner class that reads them through the binder instance.
     */
    private ListItemClickListener listener;
    private ImageClickListener imageClickListener;

    public CommentBeanViewBinder(ListItemClickListener listener, ImageClickListener imageClickListener) {
        this.listener = listener;
        this.imageClickListener = imageClickListener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout's root params are resolved.
        View root = inflater.inflate(R.layout.item_comment_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommentBean commentBean) {
        holder.setData(commentBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivUserPit;
        TextView tvUserName;
        TextView tvCommentDate;
        TextView tvCommentContent;
        LinearLayout llCommentItem;
        LinearLayout llCommentNumContainer;
        ImageView ivCommentSupport;
        TextView tvCommentSupportNum;
        LinearLayout llCommentSupport;
        TextView tvCommentNum;
        RecyclerView mRecyclerView;

        /**
         * Each holder owns its nested image list and adapter. They are built once here and
         * refilled on every bind, so recycling a row reuses them.
         */
        Items mItems;
        MultiTypeAdapter mAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            ivUserPit = itemView.findViewById(R.id.ivUserPit);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvCommentDate = itemView.findViewById(R.id.tvCommentDate);
            tvCommentContent = itemView.findViewById(R.id.tvCommentContent);
            llCommentItem = itemView.findViewById(R.id.llCommentItem);
            llCommentNumContainer = itemView.findViewById(R.id.llCommentNumContainer);
            ivCommentSupport = itemView.findViewById(R.id.ivCommentSupport);
            tvCommentSupportNum = itemView.findViewById(R.id.tvCommentSupportNum);
            llCommentSupport = itemView.findViewById(R.id.llCommentSupport);
            tvCommentNum = itemView.findViewById(R.id.tvCommentNum);
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            mItems = new Items();
            mAdapter = new MultiTypeAdapter(mItems);
            // The inner binder reports only the image's position in the grid. getAdapterPosition()
            // is read at tap time to add the outer row, so a tap arrives as selectImage(row,
            // image).
            mAdapter.register(ImageBean.class, new ImageBeanViewBinder(position ->
                    imageClickListener.selectImage(getAdapterPosition(), position)));
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            mRecyclerView.setAdapter(mAdapter);

            llCommentSupport.setOnClickListener(this);
            llCommentNumContainer.setOnClickListener(this);
            llCommentItem.setOnClickListener(this);
        }

        private void setData(@NonNull CommentBean commentBean){
            // A null image list hides the grid; a non-null list, even an empty one, shows it.
            // Clearing first matters because the holder is recycled across rows and would
            // otherwise keep the previous comment's pictures.
            if (commentBean.getImages() != null){
                mRecyclerView.setVisibility(View.VISIBLE);
                mItems.clear();
                mItems.addAll(commentBean.getImages());
                mAdapter.notifyDataSetChanged();
            }else {
                mRecyclerView.setVisibility(View.GONE);
            }
            // A reply target that is neither null nor "" is put before the text as the fixed
            // prefix, the target and a full-width colon; both null and "" fall through to the
            // plain text.
            if (commentBean.getReply() != null && !commentBean.getReply().equals("")){
                tvCommentContent.setText("回复 " + commentBean.getReply() + "：" + commentBean.getCotext());
            }else {
                tvCommentContent.setText(commentBean.getCotext());
            }
            tvCommentDate.setText(commentBean.getCotime());
            tvUserName.setText(commentBean.getName());
            // Only a like value of exactly 0 shows the unsupported icon; any other value,
            // negatives included, shows the supported one.
            if (commentBean.getLike() == 0){
                ivCommentSupport.setBackgroundResource(R.mipmap.support_false_icon);
            } else {
                ivCommentSupport.setBackgroundResource(R.mipmap.support_true_icon);
            }
            tvCommentSupportNum.setText(commentBean.getLnum());
            tvCommentNum.setText(commentBean.getRnum());

            // The avatar path is appended to a fixed base URL, loaded through the context from
            // MainApplication.getContext() and cropped to a circle.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + commentBean.getHeadpic())
                    .apply(new RequestOptions().circleCrop())
                    .into(ivUserPit);
        }

        @Override
        public void onClick(View view) {
            // Action codes sent with the row position: 2 for the row body, 0 for the support area
            // and 1 for the comment-count area.
            switch (view.getId()){
                case R.id.llCommentItem:
                    listener.select(getAdapterPosition(), 2);
                    break;
                case R.id.llCommentSupport:
                    listener.select(getAdapterPosition(), 0);
                    break;
                case R.id.llCommentNumContainer:
                    listener.select(getAdapterPosition(), 1);
                    break;
                    default:
                        break;
            }
        }
    }
}
