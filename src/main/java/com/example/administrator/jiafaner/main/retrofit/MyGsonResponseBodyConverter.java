/*
 * Converts a Retrofit response body into the requested type by reading the body once as a string
 * and parsing it first as a ResultBean envelope to read its status code. Code "200" re-parses the
 * same string into the target type, and every other case throws an exception for the caller's
 * onFailure. Code "406" also enqueues a device-code upload, whose success callback resets the
 * stored session, returns to the main page and offers a login dialog. The body is closed in the
 * finally block once the try is entered.
 */
package com.example.administrator.jiafaner.main.retrofit;

import android.app.AlertDialog;
import android.content.Intent;

import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.ErrorBean;
import com.example.administrator.jiafaner.main.bean.HeadBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 描述: responseBody对象转化为Bean对象的转化器
 */

public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * One Gson parses both the envelope and the typed result; type is the target type Retrofit
     * asks this converter to produce.
     */
    private final Gson gson;
    private final Type type;

    /**
     * Package-private, so only code in this package can create a converter.
     */
    MyGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept in jsonStr and reused for every later
        // parse.
        String jsonStr = value.string();
        System.out.println(jsonStr);
        //解析返回结果
        ResultBean resultBean = gson.fromJson(jsonStr, ResultBean.class);
        try {
            // An empty body becomes a ResultErrorException with message "数据错误" and code "1001".
            if (jsonStr.equals("") || resultBean == null) {
                throw new ResultErrorException("数据错误", "1001");
            } else if (resultBean.getCode().equals("200")) {
                return gson.fromJson(jsonStr, type);
            } else if (resultBean.getCode().equals("406")) {
                // The upload is only enqueued, so TokenErrorException is thrown before its reply
                // arrives.
                uploadOnlyCode();
                throw new TokenErrorException();
            } else if (resultBean.getCode().equals("203")) {
                // A 203 reply with non-empty data and info other than "error" is re-parsed with
                // HeadBean data, and its headpic travels as the exception message with code "203";
                // otherwise NoDataException is thrown.
                if (resultBean.getData() != null && !resultBean.getData().toString().equals("") && !resultBean.getInfo().equals("error")) {
                    resultBean = parseJson(jsonStr);
                    throw new ResultErrorException(((HeadBean) resultBean.getData()).getHeadpic(), resultBean.getCode());
                } else {
                    throw new NoDataException();
                }
            } else{
                // Any other code is parsed as ErrorBean, and its info and code are carried by the
                // exception.
                ErrorBean errorBean = gson.fromJson(jsonStr, ErrorBean.class);
                throw new ResultErrorException(errorBean.getInfo(), errorBean.getCode());
            }
        } finally {
            value.close();
        }
    }

    /**
     * The TypeToken keeps the HeadBean type argument, so the data field is built as a HeadBean and
     * the cast in convert can succeed.
     */
    public ResultBean<HeadBean> parseJson(String jsonStr) {
        Gson gson = new Gson();
        Type jsonType = new TypeToken<ResultBean<HeadBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, jsonType);
    }

    public void uploadOnlyCode() {
        Map<String, Object> map = new HashMap<>();
        // The form sends the device IMEI as onlycode, "ans" as t and the app version name as v.
        map.put("onlycode", Utils.getDeviceImeiNum());
        map.put("t", "ans");
        map.put("v", Utils.getVersionName());
        uploadOnlyCode(map, new OnResultListener<ResultBean<UserBean>>() {
            @Override
            public void success(ResultBean<UserBean> userBeanResultBean) {
                // Only "200" resets the session; any other code goes to failed, which just prints
                // the info.
                switch (userBeanResultBean.getCode()) {
                    case "200":
                        //保存uid,md5code,当前登录state
                        Utils.setString("uid", userBeanResultBean.getData().getUid());
                        Utils.setString("mcode", Utils.encryptMD5(Utils.getDeviceImeiNum() +
                                "YOUR_MD5_SALT"));
                        Utils.setString("userType", "tourist");

                        // Other pages are finished before MainActivity is looked up and switched
                        // to page 0, so this needs MainActivity still registered with the manager.
                        FinishActivityManager activityManager = FinishActivityManager.getManager();
                        //结束除主页之外所有的页面
                        activityManager.finishAllActivityExceptMain();
                        ((MainActivity) activityManager.getActivity(MainActivity.class)).setCurrentPage(0);

                        // The dialog uses MainActivity as its context; OK opens LoginActivity, and
                        // since it is cancelable, back dismisses it without logging in.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityManager.getActivity(MainActivity.class));
                        builder.setTitle("提示");
                        builder.setMessage("您的账号在别处登录，请重新登录");
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            activityManager.getActivity(MainActivity.class).startActivity(new Intent(activityManager.getActivity(MainActivity.class), LoginActivity.class));
                            dialog.dismiss();
                        });
                        builder.setCancelable(true);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                    default:
                        failed(userBeanResultBean.getInfo());
                        break;
                }

            }

            @Override
            public void failed(String s) {
                System.out.println(s);
            }
        });

    }

    //请求获取用户uid
    public void uploadOnlyCode(Map<String, Object> map, OnResultListener onResultListener) {
        // The call is enqueued, so this method returns at once and the listener runs later.
        Call<ResultBean<UserBean>> responseCall = MainApplication.getNetDataService().uploadOnlyCode(map);
        responseCall.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                // A missing body is routed through onFailure as an HttpException, which lands in
                // the last branch and is only printed.
                if (response.body() != null) {
                    onResultListener.success(response.body());
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    //判断网络状态，
                    System.out.println("no network");
                } else if (t instanceof ResultErrorException) {
                    // Code "404" is only printed; other codes are wrapped into a ResultBean and
                    // sent to success, where a non-200 code reaches failed, e.g. "1001" with
                    // "数据错误" ends up printed.
                    String code = ((ResultErrorException) t).getCode();
                    if (code.equals("404")) {
                        System.out.println("请求失败");
                    } else {
                        System.out.println("请求失败");
                        ResultBean resultBean = new ResultBean();
                        resultBean.setCode(((ResultErrorException) t).getCode());
                        resultBean.setInfo(((ResultErrorException) t).getMsg());
                        onResultListener.success(resultBean);
                    }
                } else {
                    System.out.println("请求失败");
                }

            }
        });
    }
}
