// Stand-in for com.umeng.socialize.media.UMImage (Umeng Share 6.x), not served. Holds the picture's URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }
}
