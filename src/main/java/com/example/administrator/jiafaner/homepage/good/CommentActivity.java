/*
 * Lets the user write a comment or reply and attach up to nine pictures before sending it through
 * GoodPresenter. Picked pictures are kept in mItems ahead of one extra ImageMedia entry that
 * always stays last, so the grid and the picker logic both depend on that entry being at the end.
 * Tapping the image binder opens the Boxing picker with the current selection, and
 * onActivityResult swaps the new selection in. Sending takes one of two routes: straight to the
 * presenter when no pictures are picked, or through compressMore first. When the presenter reports
 * success(), the activity returns result 201 and closes.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialCommentActivity;
import com.example.administrator.jiafaner.main.presenter.GoodPresenter;
import com.example.administrator.jiafaner.main.view.ICommentView;
import com.example.administrator.jiafaner.main.viewbinder.ImageSelectViewBinder;

import java.io.File;
import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//发表评论Activity
public class CommentActivity extends BaseActivity implements ICommentView{

    @BindView(R.id.tvBack)
    TextView tvBack;//返回
    @BindView(R.id.tvSendComment)
    TextView tvSendComment;//发送评论

    @BindView(R.id.etComment)
    EditText etComment;//评论内容

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Picked pictures followed by one trailing ImageMedia entry, so a size of 1 means nothing is
     * picked.
     */
    private Items mItems;
    private MultiTypeAdapter mAdapter;
    /**
     * Selection handed to the picker as preselected media, rebuilt from mItems before each launch.
     */
    private ArrayList<BaseMedia> mPits;
    private GoodPresenter presenter;

    /**
     * Matched in onActivityResult to recognise the picker's answer.
     */
    public static final int REQUEST_CODE = 101;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mPits = new ArrayList<>();
        presenter = new GoodPresenter(this,this);
        mItems = new Items();
        // The trailing entry; onActivityResult clears only the items in front of it, so it stays
        // last.
        mItems.add(new ImageMedia(new File("")));
        mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(ImageMedia.class, new ImageSelectViewBinder(keyword -> {
            // A size of 10 means nine pictures plus the trailing entry, which is the picker's
            // withMaxCount(9) limit.
            if (mItems.size() >= 10){
                showTipDialog("最多可以选择9张图片",3);
            }else {
                mPits.clear();
                // Copies every entry whose path is not "/" as preselected, so the picker returns
                // the whole selection, not just additions.
                for (Object o : mItems) {
                    if (!((BaseMedia) o).getPath().equals("/")){
                        mPits.add((BaseMedia) o);
                    }
                }
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.mipmap.camera_white_icon).withMaxCount(9);
                Boxing.of(config).withIntent(this, BoxingActivity.class, mPits).start(this, REQUEST_CODE);
            }
        }));
        // Three-column grid of the picked pictures and the trailing entry.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.tvBack, R.id.tvSendComment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvSendComment:
                if (TextUtils.isEmpty(etComment.getText())){
                    showTipDialog("请输入评论内容",3);
                }else {
                    //开启网络请求发表留言
                    if (mItems.size() == 1){
                        //无上传商品评论图片
                        if (getIntent().getStringExtra("reply") == null) { //商品评论
                            presenter.sendComment(etComment.getText().toString().trim(), getIntent().getStringExtra("pid"),null,getIntent().getStringExtra("type"));
                        } else {  //评论回复
                            presenter.replyComment(etComment.getText().toString().trim(), getIntent().getStringExtra("pid"),
                                    null, getIntent().getStringExtra("rid"), getIntent().getStringExtra("reply"), getIntent().getStringExtra("aid"),getIntent().getStringExtra("type"));
                        }
                    }else{
                        //图片压缩上传
                        presenter.compressMore(mItems, list -> {
                            if (getIntent().getStringExtra("reply") == null) { //商品评论
                                presenter.sendComment(etComment.getText().toString().trim(), getIntent().getStringExtra("pid"),list,getIntent().getStringExtra("type"));
                            } else {  //评论回复
                                presenter.replyComment(etComment.getText().toString().trim(), getIntent().getStringExtra("pid"),
                                        list, getIntent().getStringExtra("rid"), getIntent().getStringExtra("reply"), getIntent().getStringExtra("aid"),getIntent().getStringExtra("type"));
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void success() {
        // GoodActivity starts this screen with type "0" and request code 102; both branches answer
        // with result code 201.
        if (getIntent().getStringExtra("type").equals("0")) {//商品
            //刷新前一个Activitiy
            setResult(201, new Intent(this, GoodActivity.class));
        }else{//主页
            setResult(201,new Intent(this, HomePictorialCommentActivity.class));
        }
        //关闭当前页面
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Intent leaves the current pictures untouched.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                //获取到图片集合
                final ArrayList<BaseMedia> result = Boxing.getResult(data);
                if (result != null) {
                    // Example: three pictures plus the trailing entry make four items, and the
                    // picker returns five. The clear leaves one item, and addAll(0, …) makes six,
                    // with the trailing entry still last.
                    mItems.subList(0,mItems.size()-1).clear();
                    mItems.addAll(0,result);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showTipDialog("图片获取失败", 2);
                }
                break;
        }
    }
}
