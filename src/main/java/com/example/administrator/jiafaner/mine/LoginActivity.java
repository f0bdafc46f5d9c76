/*
 * Drives a multi-step phone sign-in and sign-up screen and also starts social-platform login.
 * mProcessStep selects the step: 1 enters a phone number, 2 registers with a check code and
 * password, 3 sets a nickname and head picture, and 4 logs an existing user in by password or
 * check code. Button clicks hand work to LoginPresenter. The presenter reads the inputs through
 * the ILoginView getters and moves the screen between steps through the go* callbacks. Four input
 * flags, the focus listeners and a global layout listener together slide the form up while typing
 * and back down when the keyboard closes.
 */
package com.example.administrator.jiafaner.mine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.administrator.jiafaner.main.presenter.LoginPresenter;
import com.example.administrator.jiafaner.main.view.ILoginView;
import com.example.administrator.jiafaner.utils.AndroidBug5497Workaround;
import com.example.administrator.jiafaner.utils.Utils;
import com.example.administrator.jiafaner.weight.ObservableScrollView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements ILoginView {

    private static final String TAG = LoginActivity.class.getName();
    @BindView(R.id.mScrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.llMainContainer)
    LinearLayout llMainContainer;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCheckCode)
    EditText etCheckCode;
    @BindView(R.id.etPassWord)
    EditText etPassWord;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.gif)
    ImageView gif;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvCountDownNum)
    TextView tvCountDownNum;
    @BindView(R.id.ivShowPwd)
    ImageView ivShowPwd;
    @BindView(R.id.tvChangeLoginType)
    TextView tvChangeLoginType;
    @BindView(R.id.ivSinaLogin)
    ImageView ivSinaLogin;
    @BindView(R.id.ivQQLogin)
    ImageView ivQQLogin;
    @BindView(R.id.ivWechatLogin)
    ImageView ivWechatLogin;
    @BindView(R.id.ivUserPit)
    ImageView ivUserPit;
    @BindView(R.id.tvUserPhone)
    TextView tvUserPhone;
    @BindView(R.id.llInputPhone)
    LinearLayout llInputPhone;
    @BindView(R.id.llInputPwd)
    LinearLayout llInputPwd;
    @BindView(R.id.llInputNickName)
    LinearLayout llInputNickName;
    @BindView(R.id.llPassWord)
    LinearLayout llPassWord;
    @BindView(R.id.llCheckCode)
    LinearLayout llCheckCode;
    @BindView(R.id.mRootContainer)
    FrameLayout mRootContainer;
    @BindView(R.id.tvPhotoTips)
    TextView tvPhotoTips;

    /**
     * Current wizard step, 1 to 4. initData starts it at 1, goRegister, goFinishRegister and
     * goLogin raise it, and onBackPressed returns it to 1.
     */
    private int mProcessStep;
    /**
     * Input flags indexed 0 to 3 through getInputStatus and setInputStatus, in the order phone,
     * check code, password, nickname. A flag is true while its field holds focus and the form is
     * slid up.
     */
    private boolean isPhoneInput;
    private boolean isCheckInput;
    private boolean isPwdInput;
    private boolean isNickNameInput;
    /**
     * At step 4, chooses between presenter.signIn and loginByCheckCode. It is kept in step with
     * the tvChangeLoginType label.
     */
    private boolean isLoginByPwd;
    /**
     * Set once registration finishes or login succeeds, so that onDestroy tells MainActivity to
     * return to its first page.
     */
    private boolean isNeedReset;
    private Timer timer;
    /**
     * The Timer and its task are created together in checkCodeSuccess and cleared together on
     * expiry, back or destroy. A null timer means no countdown is running.
     */
    private CountDownTimerTask timerTask;
    private int countDownNum;
    private LoginPresenter presenter;
    private String userPitPath;

    /**
     * Height gap between the root view and mRootContainer from the previous layout pass. The
     * layout listener compares it with the current gap to detect the keyboard closing.
     */
    private int preHeightDiff;
    public static final int REQUEST_CODE = 101;
    /**
     * Platform label shared between the social-login clicks and umAuthListener. It must be set
     * before getPlatformInfo, because onComplete switches on it to decide which map keys and
     * platform code to use.
     */
    private String type;
    /**
     * Filled from the social profile in onComplete and later passed to BindPhoneActivity by
     * goBindPhone.
     */
    private UserBean userBean;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initUmeng();
    }

    /**
     * Removes any authorization left from an earlier session for each of the three platforms.
     * These deletions report back with ACTION_DELETE, which every callback of umAuthListener
     * ignores, so none of them starts a login.
     */
    private void initUmeng() {
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.SINA)) {
            type = "微博";
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, umAuthListener);
        }
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            type = "微信";
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.QQ)) {
            type = "QQ";
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umAuthListener);
        }
    }

    private void initData() {
        // The presenter receives this activity both as a context and as its ILoginView, so it can
        // read inputs and drive the step callbacks.
        presenter = new LoginPresenter(this, this);
        this.mProcessStep = 1;
        isPhoneInput = isCheckInput = isPwdInput = isNickNameInput = false;
        userPitPath = "";
        preHeightDiff = 0;
        isLoginByPwd = true;
        isNeedReset = false;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        initScrollView();
        Glide.with(this).asGif().load(R.mipmap.login_gif).into(gif);
        // Touching the form background hides the keyboard for whichever field is active. Returning
        // false lets the touch continue to the children.
        llMainContainer.setOnTouchListener((v, event) -> {
            for (int i = 0; i < 4; i++) {
                hideSoftInput(i);
            }
            return false;
        });
        EditText[] etArrays = {etPhone, etCheckCode, etPassWord, etNickName};
        // Array position doubles as the input-flag index, so the field order here must match the
        // switch cases in getInputStatus and setInputStatus.
        for (int i = 0; i < 4; i++) {
            initEditText(etArrays[i], i);
        }
        AndroidBug5497Workaround.assistActivity(this);
        //监听界面高度变化
        mRootContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The gap grows while the keyboard is open and shrinks when it closes. If dip2px(150)
            // gave 450, a drop from 900 to 100 with a field active counts as closing, so the form
            // slides down. A gap below 450 never triggers it.
            int heightDiff = mRootContainer.getRootView().getHeight() - mRootContainer.getHeight();
            if ((getInputStatus(0) || getInputStatus(1) || getInputStatus(2) || getInputStatus(3)) && preHeightDiff > heightDiff && preHeightDiff > Utils.dip2px(150)) {
                goDown();
                ivUserPit.setVisibility(View.VISIBLE);
                // Clears the flags for indices 0 to 2, then moves focus to the container so no
                // field keeps focus.
                for (int i = 0; i < 3; i++) {
                    setInputStatus(i, false);
                }
                llMainContainer.setFocusable(true);
                llMainContainer.setFocusableInTouchMode(true);
                llMainContainer.requestFocus();
            }
            // Saved on every pass, triggered or not, so the next pass compares against the latest
            // height.
            preHeightDiff = heightDiff;
        });
    }

    private void initScrollView() {
    }

    /**
     * Acts only when field i is flagged active. Focus moves to the container first, which makes
     * the field lose focus and run its listener: goDown plus clearing the flag. The keyboard is
     * then hidden.
     */
    private void hideSoftInput(int i) {
        if (getInputStatus(i)) {
            llMainContainer.setFocusable(true);
            llMainContainer.setFocusableInTouchMode(true);
            llMainContainer.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(llMainContainer.getWindowToken(), 0);
        }
    }

    private void initEditText(EditText editText, int index) {
        // On first focus the form slides up 80dp and hides the head picture and the rows that
        // would crowd the keyboard for the current step. The flag check stops a second slide when
        // focus returns while already up. Losing focus always slides down and clears the flag.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!this.getInputStatus(index)) {
                    goTop();
                    ivUserPit.setVisibility(View.GONE);
                    if (mProcessStep == 4) {
                        tvUserPhone.setVisibility(View.GONE);
                    }
                    if (mProcessStep == 2) {
                        // At step 2, focusing the password (index 2) hides the check-code row, and
                        // focusing the check code (index 1) hides the password row. goDown's end
                        // listener shows both again.
                        if (index == 2) {
                            tvUserPhone.setVisibility(View.GONE);
                            llCheckCode.setVisibility(View.GONE);
                        }
                        if (index == 1) {
                            tvUserPhone.setVisibility(View.GONE);
                            llPassWord.setVisibility(View.GONE);
                        }
                    }
                    if (mProcessStep == 3) {
                        tvPhotoTips.setVisibility(View.GONE);
                    }

                    this.setInputStatus(index, true);
                }
            } else {
                goDown();
                this.setInputStatus(index, false);
            }

        });
        // Both the Done and Next keyboard actions only hide the keyboard. Returning true consumes
        // the action, so Next does not move focus to another field.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftInput(index);
            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                hideSoftInput(index);
            }
            return true;
        });
    }

    /**
     * Indices outside 0 to 3 read as false.
     */
    boolean getInputStatus(int index) {
        boolean status = false;
        switch (index) {
            case 0:
                status = isPhoneInput;
                break;
            case 1:
                status = isCheckInput;
                break;
            case 2:
                status = isPwdInput;
                break;
            case 3:
                status = isNickNameInput;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Indices outside 0 to 3 are ignored.
     */
    void setInputStatus(int index, boolean status) {
        switch (index) {
            case 0:
                isPhoneInput = status;
                break;
            case 1:
                isCheckInput = status;
                break;
            case 2:
                isPwdInput = status;
                break;
            case 3:
                isNickNameInput = status;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only step 1 leaves the screen. Any later step rebuilds the step-1 state: it clears the
        // entered code, password and nickname, restores the labels and password mode, stops any
        // countdown and shows the phone row again.
        if (mProcessStep == 1) {
            finish();
        } else {
            mProcessStep = 1;
            Glide.with(this).load(R.mipmap.user_photo_icon).apply(RequestOptions.centerCropTransform().transform(new CircleCrop())).into(ivUserPit);
            btnNext.setText("下一步");
            etPassWord.setText("");
            etCheckCode.setText("");
            etNickName.setText("");
            tvChangeLoginType.setText("使用验证码登录");
            isLoginByPwd = true;
            tvCountDownNum.setText("验证码");
            tvCountDownNum.setClickable(true);
            if (timer != null) {
                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            }
            llPassWord.setVisibility(View.VISIBLE);
            llCheckCode.setVisibility(View.VISIBLE);
            llInputPhone.setVisibility(View.VISIBLE);
            llInputPwd.setVisibility(View.GONE);
            llInputNickName.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivBack, R.id.tvCountDownNum, R.id.ivShowPwd, R.id.btnNext, R.id.ivSinaLogin, R.id.ivQQLogin, R.id.ivWechatLogin,
            R.id.tvChangeLoginType, R.id.ivUserPit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvCountDownNum:
                // The label reads "验证码" only while no countdown runs. During a countdown it shows
                // seconds such as "42s", so repeated taps cannot request another code.
                if (tvCountDownNum.getText().toString().equals("验证码")) {
                    presenter.requestCheckCode();
                }
                break;
            case R.id.ivShowPwd:
                // The password is visible exactly when the current transformation is the
                // HideReturns singleton. Each tap swaps the method and its icon.
                if (etPassWord.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Glide.with(this).asBitmap().load(R.mipmap.no_show_pwd_icon).into(ivShowPwd);
                } else {
                    etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Glide.with(this).asBitmap().load(R.mipmap.show_pwd_icon).into(ivShowPwd);
                }
                // Moves the cursor back to the end after the transformation method changes.
                etPassWord.setSelection(etPassWord.getText().length());
                break;
            case R.id.tvChangeLoginType:
                // The label text itself records the mode. When it shows "使用验证码登录", password login
                // is active and a tap switches to check-code login.
                if (tvChangeLoginType.getText().toString().equals("使用验证码登录")) {
                    tvChangeLoginType.setText("使用密码登录");
                    llCheckCode.setVisibility(View.VISIBLE);
                    llPassWord.setVisibility(View.GONE);
                    isLoginByPwd = false;
                } else {
                    tvChangeLoginType.setText("使用验证码登录");
                    llCheckCode.setVisibility(View.GONE);
                    llPassWord.setVisibility(View.VISIBLE);
                    isLoginByPwd = true;
                }
                break;
            case R.id.btnNext:
                // The step decides which presenter call the button makes. Each branch first hides
                // the keyboard for the fields of that step.
                if (mProcessStep == 1) {
                    hideSoftInput(0);
                    presenter.checkUserExist();
                } else if (mProcessStep == 2) {
                    hideSoftInput(1);
                    hideSoftInput(2);
                    presenter.registerUser();
                } else if (mProcessStep == 3) {
                    hideSoftInput(3);
                    presenter.updateUserData();
                } else if (mProcessStep == 4) {
                    hideSoftInput(2);
                    if (isLoginByPwd) {
                        presenter.signIn();
                    } else {
                        // Check-code login checks for an empty field here and passes the trimmed
                        // code directly, instead of going through getCheckCode.
                        if (TextUtils.isEmpty(etCheckCode.getText())) {
                            showTipDialog("验证码格式不对", 3);
                        } else {
                            presenter.loginByCheckCode(etCheckCode.getText().toString().trim());
                        }
                    }
                }
                break;
            case R.id.ivSinaLogin:
                showTipDialog("登录中", 0);
                type = "微博";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.ivQQLogin:
                showTipDialog("登录中", 0);
                type = "QQ";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.ivWechatLogin:
                showTipDialog("登录中", 0);
                type = "微信";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.ivUserPit:
                // The head picture opens the single-image picker with a camera entry only at step
                // 3. At other steps the tap does nothing.
                if (mProcessStep == 3) {
                    BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                            .needCamera(R.mipmap.camera_white_icon);
                    Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, before the cancel and null checks, so
        // social-login results still reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (data == null) {
            return;
        }
        if (resultCode == BoxingActivity.RESULT_OK && requestCode == REQUEST_CODE) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null) {
                // Only the first picked item is used. An image is compressed, and the file at its
                // compressed path is uploaded through the presenter.
                if (medias.get(0) instanceof ImageMedia) {
                    ((ImageMedia) medias.get(0)).compress(new ImageCompressor(this));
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

    @Override
    public String getUserPhone() {
        String phoneCode;
        // On an empty or invalid number the method shows a tip and returns an empty string, and
        // callers get "" instead of the number. The other input getters follow the same pattern.
        if (!TextUtils.isEmpty(etPhone.getText()) && Utils.checkMobile(etPhone.getText().toString().trim())) {
            phoneCode = etPhone.getText().toString().trim();
        } else {
            showTipDialog("手机号码格式不正确", 3);
            phoneCode = "";
        }
        return phoneCode;
    }

    @Override
    public String getCheckCode() {
        String checkCode;
        if (!TextUtils.isEmpty(etCheckCode.getText())) {
            checkCode = etCheckCode.getText().toString().trim();
        } else {
            showTipDialog("验证码格式不正确", 3);
            checkCode = "";
        }
        return checkCode;
    }

    @Override
    public String getPassWord() {
        String pwd;
        if (!TextUtils.isEmpty(etPassWord.getText())) {
            // Registration at step 2 sends the trimmed plain text. At other steps the text goes
            // through Utils.encryptMD5, a fixed suffix is appended, and the combined string goes
            // through encryptMD5 again.
            if (mProcessStep == 2) {
                pwd = etPassWord.getText().toString().trim();
            } else {
                pwd = Utils.encryptMD5(Utils.encryptMD5(etPassWord.getText().toString().trim()) + "PASSWORD_SALT_PLACEHOLDER");
            }
        } else {
            showTipDialog("密码格式不正确", 3);
            pwd = "";
        }
        return pwd;
    }

    @Override
    public String getNickName() {
        String name;
        if (!TextUtils.isEmpty(etNickName.getText()) ) {
            name = etNickName.getText().toString().trim();
        } else {
            showTipDialog("昵称格式不正确", 3);
            name = "";
        }
        return name;
    }

    @Override
    public String getHeadUrl() {
        // Returns userPitPath, which initData sets to an empty string.
        return userPitPath;
    }

    @Override
    public void goRegister() {
        // Called when the phone number has no account: it echoes the number and swaps the phone
        // row for the password and code rows.
        mProcessStep = 2;
        tvUserPhone.setText(etPhone.getText().toString());
        btnNext.setText("注册");
        llInputPhone.setVisibility(View.GONE);
        llInputPwd.setVisibility(View.VISIBLE);
    }

    @Override
    public void goFinishRegister() {
        // Registration is done, so MainActivity is reset when this screen closes. Step 3 shows a
        // camera icon in place of the head picture, which the ivUserPit click then uses to open
        // the picker.
        isNeedReset = true;
        mProcessStep = 3;
        Glide.with(this).load(R.mipmap.camera_icon).apply(RequestOptions.centerCropTransform().centerCrop()).into(ivUserPit);
        btnNext.setText("下一步");
        llInputPwd.setVisibility(View.GONE);
        llInputNickName.setVisibility(View.VISIBLE);
    }

    @Override
    public void goLogin() {
        // Existing-account path. Only the password row shows at first, and tvChangeLoginType
        // becomes visible so the user can switch to check-code login.
        mProcessStep = 4;
        tvUserPhone.setText(etPhone.getText().toString());
        btnNext.setText("登录");
        tvChangeLoginType.setVisibility(View.VISIBLE);
        llInputPhone.setVisibility(View.GONE);
        llInputPwd.setVisibility(View.VISIBLE);
        llCheckCode.setVisibility(View.GONE);
    }

    @Override
    public void setHeadPic(String imgUrl) {
        // Prefixes the server-relative path with a fixed host, crops the image to a circle and
        // falls back to the default icon on error.
        Glide.with(this).load("http://app.example/" + imgUrl).
                apply(new RequestOptions().circleCrop().error(R.mipmap.user_photo_icon)).into(ivUserPit);
    }

    @Override
    public void goHeadHomePage() {
        isNeedReset = true;
        finish();
    }

    @Override
    public void goBindPhone() {
        dismissTipDialog();
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("user", userBean);
        startActivity(intent);
    }

    @Override
    public void checkCodeSuccess() {
        // Reuses an existing Timer and task if present. The first tick comes after one second and
        // then once per second, so "60s" counts down to 0 in about 60 ticks.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new CountDownTimerTask();
        }
        timer.schedule(timerTask, 1000, 1000);
        countDownNum = 60;
        tvCountDownNum.setText(countDownNum + "s");
        tvCountDownNum.setClickable(false);
    }

    @Override
    public void registerSuccess() {
        finish();
    }

    /**
     * Runs on the Timer's background thread and posts each tick to the UI thread, where
     * countDownNum and the label are changed. At 0 it cancels the timer, clears both references
     * and makes the label tappable again.
     */
    private class CountDownTimerTask extends TimerTask {

        @Override
        public void run() {
            LoginActivity.this.runOnUiThread(() -> {
                countDownNum--;
                tvCountDownNum.setText(countDownNum + "s");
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

    /**
     * Animates the form from 80dp up back to rest. Only when the animation ends does it show the
     * head picture, the phone line, and the step-specific rows that the focus listener hid.
     */
    private void goDown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(llMainContainer, "translationY", -Utils.dip2px(80), 0);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ivUserPit.setVisibility(View.VISIBLE);
                tvUserPhone.setVisibility(View.VISIBLE);
                if (mProcessStep == 2) {
                    llCheckCode.setVisibility(View.VISIBLE);
                    llPassWord.setVisibility(View.VISIBLE);
                }
                if (mProcessStep == 3) {
                    tvPhotoTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200).start();
    }

    /**
     * Slides the form 80dp up over 200 ms so the fields stay above the keyboard. Unlike goDown it
     * restores no views.
     */
    private void goTop() {
        ObjectAnimator.ofFloat(llMainContainer, "translationY", 0, -Utils.dip2px(80)).setDuration(200).start();
    }

    @Override
    protected void onDestroy() {
        // resetApp runs before the timer teardown and super.onDestroy. UMShareAPI is released
        // last.
        if (isNeedReset) {
            resetApp();
        }
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    public void resetApp() {
        // activityManager comes from BaseActivity. MainActivity is switched to page 0 only if an
        // instance is found.
        if (activityManager.getActivity(MainActivity.class) != null) {
            ((MainActivity) activityManager.getActivity(MainActivity.class)).setCurrentPage(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            dismissTipDialogDuration(1000);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // action 1 comes from deleting an existing authorization and is ignored
            if (action != UMAuthListener.ACTION_DELETE) {
                // Builds a new UserBean from the profile map for each completed login. WeChat
                // takes its user id from the "openid" key, and QQ and Weibo from "uid". The
                // platform is sent to loginByOther as "1" for QQ, "2" for WeChat and "3" for
                // Weibo.
                userBean = new UserBean();
                switch (type) {
                    case "QQ":
                        userBean.setUserhead(data.get("iconurl"));
                        userBean.setNickname(data.get("name"));
                        userBean.setSex(data.get("gender"));
                        userBean.setUserid(data.get("uid"));
                        presenter.loginByOther(data.get("uid"), "1");
                        break;
                    case "微信":
                        userBean.setUserhead(data.get("iconurl"));
                        userBean.setNickname(data.get("name"));
                        userBean.setSex(data.get("gender"));
                        userBean.setUserid(data.get("openid"));
                        presenter.loginByOther(data.get("openid"), "2");
                        break;
                    case "微博":
                        userBean.setUserhead(data.get("iconurl"));
                        userBean.setNickname(data.get("name"));
                        userBean.setSex(data.get("gender"));
                        userBean.setUserid(data.get("uid"));
                        presenter.loginByOther(data.get("uid"), "3");
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (action != UMAuthListener.ACTION_DELETE) {
                // String.valueOf turns a null message into the text "null", so the check runs on
                // any throwable. It tests whether the message, from its fifth character, starts
                // with "2008", and picks the tip text from that.
                if (String.valueOf(t.getMessage()).startsWith("2008", 4)) {
                    showTipDialog(type + "登录失败,没有安装应用", 2);
                } else {
                    showTipDialog(type + "登录失败", 2);
                }

                System.out.println(t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelled deletions from initUmeng are ignored here as well, so only a cancelled
            // login shows a tip.
            if (action != UMAuthListener.ACTION_DELETE) {
                showTipDialog(type + "登录取消", 3);
            }
        }
    };
}
