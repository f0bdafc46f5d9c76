/*
 * Binds a PictorialListBean as a header-style row showing a cover image built from the bean's
 * image path, a bold title and the description. Tapping the focus text hands control back to the
 * Listener given to the constructor. The holder does not keep the bean, so that callback carries
 * nothing from the bound item.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.listener.Listener;

import me.drakeet.multitype.ItemViewBinder;

public class PictorialAllViewBinder extends ItemViewBinder<PictorialListBean, PictorialAllViewBinder.ViewHolder> {

    /**
     * Read by each holder's click lambda at tap time, which is why ViewHolder is an inner,
     * non-static class.
     */
    private Listener listener;

    public PictorialAllViewBinder(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.pictorial_all_top, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PictorialListBean item) {
       holder.setData(item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPictorialPit;
        TextView tvPictorialTitle;
        TextView tvPictorialCollect;
        TextView tvPictorialIntro;

        TextView tvFocusPictorial;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPictorialPit = itemView.findViewById(R.id.ivPictorialPit);
            tvPictorialTitle = itemView.findViewById(R.id.tvPictorialTitle);
            tvPictorialCollect = itemView.findViewById(R.id.tvPictorialCollect);
            tvPictorialIntro = itemView.findViewById(R.id.tvPictorialIntro);
            tvFocusPictorial = itemView.findViewById(R.id.tvFocusPictorial);

            // Set once per holder because the paint persists across rebinds, so setData does not
            // have to repeat it.
            tvPictorialTitle.getPaint().setFakeBoldText(true);

            // Passes a fixed empty string to select, never a value from the bound bean.
            tvFocusPictorial.setOnClickListener(view -> listener.select(""));
        }

        private void setData(@NonNull PictorialListBean item) {
            // asBitmap makes Glide decode the source as a still bitmap. The URL is the fixed host
            // prefix joined with getTimg(), so a path of img/a.jpg is loaded as the prefix
            // followed by img/a.jpg.
            Glide.with(MainApplication.getContext())
                    .asBitmap()
                    .apply(RequestOptions.centerCropTransform().centerCrop())
                    .load("http://app.host.example/"+item.getTimg())
                    .into(ivPictorialPit);
            tvPictorialTitle.setText(item.getTname());
            tvPictorialIntro.setText(item.getTdesc());
        }
    }
}
