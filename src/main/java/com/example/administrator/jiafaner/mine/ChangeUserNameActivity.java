package com.example.administrator.jiafaner.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.view.IUserInfoView;

/**
 * 修改昵称
 * Edits the "name" extra. After the server accepts the new name it answers UserInfoActivity with
 * result 501 and the new name under "name".
 */
public class ChangeUserNameActivity extends BaseActivity implements IUserInfoView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.etUserName)
    EditText etUserName;

    private MinePresenter presenter;
    /**
     * The name sent with the last save; success() returns it.
     */
    private String newName;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_change_user_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        presenter = new MinePresenter(this, this);
        String name = getIntent().getStringExtra("name");
        etUserName.setText(name);
        etUserName.setSelection(name.length());
    }

    @OnClick({R.id.ivBack, R.id.tvSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSave:
                newName = etUserName.getText().toString().trim();
                presenter.updateUserData(newName);
                break;
        }
    }

    @Override
    public void success(String msg) {
        Intent intent = new Intent();
        intent.putExtra("name", newName);
        setResult(501, intent);
        finish();
    }

    @Override
    public void showLoadView(String msg) {
        showTipDialog(msg, 0);
    }

    @Override
    public void cancelLoadView() {
        dismissTipDialog();
    }
}
