// Stand-in for com.umeng.socialize.media.UMImage (Umeng Share 6.x), not served.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
