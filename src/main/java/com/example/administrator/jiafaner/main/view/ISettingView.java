/*
 * Callbacks for settings: goLoginPage, an update tip with a VersionBean and a key string, and
 * shareUrl, which takes a UMWeb link or share text plus an int type.
 */
package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.VersionBean;
import com.umeng.socialize.media.UMWeb;

public interface ISettingView extends IBaseView{
    void goLoginPage();
    void showUpdateTip(VersionBean versionBean, String key);
    void shareUrl(UMWeb web, String text, int type);
}
