/*
 * Binds a PictorialListBean into a list card with a rounded cover image, a bold title and the
 * faner text. Each holder remembers the bean it last bound. Its single container click listener,
 * created once, can then open HomePictorialAllActivity for whichever bean the recycled row
 * currently shows.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialAllActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搭配列表
 */
public class PictorialListBeanViewBinder extends ItemViewBinder<PictorialListBean, PictorialListBeanViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pictorial_list_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PictorialListBean pictorialListBean) {
        holder.setData(pictorialListBean);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by setData on every bind. The click lambda reads it at tap time, so it opens the
         * bean now shown rather than the one present when the holder was built.
         */
        PictorialListBean pictorialListBean;
        ImageView ivPictorialPit;
        TextView tvPictorialTitle;
        TextView tvPictorialFaner;
        LinearLayout llPictorialContainer;

        ViewHolder(View itemView) {
            super(itemView);
            ivPictorialPit = itemView.findViewById(R.id.ivPictorialPit);
            tvPictorialTitle = itemView.findViewById(R.id.tvPictorialTitle);
            tvPictorialFaner = itemView.findViewById(R.id.tvPictorialFaner);
            llPictorialContainer = itemView.findViewById(R.id.llPictorialContainer);

            // Starts HomePictorialAllActivity with the bound bean's id under the "id" extra, using
            // the row's own context.
            llPictorialContainer.setOnClickListener(view -> {
                Intent intent = new Intent(this.itemView.getContext(), HomePictorialAllActivity.class);
                intent.putExtra("id", pictorialListBean.getId());
                this.itemView.getContext().startActivity(intent);
            });

            // Done once per holder since the paint setting survives rebinding.
            tvPictorialTitle.getPaint().setFakeBoldText(true);
        }


        private void setData(@NonNull PictorialListBean pictorialListBean) {
            this.pictorialListBean = pictorialListBean;
            tvPictorialTitle.setText(pictorialListBean.getTname());
            tvPictorialFaner.setText(pictorialListBean.getFaner());
            // The transforms call runs CenterCrop first and then RoundedCorners with radius
            // dip2px(2). The corners are therefore rounded on the already-cropped image, so the
            // crop cannot cut them away.
            Glide.with(MainApplication.getContext())
                    .load("http://app.host.example/" + pictorialListBean.getTimg())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop()
                            .transforms(new CenterCrop(), new RoundedCorners(Utils.dip2px(2))))
                    .into(ivPictorialPit);
        }
    }
}
