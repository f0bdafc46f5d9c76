package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * Pictorial view. Topics, a single article and the article list arrive separately, and shareUrl
 * hands over a UMWeb link or a share text, and the share type.
 */
public interface IPictorialView extends IBaseView{
    void showPictorial(List<TopicBean> topicBeanList);
    void showArticle(PictorialBean pictorialBean);
    void showPictorialList(List<PictorialListBean> list);
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void collectSuccess(String code);
    void shareUrl(UMWeb web, String text, int type);
}
