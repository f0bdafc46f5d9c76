package com.example.administrator.jiafaner.utils;

import android.app.Activity;

import com.example.administrator.jiafaner.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 描述: Activity栈管理，BaseActivity创建时加入，销毁时移除
 */

public class FinishActivityManager {
    private static FinishActivityManager sManager;
    private final Stack<Activity> activityStack = new Stack<>();

    private FinishActivityManager() {
    }

    public static synchronized FinishActivityManager getManager() {
        if (sManager == null) {
            sManager = new FinishActivityManager();
        }
        return sManager;
    }

    //添加Activity到栈
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    //当前Activity（最后加入的）
    public Activity currentActivity() {
        return activityStack.lastElement();
    }

    //倒数第二个Activity
    public Activity lastTwoActivity() {
        return activityStack.get(activityStack.size() - 2);
    }

    //获取指定类的Activity，没有时返回null
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    //结束指定的Activity并移出栈
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    //结束除主页之外的所有Activity
    public void finishAllActivityExceptMain() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!(activity instanceof MainActivity)) {
                finishActivity(activity);
            }
        }
    }

    //退出应用：结束所有Activity（各Activity的onDestroy还会调用finishActivity，所以遍历副本）
    public void exitApp() {
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
