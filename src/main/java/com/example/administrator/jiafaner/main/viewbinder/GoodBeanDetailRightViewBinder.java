/*
 * Binds a GoodBean to a goods card that is inflated from the right-hand detail layout. The holder
 * gives the picture a square size of about half the screen, loads it from a URL and fills in the
 * title, intro and price. A tap on the card container goes to ItemClickListener as the card's
 * adapter position, so the caller looks up the bean itself.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class GoodBeanDetailRightViewBinder extends ItemViewBinder<GoodBean, GoodBeanDetailRightViewBinder.ViewHolder> {
    private ItemClickListener listener;

    public GoodBeanDetailRightViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.right_item_good_bean_detail, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodBean goodBean) {
        holder.setData(goodBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivGoodPit;
        TextView tvGoodTitle;
        TextView tvGoodIntro;
        TextView tvGoodPrice;
        FrameLayout flGoodContainer;

        /**
         * Pixel side of the square picture. It is computed once in the constructor and reused for
         * every bean bound to this holder.
         */
        int width;

        ViewHolder(View itemView) {
            super(itemView);
            ivGoodPit = itemView.findViewById(R.id.ivGoodPit);
            tvGoodTitle = itemView.findViewById(R.id.tvGoodTitle);
            tvGoodIntro = itemView.findViewById(R.id.tvGoodIntro);
            tvGoodPrice = itemView.findViewById(R.id.tvGoodPrice);
            flGoodContainer = itemView.findViewById(R.id.flGoodContainer);
            flGoodContainer.setOnClickListener(this);

            // Integer arithmetic: if the display is 720 pixels wide and dip2px(15) returns 30,
            // width = (720 - 30) / 2 = 345.
            width = (Utils.getDisplayMetrics(itemView.getContext()).widthPixels - Utils.dip2px(15)) / 2;
        }

        private void setData(@NonNull GoodBean goodBean){
            // The bean's picture path follows a fixed base URL. The options chain ends with
            // transform(RoundedCorners) using a radius of dip2px(2) pixels.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + goodBean.getPit())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop()
                            .transform(new RoundedCorners(Utils.dip2px(2))))
                    .into(ivGoodPit);
            // Replacing the params on every bind keeps a recycled holder at the same
            // width-by-width square, whatever the picture's own size.
            ivGoodPit.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            tvGoodTitle.setText(goodBean.getName());
            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodPrice.setText(goodBean.getPrice());
        }

        @Override
        public void onClick(View view) {
            // The card reports only its adapter position, read at the moment of the tap. This is
            // NO_POSITION (-1) if the card is leaving the list or has not been laid out yet.
            listener.select(getAdapterPosition());
        }
    }
}
