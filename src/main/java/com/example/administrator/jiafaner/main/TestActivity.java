package com.example.administrator.jiafaner.main;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;

/**
 * Opened from the notification that MyReceiver posts for a custom push message while the app is
 * in the background. It gets no extras and only says that the message arrived.
 */
public class TestActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_test;
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
