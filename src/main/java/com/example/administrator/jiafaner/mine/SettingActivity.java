/*
 * Settings screen that shows the cache size and version name, sends each row tap to a sub-screen
 * or an action, and handles the callbacks of the ISettingView interface. One MinePresenter,
 * created in initData, is used for sharing, logout and update checks, and the screen receives
 * results through goLoginPage, shareUrl and showUpdateTip. shareUrl opens the requested channel
 * through the Umeng ShareAction with umShareListener as its callback. Activity results are
 * forwarded to UMShareAPI, and the SDK is released in onDestroy.
 */
package com.example.administrator.jiafaner.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.dialog.BottomShareDialog;
import com.example.administrator.jiafaner.main.bean.VersionBean;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.update.DownLoadApk;
import com.example.administrator.jiafaner.main.view.ISettingView;
import com.example.administrator.jiafaner.utils.DataCleanManager;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements ISettingView {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlChangePhone)
    RelativeLayout rlChangePhone;
    @BindView(R.id.rlChangePassWord)
    RelativeLayout rlChangePassWord;
    @BindView(R.id.rlSuggest)
    RelativeLayout rlSuggest;
    @BindView(R.id.rlAboutUs)
    RelativeLayout rlAboutUs;
    @BindView(R.id.rlUpdateApp)
    RelativeLayout rlUpdateApp;
    @BindView(R.id.rlShareApp)
    RelativeLayout rlShareApp;
    @BindView(R.id.rlClearCache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.tvExit)
    TextView tvExit;
    /**
     * Created in initData, so it is null until onCreate has finished; every click handler that
     * uses it depends on that order.
     */
    private MinePresenter presenter;
    /**
     * Assigned only in goLoginPage, right before it is used.
     */
    private FinishActivityManager activityManager;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Also called again after clearing the cache, so the size is measured afresh each time. If
     * measuring throws, the label falls back to "0M" instead of keeping a stale value.
     */
    private void initView() {
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            tvCacheSize.setText("0M");
            e.printStackTrace();
        }
        // String.valueOf turns a null version name into the text "null" instead of throwing.
        tvAppVersion.setText(String.valueOf(Utils.getVersionName()));
    }

    private void initData() {
        presenter = new MinePresenter(this, this);
    }

    /**
     * rlUpdateApp is not in this list because it has its own no-argument handler below. Ids with
     * no matching case do nothing.
     */
    @OnClick({R.id.ivBack, R.id.tvExit, R.id.rlChangePhone, R.id.rlChangePassWord, R.id.rlSuggest,
            R.id.rlAboutUs, R.id.rlShareApp, R.id.rlClearCache})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlChangePhone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.rlChangePassWord:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.rlSuggest:
                startActivity(new Intent(this, SuggestActivity.class));
                break;
            case R.id.rlAboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rlShareApp:
                // The dialog reports the tapped row as a position. Positions 0 to 4 each call the
                // presenter with a different third argument. Position 5 copies the fixed link to
                // the clipboard without the presenter. Any other position is ignored.
                new BottomShareDialog(this, R.style.DialogStyle, position -> {
                    switch (position) {
                        case 0:
                            presenter.shareGood("", 2, 3);
                            break;
                        case 1:
                            presenter.shareGood("", 2, 2);
                            break;
                        case 2:
                            presenter.shareGood("", 2, 4);
                            break;
                        case 3:
                            presenter.shareGood("", 2, 6);
                            break;
                        case 4:
                            presenter.shareGood("", 2, 5);
                            break;
                        case 5:
                            Utils.copy("http://m.shop.example/Find/home?from=singlemessage");
                            showTipDialog("链接已复制", 1);
                            break;
                    }
                }).show();
                break;
            case R.id.rlClearCache:
                DataCleanManager.clearAllCache(this);
                // initView runs right after clearing so the size label is measured again. It also
                // rewrites the version label.
                initView();
                showTipDialog("缓存清除成功", 1);
                break;
            case R.id.tvExit:
                presenter.logout();
                break;
        }
    }

    @Override
    public void goLoginPage() {
        finish();
        activityManager = FinishActivityManager.getManager();
        ((MainActivity) activityManager.getActivity(MainActivity.class)).setCurrentPage(0);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void shareUrl(UMWeb web, String text, int type) {
        switch (type) {
            case 1:
                sendSMS(text);
                break;
            case 2:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).share();
                break;
            case 3:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).share();
                break;
            case 4:
                new ShareAction(this).withText(text)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).share();
                break;
            case 5:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).share();
                break;
            case 6:
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).share();
                break;
        }
    }

    @OnClick(R.id.rlUpdateApp)
    public void onClick() {
        String versionName = Utils.getVersionName();
        presenter.getVersion(versionName + "_update_first_tip");
    }

    @Override
    public void showUpdateTip(final VersionBean versionBean, String key) {
        // "Update now" passes the link and the text to DownLoadApk, with the app name as its
        // title. "Ignore this version" stores false under the given key. Dismissing the dialog any
        // other way does neither.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("更新提示");
        builder.setMessage(versionBean.getText());
        builder.setPositiveButton("立即更新", (dialog, which) -> {
            DownLoadApk.download(this, versionBean.getLink(), versionBean.getText(), "家范儿");
            dialog.dismiss();
        }).setNegativeButton("忽略这版", (dialog, which) -> {
            Utils.setBoolean(key, false);
            dialog.dismiss();
        }).create().show();
    }

    private void sendSMS(String text) {
        // Opens the messaging app with the share text prefilled as sms_body and no recipient. Its
        // result, request code 1002, goes through onActivityResult like any other result.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", text);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1002);
    }

    /**
     * Used as the callback by every SDK share in shareUrl; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            System.out.println("platform" + platform);
            showTipDialog("分享成功", 1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            System.out.println("throw:" + t.getMessage());
            // String.valueOf turns a null message into "null", which falls through to the generic
            // failure. The test looks for "2008" starting at index 4. For example, "xxxx2008 ..."
            // matches, while any message shorter than eight characters never matches.
            if (String.valueOf(t.getMessage()).startsWith("2008", 4)) {
                showTipDialog("分享失败,没有安装应用", 2);
            } else {
                showTipDialog("分享失败", 2);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showTipDialog("分享已取消", 3);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the share SDK, so shares that
        // returned from another app can reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so the SDK lets go of this activity while it is still
        // valid.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
