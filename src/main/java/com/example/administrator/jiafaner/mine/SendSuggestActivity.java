/*
 * Feedback form where the user types a suggestion, may add a phone number and may attach one
 * image. An image is picked through the Boxing picker, which also offers the camera. It is
 * compressed, and its compressed path is kept and previewed. On submit the text, the phone and
 * either a File or null go to MinePresenter.sendSuggest. The presenter replies through showTip,
 * and a type 1 reply closes the screen with result 601.
 */
package com.example.administrator.jiafaner.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.SuggestBean;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.view.ISuggestView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendSuggestActivity extends BaseActivity implements ISuggestView {

    /**
     * Sent with the picker launch and checked in onActivityResult to recognise the returned image.
     */
    public static final int REQUEST_CODE = 101;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSelectPit)
    ImageView ivSelectPit;
    @BindView(R.id.etSuggest)
    EditText etSuggest;
    @BindView(R.id.tvSendSuggest)
    TextView tvSendSuggest;
    @BindView(R.id.etPhone)
    EditText etPhone;

    private MinePresenter presenter;
    /**
     * An empty string means no image is attached; otherwise it holds the compressed image path.
     */
    private String mPhotoPath;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_send_suggest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mPhotoPath = "";
        presenter = new MinePresenter(this,this);
    }

    @OnClick ({R.id.ivBack, R.id.tvSendSuggest, R.id.ivSelectPit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSendSuggest:
                // Only the suggestion text is required; the phone field is sent trimmed even when
                // empty.
                if (TextUtils.isEmpty(etSuggest.getText())){
                    showTipDialog("请输入您的意见",3);
                }else {
                    // With no picked image null is passed instead of a File.
                    if (mPhotoPath.equals("")){
                        presenter.sendSuggest(etSuggest.getText().toString().trim(),etPhone.getText().toString().trim(),null);
                    }else {
                        presenter.sendSuggest(etSuggest.getText().toString().trim(),etPhone.getText().toString().trim(),new File(mPhotoPath));
                    }
                }
                break;
            case R.id.ivSelectPit:
                // SINGLE_IMG mode lets the user pick one image.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.mipmap.camera_white_icon);
                Boxing.of(config).withIntent(SendSuggestActivity.this, BoxingActivity.class).start(SendSuggestActivity.this, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves any earlier image in place.
        if (resultCode == RESULT_CANCELED||data==null)return;
        // 判断请求值是否为本次的请求值
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null) {
                // Only the first returned item is used, which matches the single-image mode.
                if (medias.get(0) instanceof ImageMedia) {
                    ((ImageMedia) medias.get(0)).compress(new ImageCompressor(SendSuggestActivity.this));
                    mPhotoPath = ((ImageMedia) medias.get(0)).getCompressPath();
                    Glide.with(MainApplication.getContext())
                            .load(mPhotoPath)
                            .into(ivSelectPit);
                } else {
                    showTipDialog("图片获取失败", 2);
                }
            } else {
                showTipDialog("图片获取失败", 2);
            }
        }
    }

    @Override
    public void showTip(int type,String info) {
        showTipDialog(info,type);
        // The type is also passed on as the dialog style. Only type 1 sets result 601 and
        // finishes, and any other type keeps the form open for another try.
        if (type == 1){
            setResult(601);
            finish();
        }
    }

    @Override
    public void showSuggestList(List<SuggestBean> list) {
    }
}
