/*
 * Shows the same status-tip layout through a platform Toast whose internal presenter is reached by
 * reflection, so the tip can stay up for a chosen number of seconds or until it is hidden. show
 * fills in the text and graphic, then calls initTN to fetch the Toast's private TN object, its
 * window params and its show and hide methods. It then invokes show and schedules hideRunnable
 * when mDuration is above zero. The isShow flag gates both directions, so show does nothing while
 * a tip is already up.
 */
package com.example.administrator.jiafaner.weight;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.jiafaner.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TipToast {

    /**
     * 一直显示
     */
    public static final int LENGTH_ALWAYS = 0;

    /**
     * 短时间显示
     */
    public static final int LENGTH_SHORT = 2;

    /**
     * 长时间显示
     */
    public static final int LENGTH_LONG = 4;


    private static final String TAG = "ExToast";
    private Toast toast;
    private View mView;
    private WindowManager.LayoutParams params;
    private Object mTN;
    private Method show;
    private Method hide;
    private WindowManager mWM;
    private Context mContext;
    /**
     * 显示时间，默认为短时间
     */
    private int mDuration = LENGTH_SHORT;
    /**
     * Set after the reflected show is invoked, even if that call threw, and cleared by hide.
     */
    private boolean isShow = false;
    /**
     * True when TN exposes only show(IBinder); it selects which show signature is invoked.
     */
    private boolean isEight = false;
    private IBinder windowToken;
    private Method getService;
    private String tip;
    private int type;
    private Handler handler = new Handler();
    /**
     * Used by both the auto-hide and setDelayHide, so one removeCallbacks in hide cancels all
     * pending hides.
     */
    private Runnable hideRunnable = () -> hide();

    /**
     * 创建ExToast对象，必须传入context对象
     *
     * @param context
     */
    public TipToast(Context context) {

        this.mContext = context;
        if (toast == null) {
            toast = new Toast(mContext);
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            mView = inflater.inflate(R.layout.tip_dialog_layout, null);
        }


    }

    /**
     * 显示ExToast
     */
    public void show(String tip, int type) {
        if (!isShow) {
            TextView tvTipWord = (TextView) mView.findViewById(R.id.tvTipWord);
            tvTipWord.setText(tip);
            CustomView mCustomView = (CustomView) mView.findViewById(R.id.mCustomView);
            // The graphic's listener hides through the same path as hide, so any pending auto-hide
            // is cancelled.
            mCustomView.setListener(() -> hide());
            switch (type) {
//        0:加载状态
//        1:成功状态
//        2:失败状态
//        3：警告状态
                case 0:

                    tvTipWord.setTextColor(mContext.getResources().getColor(R.color.greenTheme));
                    mCustomView.loadLoading();
                    break;
                case 1:
                    tvTipWord.setTextColor(mContext.getResources().getColor(R.color.tip_red));
                    mCustomView.loadSuccess();
                    break;
                case 2:
                    tvTipWord.setTextColor(mContext.getResources().getColor(R.color.tip_red));
                    mCustomView.loadFailure();
                    break;
                case 3:
                    tvTipWord.setTextColor(mContext.getResources().getColor(R.color.tip_red));
                    mCustomView.loadWarning();
                    break;
            }
            // The view is set before initTN, which copies toast.getView() into TN's mNextView.
            toast.setView(mView);
            initTN();
            try {
                if (isEight) {
                    show.invoke(mTN, windowToken);
                } else {
                    show.invoke(mTN);
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
            isShow = true;
            // mDuration is in seconds: LENGTH_SHORT (2) schedules the hide after 2000 ms,
            // LENGTH_LONG (4) after 4000 ms, and LENGTH_ALWAYS (0) schedules nothing.
            if (mDuration > 0) {
                handler.postDelayed(hideRunnable, mDuration * 1000);
            }

        }
    }

    /**
     * 隐藏ExToast
     */
    public void hide() {
        // Acts once per show; isShow is cleared even if the reflective call fails. A queued
        // auto-hide of this show is dropped, so it cannot cut a later show short.
        handler.removeCallbacks(hideRunnable);
        if (isShow) {
            try {
                hide.invoke(mTN);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
            isShow = false;
        }
    }


    /**
     * 参考Toast的setView（View）方法
     *
     * @param view
     */
    public void setView(View view) {
        toast.setView(view);
    }

    /**
     * 参考Toast的getView()方法
     *
     * @return
     */
    public View getView() {
        return toast.getView();
    }

    /**
     * 设置显示时间,时间为秒，0表示一直显示
     *
     * @param time
     */
    public void setDuration(int time) {
        this.mDuration = time;
    }

    /**
     * 获取当前预设的时间
     *
     * @return
     */
    public int getDuration() {
        return mDuration;
    }


    /**
     * 初始化Toast需要的参数
     */
    private void initTN() {
        try {

            // TN is read fresh on every show, and its window flags are replaced so the toast
            // window is not focusable and touches outside it pass through.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(toast);
            hide = mTN.getClass().getMethod("hide");

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            params = (WindowManager.LayoutParams) tnParamsField.get(mTN);
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // Points TN's mNextView at the toast's current view, the one set just before initTN.
            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            tnNextViewField.set(mTN, toast.getView());

            mWM = (WindowManager) mContext.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);

            // Fetched last, so if the no-argument show is missing, mTN, hide and params are
            // already set when the fallback runs.
            show = mTN.getClass().getMethod("show");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            try {
                // Fallback path: isEight is set first, so show will pass windowToken even if the
                // lookup below also fails.
                isEight = true;
                show = mTN.getClass().getMethod("show", IBinder.class);
                getService = toast.getClass().getDeclaredMethod("getService");
                getService.setAccessible(true);


                // The TN object itself is cast and stored as the token passed to show(IBinder).
                windowToken = (IBinder) mTN;

            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, including after failures, and centers the toast.
        toast.setGravity(Gravity.CENTER, 0, 0);


    }



    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDelayHide(int delayMillis) {
        // Takes milliseconds, unlike setDuration's seconds; it shares hideRunnable, so a later
        // hide cancels it too.
        handler.postDelayed(hideRunnable, delayMillis);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        // Sets the flag that gates show and hide without invoking either reflected method.
        isShow = show;
    }
}
