/*
 * Binds a GoodBean to a list row that shows only its order-type text as a category heading, for
 * use with a MultiType adapter.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.bean.GoodBean;

import me.drakeet.multitype.ItemViewBinder;

public class GoodCategoryDetailViewHolder  extends ItemViewBinder<GoodBean,GoodCategoryDetailViewHolder.ViewHolder>{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row to the
        // parent.
        View root = inflater.inflate(R.layout.good_detail_category_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodBean goodBean) {
        holder.setData(goodBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvCategoryTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvCategoryTitle = (TextView)itemView.findViewById(R.id.tvCategoryTitle);
        }

        private void setData(@NonNull GoodBean goodBean){
            // The heading is whatever getmOrderType returns, and the holder keeps no reference to
            // the bean afterwards.
            tvCategoryTitle.setText(goodBean.getmOrderType());
        }
    }
}
