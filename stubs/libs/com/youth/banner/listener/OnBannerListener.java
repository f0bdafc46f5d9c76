// Stand-in for com.youth.banner.listener.OnBannerListener (Banner 1.4.x), not served.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
