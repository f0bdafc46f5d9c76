// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng Share 6.x), not served.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
