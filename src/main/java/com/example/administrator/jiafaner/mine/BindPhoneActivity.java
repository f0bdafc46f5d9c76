/*
 * Lets a user attach a phone number to a UserBean passed in by intent. The first tap requests a
 * verification code through LoginPresenter, and checkCodeSuccess, the view callback for a sent
 * code, starts a 60-second countdown on the code button. A second tap submits the number, the code
 * and the user for binding, and goHeadHomePage then closes the login and bind screens and returns
 * MainActivity to its first page. timer and timerTask are created and cleared together. The
 * countdown task runs on a Timer thread and posts every change to the UI thread.
 */
package com.example.administrator.jiafaner.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.presenter.LoginPresenter;
import com.example.administrator.jiafaner.main.view.IBindPhoneView;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity implements IBindPhoneView {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvChangePhone)
    TextView tvChangePhone;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvCountDownNum)
    TextView tvCountDownNum;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;

    private LoginPresenter presenter;
    private Timer timer;
    private CountDownTimerTask timerTask;
    private int countDownNum;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        presenter = new LoginPresenter(BindPhoneActivity.this, this);
    }

    @OnClick({R.id.ivBack, R.id.tvCountDownNum, R.id.tvChangePhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCountDownNum:
                // The label equals this idle text only while no countdown runs, so taps during the
                // countdown do nothing. The countdown restores this text when it ends.
                if (tvCountDownNum.getText().toString().equals("验证码")) {
                    // The number is trimmed before checkMobile, so surrounding spaces do not fail
                    // the check.
                    if (!TextUtils.isEmpty(etPhone.getText()) && Utils.checkMobile(etPhone.getText().toString().trim())) {
                        presenter.requestCheckCode(etPhone.getText().toString().trim());
                    } else {
                        showTipDialog("手机号码格式不正确", 3);
                    }
                }
                break;
            case R.id.tvChangePhone:
                if (!TextUtils.isEmpty(etPhone.getText()) && Utils.checkMobile(etPhone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(etCheckCode.getText())) {
                        // The user comes from the intent extra "user"; getSerializableExtra
                        // returns null when that extra is absent.
                        presenter.bindPhone((UserBean) getIntent().getSerializableExtra("user"),
                                etPhone.getText().toString().trim(), etCheckCode.getText().toString().trim());
                    } else {
                        showTipDialog("验证码格式不正确", 3);
                    }
                } else {
                    showTipDialog("手机号码格式不正确", 3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void goHeadHomePage() {
        // Finishes the login screen first, then this one, then switches MainActivity to page 0;
        // each activity is found through activityManager.
        activityManager.getActivity(LoginActivity.class).finish();
        finish();
        resetApp();
    }

    public void resetApp() {
        MainActivity mainActivity = (MainActivity) activityManager.getActivity(MainActivity.class);
        mainActivity.setCurrentPage(0);
    }

    @Override
    public void checkCodeSuccess() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new CountDownTimerTask();
        }
        // Delay and period are both 1000 ms, so the first tick comes one second after the code is
        // sent. Starting from 60, the label reads 59s after 1 s and reaches 0 after 60 ticks.
        timer.schedule(timerTask, 1000, 1000);
        countDownNum = 60;
        tvCountDownNum.setText(countDownNum + "s");
        tvCountDownNum.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so the Timer thread stops posting to a destroyed activity;
        // timerTask is non-null whenever timer is.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        super.onDestroy();
    }

    private class CountDownTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so view and countDownNum changes
            // are made only on the UI thread.
            BindPhoneActivity.this.runOnUiThread(() -> {
                countDownNum--;
                tvCountDownNum.setText(countDownNum + "s");
                // Cancelling the Timer also stops this task. Both fields are nulled because a
                // cancelled Timer cannot schedule again, and the next checkCodeSuccess has to build
                // fresh ones.
                if (countDownNum <= 0) {
                    timer.cancel();
                    timer = null;
                    timerTask = null;
                    tvCountDownNum.setText("验证码");
                    tvCountDownNum.setClickable(true);
                }
            });

        }
    }
}
