// Stand-in for com.umeng.socialize.media.WBShareCallBackActivity (Umeng Share 6.x), not served.
// Upstream receives Weibo's share result; with no Weibo here it only closes itself.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
