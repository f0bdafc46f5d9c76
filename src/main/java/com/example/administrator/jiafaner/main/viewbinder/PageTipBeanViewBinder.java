/*
 * Renders one status row for a paged list: a loading indicator when the bean's type is 0, or a GIF
 * image for type 1 or type 2. onCreateViewHolder inflates the row, and ViewHolder caches its two
 * views. onBindViewHolder has the holder switch views by type. Then, if a retry listener was
 * supplied, it sets or clears the row's tap handler. The listener is fixed at construction and
 * shared by every row this binder creates.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.wang.avi.AVLoadingIndicatorView;

import me.drakeet.multitype.ItemViewBinder;

public class PageTipBeanViewBinder extends ItemViewBinder<PageTipBean, PageTipBeanViewBinder.ViewHolder> {
    /**
     * Stays null when the no-argument constructor is used, and then binding never touches the
     * row's click handler.
     */
    private View.OnClickListener retryListener;

    public PageTipBeanViewBinder() {
    }

    /**
     * A tap on the row while it shows the no-network or empty image calls retryListener.
     */
    public PageTipBeanViewBinder(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root =  inflater.inflate(R.layout.item_page_tip_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PageTipBean pageTipBean) {
        holder.setData(pageTipBean);
        if (retryListener != null) {
            // Type 0 clears the handler explicitly because a recycled holder may still carry
            // retryListener from an earlier type 1 or 2 bind. Without the null, tapping a loading
            // row would fire a retry.
            holder.itemView.setOnClickListener(pageTipBean.getType() == 0 ? null : retryListener);
        }
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        AVLoadingIndicatorView mLoading;
        ImageView ivTipImage;

        ViewHolder(View itemView) {
            super(itemView);
            mLoading = itemView.findViewById(R.id.mLoading);
            ivTipImage = itemView.findViewById(R.id.ivTipImage);
        }

        void setData(@NonNull PageTipBean pageTipBean) {
            // A type other than 0, 1 or 2 matches no case, so the views keep whatever state the
            // previous bind left on this recycled holder.
            switch (pageTipBean.getType()) {
                case 0:
                    // The indicator is toggled both through its visibility and through its own
                    // show and hide calls, and both are kept in step in every case.
                    mLoading.setVisibility(View.VISIBLE);
                    mLoading.show();
                    ivTipImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLoading.setVisibility(View.GONE);
                    mLoading.hide();
                    ivTipImage.setVisibility(View.VISIBLE);
                    // The request is tied to the application context rather than the row's
                    // activity, so its lifetime follows the application.
                    Glide.with(MainApplication.getContext())
                            .asGif()
                            .load(R.mipmap.no_net_icon)
                            .apply(RequestOptions.centerCropTransform().centerCrop())
                            .into(ivTipImage);
                    break;

                case 2:
                    mLoading.setVisibility(View.GONE);
                    mLoading.hide();
                    ivTipImage.setVisibility(View.VISIBLE);
                    Glide.with(MainApplication.getContext())
                            .asGif()
                            .load(R.mipmap.data_empty_icon)
                            .apply(RequestOptions.centerCropTransform().centerCrop())
                            .into(ivTipImage);
                    break;
            }
        }
    }
}
