/*
 * Profile screen that shows the user's name and round avatar and lets the user change either one.
 * The UserBean arrives as the "user" extra and serves as the shared state. The name editor
 * (request 105) and the image picker with upload (REQUEST_CODE) both update it, and onBackPressed
 * returns it to the caller with result 401. The picked image goes to
 * MinePresenter.loadUserHeadPic; success, showLoadView and cancelLoadView are the IUserInfoView
 * callbacks.
 */
package com.example.administrator.jiafaner.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.view.IUserInfoView;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity implements IUserInfoView {
    /**
     * Request code for the Boxing image picker, checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 101;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlChangeUserPit)
    RelativeLayout rlChangeUserPit;
    @BindView(R.id.rlChangeName)
    RelativeLayout rlChangeName;
    @BindView(R.id.ivUserPit)
    ImageView ivUserPit;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    private String userPitPath;
    private ProgressDialog progressDialog;
    /**
     * Edited in place by the result handlers, so the copy returned in onBackPressed carries the
     * changes.
     */
    private UserBean userBean;
    private MinePresenter presenter;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        presenter = new MinePresenter(this, this);
        // The screen requires a UserBean under "user", because the next lines read it straight
        // away.
        userBean = (UserBean) getIntent().getSerializableExtra("user");
        tvUserName.setText(userBean.getName());
        setHeadPic(userBean.getHeadpic());
    }

    public void setHeadPic(String imgUrl) {
        // imgUrl is a path appended to a fixed server prefix. The image is centre-cropped and then
        // circle-cropped, and a failed load shows the default user icon.
        Glide.with(this).load("http://app.shop.example/" + imgUrl).apply(RequestOptions
                .centerCropTransform()
                .transform(new CircleCrop())
                .error(R.mipmap.user_photo_icon)).into(ivUserPit);
    }

    @OnClick({R.id.ivBack, R.id.rlChangeUserPit, R.id.rlChangeName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Routed through onBackPressed, so the back arrow also returns the edited user to
                // the caller.
                onBackPressed();
                break;
            case R.id.rlChangeUserPit:
                // Single-image picker with a camera entry, started for a result with REQUEST_CODE.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.mipmap
                        .camera_white_icon);
                Boxing.of(config).withIntent(UserInfoActivity.this, BoxingActivity.class)
                        .start(UserInfoActivity.this, REQUEST_CODE);
                break;
            case R.id.rlChangeName:
                Intent intent = new Intent(this, ChangeUserNameActivity.class);
                intent.putExtra("name", userBean.getName());
                // ChangeUserNameActivity receives the current name, and the handler below expects
                // result 501 with a "name" extra.
                startActivityForResult(intent, 105);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("user", userBean);
        // Result 401 carries the UserBean so the caller can pick up name and avatar changes. The
        // Intent's component has no effect when it is only used as result data.
        setResult(401, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            if (requestCode == 105 && resultCode == 501) {
                userBean.setName(data.getStringExtra("name"));
                tvUserName.setText(userBean.getName());
            }
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
                // Only the first picked item is used. An image is compressed, and the compressed
                // file is what gets uploaded. A non-image or null result shows a failure tip.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null) {
                    if (medias.get(0) instanceof ImageMedia) {
                        ((ImageMedia) medias.get(0)).compress(new ImageCompressor(UserInfoActivity.this));
                        File file = new File(((ImageMedia) medias.get(0)).getCompressPath());
                        presenter.loadUserHeadPic(file);
                    } else {
                        showTipDialog("图片获取失败", 2);
                    }
                } else {
                    showTipDialog("图片获取失败", 2);
                }
            }
        }
    }

    @Override
    public void success(String path) {
        // The returned path replaces the avatar path and is shown through setHeadPic, so it gets
        // the same server prefix.
        userBean.setHeadpic(path);
        setHeadPic(userBean.getHeadpic());
    }

    @Override
    public void showLoadView(String msg) {
        // One dialog is reused while it exists. cancelLoadView sets it to null, so the next call
        // creates a new one with the new message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", msg, false, true);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    @Override
    public void cancelLoadView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog that is still showing does not outlive the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
