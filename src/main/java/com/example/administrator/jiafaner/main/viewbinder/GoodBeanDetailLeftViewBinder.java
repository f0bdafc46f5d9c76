/*
 * Binds a GoodBean to a goods card in a MultiType list. The holder sizes the picture as a square
 * about half the screen wide, loads it by URL, and fills in the title, intro and price. A tap on
 * the card container is reported through ItemClickListener as the card's adapter position.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class GoodBeanDetailLeftViewBinder extends ItemViewBinder<GoodBean, GoodBeanDetailLeftViewBinder.ViewHolder> {

    private ItemClickListener listener;

    public GoodBeanDetailLeftViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.left_item_good_bean_detail, parent, false);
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
         * Side length in pixels of the square picture, computed once per holder and reused on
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

            // The screen width minus dip2px(15), halved with integer division. On a
            // 1080-pixel-wide screen where dip2px(15) returns 45, width = (1080 - 45) / 2 = 517,
            // and the odd pixel is dropped.
            width = (Utils.getDisplayMetrics(itemView.getContext()).widthPixels - Utils.dip2px(15)) / 2;
        }

        private void setData(@NonNull GoodBean goodBean){
            // The picture path is appended to a fixed base URL. transforms applies CenterCrop and
            // then RoundedCorners with a radius of dip2px(2) pixels, in that order.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/" + goodBean.getPit())
                    .apply(RequestOptions.centerCropTransform()
                            .centerCrop()
                            .transforms(new CenterCrop(), new RoundedCorners(Utils.dip2px(2))))
                    .into(ivGoodPit);
            // New params are set on each bind to force the picture into a width-by-width square.
            // They are RelativeLayout's params type.
            ivGoodPit.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            tvGoodTitle.setText(goodBean.getName());
            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodPrice.setText(goodBean.getPrice());
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it reflects the card's current place in the
            // adapter, or NO_POSITION (-1) while the card is being removed or awaiting layout.
            listener.select(getAdapterPosition());
        }
    }
}
