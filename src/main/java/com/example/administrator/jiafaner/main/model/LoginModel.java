/*
 * Wraps account requests to the service from MainApplication.getNetDataService() in asynchronous
 * Retrofit calls, one call per method. Every method enqueues its call and returns at once, so the
 * outcome reaches the caller only through the OnResultListener passed in. Every delivered response
 * body goes to success unchanged. Failures are sorted by exception type: a NoNetworkException, a
 * ResultErrorException whose code usually picks a fixed message, a NoDataException in two methods,
 * or anything else, which gets the generic request-failed text. No mutable state is shared between
 * methods, so they can be called in any order.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel {
    private static final String TAG = "LoginModel";

    public LoginModel() {
    }

    /**
     * Checks the phone data in checkData. Server error codes are not reported as failures here: a
     * ResultErrorException is turned into a ResultBean and passed to success, so the caller reads
     * the outcome from the bean's code on both paths. Only network loss and other exceptions go to
     * failed.
     */
    public void checkUserExist(Map<String, Object> checkData, final OnResultListener onResultListener) {
        Call<ResultBean<String>> responseBodyCall = MainApplication.getNetDataService().checkPhoneNum(checkData);
        // enqueue sends the request off the calling thread and returns immediately; Retrofit then
        // calls exactly one of the two callbacks below for this call.
        responseBodyCall.enqueue(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    // The error message goes into the data field, where a normal response carries
                    // its string payload. For example, an exception with code c and message m
                    // yields a bean with code c and data m.
                    ResultBean<String> errorResult = new ResultBean<>();
                    errorResult.setCode(((ResultErrorException) t).getCode());
                    errorResult.setData(((ResultErrorException) t).getMsg());
                    onResultListener.success(errorResult);
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Requests a verification code with the fields in requestData. The raw ResultBean type means
     * success receives the body without a typed payload. Unlike checkUserExist, this method
     * reports every ResultErrorException through failed.
     */
    public void requestCheckCode(Map<String, Object> requestData, final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication.getNetDataService().getCheckCode(requestData);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    // Only 204, 1001 and 406 have their own message; any other code gets the
                    // generic one.
                    switch (((ResultErrorException) t).getCode()) {
                        case "204":
                            onResultListener.failed("验证码发送失败，请重试");
                            break;
                        case "1001":
                            // Code 1001 passes the server's own message through instead of a fixed
                            // text. The same 1001 rule recurs in registration, sign-in and profile
                            // update.
                            onResultListener.failed(((ResultErrorException) t).getMsg());
                            break;
                        case "406":
                            onResultListener.failed("TOKEN错误");
                            break;
                        default:
                            onResultListener.failed("请求失败");
                            break;
                    }
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Registers with the fields in registerData, and on success the body carries a UserBean. Each
     * listed server code maps to its own fixed text, such as 206 for a wrong verification code or
     * 404 for a phone number that is already registered.
     */
    public void registerUser(Map<String, Object> registerData, final OnResultListener onResultListener) {
        Call<ResultBean<UserBean>> responseBodyCall = MainApplication.getNetDataService().register(registerData);
        responseBodyCall.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    // The switch compares code strings, so the server codes must match exactly.
                    // For example, the string "205" means an attempt to change a phone number that
                    // was already verified.
                    switch (((ResultErrorException) t).getCode()) {
                        case "205":
                            onResultListener.failed("不要更换验证过的手机号");
                            break;
                        case "206":
                            onResultListener.failed("验证码错误");
                            break;
                        case "403":
                            // For 403, the text covers empty or badly formed phone or password
                            // input. It states that the password may hold only letters and digits,
                            // with a length above 6 and below 25.
                            onResultListener.failed("手机号或者密码为空,格式不正确,密码格式不正确(只能输入字母和数字,而且大于6小于25)");
                            break;
                        case "404":
                            onResultListener.failed("手机号已经注册过");
                            break;
                        case "500":
                            onResultListener.failed("服务器错误");
                            break;
                        case "1001":
                            onResultListener.failed(((ResultErrorException) t).getMsg());
                            break;
                    }
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Signs in with signInData. The same code can mean different things per endpoint: here 404 is
     * the password format message, while registerUser uses 404 for an already registered phone.
     */
    public void signInService(Map<String, Object> signInData, final OnResultListener onResultListener) {
        Call<ResultBean<UserBean>> responseBodyCall = MainApplication.getNetDataService().signIn(signInData);
        responseBodyCall.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");

                } else if (t instanceof ResultErrorException) {
                    switch (((ResultErrorException) t).getCode()) {
                        case "402":
                            onResultListener.failed("密码错误");
                            break;
                        case "404":
                            onResultListener.failed("密码只能输入字母和数字,而且大于6小于25");
                            break;
                        case "405":
                            onResultListener.failed("账号不存在");
                            break;
                        case "206":
                            onResultListener.failed("验证码错误");
                            break;
                        case "408":
                            // Code 408 reports that the account has been frozen.
                            onResultListener.failed("账号已被冻结");
                            break;
                        case "1001":
                            onResultListener.failed(((ResultErrorException) t).getMsg());
                            break;
                    }
                } else {
                    onResultListener.failed("请求失败");
                }

            }
        });
    }

    /**
     * Uploads headPicFile as a multipart part named img, keeping the file's own name, along with
     * uid and mcode. The third service argument is always an empty string. OkHttp reads the file
     * when it writes the request body, so the file must still exist after this method returns.
     */
    public void loadHeadPicService(File headPicFile, String uid, String mcode, final OnResultListener<ResultBean> onResultListener) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), headPicFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", headPicFile.getName(), requestFile);
        Call<ResultBean> responseBodyCall = MainApplication.getNetDataService().uploadUserPit(uid, mcode, "", body);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                System.out.println(t.getMessage());
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    // Every server error code collapses into one upload-failed message that asks
                    // the user to choose another image. The code itself is not inspected.
                    onResultListener.failed("头像上传失败，请重新选择");
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });

    }

    /**
     * Sends the profile changes in params. The codes map differently from sign-in: 402 is shown as
     * a server error, 404 says the nickname is empty, and 405 reports a failed token check.
     */
    public void updateUserData(Map<String, Object> params, final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication.getNetDataService().updateUserData(params);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    switch (((ResultErrorException) t).getCode()) {
                        case "402":
                            onResultListener.failed("服务器错误");
                            break;
                        case "1001":
                            onResultListener.failed(((ResultErrorException) t).getMsg());
                            break;
                        case "404":
                            onResultListener.failed("昵称不能为空");
                            break;
                        case "405":
                            onResultListener.failed("TOKEN验证失败");
                            break;
                    }
                } else {
                    onResultListener.failed("请求失败");
                }

            }
        });
    }

    /**
     * Uploads params carrying the regid. Codes 404, 204 and 406 report an empty regid, a failed
     * update on the server and a token error.
     */
    public void uploadRegId(Map<String, Object> params, final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication.getNetDataService().uploadRegId(params);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    switch (((ResultErrorException) t).getCode()) {
                        case "404":
                            onResultListener.failed("regid为空");
                            break;
                        case "204":
                            onResultListener.failed("更新regid到服务器失败");
                            break;
                        case "406":
                            onResultListener.failed("TOKEN错误");
                            break;
                    }
                } else {
                    onResultListener.failed("请求失败");
                }

            }
        });
    }

    /**
     * 第三方登录
     */
    public void loginByOther(Map<String, Object> params, final OnResultListener onResultListener) {
        // Unlike the other methods, a NoDataException counts as a result, not an error. Success
        // receives a new bean with code 203 and no data, which lets the caller tell this case
        // apart from a normal body.
        Call<ResultBean<UserBean>> responseBodyCall = MainApplication.getNetDataService().loginByOther(params);
        responseBodyCall.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    switch (((ResultErrorException) t).getCode()) {
                        // Only 404, meaning otheruid or types is empty, has its own text. The
                        // default branch sends any other code to the generic message.
                        case "404":
                            onResultListener.failed("otheruid 与 types不能为空");
                            break;
                        default:
                            onResultListener.failed("请求失败");
                            break;
                    }
                } else if (t instanceof NoDataException) {
                    ResultBean<UserBean> resultBean = new ResultBean();
                    resultBean.setCode("203");
                    onResultListener.success(resultBean);
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Binds a phone number using params, and a successful body carries a UserBean. The
     * NoNetworkException branch is checked before the server codes, so a lost connection never
     * reaches the switch.
     */
    public void bindPhone(Map<String, Object> params, final OnResultListener onResultListener) {
        Call<ResultBean<UserBean>> responseBodyCall = MainApplication.getNetDataService().bindPhone(params);
        responseBodyCall.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    switch (((ResultErrorException) t).getCode()) {
                        case "204":
                            onResultListener.failed("绑定失败");
                            break;
                        // Code 207 asks the user to request a new verification code, which differs
                        // from 206 for a code that was entered wrong.
                        case "207":
                            onResultListener.failed("请重新请求验证码");
                            break;
                        case "206":
                            onResultListener.failed("验证码错误");
                            break;
                        case "404":
                            onResultListener.failed("用户信息不能为空");
                            break;
                        default:
                            onResultListener.failed("请求失败");
                            break;
                    }
                } else if (t instanceof NoDataException) {
                    // Here a NoDataException is reported as a failure saying the phone number is
                    // already bound. loginByOther instead turns the same exception into a success
                    // with code 203.
                    onResultListener.failed("手机号已经绑定过,请更换手机号");
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }
}
