/*
 * Renders one feedback message as a chat bubble. Type 1 fills the left side with the app icon as
 * avatar. Type 2 fills the right side with the user's avatar, a month-day time and an optional
 * attached image. Each bind hides the other side's bubble and avatar, so a recycled row shows one
 * side only. Tapping the attached image sends that single image to ScanPicturesActivity via
 * goScanPictures.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.ImageBean;
import com.example.administrator.jiafaner.main.bean.SuggestBean;
import com.example.administrator.jiafaner.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SuggestBeanViewBinder extends ItemViewBinder<SuggestBean, SuggestBeanViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_suggest_bean, parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SuggestBean suggestBean) {
        holder.setData(suggestBean);
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so goScanPictures, reached from a listener set once in the constructor, reads the
         * bean bound most recently.
         */
        SuggestBean suggestBean;
        ImageView ivLeftUserImg;
        TextView tvLeftTime;
        TextView tvLeftTalk;
        ImageView ivLeftSuggestImg;
        LinearLayout llLeftSuggestContainer;

        TextView tvRightTalk;
        ImageView ivRightSuggestImg;
        TextView tvRightTime;
        LinearLayout llRightSuggestContainer;

        ImageView ivRightUserImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftUserImg = itemView.findViewById(R.id.ivLeftUserImg);
            tvLeftTime = itemView.findViewById(R.id.tvLeftTime);
            tvLeftTalk = itemView.findViewById(R.id.tvLeftTalk);
            ivLeftSuggestImg = itemView.findViewById(R.id.ivLeftSuggestImg);
            llLeftSuggestContainer = itemView.findViewById(R.id.llLeftSuggestContainer);

            tvRightTalk = itemView.findViewById(R.id.tvRightTalk);
            ivRightSuggestImg = itemView.findViewById(R.id.ivRightSuggestImg);
            tvRightTime = itemView.findViewById(R.id.tvRightTime);
            llRightSuggestContainer = itemView.findViewById(R.id.llRightSuggestContainer);

            ivRightUserImg = itemView.findViewById(R.id.ivRightUserImg);

            // The right image is visible only for type 2 with a non-null getIndeximg(), and a GONE
            // view takes no taps, so the viewer opens only when there is an image. The index is 0
            // because goScanPictures builds a one-image list.
            ivRightSuggestImg.setOnClickListener(view -> goScanPictures(0));
        }

        private void setData(@NonNull SuggestBean suggestBean) {

            this.suggestBean = suggestBean;

            // Any other type matches no case and leaves every view as the previous bind set it.
            switch (suggestBean.getType()) {
                //Faner回复
                case 1:

                    // Type 1 always uses the launcher icon as a circle-cropped avatar, with
                    // user_photo_icon as the image shown if loading fails.
                    Glide.with(MainApplication.getContext())
                            .load(R.mipmap.ic_launcher)
                            .apply(new RequestOptions().circleCrop().error(R.mipmap.user_photo_icon))
                            .into(ivLeftUserImg);
                    tvLeftTalk.setText(suggestBean.getContent());
                    // The left time is shown as received, unlike the right side, which is
                    // formatted.
                    tvLeftTime.setText(suggestBean.getTime());

                    llLeftSuggestContainer.setVisibility(View.VISIBLE);
                    llRightSuggestContainer.setVisibility(View.GONE);

                    ivLeftUserImg.setVisibility(View.VISIBLE);
                    ivRightUserImg.setVisibility(View.GONE);

                    break;
                //用户提交建议
                case 2:
                    Glide.with(MainApplication.getContext())
                            .load("http://app.host.example/" + suggestBean.getHeadpic())
                            .apply(new RequestOptions().circleCrop().error(R.mipmap.user_photo_icon))
                            .into(ivRightUserImg);
                    tvRightTalk.setText(suggestBean.getContent());
                    // getTime() is passed through Utils.unixTimestamp2BeijingTime with the pattern
                    // MM-dd, so only month and day are requested for display.
                    tvRightTime.setText(Utils.unixTimestamp2BeijingTime(suggestBean.getTime(),"MM-dd"));
                    // A null image path hides the view, so a recycled row does not keep the image
                    // of an earlier bean.
                    if (suggestBean.getIndeximg() != null) {
                        ivRightSuggestImg.setVisibility(View.VISIBLE);
                        // override fixes the decoded size at dip2px(100) square, which is
                        // independent of the view's measured size.
                        Glide.with(MainApplication.getContext())
                                .load("http://app.host.example/" + suggestBean.getIndeximg())
                                .apply(RequestOptions.centerCropTransform()
                                        .centerCrop()
                                        .override(Utils.dip2px(100), Utils.dip2px(100)))
                                .into(ivRightSuggestImg);
                    }else {
                        ivRightSuggestImg.setVisibility(View.GONE);
                    }

                    llLeftSuggestContainer.setVisibility(View.GONE);
                    llRightSuggestContainer.setVisibility(View.VISIBLE);

                    ivLeftUserImg.setVisibility(View.GONE);
                    ivRightUserImg.setVisibility(View.VISIBLE);
                    break;
            }
        }


        /**
         * Wraps the bean's getIndeximg() in a one-element ImageBean list, stores it under "images"
         * in a Bundle, nests that Bundle under the "bundle" extra and adds pitPos as "position".
         * It then starts ScanPicturesActivity. pitPos indexes that list, so 0 is its only valid
         * value.
         */
        public void goScanPictures(int pitPos) {
            Intent intent=new Intent(itemView.getContext(), ScanPicturesActivity.class);
            Bundle bundle=new Bundle();
            List<ImageBean> list= new ArrayList<ImageBean>();
            ImageBean imageBean = new ImageBean();
            imageBean.setLimg(suggestBean.getIndeximg());
            list.add(imageBean);
            // The cast compiles against List and succeeds at run time because the object is an
            // ArrayList, which implements Serializable.
            bundle.putSerializable("images", (Serializable) list);
            intent.putExtra("bundle", bundle);
            intent.putExtra("position",pitPos);
            itemView.getContext().startActivity(intent);
        }
    }
}
