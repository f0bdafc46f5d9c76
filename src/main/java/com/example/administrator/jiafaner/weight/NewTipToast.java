/*
 * Shows a status tip, made of text plus a loading, success, failure or warning graphic, in its own
 * overlay window added straight to the WindowManager. The constructor inflates the view and builds
 * the window parameters. show checks the overlay permission and calls handleShow, which adds the
 * window once and updates it in place on later calls. Every hide, whether from hide, a delay or
 * the tip view's listener, runs the mHide runnable on mHandler, and the showing flag keeps add and
 * remove paired.
 */
package com.example.administrator.jiafaner.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;

public class NewTipToast{
    private Context mContext;
    private boolean showing;
    /**
     * Static, so all instances share these and each construction overwrites them with the same
     * configuration.
     */
    private static WindowManager mWindowManager = null;
    private static WindowManager.LayoutParams mParams = null;
    private View mRootView = null;
    /**
     * Bound to the looper of the thread that constructs the object, so every posted hide runs
     * there.
     */
    Handler mHandler = new Handler();
    private TextView tvTipWord;
    private CustomView mTipView;
    private Activity mActivity;

    public NewTipToast(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        initView();
        initConfiguration();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.tip_dialog_layout, null);
        tvTipWord = (TextView) mRootView.findViewById(R.id.tvTipWord);
        mTipView = (CustomView) mRootView.findViewById(R.id.mCustomView);
        // Routes the view's callback through the handler so removal happens on the same thread as
        // the other hides.
        mTipView.setListener(() -> mHandler.post(mHide));
    }

    private void initConfiguration() {
        try {

            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mParams = new WindowManager.LayoutParams();
            mParams.gravity = Gravity.CENTER;
            mParams.x = 0;
            mParams.y = 0;
            mParams.verticalMargin = 0;
            mParams.horizontalMargin = 0;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.format = PixelFormat.TRANSLUCENT;

            // From Android O on, apps cannot use TYPE_PHONE for overlays, so the newer type is
            // chosen there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            mParams.setTitle("Toast");
            // Not focusable and not touchable, so the tip never takes input from the windows
            // beneath; the screen stays on while it is shown.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        } catch (Exception e) {
            Log.e("tiptoast", "e:" + e.getLocalizedMessage());
        }
    }

    Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    protected void handleHide() {
        // The guard makes repeated hides harmless, since only an attached view is removed.
        if (showing) {
            mWindowManager.removeView(mRootView);
        }
        showing = false;
    }

    protected void handleShow(String tip, int type) {
        tvTipWord.setText(tip);
        // A type other than 0 to 3 keeps the previous color and graphic while the text still
        // changes.
        switch (type) {
//        0:加载状态
//        1:成功状态
//        2:失败状态
//        3：警告状态
            case 0:
                tvTipWord.setTextColor(mActivity.getResources().getColor(R.color.tip_red));
                mTipView.loadLoading();
                break;
            case 1:
                tvTipWord.setTextColor(mActivity.getResources().getColor(R.color.tip_red));
                mTipView.loadSuccess();
                break;
            case 2:
                tvTipWord.setTextColor(mActivity.getResources().getColor(R.color.tip_red));
                mTipView.loadFailure();
                break;
            case 3:
                tvTipWord.setTextColor(mActivity.getResources().getColor(R.color.tip_red));
                mTipView.loadWarning();
                break;
        }
        // Once added, the window is reused, so a second show only refreshes the text and graphic.
        if (!showing) {
            mWindowManager.addView(mRootView, mParams);
        }
        showing = true;
    }

    public void show(String tip, int type) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission, the settings screen opens and this tip is dropped;
                // call show again once permission is granted.
                if (!Settings.canDrawOverlays(this.mContext)) {
                    //启动Activity让用户授权
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    mActivity.startActivity(intent);
                } else {
                    handleShow(tip, type);
                }
            } else {
                handleShow(tip, type);
            }
        } catch (Exception e) {
            Log.e("tiptoast", "e:" + e.getLocalizedMessage());
        }
    }

    public void hide() {
        mHandler.post(mHide);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setDelayHide(long delay) {
        mHandler.postDelayed(mHide, delay);

    }
}
