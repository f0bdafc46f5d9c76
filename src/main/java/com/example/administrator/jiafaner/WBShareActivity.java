/*
 * Takes the Umeng Weibo share callback behaviour as it is, adding nothing of its own.
 */
package com.example.administrator.jiafaner;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
