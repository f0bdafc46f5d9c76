package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.GoodContentBean;
import com.umeng.socialize.media.UMWeb;

public interface IGoodDetailView extends IBaseView{
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void showGoodDetail(GoodContentBean goodContentBean);
    void collectSuccess(String code);
    /**
     * shareUrl hands over a prepared UMWeb link or a share text, together with the share type.
     */
    void shareUrl(UMWeb web, String text, int type);
}
