/*
 * Splash screen that waits about three seconds, then shows a four-page intro pager on first launch
 * or goes straight to the main screen. A java.util.Timer ticks once a second off the UI thread.
 * Each tick hops to the UI thread through runOnUiThread, where countDownNum is decremented and the
 * timer and views are changed. The isFirst preference read here is cleared by the last intro page.
 */
package com.example.administrator.jiafaner.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.adapter.WelcomeViewPagerAdapter;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity{

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.ivStart)
    ImageView ivStart;
    @BindView(R.id.rlViewPager)
    RelativeLayout rlViewPager;
    private List<Class> mFragmentNames;
    private Timer timer;
    private CountDownTimerTask timerTask;
    private int countDownNum;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task to the front, this new splash instance closes
        // at once and does not restart the countdown.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initView();
    }
    private void initView() {
        countDownNum=3;
        timer=new Timer();
        timerTask= new CountDownTimerTask();
        // First tick after 1000 ms, then every 1000 ms; countDownNum 3 reaches 0 on the third
        // tick, about 3 s in.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if the screen is left early; after the countdown finishes, the
        // fields are already null and this block is skipped.
        if (timer!=null){
            timer.cancel();
            timerTask.cancel();
            timer=null;
            timerTask=null;
        }

        super.onDestroy();
    }

    private class CountDownTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(()->{
                countDownNum--;
                if (countDownNum==0){
                    timer.cancel();
                    timer=null;
                    timerTask=null;
                    if (Utils.getBoolean("isFirst", true)) {
                        mFragmentNames = new ArrayList<>();
                        // The list holds four entries of the same class, one per intro page.
                        for (int i = 0; i < 4; i++) {
                            mFragmentNames.add(WelcomeFragment.class);
                        }
                        WelcomeViewPagerAdapter mAdapter = new WelcomeViewPagerAdapter(getSupportFragmentManager(), mFragmentNames);
                        mViewPager.setAdapter(mAdapter);
                        mViewPager.setCurrentItem(0);
                        mViewPager.setOffscreenPageLimit(4);
                        ivStart.setVisibility(View.GONE);
                        rlViewPager.setVisibility(View.VISIBLE);

                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                }


            });


        }


    }
}
