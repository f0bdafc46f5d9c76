// Stand-in for com.umeng.socialize.UMShareAPI (Umeng Share 6.x), not served.
// Third-party sign-in is not rebuilt: getPlatformInfo calls onStart at once and then, posted to the
// main thread, onComplete with a local account for the platform (keys uid, openid, name, iconurl,
// gender), or the cancel/error chosen by the static test switch sAuthResult. A platform that
// answered is "authorized" until deleteOauth.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    /** Test switch: the outcome of the next getPlatformInfo calls. */
    public static int sAuthResult = RESULT_SUCCESS;
    /** Test switch: the error's message; the app reads the code at characters 4-7 (2008 = app not installed). */
    public static String sErrorMessage = ShareAction.DEFAULT_ERROR_MESSAGE;

    private static UMShareAPI sInstance;
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** The local account a platform answers with. */
    private static Map<String, String> localAccount(SHARE_MEDIA platform) {
        String id = "local-" + platform.name().toLowerCase() + "-user";
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("name", "Local " + platform.name() + " user");
        data.put("iconurl", "");
        data.put("gender", "男");
        return data;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mAuthorized.remove(platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final int result = sAuthResult;
        final String message = sErrorMessage;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_CANCEL) {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                } else if (result == RESULT_ERROR) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(message));
                } else {
                    mAuthorized.add(platform);
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, localAccount(platform));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }

    /** Puts the test switches back to their defaults and forgets every authorization. */
    public static synchronized void reset() {
        sAuthResult = RESULT_SUCCESS;
        sErrorMessage = ShareAction.DEFAULT_ERROR_MESSAGE;
        if (sInstance != null) {
            sInstance.mAuthorized.clear();
        }
    }
}
