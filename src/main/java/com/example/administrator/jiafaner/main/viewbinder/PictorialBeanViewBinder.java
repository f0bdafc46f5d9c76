/*
 * Binds a GoodBean into a product card with a square picture, bold title, intro, price, collect
 * count and view count. Each holder is built once with its click wiring. The container tap reports
 * the row's adapter position to the ItemClickListener given to the constructor. setData is rerun
 * on every bind and resizes the picture from the current screen width, so recycled rows always get
 * fresh layout params.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;
import com.example.administrator.jiafaner.utils.Utils;

import me.drakeet.multitype.ItemViewBinder;

public class PictorialBeanViewBinder extends ItemViewBinder<GoodBean, PictorialBeanViewBinder.ViewHolder> {


    /**
     * Package-private, and it receives only the tapped row's adapter position, not the bean.
     */
    ItemClickListener listener;

    public PictorialBeanViewBinder(ItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pictorial_bean, parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodBean goodBean) {
        holder.setData(goodBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvGoodTitle;
        TextView tvGoodIntro;
        ImageView ivGoodPit;
        TextView tvGoodPrice;
        TextView tvGoodCollect;
        LinearLayout llGoodContainer;
        TextView tvGoodWatchNum;
        RelativeLayout rlGoodBottomContainer;

        ViewHolder(View itemView) {
            super(itemView);
            tvGoodTitle = itemView.findViewById(R.id.tvGoodTitle);
            tvGoodIntro = itemView.findViewById(R.id.tvGoodIntro);
            ivGoodPit = itemView.findViewById(R.id.ivGoodPit);
            tvGoodPrice = itemView.findViewById(R.id.tvGoodPrice);
            tvGoodCollect = itemView.findViewById(R.id.tvGoodCollect);
            llGoodContainer = itemView.findViewById(R.id.llGoodContainer);
            tvGoodWatchNum = itemView.findViewById(R.id.tvGoodWatchNum);
            rlGoodBottomContainer = itemView.findViewById(R.id.rlGoodBottomContainer);

            rlGoodBottomContainer.setOnClickListener(view -> {

            });

            // getAdapterPosition() is read at tap time, so it reflects the row's current place
            // after inserts or removals above it. RecyclerView reports NO_POSITION (-1) while a
            // row is being removed.
            llGoodContainer.setOnClickListener(view -> listener.select(getAdapterPosition()));
        }

        private void setData(@NonNull GoodBean goodBean) {
            Glide.with(MainApplication.getContext())
                    .load("http://app.host.example/" + goodBean.getPit())
                    .apply(RequestOptions.centerCropTransform().centerCrop()).into(ivGoodPit);

            // The picture is a square whose side is the screen width minus dip2px(40), with
            // dip2px(20) as the margin on each side. For a 1080-pixel-wide screen where dip2px(40)
            // gives 120, the side is 960 and each margin is 60.
            int pictureSize = Utils.getDisplayMetrics(itemView.getContext()).widthPixels - Utils.dip2px(40);
            // New params are created on every bind, so they replace whatever size the layout file
            // or an earlier bind set.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pictureSize, pictureSize);
            layoutParams.leftMargin = Utils.dip2px(20);
            layoutParams.rightMargin = Utils.dip2px(20);
            ivGoodPit.setLayoutParams(layoutParams);

            // Builds position, two spaces, then name. For position 3 and name Sofa this gives "3
            // Sofa", and the first three characters get a 20dp size span and italic style. The
            // exclusive flags keep text inserted at either edge outside those spans.
            String index = getAdapterPosition() + "  ";
            String title = goodBean.getName();
            SpannableStringBuilder sp = new SpannableStringBuilder(index+title);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(20, true);
            sp.setSpan(absoluteSizeSpan, 0, index.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
            sp.setSpan(styleSpan, 0, index.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextPaint tp = tvGoodTitle.getPaint();
            // The paint draws the title with fake bold instead of switching to a bold typeface.
            tp.setFakeBoldText(true);
            tvGoodTitle.setText(title);
            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodPrice.setText(goodBean.getPrice());
            tvGoodCollect.setText(goodBean.getCollectNum());
            tvGoodWatchNum.setText(goodBean.getVnum());
        }
    }
}
