package com.example.administrator.jiafaner.main.view;

import com.example.administrator.jiafaner.base.view.IBaseView;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * Pictorial view. Topics, a single article and the article list arrive separately, and shareUrl
 * hands over a UMWeb link, its title and a position index.
 */
public interface IPictorialView extends IBaseView{
    void showPictorial(List<TopicBean> topicBeanList);
    void showArticle(PictorialBean pictorialBean);
    void showPictorialList(List<PictorialListBean> list);
    void showNetWorkError(String error);
    void showDataEmpty(String msg);
    void collectSuccess(String msg);
    void shareUrl(UMWeb web, String title, int position);
}
