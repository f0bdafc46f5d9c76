/*
 * Renders a product card on the home list and opens that product's page when it is tapped. setData
 * stores the bound bean in the holder and fills in the picture, title and intro. The click
 * listener is installed once in the constructor and reads that stored bean, so a recycled card
 * opens whichever product it currently shows. GoodActivity receives the product id under the "pid"
 * extra.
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
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;

import me.drakeet.multitype.ItemViewBinder;

public class HomeGoodViewBinder extends ItemViewBinder<GoodBean,HomeGoodViewBinder.ViewHolder>{


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_good_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodBean goodBean) {
        holder.setData(goodBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llHomeCategory;
        ImageView ivGoodPit;
        TextView tvGoodTitle;
        TextView tvGoodIntro;

        /**
         * Set by setData, and the click handler reads it, so a bean must be bound before the first
         * tap.
         */
        GoodBean goodBean;

        public ViewHolder(View itemView) {
            super(itemView);

            llHomeCategory = (LinearLayout)itemView.findViewById(R.id.llHomeCategory);
            ivGoodPit = (ImageView)itemView.findViewById(R.id.ivGoodPit);
            tvGoodTitle = (TextView)itemView.findViewById(R.id.tvGoodTitle);
            tvGoodIntro = (TextView)itemView.findViewById(R.id.tvGoodIntro);

            // Installed once per holder rather than per bind; the lambda looks up goodBean at tap
            // time instead of capturing it.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), GoodActivity.class);
                intent.putExtra("pid",goodBean.getPid());
                itemView.getContext().startActivity(intent);
            });
        }

        private void setData(@NonNull GoodBean goodBean){
            this.goodBean = goodBean;
            // The pit path is appended to a fixed host prefix and loaded center-cropped, and using
            // the application context means the load is not tied to the activity's lifecycle.
            Glide.with(MainApplication.getContext())
                    .load("http://app.shop.example/"+goodBean.getPit())
                    .apply(RequestOptions.centerCropTransform().centerCrop())
                    .into(ivGoodPit);

            tvGoodIntro.setText(goodBean.getIntro());
            tvGoodTitle.setText(goodBean.getName());
            // Fake bold thickens the title text without a bold typeface, the same way as the
            // detail page title.
            tvGoodTitle.getPaint().setFakeBoldText(true);
        }

    }


}
