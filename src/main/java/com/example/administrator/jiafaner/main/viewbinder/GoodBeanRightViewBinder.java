/*
 * Fills a goods card that is inflated from the right-hand list layout with one GoodBean. The card
 * shows a square picture loaded by URL, plus the title, intro and price. The picture's side comes
 * from the screen width and is computed once per holder. A tap on the card container goes to
 * ItemClickListener as the card's adapter position, leaving the caller to map it back to the bean.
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

public class GoodBeanRightViewBinder extends ItemViewBinder<GoodBean, GoodBeanRightViewBinder.ViewHolder> {
    private ItemClickListener listener;

    public GoodBeanRightViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected GoodBeanRightViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.right_item_good_bean, parent, false);
        return new GoodBeanRightViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull GoodBeanRightViewBinder.ViewHolder holder, @NonNull GoodBean goodBean) {
        holder.setData(goodBean);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivGoodPit;
        TextView tvGoodTitle;
        TextView tvGoodIntro;
        TextView tvGoodPrice;
        FrameLayout flGoodContainer;

        /**
         * Side of the square picture in pixels. It is set in the constructor and used by every
         * later bind of this holder.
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

            // Half of what is left after subtracting dip2px(15) from the screen width, truncated.
            // With 1080 pixels and dip2px(15) returning 45, the result is (1080 - 45) / 2 = 517.
            width = (Utils.getDisplayMetrics(itemView.getContext()).widthPixels - Utils.dip2px(15)) / 2;
        }

        private void setData(@NonNull GoodBean goodBean){
            // The bean's picture path is joined to a fixed base URL. The last step of the options
            // is a rounded-corner transformation with a radius of dip2px(2) pixels.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + goodBean.getPit())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop()
                            .transform(new RoundedCorners(Utils.dip2px(2))))
                    .into(ivGoodPit);
            // Setting fresh RelativeLayout params each time makes every bound picture a
            // width-by-width square.
            ivGoodPit.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            tvGoodTitle.setText(goodBean.getName());
            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodPrice.setText(goodBean.getPrice());
        }

        @Override
        public void onClick(View view) {
            // The position is taken when the tap happens. It can be NO_POSITION (-1) if the card
            // is mid-removal or not yet laid out.
            listener.select(getAdapterPosition());
        }
    }
}
