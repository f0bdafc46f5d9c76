/*
 * Wraps the account-area network calls. Each public method builds a Retrofit Call from
 * MainApplication's service (getNetDataService, or getmNetDataSuggestService for the suggestion
 * methods), enqueues it asynchronously and reports through an OnResultListener. A reply that
 * reaches onResponse is passed on as response.body(). Failures are reported in two styles: some
 * methods call failed with a message string, while others build a substitute ResultBean through
 * the private helpers and pass it to success, so their callers must branch on its code field
 * instead. The class keeps no state, so calls are independent and may overlap.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.CollectGoodBean;
import com.example.administrator.jiafaner.main.bean.CollectTopicBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ScodeBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.SuggestBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method is void and returns at once after enqueueing; the outcome arrives only later,
 * through the listener that was passed in.
 */
public class MineModel {
    /**
     * Logs out with the given request map. A server-side ResultErrorException is routed to success
     * rather than failed, so the caller can still read the server's error code; only the
     * no-network case and other failures go to failed.
     */
    public void logout(Map<String, Object> logoutRequest, final OnResultListener onResultListener) {
        Call<ResultBean<UserBean>> logout = MainApplication
                .getNetDataService()
                .logout(logoutRequest);
        logout.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                // Retrofit calls onResponse for any HTTP status, and body() is null when the
                // status is not 2xx, so the listener must accept a null here; the same holds for
                // every onResponse in this class.
                onResultListener.success(response.body());
            }
            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    // Rebuilds a bean from the exception: the server code becomes the bean's code
                    // and the message goes into data, not into info as the private helpers use, so
                    // callers read the text from data on this path.
                    ResultBean resultBean = new ResultBean();
                    resultBean.setCode(((ResultErrorException) t).getCode());
                    resultBean.setData(((ResultErrorException) t).getMsg());
                    onResultListener.success(resultBean);
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Fetches the user's collected goods. Every outcome, including every failure, goes to success,
     * so the caller tells them apart by the bean's code: "0" for no network, "203" for no data,
     * "1" for other errors, otherwise whatever the server sent.
     */
    public void getMyCollectionGoods(Map<String, Object> collectionGoodsRequest, final OnResultListener onResultListener) {
        Call<ResultBean<CollectGoodBean>> myCollectionGoods = MainApplication
                .getNetDataService()
                .getMyCollectionGoods(collectionGoodsRequest);
        myCollectionGoods.enqueue(new Callback<ResultBean<CollectGoodBean>>() {
            @Override
            public void onResponse(Call<ResultBean<CollectGoodBean>> call, Response<ResultBean<CollectGoodBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<CollectGoodBean>> call, Throwable t) {
                // No network becomes a code "0" bean instead of a failed call, so the screen has
                // to show the message taken from info itself.
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof NoDataException) {
                    // Example: a NoDataException yields code "203", info set to the
                    // no-more-collections text, and data null.
                    onResultListener.success(getNoDataError("没有更多收藏"));
                } else if (t instanceof ResultErrorException) {
                    // Server code "404" maps to the generic request-failed text, and any other
                    // server code is shown as no more collections; both carry code "1", so only
                    // the message differs for the caller.
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多收藏"));
                    }
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Same flow and failure mapping as getMyCollectionGoods, but for collected topics, typed as
     * CollectTopicBean.
     */
    public void getMyCollectionTopics(Map<String, Object> collectionTopicsRequest, final OnResultListener onResultListener) {
        Call<ResultBean<CollectTopicBean>> myCollectionTopics = MainApplication
                .getNetDataService().
                getMyCollectionTopics(collectionTopicsRequest);
        myCollectionTopics.enqueue(new Callback<ResultBean<CollectTopicBean>>() {
            @Override
            public void onResponse(Call<ResultBean<CollectTopicBean>> call, Response<ResultBean<CollectTopicBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<CollectTopicBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof NoDataException) {
                    onResultListener.success(getNoDataError("没有更多收藏"));
                }  else if (t instanceof ResultErrorException) {
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多收藏"));
                    }
                }else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Loads the user's profile. Unlike the collection methods it reports every failure through
     * failed, and any server error code is reduced to one empty-data message, so the code itself
     * is not passed on.
     */
    public void getUserInfo(Map<String, Object> userInfoRequest,final OnResultListener onResultListener) {
        Call<ResultBean<UserBean>> userInfo = MainApplication
                .getNetDataService()
                .getUserInfo(userInfoRequest);
        userInfo.enqueue(new Callback<ResultBean<UserBean>>() {
            @Override
            public void onResponse(Call<ResultBean<UserBean>> call, Response<ResultBean<UserBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<UserBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else if (t instanceof ResultErrorException) {
                    onResultListener.failed("数据为空");
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Same failure handling as getUserInfo, for the phone lookup, with UserBean again as the
     * payload type.
     */
    public void getUserPhone(Map<String, Object> phoneRequest, final OnResultListener onResultListener) {
        Call<ResultBean<UserBean>> responseBodyCall = MainApplication
                .getNetDataService()
                .getUserPhone(phoneRequest);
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
                    onResultListener.failed("数据为空");
                } else {
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Submits a phone change. A ResultErrorException has no branch of its own here, so it falls to
     * the generic code "1" bean; only a NoDataException yields code "203", with a message saying
     * the phone number already exists.
     */
    public void changeUserPhone(Map<String, Object> changeUserPhoneRequest,final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication
                .getNetDataService()
                .changeUserPhone(changeUserPhoneRequest);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof NoDataException) {
                    onResultListener.success(getNoDataError("手机号已存在"));
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Asks the server to send a verification code. Every failure goes to failed, with a message
     * chosen by the error type and, for server errors, by the code.
     */
    public void requestCheckCode(Map<String, Object> getCheckCodeRequest,final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication
                .getNetDataService()
                .getCheckCode(getCheckCodeRequest);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                }else if(t instanceof ResultErrorException){
                    // Server codes map to fixed messages: "204" for a failed send and "406" for a
                    // token error, while "1001" passes the server's own text through unchanged;
                    // any other code falls back to the generic text. Example: code "406" makes
                    // failed receive the token-error message.
                    switch (((ResultErrorException) t).getCode()) {
                        case "204":
                            onResultListener.failed("验证码发送失败，请重试");
                            break;
                        case "406":
                            onResultListener.failed("TOKEN错误");
                            break;
                        case "1001":
                            onResultListener.failed(((ResultErrorException) t).getMsg());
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
     * Sends the password change through the service's changeUserPwd; failure reporting follows the
     * same pattern as requestCheckCode, with its own code table.
     */
    public void changeUserPwdStepTwo(Map<String, Object> changePwdStepTwoRequest, final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication
                .getNetDataService()
                .changeUserPwd(changePwdStepTwoRequest);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                }else if(t instanceof ResultErrorException){
                    // Going by the messages chosen, "404" means the new password format was
                    // rejected and "405" that the earlier verification is no longer valid; "1001"
                    // forwards the server's text as in requestCheckCode.
                    switch (((ResultErrorException) t).getCode()) {
                        case "204":
                            onResultListener.failed("修改失败");
                            break;
                        case "404":
                            onResultListener.failed("新密码格式不正确");
                            break;
                        case "405":
                            onResultListener.failed("验证条件失效,请重新验证");
                            break;
                        case "1001":
                            onResultListener.failed(((ResultErrorException) t).getMsg());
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
     * Calls the service's forgetPwd, and on success the caller gets a ResultBean carrying a
     * ScodeBean payload.
     */
    public void changeUserPwdStepOne(Map<String, Object> changePwdStepOneRequest, final OnResultListener onResultListener) {
        Call<ResultBean<ScodeBean>> responseBodyCall = MainApplication
                .getNetDataService()
                .forgetPwd(changePwdStepOneRequest);
        responseBodyCall.enqueue(new Callback<ResultBean<ScodeBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ScodeBean>> call, Response<ResultBean<ScodeBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<ScodeBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                }else if(t instanceof ResultErrorException){
                    // Codes "204", "205" and "206" map to phone-not-found,
                    // cannot-change-a-verified-phone and wrong-code messages; "1001" forwards the
                    // server text, and anything else becomes the generic failure.
                    switch (((ResultErrorException) t).getCode()) {
                        case "204":
                            onResultListener.failed("手机号不存在");
                            break;
                        case "205":
                            onResultListener.failed("不能更改验证过的手机号");
                            break;
                        case "206":
                            onResultListener.failed("验证码错误");
                            break;
                        case "1001":
                            onResultListener.failed(((ResultErrorException) t).getMsg());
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
     * Loads the feedback history from the suggestion service, whose payload is a list. Failures
     * are mapped exactly as in the collection methods, with the no-more-records text in their
     * place.
     */
    public void getSuggestList(Map<String, Object> suggestMessageListRequest, final OnResultListener onResultListener) {
        Call<ResultBean<List<SuggestBean>>> responseBodyCall = MainApplication
                .getmNetDataSuggestService()
                .getSuggestList(suggestMessageListRequest);
        responseBodyCall.enqueue(new Callback<ResultBean<List<SuggestBean>>>() {
            @Override
            public void onResponse(Call<ResultBean<List<SuggestBean>>> call, Response<ResultBean<List<SuggestBean>>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<List<SuggestBean>>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                }else if (t instanceof NoDataException) {
                    onResultListener.success(getNoDataError("没有更多记录"));
                }else if(t instanceof ResultErrorException){
                    if(((ResultErrorException) t).getCode().equals("404")){
                        onResultListener.success(getResultDataError("请求失败"));
                    }else{
                        onResultListener.success(getResultDataError("没有更多记录"));
                    }
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Uploads feedback with one image. file must be non-null, because its name is read to build
     * the form part. The text fields go to sendSuggest as separate arguments and the image as one
     * multipart part.
     */
    public void sendSuggest(String uid,String mcode,String content,String phone,String tp,File file, final OnResultListener onResultListener) {
        // The whole file becomes the part's body, labelled with the multipart/form-data media
        // type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part's form name is "img0" and its filename is the file's own name, so a file named
        // a.jpg is sent with filename a.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("img0", file.getName(), requestFile);
        Call<ResultBean> responseBodyCall = MainApplication
                .getmNetDataSuggestService()
                .sendSuggest(uid,mcode,content,phone,tp,body);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            // Only two failure outcomes exist here: code "0" for no network, and code "1" with the
            // generic text for everything else, server errors and no-data failures included.
            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Like sendSuggest but without an image: all fields travel in the request map, and failures
     * are mapped the same way.
     */
    public void sendSuggestNoPic(Map<String, Object> sendSuggestNoPic, final OnResultListener onResultListener) {
        Call<ResultBean> responseBodyCall = MainApplication
                .getmNetDataSuggestService()
                .sendSuggestNoPic(sendSuggestNoPic);
        responseBodyCall.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Requests share data for a good; the ShareBean arrives inside the body, and failures use the
     * same two-outcome mapping as sendSuggest.
     */
    public void shareGood(Map<String, Object> shareRequest, final OnResultListener onResultListener) {
        Call<ResultBean<ShareBean>> share = MainApplication
                .getNetDataService()
                .share(shareRequest);
        share.enqueue(new Callback<ResultBean<ShareBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ShareBean>> call, Response<ResultBean<ShareBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<ShareBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }


    /**
     * Substitute bean for a missing network connection: code "0", with the message in info and
     * data left unset.
     */
    private ResultBean getNetWorkError() {
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("0");
        resultBean.setInfo("网络无连接，请检查重试");
        return resultBean;
    }

    /**
     * Substitute bean for any other failure: code "1", with the given message in info.
     */
    private ResultBean getResultDataError(String msg) {
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("1");
        resultBean.setInfo(msg);
        return resultBean;
    }

    /**
     * Substitute bean for an empty result: code "203". data is set to null explicitly, so a caller
     * reading it on this path gets null.
     */
    private ResultBean getNoDataError(String msg) {
        ResultBean resultBean = new ResultBean();
        resultBean.setData(null);
        resultBean.setCode("203");
        resultBean.setInfo(msg);
        return resultBean;
    }
}
