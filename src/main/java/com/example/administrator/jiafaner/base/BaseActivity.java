/*
 * Base for the app's activities. Subclasses supply a layout id; onCreate sets it, binds the views
 * with ButterKnife and registers the activity with FinishActivityManager. onDestroy undoes the
 * binding and the registration. The context is wrapped by Calligraphy, and at most one NewTipToast
 * is kept at a time.
 */
package com.example.administrator.jiafaner.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.weight.NewTipToast;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity
        implements IBaseView{

    public FinishActivityManager activityManager;
    private Unbinder mUnbinder;
    private NewTipToast mTipToast;

    public abstract int getViewLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before using any bound view.
        setContentView(getViewLayoutId());
        mUnbinder = ButterKnife.bind(this);
        activityManager = FinishActivityManager.getManager();
        activityManager.addActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        activityManager.finishActivity(this);
    }

    @Override
    public void showTipDialog(String msg,int type) {
        // The previous tip is hidden and dropped before a new one is shown, so tips never stack.
        if (mTipToast != null) {
            if(mTipToast.isShowing()){
                mTipToast.hide();
            }
            mTipToast = null;
        }
        mTipToast = new NewTipToast(BaseActivity.this, getApplicationContext());
        mTipToast.show(msg, type);
    }

    @Override
    public void dismissTipDialog() {
        if(mTipToast != null){
            mTipToast.hide();
            mTipToast = null;
        }
    }

    @Override
    public void dismissTipDialogDuration(int duration) {
        if(mTipToast!=null){
            // Does nothing when no tip is showing.
            mTipToast.setDelayHide(duration);
        }
    }
}
