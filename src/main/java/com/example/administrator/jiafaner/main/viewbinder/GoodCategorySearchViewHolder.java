/*
 * Renders a search-result category row and turns a tap on it into a CategoryClickListener.select
 * call. onCreateViewHolder inflates the row, and onBindViewHolder hands the bean to the holder,
 * which stores it and sets the label, the count and the arrow icon from its type. A tap on the
 * container reads that stored bean. A topic row reports at once, while a goods row first opens a
 * dropdown dialog of menu entries and reports the picked position. The arrow icon follows the
 * dialog, pointing up while it is open and down again once it is dismissed.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.dialog.SearchCategoryDialog;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.listener.CategoryClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class GoodCategorySearchViewHolder extends ItemViewBinder<GoodBean,GoodCategorySearchViewHolder.ViewHolder>{

    /**
     * Shared by every holder this binder creates; the inner ViewHolder is non-static so it can
     * reach this field.
     */
    private CategoryClickListener listener;
    public GoodCategorySearchViewHolder(CategoryClickListener listener){
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.good_search_category_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodBean item) {
        holder.setData(item);
    }


    @OnClick(R.id.mButton)
    public void onClick(){
    }



    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * 类目数量
         */
        TextView tvCategoryNum;
        /**
         * 操作类目
         */
        TextView tvOperation;

        /**
         * 类目坑位
         */
        ImageView ivCategoryPit;
        /**
         * 类目容器
         */
        LinearLayout llCategoryContainer;

        /**
         * Holds the bean from the latest setData, and onClick branches on its type, so a recycled
         * row reacts as the item it now shows.
         */
        GoodBean item;

        ViewHolder(View itemView) {
            super(itemView);
            tvCategoryNum = (TextView)itemView.findViewById(R.id.tvCategoryNum);
            tvOperation = (TextView)itemView.findViewById(R.id.tvOperation);
            ivCategoryPit = (ImageView)itemView.findViewById(R.id.ivCategoryPit);
            llCategoryContainer = (LinearLayout)itemView.findViewById(R.id.llCategoryContainer);

            // Taps register on the container only, and onClick below relies on the bean stored by
            // setData.
            llCategoryContainer.setOnClickListener(this);
        }

        private void setData(@NonNull GoodBean item){
            this.item = item;
            /**
             * 设置类目名称
             */
            tvOperation.setText(item.getmOrderType());
            // Topic rows get a right arrow and a column count, so a count of 5 shows "相关栏目 ( 5 )";
            // every other type gets a down arrow and an item count in the same format.
            if (item.getType() == GoodBean.TYPE_CATEGORY_SEARCH_TOPIC){
                /**
                 * 设置向右箭头
                 */
                ivCategoryPit.setBackgroundResource(R.mipmap.right_icon);
                /**
                 * 设置相关栏目数量
                 */
                tvCategoryNum.setText("相关栏目 ( "+item.getmCategoryNum()+" )");
            }
            else{
                /**
                 * 设置向下箭头
                 */
                ivCategoryPit.setBackgroundResource(R.mipmap.down_icon);
                /**
                 * 设置相关单品数量
                 */
                tvCategoryNum.setText("相关单品 ( "+item.getmCategoryNum()+" )");
            }
        }

        @Override
        public void onClick(View view) {
            // A type other than the two cases below does nothing on tap.
            switch(item.getType()){
                case GoodBean.TYPE_CATEGORY_SEARCH_TOPIC:
                    // A topic tap has no position to report, so -1 is passed.
                    listener.select(GoodBean.TYPE_CATEGORY_SEARCH_TOPIC,-1);
                    break;
                case GoodBean.TYPE_CATEGORY_SEARCH_GOOD:
                    // The dialog fills the parent's width and height and lists the bean's category
                    // menu, and the lambda forwards the chosen index as the position.
                    SearchCategoryDialog searchCategoryDialog = new SearchCategoryDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, itemView.getContext(), position -> {
                        listener.select(GoodBean.TYPE_CATEGORY_SEARCH_GOOD,position);
                    },item.getCategoryMenuBeen());
                    searchCategoryDialog.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件的时候必须得设置这句弹框才会消失
                    searchCategoryDialog.setOutsideTouchable(true);//点击屏幕其他地方弹出框消失
                    //使其聚集
                    searchCategoryDialog.setFocusable(true);
                    // Restores the down arrow however the dialog closes, including by a tap
                    // outside it.
                    searchCategoryDialog.setOnDismissListener(() -> {
                        ivCategoryPit.setBackgroundResource(R.mipmap.down_icon);
                    });
                    searchCategoryDialog.showAsDropDown(itemView,0,0);
                    // Set after showing, so the arrow points up for as long as the dropdown is
                    // open.
                    ivCategoryPit.setBackgroundResource(R.mipmap.top_icon);
                    break;
            }
        }
    }


}
