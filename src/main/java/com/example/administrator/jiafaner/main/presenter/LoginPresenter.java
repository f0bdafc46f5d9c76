/*
 * Runs sign-up, sign-in and phone binding. It reads input from ILoginView or IBindPhoneView, calls
 * LoginModel, and on success saves uid, mcode and userType "user" through Utils before navigating.
 * Each of the two constructors sets one view: most methods need loginView, while bindPhone and
 * requestCheckCode(String) need bindPhoneView. Registration is a sequence of calls: registerUser
 * caches the returned UserBean in userBean, and loadUserHeadPic and updateUserData later take uid
 * and mcode from it, so they must follow a registerUser reply. Each successful sign-in path,
 * including bindPhone, ends in uploadRegId. Result codes with no case are ignored and give no
 * feedback.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.example.administrator.jiafaner.base.presenter.BasePresenter;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.model.LoginModel;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.view.IBindPhoneView;
import com.example.administrator.jiafaner.main.view.ILoginView;
import com.example.administrator.jiafaner.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter{

    private static final String TAG = "LoginPresenter";
    private Context context;

    /**
     * 登录界面
     */
    private ILoginView loginView;

    /**
     *  绑定手机界面
     */
    private IBindPhoneView bindPhoneView;

    private LoginModel mLoginModel;

    /**
     * Filled by registerUser and read by loadUserHeadPic and updateUserData for uid and mcode.
     */
    private UserBean userBean;

    /**
     * Leaves bindPhoneView null; use this one for the login and registration screens.
     */
    public LoginPresenter(Context context, ILoginView loginView) {
        this.context = context;
        this.loginView = loginView;
        this.mLoginModel = new LoginModel();
    }

    /**
     * Leaves loginView null; use this one for requestCheckCode(String) and bindPhone.
     */
    public LoginPresenter(IBindPhoneView bindPhoneView, Context context) {
        this.bindPhoneView = bindPhoneView;
        this.context = context;
        this.mLoginModel = new LoginModel();
    }

    /**
     * An empty phone returns at once, with no request and no message.
     */
    public void checkUserExist() {
        if (loginView.getUserPhone().equals("")) {
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("uphone",loginView.getUserPhone());

        mLoginModel.checkUserExist(map, new OnResultListener<ResultBean<String>>() {
            @Override
            public void success(ResultBean<String> result) {
                switch (result.getCode()){
                    // "200" sends the user to registration and "203" to login; "404" shows a fixed
                    // format message, while "1001" shows the returned data as the message text.
                    case "200":
                        loginView.dismissTipDialog();
                        loginView.goRegister();
                        break;

                    case "203":
                        loginView.dismissTipDialog();
                        loginView.goLogin();
                        // The returned string is saved under "headPit" and also shown through
                        // setHeadPic.
                        Utils.setString("headPit",result.getData());
                        setHeadPic(result.getData());
                        break;

                    case "404":
                        loginView.showTipDialog("手机号格式不正确",2);
                        break;

                    case "1001":
                        loginView.showTipDialog(result.getData(),2);
                        break;

                    default:
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                loginView.showTipDialog(reason,2);
            }
        });
    }

    private void setHeadPic(String uPic) {
        loginView.setHeadPic(uPic);
    }

    /**
     * 注册提交数据
     */
    public void registerUser() {
        // If any one of phone, check code or password is empty, the method returns without a
        // request or a message.
        if (loginView.getUserPhone().equals("")||loginView.getCheckCode().equals("")||loginView.getPassWord().equals("")) {
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("uphone",loginView.getUserPhone());
        map.put("uspawd",loginView.getPassWord());
        map.put("vcode",loginView.getCheckCode());
        map.put("t","ans");
        map.put("v",Utils.getVersionName());
        // The device IMEI goes in as onlycode, the same value guest registration in
        // HomePagePresenter sends.
        map.put("onlycode",Utils.getDeviceImeiNum());

        mLoginModel.registerUser(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> result) {
                // Assigned before the switch, so a reply with any code replaces userBean.
                userBean = result.getData();
                switch (result.getCode()){
                    case "200":
                        loginView.dismissTipDialog();
                        Utils.setString("uid",result.getData().getUid());
                        // Unlike the guest flow, mcode here comes from the server instead of being
                        // computed on the device.
                        Utils.setString("mcode",result.getData().getMcode());
                        Utils.setString("userType","user");
                        loginView.goFinishRegister();
                        // Called after the credentials are stored, because uploadRegId reads uid
                        // and mcode from Utils.
                        uploadRegId();
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                 loginView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * 发送验证码
     */
    public void requestCheckCode() {
        if (loginView.getUserPhone().equals("")) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", loginView.getUserPhone());
        // v here is the integer 1, not the app version name sent by the other requests.
        map.put("v", 1);
        mLoginModel.requestCheckCode(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                switch (result.getCode()) {
                    case "200":
                        loginView.showTipDialog("验证码已发送，请注意查收", 1);
                        loginView.checkCodeSuccess();
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                loginView.showTipDialog(reason, 2);
            }

        });
    }

    /**
     * 账号密码登录
     */
    public void signIn() {
       if (loginView.getUserPhone().equals("")||loginView.getPassWord().equals("")) {

           return;
       }
        Map<String,Object> map = new HashMap<>();
        map.put("uphone",loginView.getUserPhone());
        map.put("uspawd",loginView.getPassWord());
        map.put("vcode","");
        map.put("t","ans");
        map.put("v",Utils.getVersionName());
        // s is "0" here and "1" in loginByCheckCode; besides that, the two signInService calls
        // differ only in which of uspawd and vcode is left empty.
        map.put("s","0");

        mLoginModel.signInService(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> result) {
                switch (result.getCode()){
                    case "200":
                        loginView.showTipDialog("登录成功",1);
                        Utils.setString("uid",result.getData().getUid());
                        Utils.setString("mcode",result.getData().getMcode());
                        Utils.setString("userType","user");
                        loginView.goHeadHomePage();
                        uploadRegId();
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                loginView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * Unlike signIn, there is no empty-input check; the phone comes from loginView and the code
     * from the argument.
     */
    public void loginByCheckCode(String code) {
        Map<String,Object> map = new HashMap<>();
        map.put("uphone",loginView.getUserPhone());
        map.put("uspawd","");
        map.put("vcode",code);
        map.put("t","ans");
        map.put("v",Utils.getVersionName());
        map.put("s","1");

        mLoginModel.signInService(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> result) {
                switch (result.getCode()){
                    case "200":
                        loginView.showTipDialog("登录成功",1);
                        Utils.setString("uid",result.getData().getUid());
                        Utils.setString("mcode",result.getData().getMcode());
                        Utils.setString("userType","user");
                        loginView.goHeadHomePage();
                        uploadRegId();
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                loginView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * 上传用户头像
     * @param file file
     */
    public void loadUserHeadPic(File file) {
        // Dialog type 0 is shown while the upload runs; uid and mcode come from the cached
        // userBean, so registerUser must have answered first.
        loginView.showTipDialog("正在提交数据",0);
        mLoginModel.loadHeadPicService(file, userBean.getUid(), userBean.getMcode(), new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                switch (result.getCode()) {
                    case "200":
                        loginView.dismissTipDialog();
                        // ResultBean is used raw here, so the data is cast to String, the picture
                        // value handed to the view.
                        loginView.setHeadPic((String)result.getData());
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                loginView.showTipDialog(reason,2);
            }
        });
    }

    public void updateUserData() {
        // An empty nickname returns silently; otherwise uid and mcode come from userBean.
        if (loginView.getNickName().equals("")) {
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("uid",userBean.getUid());
        map.put("mcode",userBean.getMcode());
        map.put("name",loginView.getNickName());
        mLoginModel.updateUserData(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                switch (result.getCode()){
                    case "200":
                        loginView.registerSuccess();
                        loginView.showTipDialog("注册成功",1);
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                // registerSuccess runs on failure too, so the view moves on either way, and only
                // the dialog type differs: 1 on success, 2 on failure.
                loginView.registerSuccess();
                loginView.showTipDialog(reason,2);
            }
        });
    }
    /**
     * Credentials and the id under "regId" are read from Utils rather than from userBean, so this
     * works after any login path.
     */
    public void uploadRegId() {
        Map<String,Object> map = new HashMap<>();
        map.put("uid",Utils.getString("uid",""));
        map.put("mcode",Utils.getString("mcode",""));
        map.put("regid",Utils.getString("regId",""));

        mLoginModel.uploadRegId(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                if (result.getCode().equals("200")) {
                    System.out.println("uploadRegId success");
                }
            }

            // The reason goes to whichever view this presenter was built with: loginView if it is
            // set, otherwise bindPhoneView.
            @Override
            public void failed(String reason) {
                (loginView != null ? loginView : bindPhoneView).showTipDialog(reason,2);
            }
        });
    }
    /**
     * Signs in with an id from another account type; code "203" sends the user to phone binding
     * instead of the home page.
     */
    public void loginByOther(String otheruid,String types) {
        Map<String,Object> map = new HashMap<>();
        map.put("otheruid",otheruid);
        map.put("types",types);
        map.put("t","ans");
        map.put("v",Utils.getVersionName());

        mLoginModel.loginByOther(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> result) {
                switch (result.getCode()){
                    case "200":
                        loginView.showTipDialog("登录成功",1);
                        Utils.setString("uid",result.getData().getUid());
                        Utils.setString("mcode",result.getData().getMcode());
                        Utils.setString("userType","user");
                        loginView.goHeadHomePage();
                        uploadRegId();
                        break;

                    case "203":
                        loginView.goBindPhone();
                        break;
                }
            }

            @Override
            public void failed(String reason) {
                loginView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * Profile fields are taken from userInfo; the success handler does not check the result code,
     * so any reply that reaches it stores the credentials and navigates.
     */
    public void bindPhone(UserBean userInfo,String phone, String vcode) {
        Map<String,Object> map = new HashMap<>();
        map.put("uphone",phone);
        map.put("vcode",vcode);
        map.put("onlycode",Utils.getDeviceImeiNum());
        map.put("name",userInfo.getNickname());
        map.put("headpic",userInfo.getUserhead());
        map.put("sex",userInfo.getSex());
        map.put("t","ans");
        map.put("v",Utils.getVersionName());

        mLoginModel.bindPhone(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> result) {
                bindPhoneView.showTipDialog("绑定成功",1);
                Utils.setString("uid",result.getData().getUid());
                Utils.setString("mcode",result.getData().getMcode());
                Utils.setString("userType","user");
                bindPhoneView.goHeadHomePage();
                uploadRegId();
            }

            @Override
            public void failed(String reason) {
                bindPhoneView.showTipDialog(reason,2);
            }
        });
    }

    /**
     * An overload for the bind-phone screen: the phone comes as an argument, there is no empty
     * check, and results go to bindPhoneView.
     */
    public void requestCheckCode(String phone) {

        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("v", 1);
        mLoginModel.requestCheckCode(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean result) {
                switch (result.getCode()) {
                    case "200":
                        bindPhoneView.showTipDialog("验证码已发送，请注意查收", 1);
                        bindPhoneView.checkCodeSuccess();
                        break;

                }
            }

            @Override
            public void failed(String reason) {
                bindPhoneView.showTipDialog(reason,2);
            }
        });

    }
}
