/*
 * Changes the user's phone number through MinePresenter. Typing a valid 11-character number
 * requests a code at once, and checkCodeSuccess then starts a 60-second countdown that hides the
 * resend link until it ends. The change button is styled active only while the number is valid and
 * the code field is non-empty. Submitting sends the number and the code, and success closes the
 * screen. The countdown shares timer, timerTask and countDownNum with checkCodeSuccess and
 * onDestroy.
 */
package com.example.administrator.jiafaner.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.presenter.MinePresenter;
import com.example.administrator.jiafaner.main.view.IChangeView;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePhoneActivity extends BaseActivity implements IChangeView {
    @BindView(R.id.tvChangePhone)
    TextView tvChangePhone;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvCountDownNum)
    TextView tvCountDownNum;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.llGetCodeAgain)
    LinearLayout llGetCodeAgain;

    private MinePresenter presenter;
    private Timer timer;
    private CountDownTimerTask timerTask;
    private int countDownNum;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEditText();
    }

    private void initEditText() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 11 untrimmed characters, so deleting and
                // retyping a digit requests another code. Shorter or longer text is ignored.
                if (s.toString().length() == 11) {
                    // An 11-character string that fails checkMobile shows the format tip instead
                    // of sending a request.
                    if (Utils.checkMobile(etPhone.getText().toString().trim())) {
                        presenter.requestCheckCode(etPhone.getText().toString().trim());
                    } else {
                        showTipDialog("手机号码格式不正确", 3);
                    }
                }
            }
        });
        etCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when the code field changes, so editing the number afterwards leaves
                // the button styled as this watcher last set it. The click handler repeats both
                // checks itself.
                if (!TextUtils.isEmpty(etPhone.getText()) && Utils.checkMobile(etPhone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(etCheckCode.getText())) {
                        // Active state means clickable, white text and the enabled background;
                        // both other branches apply the disabled style.
                        tvChangePhone.setClickable(true);
                        tvChangePhone.setTextColor(getResources().getColor(R.color.white));
                        tvChangePhone.setBackgroundResource(R.drawable.change_phone_btn_bg);
                    } else {
                        tvChangePhone.setClickable(false);
                        tvChangePhone.setTextColor(getResources().getColor(R.color.no_white));
                        tvChangePhone.setBackgroundResource(R.drawable.no_change_phone_btn_bg);
                    }
                } else {
                    tvChangePhone.setClickable(false);
                    tvChangePhone.setTextColor(getResources().getColor(R.color.no_white));
                    tvChangePhone.setBackgroundResource(R.drawable.no_change_phone_btn_bg);
                }
            }
        });
    }

    private void initData() {
        presenter = new MinePresenter(this, this);
    }

    @Override
    public void showUserPhone(String s) {

    }

    @Override
    public void showTip(int type, String tip) {
        // Argument order is swapped to match showTipDialog(tip, type).
        showTipDialog(tip, type);
    }

    @Override
    public void checkCodeSuccess() {
        // A new number typed during a countdown asks for a code again: the running countdown is
        // dropped, as a scheduled task cannot be scheduled twice.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new CountDownTimerTask();
        // With a one-second delay and period, starting from 60, the label shows 59s after the
        // first second and 0s after 60 ticks.
        timer.schedule(timerTask, 1000, 1000);
        countDownNum = 60;
        tvCountDownNum.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the resend link's space reserved while it is hidden.
        llGetCodeAgain.setVisibility(View.INVISIBLE);
        tvCountDownNum.setText(countDownNum + "s");
    }

    @Override
    public void success(String tip) {
        // The tip text is not shown; the screen just closes.
        finish();
    }

    @OnClick({R.id.ivBack, R.id.tvChangePhone, R.id.llGetCodeAgain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvChangePhone:
                if (!TextUtils.isEmpty(etPhone.getText()) && Utils.checkMobile(etPhone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(etCheckCode.getText())) {
                        // Both fields are checked again at tap time, whatever the button's current
                        // styling.
                        presenter.changeUserPhone(etPhone.getText().toString().trim(), etCheckCode.getText().toString().trim());
                    } else {
                        showTipDialog("验证码格式不正确", 3);
                    }
                } else {
                    showTipDialog("手机号码格式不正确", 3);
                }
                break;
            case R.id.llGetCodeAgain:
                if (!TextUtils.isEmpty(etPhone.getText()) && Utils.checkMobile(etPhone.getText().toString().trim())) {
                    // Resending uses the same number check as the watcher, but needs no
                    // 11-character trigger.
                    presenter.requestCheckCode(etPhone.getText().toString().trim());
                } else {
                    showTipDialog("手机号码格式不正确", 3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer thread so no tick posts to a destroyed activity; timerTask is set
        // whenever timer is.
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
            // Ticks arrive on the Timer thread; all view and counter changes are posted to the UI
            // thread.
            ChangePhoneActivity.this.runOnUiThread(() -> {
                countDownNum--;
                tvCountDownNum.setText(countDownNum + "s");

                // Nulling both lets the next checkCodeSuccess create a new Timer, since a cancelled
                // Timer cannot schedule again. From here, another code comes only from the resend
                // link or from re-entering 11 characters.
                if (countDownNum <= 0) {
                    timer.cancel();
                    timer = null;
                    timerTask = null;
                    // GONE removes the finished countdown from the layout while the resend link
                    // appears.
                    tvCountDownNum.setVisibility(View.GONE);
                    llGetCodeAgain.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
