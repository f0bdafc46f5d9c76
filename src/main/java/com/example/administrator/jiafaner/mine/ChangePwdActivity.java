/*
 * Changes the user's password with a verification code sent to the user's phone. On creation it
 * asks the presenter for the phone number, which comes back through showUserPhone and is kept for
 * later code requests. Text watchers on the password and code fields make the submit button
 * clickable only while both fields hold non-blank text. A successful code request starts a
 * 60-second countdown on a Timer whose task updates the views through runOnUiThread, and onDestroy
 * cancels that timer. Submitting passes the trimmed password and code to the presenter, and a
 * success callback closes the screen.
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

import java.util.Timer;
import java.util.TimerTask;

public class ChangePwdActivity extends BaseActivity implements IChangeView{

    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.llGetCodeAgain)
    LinearLayout llGetCodeAgain;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.tvCountDownNum)
    TextView tvCountDownNum;
    @BindView(R.id.tvChangePwd)
    TextView tvChangePwd;

    /**
     * Null whenever no countdown runs: the countdown's last tick and onDestroy both reset it, and
     * checkCodeSuccess cancels any existing one before making a new timer.
     */
    private Timer timer;
    private CountDownTimerTask timerTask;
    /**
     * Seconds left in the resend countdown, decremented only inside the runOnUiThread block of the
     * timer task.
     */
    private int countDownNum;
    /**
     * Null until showUserPhone runs, so a tap on a code-request control before then passes null to
     * requestCheckCode.
     */
    private String phone;
    private MinePresenter presenter;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEditText();
    }

    private void initEditText(){
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is only spaces is non-empty but trims to "", so it counts as blank
                // here. Both watchers run this same check, so the field edited last decides the
                // button state.
                if (!TextUtils.isEmpty(etPwd.getText()) && !etPwd.getText().toString().trim().equals("")){
                    if (!TextUtils.isEmpty(etCheckCode.getText()) && !etCheckCode.getText().toString().trim().equals("")){
                        tvChangePwd.setClickable(true);
                        tvChangePwd.setTextColor(getResources().getColor(R.color.white));
                        tvChangePwd.setBackgroundResource(R.drawable.change_phone_btn_bg);
                    }else {
                        tvChangePwd.setClickable(false);
                        tvChangePwd.setTextColor(getResources().getColor(R.color.no_white));
                        tvChangePwd.setBackgroundResource(R.drawable.no_change_phone_btn_bg);
                    }
                }else {
                    tvChangePwd.setClickable(false);
                    tvChangePwd.setTextColor(getResources().getColor(R.color.no_white));
                    tvChangePwd.setBackgroundResource(R.drawable.no_change_phone_btn_bg);
                }
            }
        });

        // Same check as the password watcher, so editing either field re-evaluates both.
        etCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(etPwd.getText()) && !etPwd.getText().toString().trim().equals("")){
                    if (!TextUtils.isEmpty(etCheckCode.getText()) && !etCheckCode.getText().toString().trim().equals("")){
                        tvChangePwd.setClickable(true);
                        tvChangePwd.setTextColor(getResources().getColor(R.color.white));
                        tvChangePwd.setBackgroundResource(R.drawable.change_phone_btn_bg);
                    }else {
                        tvChangePwd.setClickable(false);
                        tvChangePwd.setTextColor(getResources().getColor(R.color.no_white));
                        tvChangePwd.setBackgroundResource(R.drawable.no_change_phone_btn_bg);
                    }
                }else {
                    tvChangePwd.setClickable(false);
                    tvChangePwd.setTextColor(getResources().getColor(R.color.no_white));
                    tvChangePwd.setBackgroundResource(R.drawable.no_change_phone_btn_bg);
                }
            }
        });
    }

    private void initData(){
        presenter = new MinePresenter(this,this);
        presenter.getUserPhone();
    }

    @Override
    public void showUserPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void showTip(int type, String info) {
        // The interface passes the type first, but showTipDialog takes the message first, hence
        // the swapped order.
        showTipDialog(info,type);
    }


    @Override
    public void checkCodeSuccess() {
        // A second reply during a countdown drops the running one: a scheduled task cannot be
        // scheduled again, and a cancelled Timer cannot be reused, so both are built anew.
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new CountDownTimerTask();
        // The first tick runs one second after scheduling. countDownNum is set right after this
        // call, so the first tick reads 60 and shows "59s".
        timer.schedule(timerTask,1000,1000);
        countDownNum = 60;
        tvCountDownNum.setText(countDownNum + "s");
        // Hides both code-request controls so no new request can be sent while the countdown runs;
        // the last tick shows llGetCodeAgain again.
        tvGetCode.setVisibility(View.GONE);
        llGetCodeAgain.setVisibility(View.INVISIBLE);
        tvCountDownNum.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(String info) {
        finish();
    }

    @OnClick({R.id.ivBack, R.id.tvChangePwd, R.id.llGetCodeAgain, R.id.tvGetCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llGetCodeAgain:
            case R.id.tvGetCode:
                // Both the first request and the resend use the same presenter call with the
                // stored phone.
                presenter.requestCheckCode(phone);
                break;
            case R.id.tvChangePwd:
                // Repeats the watchers' blank check, so a tap that reaches here with an empty or
                // whitespace-only field shows a tip instead of calling the presenter.
                if (TextUtils.isEmpty(etPwd.getText()) || etPwd.getText().toString().trim().equals("")){
                    showTipDialog("新密码不能为空",3);
                }else if (TextUtils.isEmpty(etCheckCode.getText()) || etCheckCode.getText().toString().trim().equals("")){
                    showTipDialog("验证码格式不正确",3);
                }else {
                    presenter.changeUserPwdStepTwo(etPwd.getText().toString().trim(),etCheckCode.getText().toString().trim());
                }
                break;
        }
    }

    // Counts the resend delay down once per second and shows the resend link when it reaches zero.
    private class CountDownTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(() -> {
                // Trace: after 60 ticks the value reaches 0, "0s" is set, and the branch below
                // then replaces that text and hides the view.
                countDownNum--;
                tvCountDownNum.setText(countDownNum + "s");
                if (countDownNum <= 0){
                    // Stops further ticks from this timer. Clearing both fields lets onDestroy
                    // skip cancelling and lets checkCodeSuccess start a new timer.
                    timer.cancel();
                    timer = null;
                    timerTask = null;
                    tvCountDownNum.setText("验证码");
                    tvCountDownNum.setVisibility(View.GONE);
                    llGetCodeAgain.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown when the screen is destroyed, so the timer does not keep
        // ticking after that.
        if (timer != null){
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        super.onDestroy();
    }
}
