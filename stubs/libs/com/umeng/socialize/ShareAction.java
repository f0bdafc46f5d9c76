// Stand-in for com.umeng.socialize.ShareAction (Umeng Share 6.x), not served.
// The share services are not rebuilt: share() calls onStart at once and then, posted to the main
// thread, the outcome chosen by the static test switch sResult (default success).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;
    static final String DEFAULT_ERROR_MESSAGE = "错误码：2008 错误信息：没有安装应用";

    /** Test switch: the outcome of the next shares. */
    public static int sResult = RESULT_SUCCESS;
    /** Test switch: the error's message; the app reads the code at characters 4-7 (2008 = app not installed). */
    public static String sErrorMessage = DEFAULT_ERROR_MESSAGE;
    /** The last action shared, for tests to inspect. */
    public static ShareAction sLastShare;

    private String mText;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public String getText() {
        return mText;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public void share() {
        sLastShare = this;
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        final int result = sResult;
        final String message = sErrorMessage;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_CANCEL) {
                    listener.onCancel(platform);
                } else if (result == RESULT_ERROR) {
                    listener.onError(platform, new Throwable(message));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    /** Puts the test switches back to their defaults. */
    public static void reset() {
        sResult = RESULT_SUCCESS;
        sErrorMessage = DEFAULT_ERROR_MESSAGE;
        sLastShare = null;
    }
}
