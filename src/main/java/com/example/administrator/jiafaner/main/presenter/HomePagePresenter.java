/*
 * Turns home-screen requests into parameter maps, hands them to a single HomePageModel and routes
 * each asynchronous result to a view according to the server's string result code. Each
 * constructor fills exactly one view field, so a presenter only works for the methods that report
 * to that view: getHomeAssorts uses assortView, getGoodBeans uses goodsView, getHomeFaner uses
 * topicsView, and every other method uses homePageView. The session lives in the Utils string
 * store: nearly every request reads uid and mcode from it, and uploadOnlyCode writes them.
 * checkUidEffect either calls startGetData directly or, for an unlisted code, re-registers through
 * uploadOnlyCode, which calls startGetData itself on success. Every failed callback here shows the
 * reason in a tip dialog of type 2.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.example.administrator.jiafaner.base.presenter.BasePresenter;
import com.example.administrator.jiafaner.homepage.HomePageFragment;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.HomeTopBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.bean.VersionBean;
import com.example.administrator.jiafaner.main.model.HomePageModel;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.view.IAssortView;
import com.example.administrator.jiafaner.main.view.IGoodsView;
import com.example.administrator.jiafaner.main.view.ITopicsView;
import com.example.administrator.jiafaner.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagePresenter extends BasePresenter{

    private Context context;

    private ITopicsView topicsView;

    /**
     * Set only by the (Context, HomePageFragment) constructor and read by uploadOnlyCode,
     * checkUidEffect, getHomePageData, getHomePageListData, getHomeTopics, getHomeGoods and
     * getVersion.
     */
    private HomePageFragment homePageView;

    /**
     * Set only by the (IAssortView, Context) constructor and read only by getHomeAssorts.
     */
    private IAssortView assortView;

    /**
     * Set only by the (IGoodsView, Context) constructor and read only by getGoodBeans.
     */
    private IGoodsView goodsView;

    /**
     * Each constructor creates its own model, so presenters never share one.
     */
    private HomePageModel homePageModel;


    /**
     * The other three view fields stay null, so build the presenter this way for the home page
     * methods.
     */
    public HomePagePresenter(Context context, HomePageFragment homePageView) {
        this.context = context;
        this.homePageView = homePageView;
        homePageModel = new HomePageModel();
    }

    /**
     * The overloads differ only in the type of the first argument, which decides the one view
     * field this presenter reports to.
     */
    public HomePagePresenter(IAssortView assortView, Context context) {
        this.assortView = assortView;
        this.context = context;
        homePageModel = new HomePageModel();
    }

    public HomePagePresenter(IGoodsView goodsView, Context context) {
        this.goodsView = goodsView;
        this.context = context;
        homePageModel = new HomePageModel();
    }

    public HomePagePresenter(ITopicsView topicsView, Context context) {
        this.topicsView = topicsView;
        this.context = context;
        homePageModel = new HomePageModel();
    }

    /**
     * 上传唯一标识码
     */
    public void uploadOnlyCode() {
        // Registers the device as a guest: onlycode is the device IMEI, t is the fixed "ans" and v
        // is the app version name.
        Map<String,Object> map = new HashMap<>();
        map.put("onlycode",Utils.getDeviceImeiNum());
        map.put("t","ans");
        map.put("v",Utils.getVersionName());
        homePageModel.uploadOnlyCode(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> result) {
                // Result codes are compared as strings. Any code other than "200" or "0" shows
                // the empty page with the reason.
                switch (result.getCode()){
                    case "200":
                        // Credentials are stored before startGetData so that the requests the view
                        // then makes read the new uid and mcode. mcode is computed on the device
                        // as the MD5 of the IMEI joined to a fixed suffix, and userType "tourist"
                        // marks the guest session.
                        Utils.setString("uid",result.getData().getUid());
                        Utils.setString("mcode",Utils.encryptMD5(Utils.getDeviceImeiNum()+"MCODE_SALT_PLACEHOLDER"));
                        Utils.setString("userType","tourist");
                        homePageView.startGetData();
                        break;

                    case "0":
                        homePageView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                    default:
                        homePageView.showDataEmpty(result.getInfo());
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                // The 2 passed with the reason is the dialog type used for every failure in this
                // class.
                homePageView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * 验证uid是否过期
     */
    public void checkUidEffect() {
        // If nothing has been saved yet, as on a first launch, uid and mcode go out as empty
        // strings, the defaults given to getString.
        Map<String,Object> map = new HashMap<>();
        map.put("uid",Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));

        homePageModel.checkUidEffect(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                // Code "200" means the stored session is accepted, so loading starts at once.
                // Codes "0" and "1" are shown as errors. Any other code re-registers through
                // uploadOnlyCode, which also ends in startGetData when it succeeds.
                switch (result.getCode()){
                    case "200":
                        homePageView.startGetData();
                        break;

                    case "0":
                        homePageView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        homePageView.showDataEmpty(result.getInfo());
                        break;

                    default:
                        uploadOnlyCode();
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                homePageView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * Loads the top section of the home page; no page number is sent.
     */
    public void getHomePageData() {
        Map<String,Object> map = new HashMap<>();
        map.put("uid",Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));

        homePageModel.getHomeData(map, new OnResultListener<ResultBean<HomeTopBean>>() {
            @Override
            public void success(ResultBean<HomeTopBean> result) {
                switch (result.getCode()){
                    case "0":
                        homePageView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        homePageView.showDataEmpty(result.getInfo());
                        break;

                    // Any code other than "0" and "1", "200" included, counts as success and hands
                    // the data to the view.
                    default:
                        homePageView.saveHomeTopData(result.getData());
                        break;
                }
            }

            @Override
            public void failed(String reason) {
             homePageView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * 获取首页数据
     * @param p 页码
     */
    public void getHomePageListData(int p) {
        // The same uid and mcode as the other home requests, plus the page number p.
        Map<String,Object> map = new HashMap<>();
        map.put("uid",Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("p",p);

        homePageModel.getHomeListData(map, new OnResultListener<ResultBean<List<TopicBean>>>() {
            @Override
            public void success(ResultBean<List<TopicBean>> result) {
                switch (result.getCode()){
                    case "0":
                        homePageView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        homePageView.showDataEmpty(result.getInfo());
                        break;

                    default:
                        // getHomeTopics delivers to the same saveHomeTopics callback, so the view
                        // cannot tell from the callback which request answered.
                        homePageView.saveHomeTopics(result.getData());
                        break;
                }
            }

            @Override
            public void failed(String reason) {
                homePageView.showTipDialog(reason,2);
            }
        });
    }


    /**
     * 精选好文
     * @param p 页码
     */

    public void getHomeTopics(int p) {
        Map<String,Object> map = new HashMap<>();
        map.put("uid",Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("p",p);

        homePageModel.getHomeTopics(map, new OnResultListener<ResultBean<List<TopicBean>>>() {
            @Override
            public void success(ResultBean<List<TopicBean>> result) {
                switch (result.getCode()){
                    case "0":
                        homePageView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        homePageView.showDataEmpty(result.getInfo());
                        break;

                    default:
                        homePageView.saveHomeTopics(result.getData());
                        break;
                }
            }

            @Override
            public void failed(String reason) {
                homePageView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * 精选爆款
     * @param p 页码
     */
    public void getHomeGoods(int p) {
        // The same request shape as getHomeTopics, but the model call and the data type differ.
        Map<String,Object> map = new HashMap<>();
        map.put("uid",Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("p",p);

        homePageModel.getHomeGoods(map, new OnResultListener<ResultBean<List<GoodBean>>>() {
            @Override
            public void success(ResultBean<List<GoodBean>> result) {
                switch (result.getCode()){
                    case "0":
                        homePageView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        homePageView.showDataEmpty(result.getInfo());
                        break;

                    default:
                        // Any code other than "0" and "1" passes the goods list on unchanged.
                        homePageView.saveHomeGoods(result.getData());
                        break;
                }
            }

            @Override
            public void failed(String reason) {
                homePageView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * sid is the parent category id; "t" is always "life".
     */
    public void getHomeAssorts(String sid) {
        // Unlike the other requests, this one sends no page number: it sends the category id sid
        // and the fixed type "life".
        Map<String,Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("t","life");
        map.put("sid",sid);

        homePageModel.getAssorts(map, new OnResultListener<ResultBean<AssortBean>>() {
            @Override
            public void success(ResultBean<AssortBean> result) {
                // The result code is not checked, so any reply reaching success passes its data
                // straight to showAssort.
                assortView.showAssort(result.getData());
            }

            @Override
            public void failed(String reason) {
                assortView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * 获取好货意见数据
     * @param p 页码
     * @param s 分类类型
     * @param st 排序的方式
     */
    public void getGoodBeans(int p,String s,int st) {
        // The parameter s is sent as "sid" and st as "type", next to the page number p.
        Map<String,Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("sid",s);
        map.put("p",p);
        map.put("type",st);

        homePageModel.getGoodBeans(map, new OnResultListener<ResultBean<List<GoodBean>>>() {
            @Override
            public void success(ResultBean<List<GoodBean>> result) {
                switch (result.getCode()){
                    case "0":
                        goodsView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        goodsView.showDataEmpty(result.getInfo());
                        break;

                    // Code "203" depends on the page: with p == 1 the empty state is shown with
                    // the server info; on any later page, for example p = 3, the data goes to
                    // showGoods as for a normal reply.
                    case "203":
                        if (p == 1) {
                            goodsView.showDataEmpty(result.getInfo());
                        }else{
                            goodsView.showGoods(result.getData());
                        }
                        break;

                    default:
                        goodsView.showGoods(result.getData());
                        break;
                }
            }

            @Override
            public void failed(String reason) {
                goodsView.showTipDialog(reason,2);
            }
        });
    }



    /**
     * 获取好贴类别的数据
     * @param p 页码
     * @param id 类别id
     * @param t 类别类型
     */
    public void getHomeFaner(int p,String id,String t) {
        // id, t and p are sent unchanged next to the stored uid and mcode.
        Map<String,Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("id",id);
        map.put("t",t);
        map.put("p",p);

        homePageModel.getHomeFaner(map, new OnResultListener<ResultBean<List<TopicBean>>>() {
            @Override
            public void success(ResultBean<List<TopicBean>> result) {
                switch (result.getCode()){
                    case "0":
                        topicsView.showNetWorkError(result.getInfo());
                        break;

                    case "1":
                        topicsView.showDataEmpty(result.getInfo());
                        break;

                    // Handled like "203" in getGoodBeans: the empty state on page 1, the returned
                    // topics on any later page.
                    case "203":
                        if (p == 1) {
                            topicsView.showDataEmpty(result.getInfo());
                        }else{
                            topicsView.showTopicsResult(result.getData());
                        }
                        break;

                    default:
                        topicsView.showTopicsResult(result.getData());
                        break;
                }
            }

            @Override
            public void failed(String reason) {
                topicsView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * key is not sent with the request; it is only passed through to showUpdateTip.
     */
    public void getVersion(final String key) {

        homePageModel.getVersion(new OnResultListener<ResultBean<VersionBean>>() {
            @Override
            public void success(ResultBean<VersionBean> result) {
                // The versions are compared as exact strings, so any difference prompts, for
                // example "1.2.0" against "1.2.1", whichever is newer; equal strings show nothing.
                // The result code is not checked.
                if (!result.getData().getVer().equals(Utils.getVersionName())) {
                    homePageView.showUpdateTip(result.getData(),key);
                }
            }

            @Override
            public void failed(String reason) {
                 homePageView.showTipDialog(reason,2);
            }
        });
    }

}
