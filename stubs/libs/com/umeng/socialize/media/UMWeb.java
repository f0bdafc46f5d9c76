// Stand-in for com.umeng.socialize.media.UMWeb (Umeng Share 6.x), not served. A link card to share; nothing of it is kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
