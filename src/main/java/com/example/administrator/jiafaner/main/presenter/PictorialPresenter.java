/*
 * Turns user actions on pictorial and product screens into request maps for PictorialModel and
 * routes each asynchronous reply to a view according to the server's result code. Every request
 * carries uid read through Utils.getString with an empty-string default, and all except the two
 * share calls also carry mcode. The class holds two view fields, but each constructor fills only
 * one of them, so a presenter can serve only the methods that report to the view it was built
 * with. Most failure callbacks pass the reason to showTipDialog with 2.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.example.administrator.jiafaner.base.presenter.BasePresenter;
import com.example.administrator.jiafaner.main.bean.AllTopicsBean;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.model.PictorialModel;
import com.example.administrator.jiafaner.main.view.IPictorialAllView;
import com.example.administrator.jiafaner.main.view.IPictorialView;
import com.example.administrator.jiafaner.utils.Utils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictorialPresenter extends BasePresenter {
    /**
     * Read only in shareGood, where it is needed to build the UMImage thumbnail.
     */
    private Context context;
    /**
     * Set only by the second constructor and otherwise null, so getHomeFanerAndPictorials and
     * collectPictorial need a presenter built with an IPictorialAllView.
     */
    private IPictorialAllView pictorialAllView;
    /**
     * Set only by the first constructor; getMasterProduct, getPictorial, getPictorialArticle,
     * collectGood, shareGood and shareSuccess all report to it.
     */
    private IPictorialView pictorialView;
    /**
     * Both constructors create their own model instance, so each presenter owns its model.
     */
    private PictorialModel pictorialModel;

    public PictorialPresenter(IPictorialView pictorialView, Context context) {
        this.pictorialView = pictorialView;
        this.context = context;
        pictorialModel = new PictorialModel();
    }

    public PictorialPresenter(IPictorialAllView pictorialAllView, Context context) {
        this.pictorialAllView = pictorialAllView;
        this.context = context;
        pictorialModel = new PictorialModel();
    }

    /**
     * Requests one page of master products, with page sent as "p". Page is final because the
     * callback reads it: a "203" reply on page 1 shows the empty state, but on page 3 the same
     * code still passes the returned data to showPictorial.
     */
    public void getMasterProduct(final int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        param.put("p", page);
        pictorialModel.getMasterProduct(param, new OnResultListener<ResultBean<List<TopicBean>>>() {
            @Override
            public void success(ResultBean<List<TopicBean>> result) {
                // Code "0" goes to showNetWorkError and "1" goes to showDataEmpty; any code not
                // listed falls to default and shows the list.
                switch (result.getCode()) {
                    case "0":
                        pictorialView.showNetWorkError(result.getInfo());
                        break;
                    case "1":
                        pictorialView.showDataEmpty(result.getInfo());
                        break;
                    case "203":
                        if (page == 1) {
                            pictorialView.showDataEmpty(result.getInfo());
                        } else {
                            pictorialView.showPictorial(result.getData());
                        }
                        break;
                    default:
                        pictorialView.showPictorial(result.getData());
                }
            }

            @Override
            public void failed(String reason) {
                pictorialView.showTipDialog(reason, 2);
            }
        });
    }

    /**
     * There is no page here, so "203" is handled exactly like "1" and always shows the empty
     * state.
     */
    public void getPictorial() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        pictorialModel.getPictorial(param, new OnResultListener<ResultBean<List<PictorialListBean>>>() {
            @Override
            public void success(ResultBean<List<PictorialListBean>> result) {
                switch (result.getCode()) {
                    case "0":
                        pictorialView.showNetWorkError(result.getInfo());
                        break;
                    case "1":
                        pictorialView.showDataEmpty(result.getInfo());
                        break;
                    case "203":
                        pictorialView.showDataEmpty(result.getInfo());
                        break;
                    default:
                        pictorialView.showPictorialList(result.getData());

                }
            }

            @Override
            public void failed(String reason) {
                pictorialView.showTipDialog(reason, 2);
            }
        });
    }

    /**
     * Fetches one article by id; any code other than "0", "1" and "203" hands the PictorialBean to
     * showArticle.
     */
    public void getPictorialArticle(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        param.put("id", id);
        pictorialModel.getPictorialArticle(param, new OnResultListener<ResultBean<PictorialBean>>() {
            @Override
            public void success(ResultBean<PictorialBean> result) {
                switch (result.getCode()) {
                    case "0":
                        pictorialView.showNetWorkError(result.getInfo());
                        break;
                    case "1":
                        pictorialView.showDataEmpty(result.getInfo());
                        break;
                    case "203":
                        pictorialView.showDataEmpty(result.getInfo());
                        break;
                    default:
                        pictorialView.showArticle(result.getData());
                }
            }

            @Override
            public void failed(String reason) {
                pictorialView.showTipDialog(reason, 2);
            }
        });
    }


    /**
     * Uses the same model call as collectPictorial and differs only in ctype "1" against "2" and
     * in the view it reports to. The raw result code goes straight to collectSuccess without a
     * switch, so the view decides what each code means.
     */
    public void collectGood(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("cid", id);
        param.put("ctype", "1");
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        pictorialModel.collectGoodOrTopic(param, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                pictorialView.collectSuccess(result.getCode());
            }

            @Override
            public void failed(String reason) {
                pictorialView.showTipDialog(reason, 2);
            }
        });
    }

    /**
     * Sends id as "id", page as "p" and type as "t". Page is final for the same reason as in
     * getMasterProduct: "203" shows the empty state only on page 1 and passes the data through on
     * later pages.
     */
    public void getHomeFanerAndPictorials(String id, final int page, String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("p", page);
        param.put("t", type);
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        pictorialModel.getHomeFanerAndPictorials(param, new OnResultListener<ResultBean<AllTopicsBean>>() {
            @Override
            public void success(ResultBean<AllTopicsBean> result) {
                switch (result.getCode()) {
                    case "0":
                        pictorialAllView.showNetWorkError(result.getInfo());
                        break;
                    case "1":
                        pictorialAllView.showDataEmpty(result.getInfo());
                        break;
                    case "203":
                        if (page == 1) {
                            pictorialAllView.showDataEmpty(result.getInfo());
                        } else {
                            pictorialAllView.showTopics(result.getData());
                        }
                        break;
                    default:
                        pictorialAllView.showTopics(result.getData());

                }
            }

            @Override
            public void failed(String reason) {
                pictorialAllView.showTipDialog(reason, 2);
            }
        });
    }

    /**
     * Works like collectGood but sends ctype "2" and reports to pictorialAllView, so it needs a
     * presenter built with the second constructor.
     */
    public void collectPictorial(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("cid", id);
        param.put("ctype", "2");
        param.put("uid", Utils.getString("uid", ""));
        param.put("mcode", Utils.getString("mcode", ""));
        pictorialModel.collectGoodOrTopic(param, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                pictorialAllView.collectSuccess(result.getCode());
            }

            @Override
            public void failed(String reason) {
                pictorialAllView.showTipDialog(reason, 2);
            }
        });
    }

    /**
     * Sends page as "page" and type as "lx". Type is final because the callback uses it to choose
     * how the share content is built. Codes "0" and "1" both end in a tip dialog, with 2 and 3 as
     * the second argument.
     */
    public void shareGood(String id, int page,final int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("page", page);
        param.put("lx", type);
        param.put("uid", Utils.getString("uid", ""));
        pictorialModel.shareGood(param, new OnResultListener<ResultBean<ShareBean>>() {
            @Override
            public void success(ResultBean<ShareBean> result) {
                switch (result.getCode()) {
                    case "0":
                        pictorialView.showTipDialog(result.getInfo(), 2);
                        break;
                    case "1":
                        pictorialView.showTipDialog(result.getInfo(), 3);
                        break;
                    default:
                        // For type 1 or 4, the view gets a null UMWeb and only the returned str
                        // text. For any other type, for example 2, a UMWeb is built from link,
                        // with str as its title, pic as the thumbnail and des as its description,
                        // and it is passed with an empty text.
                        if (type == 1 || type == 4) {
                            pictorialView.shareUrl(null, result.getData().getStr(), type);
                        } else {
                            UMWeb shareLink = new UMWeb(result.getData().getLink());
                            shareLink.setTitle(result.getData().getStr());
                            shareLink.setThumb(new UMImage(context, result.getData().getPic()));  //缩略图
                            shareLink.setDescription(result.getData().getDes());
                            pictorialView.shareUrl(shareLink, "", type);
                        }
                }
            }

            @Override
            public void failed(String reason) {

            }
        });
    }

    /**
     * Reports a finished share for id and page. Any code other than "0" or "1" shows a fixed
     * success tip with 1 as the second argument.
     */
    public void shareSuccess(String id, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("page", page);
        param.put("uid", Utils.getString("uid", ""));
        pictorialModel.shareSuccess(param, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                switch (result.getCode()) {
                    case "0":
                        pictorialView.showTipDialog(result.getInfo(), 2);
                        break;
                    case "1":
                        pictorialView.showTipDialog(result.getInfo(), 3);
                        break;
                    default:
                        pictorialView.showTipDialog("分享成功", 1);
                }
            }

            @Override
            public void failed(String reason) {

            }
        });
    }


}
