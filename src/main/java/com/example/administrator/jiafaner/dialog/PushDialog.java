/*
 * Shows a push notification dialog with a title, a message, an optional image and ignore and see
 * buttons. The title is chosen from the type code, and when an image URL is given it is loaded
 * with Glide and the text is left-aligned beside it. Either button dismisses the dialog, but only
 * see calls back, with 0.
 */
package com.example.administrator.jiafaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.listener.SelectListener;

public class PushDialog extends Dialog implements View.OnClickListener {

    /**
     * Type code as a string: "0" gives the 内容精选 (featured content) title and any other value the
     * 通知 (notification) title. It must be non-null because equals is called on it.
     */
    private String type;
    private String text;
    private String image;
    private SelectListener listener;

    public PushDialog(Context context, int themeResId, String type, String text, String image, SelectListener listener) {
        super(context, themeResId);
        this.type = type;
        this.text = text;
        this.image = image;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog);
        initView();
    }

    private TextView tvPushTitle, tvPushContent, tvLeftIgnore, tvRightSee;
    private ImageView ivPushImage;


    private void initView() {
        setCanceledOnTouchOutside(true);
        tvPushTitle = findViewById(R.id.tvPushTitle);
        tvPushContent = findViewById(R.id.tvPushContent);
        tvLeftIgnore = findViewById(R.id.tvLeftIgnore);
        tvRightSee = findViewById(R.id.tvRightSee);
        ivPushImage = findViewById(R.id.ivPushImage);
        tvLeftIgnore.setOnClickListener(this);
        tvRightSee.setOnClickListener(this);

        if (type.equals("0")) {
            tvPushTitle.setText("内容精选");
        } else {
            tvPushTitle.setText("通知");
        }
        tvPushContent.setText(text);
        // A null or empty URL leaves the image view as the layout set it and centers the text;
        // otherwise the image is loaded as a center-cropped bitmap and made visible.
        if (null != image && !image.equals("")) {
            Glide.with(getContext())
                    .asBitmap()
                    .apply(new RequestOptions().centerCrop())
                    .load(image)
                    .into(ivPushImage);
            ivPushImage.setVisibility(View.VISIBLE);
            tvPushContent.setGravity(Gravity.LEFT);
        } else {
            tvPushContent.setGravity(Gravity.CENTER);
        }


    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Only the see button reaches the listener, with index 0; ignore just dismisses.
        switch (view.getId()) {
            case R.id.tvRightSee:
                listener.onSelect(0);
                break;
        }
    }
}
