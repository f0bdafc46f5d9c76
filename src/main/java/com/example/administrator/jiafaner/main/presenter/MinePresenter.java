/*
 * Connects the account screens to their network models. Each public method builds a parameter map,
 * usually starting with the uid and mcode read from Utils' string store. It passes the map to one
 * model call and routes the returned code to callbacks on one view. Each constructor binds one
 * view and creates only the models that view's methods use, so a method must be called on an
 * instance built with the matching constructor. logout, uploadOnlyCode and bindPhone write uid,
 * mcode and userType back into the store, and later requests read those values; the password
 * change chains two requests in a fixed order.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.example.administrator.jiafaner.base.presenter.BasePresenter;
import com.example.administrator.jiafaner.main.bean.CollectGoodBean;
import com.example.administrator.jiafaner.main.bean.CollectTopicBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ScodeBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.SuggestBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.bean.VersionBean;
import com.example.administrator.jiafaner.main.model.HomePageModel;
import com.example.administrator.jiafaner.main.model.LoginModel;
import com.example.administrator.jiafaner.main.model.MineModel;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.view.IBindPhoneView;
import com.example.administrator.jiafaner.main.view.IChangeView;
import com.example.administrator.jiafaner.main.view.IGoodsView;
import com.example.administrator.jiafaner.main.view.IMineView;
import com.example.administrator.jiafaner.main.view.ISettingView;
import com.example.administrator.jiafaner.main.view.ISuggestView;
import com.example.administrator.jiafaner.main.view.IUserInfoView;
import com.example.administrator.jiafaner.utils.Utils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each constructor sets exactly one of the seven view fields, so on any instance the other view
 * fields stay null.
 */
public class MinePresenter extends BasePresenter {

    private IMineView mineView;

    private IGoodsView goodsView;

    private IUserInfoView userInfoView;

    private IBindPhoneView bindPhoneView;

    private IChangeView changeView;

    private ISuggestView suggestView;

    private ISettingView settingView;

    /**
     * Created by every constructor except the IUserInfoView one; it serves collections, user info,
     * phone and password changes, suggestions, sharing and logout.
     */
    private MineModel mineModel;

    /**
     * Created only by the ISettingView constructor, the one used for uploadOnlyCode and
     * getVersion.
     */
    private HomePageModel homePageModel;

    /**
     * Created only by the IUserInfoView and IBindPhoneView constructors; it serves profile
     * updates, head picture upload, phone binding and uploadRegId.
     */
    private LoginModel loginModel;

    /**
     * Kept for shareGood, which passes it to UMImage when it builds the share thumbnail.
     */
    private Context context;

    /**
     * For the screen showing collected topics and user info; only mineModel is needed.
     */
    public MinePresenter(Context context, IMineView mineView) {
        this.context = context;
        this.mineView = mineView;

        mineModel = new MineModel();
    }

    public MinePresenter(IGoodsView goodsView, Context context) {
        this.goodsView = goodsView;
        this.context = context;



        mineModel = new MineModel();
    }

    /**
     * The settings view needs both models: mineModel for logout and sharing, and homePageModel for
     * tourist registration and the version check.
     */
    public MinePresenter(ISettingView settingView, Context context) {
        this.settingView = settingView;
        this.context = context;

        mineModel = new MineModel();
        homePageModel = new HomePageModel();
    }

    /**
     * Only loginModel is created here, so on this instance only updateUserData and loadUserHeadPic
     * have a model to call.
     */
    public MinePresenter(IUserInfoView userInfoView, Context context) {
        this.userInfoView = userInfoView;
        this.context = context;

        loginModel = new LoginModel();
    }

    public MinePresenter(Context context,IChangeView changeView) {
        this.context = context;
        this.changeView = changeView;

        mineModel = new MineModel();
    }

    public MinePresenter(ISuggestView suggestView, Context context) {
        this.suggestView = suggestView;
        this.context = context;

        mineModel = new MineModel();
    }

    /**
     * loginModel serves bindPhone and the uploadRegId call it chains; mineModel is created as
     * well.
     */
    public MinePresenter(IBindPhoneView bindPhoneView, Context context) {
        this.bindPhoneView = bindPhoneView;
        this.context = context;

        loginModel = new LoginModel();
        mineModel = new MineModel();
    }

    //注销
    public void logout() {
        // The session is identified by the stored uid and mcode, and the device id is sent under
        // onlycode.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        map.put("onlycode", Utils.getDeviceImeiNum());

        mineModel.logout(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> resultBean) {
                // Codes are compared as strings, and only "200" counts as success here.
                switch (resultBean.getCode()) {
                    case "200":
                        settingView.dismissTipDialog();
                        // The uid and mcode returned by the server replace the stored ones, and
                        // userType becomes "tourist". Every request made after this reads the new
                        // values.
                        Utils.setString("uid", resultBean.getData().getUid());
                        Utils.setString("mcode", resultBean.getData().getMcode());

                        Utils.setString("userType", "tourist");

                        settingView.showTipDialog("注销成功", 1);
                        // Navigation happens after the stored credentials have been replaced, so
                        // the login page starts from the new state.
                        settingView.goLoginPage();
                        break;
                    default:
                        settingView.showTipDialog("注销失败", 1);
                        break;
                }
            }

            @Override
            public void failed(String error) {
                settingView.showTipDialog(error, 2);
            }
        });
    }

    //游客登录
    public void uploadOnlyCode() {
        // Sends only the device id, the fixed tag "ans" and the app version name, because no
        // session exists yet.
        Map<String, Object> map = new HashMap<>();
        map.put("onlycode", Utils.getDeviceImeiNum());
        map.put("t", "ans");
        map.put("v", Utils.getVersionName());

        homePageModel.uploadOnlyCode(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> resultBean) {
                switch (resultBean.getCode()) {
                    case "200":

                        Utils.setString("uid", resultBean.getData().getUid());
                        // Unlike logout, mcode is not taken from the response. It is computed
                        // locally as the MD5 of the device id followed by a fixed string, so one
                        // device always produces the same value.
                        Utils.setString("mcode", Utils.encryptMD5(Utils.getDeviceImeiNum() + "YOUR_MCODE_SALT"));

                        Utils.setString("userType", "tourist");
                        break;
                    default:
                        // Any code other than "200" shows the server's info text, and the stored
                        // credentials are left unchanged.
                        settingView.showTipDialog(resultBean.getInfo(), 2);
                        break;
                }
            }

            @Override
            public void failed(String error) {
                settingView.showTipDialog(error, 2);
            }
        });
    }

    //获得收藏商品数据
    public void getMyCollectionGoods(final int page) {
        // "p" carries the page number. "t" is "0" here, while getMyCollectionTopics sends "1".
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        map.put("p", page);
        map.put("t", "0");

        mineModel.getMyCollectionGoods(map, new OnResultListener<ResultBean<CollectGoodBean>>() {
            @Override
            public void success(ResultBean<CollectGoodBean> resultBean) {
                // "1" shows the empty state and "0" the network error. "203" depends on the page:
                // on page 1 it shows the empty state, on page 3 the returned data still goes to
                // showGoods. Every other code, success included, passes the data to showGoods.
                switch (resultBean.getCode()) {
                    case "1":
                        goodsView.showDataEmpty(resultBean.getInfo());
                        break;
                    case "203":
                        // page is final so the callback can still read it after the method has
                        // returned.
                        if (page == 1) {
                            goodsView.showDataEmpty(resultBean.getInfo());
                        } else {
                            goodsView.showGoods(resultBean.getData());
                        }
                        break;
                    case "0":
                        goodsView.showNetWorkError(resultBean.getInfo());
                        break;
                    default:
                        goodsView.showGoods(resultBean.getData());
                        break;
                }
            }

            @Override
            public void failed(String error) {
                // A transport failure shows a tip dialog instead of the empty or error states used
                // for result codes.
                goodsView.showTipDialog(error, 2);
            }
        });
    }


    //获得收藏话题数据
    public void getMyCollectionTopics(final int page) {
        // Same parameters and code handling as getMyCollectionGoods, except that "t" is "1" and
        // results go to mineView.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        map.put("p", page);
        map.put("t", "1");

        mineModel.getMyCollectionTopics(map, new OnResultListener<ResultBean<CollectTopicBean>>() {
            @Override
            public void success(ResultBean<CollectTopicBean> resultBean) {
                switch (resultBean.getCode()) {
                    case "1":
                        mineView.showDataEmpty(resultBean.getInfo());
                        break;
                    case "203":
                        if (page == 1) {
                            mineView.showDataEmpty(resultBean.getInfo());
                        } else {
                            mineView.showTopics(resultBean.getData());
                        }
                        break;
                    case "0":
                        mineView.showNetWorkError(resultBean.getInfo());
                        break;
                    default:
                        mineView.showTopics(resultBean.getData());
                        break;
                }
            }

            @Override
            public void failed(String error) {
                mineView.showTipDialog(error, 2);
            }
        });
    }

    //获取用户信息
    public void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        mineModel.getUserInfo(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> resultBean) {
                // The data is shown for any result code. The failure callback is empty, so the
                // view keeps whatever it already showed.
                mineView.showUserInfo(resultBean.getData());
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    //更新用户资料
    public void updateUserData(String name) {
        // An empty name sends nothing and shows nothing. name must not be null, because equals is
        // called on it.
        if (!name.equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", Utils.getString("uid", ""));
            map.put("mcode", Utils.getString("mcode", ""));
            map.put("name", name);

            loginModel.updateUserData(map, new OnResultListener<ResultBean>() {
                @Override
                public void success(ResultBean resultBean) {
                    // Only "200" reaches the view; any other code produces no message.
                    switch (resultBean.getCode()) {
                        case "200":
                            // success gets an empty string here, while loadUserHeadPic passes the
                            // response data.
                            userInfoView.success("");
                            userInfoView.showTipDialog("用户资料已更新", 1);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void failed(String error) {
                    userInfoView.showTipDialog(error, 2);
                }
            });
        }
    }

    //提交用户头像图片
    public void loadUserHeadPic(File file) {
        // The waiting tip is shown before the upload starts. The later success or failure tip is
        // then shown through the same showTipDialog call.
        userInfoView.showTipDialog("正在提交数据", 0);
        // The file, uid and mcode are passed as separate arguments, not as a parameter map.
        loginModel.loadHeadPicService(file, Utils.getString("uid", ""),
                Utils.getString("mcode", ""), new OnResultListener<ResultBean>() {
                    @Override
                    public void success(ResultBean resultBean) {
                        switch (resultBean.getCode()) {
                            case "200":
                                // The response data is cast to String before it is handed to
                                // success. Data that is not a String would throw
                                // ClassCastException here.
                                userInfoView.success((String) resultBean.getData());
                                userInfoView.showTipDialog("用户资料已更新", 1);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failed(String error) {
                        userInfoView.showTipDialog(error, 2);
                    }
                });
    }

    //get user phone

    public void getUserPhone() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        mineModel.getUserPhone(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> resultBean) {
                // Only the phone field of the returned user is forwarded, without checking the
                // result code.
                changeView.showUserPhone(resultBean.getData().getPhone());
            }

            @Override
            public void failed(String error) {
                changeView.showTipDialog(error, 2);
            }
        });
    }

    //修改用户手机
    public void changeUserPhone(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        // "uphone" carries the new number and "vcode" the code requested through requestCheckCode.
        map.put("uphone", phone);
        map.put("vcode", code);
        mineModel.changeUserPhone(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean resultBean) {
                // "0" shows tip type 2, while "1" and "203" both show type 3. Any other code
                // counts as success: it shows tip 1 and then calls success with an empty string.
                switch (resultBean.getCode()) {
                    case "0":
                        changeView.showTip(2, resultBean.getInfo());
                        break;
                    case "1":
                        changeView.showTip(3, resultBean.getInfo());
                        break;
                    case "203":
                        changeView.showTip(3, resultBean.getInfo());
                        break;
                    default:
                        changeView.showTip(1, "修改成功");
                        changeView.success("");
                        break;
                }
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    //获取手机验证码
    public void requestCheckCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        // No session fields are sent: the request carries the phone and "v" fixed at 1.
        map.put("phone", phone);
        map.put("v", 1);
        mineModel.requestCheckCode(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean resultBean) {
                // checkCodeSuccess is called only on "200", after the tip. Other codes give the
                // view no signal.
                switch (resultBean.getCode()) {
                    case "200":
                        changeView.showTipDialog("验证码已发送，请注意查收", 1);
                        changeView.checkCodeSuccess();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void failed(String error) {
                changeView.showTipDialog(error, 2);
            }
        });
    }

    //修改用户密码第一步
    public void changeUserPwdStepOne(String phone, String vcode, final String pwd) {
        // Step one sends the session, phone and verification code. pwd is final and is held for
        // step two; it is not part of this request.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        map.put("uphone", phone);
        map.put("vcode", vcode);
        mineModel.changeUserPwdStepOne(map, new OnResultListener<ResultBean<ScodeBean>>() {
            @Override
            public void success(ResultBean<ScodeBean> resultBean) {
                // For any success result the dialog is dismissed and step two starts at once. For
                // example, a returned sCode "x1" leads to a second request with uspawd=pwd and
                // sCode="x1".
                changeView.dismissTipDialog();
                changeUserPwdStepTwo(pwd, resultBean.getData().getsCode());

            }

            @Override
            public void failed(String error) {
                // A failure in either step is reported through showTip with type 2 on the change
                // view.
                changeView.showTip(2, error);
            }
        });
    }

    //修改用户密码第二步
    public void changeUserPwdStepTwo(String pwd, String scode) {
        // Only the new password and the sCode from step one are sent, with no uid or mcode.
        Map<String, Object> map = new HashMap<>();
        map.put("uspawd", pwd);
        map.put("sCode", scode);
        mineModel.changeUserPwdStepTwo(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean resultBean) {
                // The success tip and success("") are shown for any result code, since the code is
                // not checked.
                changeView.showTip(1, "修改成功");
                changeView.success("");
            }

            @Override
            public void failed(String error) {
                changeView.showTip(2, error);
            }
        });
    }

    /**
     * 获取反馈记录
     *
     * @param page
     */
    public void getSuggestList(final int page) {
        // Same paging parameters as the collection requests, without a "t" field.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        map.put("p", page);
        mineModel.getSuggestList(map, new OnResultListener<ResultBean<List<SuggestBean>>>() {
            @Override
            public void success(ResultBean<List<SuggestBean>> resultBean) {
                // "0" shows tip 2 and "1" shows tip 3. "203" shows tip 3 on page 1 and passes the
                // data to showSuggestList on later pages. Every other code shows the list.
                switch (resultBean.getCode()) {
                    case "0":
                        suggestView.showTip(2, resultBean.getInfo());
                        break;
                    case "1":
                        suggestView.showTip(3, resultBean.getInfo());
                        break;
                    case "203":
                        if (page == 1) {
                            suggestView.showTip(3, resultBean.getInfo());
                        } else {
                            suggestView.showSuggestList(resultBean.getData());
                        }
                        break;
                    default:
                        suggestView.showSuggestList(resultBean.getData());
                        break;
                }
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    /**
     * 提交反馈意见
     *
     * @param suggest 反馈内容
     * @param phone   用户手机
     * @param img     图片文件
     */
    public void sendSuggest(String suggest, String phone, File img) {
        // The waiting tip is shown first, whichever branch is taken.
        suggestView.showTipDialog("正在提交数据", 0);
        // With a picture, the model's file upload is used and "1" is passed as a positional
        // argument. Without one, a plain map is sent with "tp" set to "0".
        if (img != null) {
            mineModel.sendSuggest(Utils.getString("uid", ""), Utils.getString("mcode", ""),
                    suggest, phone, "1", img, new OnResultListener<ResultBean>() {
                        @Override
                        public void success(ResultBean resultBean) {
                            // Only "200" shows the success tip. "0" and every other code both show
                            // the server info as tip type 2.
                            switch (resultBean.getCode()) {
                                case "0":
                                    suggestView.showTip(2, resultBean.getInfo());
                                    break;
                                case "200":
                                    suggestView.showTip(1, "反馈成功");
                                    break;
                                default:
                                    suggestView.showTip(2, resultBean.getInfo());
                                    break;
                            }
                        }

                        @Override
                        public void failed(String error) {
                            suggestView.showTip(2, error);
                        }
                    });
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("uid", Utils.getString("uid", ""));
            map.put("mcode", Utils.getString("mcode", ""));
            map.put("content", suggest);
            map.put("phone", phone);
            map.put("tp", "0");

            // The result handling matches the picture branch code for code.
            mineModel.sendSuggestNoPic(map, new OnResultListener<ResultBean>() {
                @Override
                public void success(ResultBean resultBean) {
                    switch (resultBean.getCode()) {
                        case "0":
                            suggestView.showTip(2, resultBean.getInfo());
                            break;
                        case "200":
                            suggestView.showTip(1, "反馈成功");
                            break;
                        default:
                            suggestView.showTip(2, resultBean.getInfo());
                            break;
                    }
                }

                @Override
                public void failed(String error) {
                    suggestView.showTip(2, error);
                }
            });
        }
    }

    //shareGood
    public void shareGood(String id, int page, final int type) {
        // id and page identify the item, "lx" carries the share type, and only uid is sent from
        // the session.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("lx", type);
        map.put("uid", Utils.getString("uid", ""));
        // The switch below runs on the main result code. Only the default branch reads the
        // ShareBean fields.
        mineModel.shareGood(map, new OnResultListener<ResultBean<ShareBean>>() {
            @Override
            public void success(ResultBean<ShareBean> resultBean) {
                switch (resultBean.getCode()) {
                    case "0":
                        settingView.showTipDialog(resultBean.getInfo(), 2);
                        break;
                    case "1":
                        settingView.showTipDialog(resultBean.getInfo(), 3);
                        break;
                    default:
                        // Types 1 and 4 share plain text: the view gets a null UMWeb and the str
                        // field. Any other type, such as 2, gets a link card built from link, with
                        // str as title, pic as thumbnail and des as description, plus an empty
                        // text.
                        if (type == 1 || type == 4) {
                            settingView.shareUrl(null,resultBean.getData().getStr(),type);
                        } else {
                            UMWeb umWeb = new UMWeb(resultBean.getData().getLink());
                            umWeb.setTitle(resultBean.getData().getStr());
                            // UMImage needs the Context, which is why the presenter keeps one.
                            umWeb.setThumb(new UMImage(context, resultBean.getData().getPic()));
                            umWeb.setDescription(resultBean.getData().getDes());
                            settingView.shareUrl(umWeb,"", type);
                        }
                        break;
                }
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    public void bindPhone(UserBean userBean, String phone, String vcode) {
        Map<String, Object> map = new HashMap<>();
        // No uid or mcode is sent. The phone, code and device id identify the binding.
        map.put("uphone", phone);
        map.put("vcode", vcode);
        map.put("onlycode", Utils.getDeviceImeiNum());

        // The nickname, head picture and sex come from userBean, which must be non-null.
        map.put("name", userBean.getNickname());
        map.put("headpic", userBean.getUserhead());
        map.put("sex", userBean.getSex());
        map.put("t", "ans");
        map.put("v", Utils.getVersionName());

        loginModel.bindPhone(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> resultBean) {
                // Any success result is treated as a completed binding; the code is not checked.
                bindPhoneView.showTipDialog("绑定成功", 2);
                // The new uid and mcode are stored before uploadRegId runs, because that request
                // reads them from the store. userType then becomes "user".
                Utils.setString("uid", resultBean.getData().getUid());
                Utils.setString("mcode", resultBean.getData().getMcode());

                Utils.setString("userType", "user");
                bindPhoneView.goHeadHomePage();
                // uploadRegId is started after navigation has been requested, and its own failure
                // tip also goes to bindPhoneView.
                uploadRegId();
            }

            @Override
            public void failed(String error) {
                bindPhoneView.showTipDialog(error, 2);
            }
        });
    }

    //用户上传推送注册码
    public void uploadRegId() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        // regid comes from the "regId" key of the same store. If nothing was saved there, the
        // empty default is sent.
        map.put("regid", Utils.getString("regId", ""));

        loginModel.uploadRegId(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean resultBean) {
                // A "200" result is only printed; the view is not told about success.
                if (resultBean.getCode().equals("200")) {
                    System.out.println("uploadRegId success");
                }
            }

            @Override
            public void failed(String error) {
                bindPhoneView.showTipDialog(error, 2);
            }
        });
    }

    public void getVersion(final String key) {
        // The version request takes no parameters, so it works without a session.
        homePageModel.getVersion(new OnResultListener<ResultBean<VersionBean>>() {
            @Override
            public void success(ResultBean<VersionBean> resultBean) {
                // Any difference from the installed version name triggers the prompt, not only a
                // newer version. The strings are compared with equals, so "1.2" against "1.2.0"
                // also prompts.
                if (!resultBean.getData().getVer().equals(Utils.getVersionName())) {
                    // key is passed to showUpdateTip unchanged together with the returned version
                    // data.
                    settingView.showUpdateTip(resultBean.getData(), key);
                } else {
                    settingView.showTipDialog("已是最新版本", 1);
                }
            }

            @Override
            public void failed(String error) {
                settingView.showTipDialog(error, 2);
            }
        });
    }
}
