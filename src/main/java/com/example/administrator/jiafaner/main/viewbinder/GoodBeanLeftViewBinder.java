/*
 * Fills a goods card that is inflated from the left-hand list layout with one GoodBean: a square
 * picture loaded by URL, then the title, intro and price text. The square's side is derived once
 * from the screen width. A tap on the card container is passed to ItemClickListener as the card's
 * adapter position.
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

public class GoodBeanLeftViewBinder extends ItemViewBinder<GoodBean, GoodBeanLeftViewBinder.ViewHolder> {

    private ItemClickListener listener;

    public GoodBeanLeftViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.left_item_good_bean, parent, false);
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
         * Pixel side of the square picture. It is computed once per holder and applied again on
         * every bind.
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

            // Screen width less dip2px(15), split in two with integer division. With 1440 pixels
            // and dip2px(15) returning 60, width = (1440 - 60) / 2 = 690.
            width = (Utils.getDisplayMetrics(itemView.getContext()).widthPixels - Utils.dip2px(15)) / 2;
        }

        private void setData(@NonNull GoodBean goodBean){
            // The picture is fetched by appending the bean's path to a fixed base URL. The chain
            // finishes with a rounded-corner transformation whose radius is dip2px(2) pixels.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + goodBean.getPit())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop()
                            .transform(new RoundedCorners(Utils.dip2px(2))))
                    .into(ivGoodPit);
            // The size is set on each bind, not once, so every bound picture gets the same
            // width-by-width square of RelativeLayout params.
            ivGoodPit.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            tvGoodTitle.setText(goodBean.getName());
            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodPrice.setText(goodBean.getPrice());
        }

        @Override
        public void onClick(View view) {
            // Read at tap time, the adapter position follows inserts and removals above the card.
            // It is NO_POSITION (-1) while the card is being removed or awaits layout.
            listener.select(getAdapterPosition());
        }
    }
}
