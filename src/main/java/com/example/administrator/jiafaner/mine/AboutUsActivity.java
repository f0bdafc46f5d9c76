package com.example.administrator.jiafaner.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.utils.Utils;

/**
 * 关于我们
 * The app icon, the app name and the installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvAppVersion.setText("版本 " + Utils.getVersionName());
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
