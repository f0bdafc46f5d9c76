/*
 * Shows CategoryMenuBean rows as a title with a selection marker, and passes taps on a row to the
 * ItemClickListener given at construction, as an adapter position. The selected state comes only
 * from isSelect, and the holder never changes it. A tap therefore becomes visible only after the
 * bean's flag changes and the row is rebound.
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

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.bean.CategoryMenuBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryMenuBeanViewBinder extends ItemViewBinder<CategoryMenuBean, CategoryMenuBeanViewBinder.ViewHolder> {
    /**
     * Shared by every holder this binder creates. It must be non-null, because onClick calls it
     * without a check.
     */
    private ItemClickListener listener;
    public CategoryMenuBeanViewBinder(ItemClickListener listener){
        this.listener = listener;
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_category_menu_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CategoryMenuBean categoryMenuBean) {
        holder.setData(categoryMenuBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCategoryMenu;
        RelativeLayout rlCategoryContainer;
        ImageView ivSelectFlag;
        ViewHolder(View itemView) {
            super(itemView);
            tvCategoryMenu = (TextView) itemView.findViewById(R.id.tvCategoryMenu);
            ivSelectFlag = (ImageView) itemView.findViewById(R.id.ivSelectFlag);
            rlCategoryContainer = (RelativeLayout) itemView.findViewById(R.id.rlCategoryContainer);
            rlCategoryContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed or a layout is pending, and that value is passed on unchanged.
            listener.select(getAdapterPosition());
        }

        private void setData(@NonNull CategoryMenuBean categoryMenuBean){
            tvCategoryMenu.setText(categoryMenuBean.getTitle());
            // Both branches set visibility and colour because holders are recycled. Otherwise a
            // row bound after a selected one would keep the red text and the marker.
            if(categoryMenuBean.isSelect()) {
                ivSelectFlag.setVisibility(View.VISIBLE);
                tvCategoryMenu.setTextColor(itemView.getResources().getColor(R.color.price_red));
            }else{
                ivSelectFlag.setVisibility(View.GONE);
                tvCategoryMenu.setTextColor(itemView.getResources().getColor(R.color.textColor_black));
            }
        }
    }

}
