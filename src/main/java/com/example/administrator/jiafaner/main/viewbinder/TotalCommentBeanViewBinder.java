/*
 * Shows a comment summary row with two counters from a TotalCommentBean. The binder inflates the
 * layout, and each bind copies the bean's values into the holder's two text views.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.bean.TotalCommentBean;

import me.drakeet.multitype.ItemViewBinder;

public class TotalCommentBeanViewBinder extends ItemViewBinder<TotalCommentBean, TotalCommentBeanViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.total_comment_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TotalCommentBean totalCommentBean) {
        holder.setData(totalCommentBean);
    }

    /**
     * Views are looked up once in the constructor and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCommentSupportNum;
        TextView tvCommentNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
            tvCommentSupportNum = (TextView) itemView.findViewById(R.id.tvCommentSupportNum);
        }

        private void setData(@NonNull TotalCommentBean totalCommentBean) {
            // rnum fills the support counter and lnum the comment counter. Both texts are replaced
            // on each bind, so recycled rows keep no values from their previous item.
            tvCommentSupportNum.setText(totalCommentBean.getRnum());
            tvCommentNum.setText(totalCommentBean.getLnum());
        }
    }
}
