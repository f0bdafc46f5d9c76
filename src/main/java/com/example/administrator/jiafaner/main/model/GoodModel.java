/*
 * Wraps the goods-related network calls: content, detail and comment lists, collecting, liking,
 * sending and replying to comments, sharing, buying and reporting. Each method enqueues one
 * Retrofit call on the shared service and passes any HTTP response body unchanged to
 * OnResultListener.success, which may be null for non-2xx responses. Failures follow one of two
 * styles. The fetch, share and report methods build synthetic ResultBeans (code "0" for no
 * network, "1" for errors, "203" for no data) and still call success, so callers must inspect the
 * code. The action methods call failed with a message instead. sendComment and replyComment choose
 * a multipart endpoint or a plain map endpoint depending on whether the part map is empty.
 */
package com.example.administrator.jiafaner.main.model;

import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.GoodContentBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.TotalCommentBean;
import com.example.administrator.jiafaner.main.retrofit.NoDataException;
import com.example.administrator.jiafaner.main.retrofit.NoNetworkException;
import com.example.administrator.jiafaner.main.retrofit.ResultErrorException;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodModel {
    /**
     * Failure mapping, all through success: NoNetworkException gives code "0".
     * ResultErrorException gives code "1" with the request-failed text when its code is "404", and
     * the no-more-data text otherwise. NoDataException gives code "203" with null data. Anything
     * else gives code "1" with the request-failed text.
     */
    public void getGoodContent(Map<String,Object> map, final OnResultListener onResultListener){
        Call<ResultBean<GoodContentBean>> call = MainApplication.getNetDataService().getGoodContent(map);
        call.enqueue(new Callback<ResultBean<GoodContentBean>>() {
            @Override
            public void onResponse(Call<ResultBean<GoodContentBean>> call, Response<ResultBean<GoodContentBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<GoodContentBean>> call, Throwable t) {
                if(t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                }else if(t instanceof ResultErrorException){
                    // Worked case: getCode() "404" yields a code "1" bean with the request-failed
                    // text, while getCode() "500" yields a code "1" bean with the no-more-data
                    // text.
                    if (((ResultErrorException) t).getCode().equals("404")) {
                        onResultListener.success(getResultDataError("请求失败"));
                    } else {
                        onResultListener.success(getResultDataError("没有更多数据"));
                    }
                }else if(t instanceof NoDataException){
                    // Code "203" from getNoDataError separates an empty result from the code "1"
                    // error beans built above.
                    onResultListener.success(getNoDataError("没有更多数据"));
                }else{
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Same mapping as getGoodContent, except that the non-404 ResultErrorException case and the
     * NoDataException case carry the no-more-details message.
     */
    public void getGoodDetail(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean<GoodBean>> call = MainApplication.getNetDataService().getGoodDetail(map);
        call.enqueue(new Callback<ResultBean<GoodBean>>() {
            @Override
            public void onResponse(Call<ResultBean<GoodBean>> call, Response<ResultBean<GoodBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<GoodBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof ResultErrorException) {
                    if (((ResultErrorException) t).getCode().equals("404")) {
                        onResultListener.success(getResultDataError("请求失败"));
                    } else {
                        onResultListener.success(getResultDataError("没有更多详情"));
                    }
                } else if (t instanceof NoDataException) {
                    onResultListener.success(getNoDataError("没有更多详情"));
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Same mapping as getGoodContent, with the no-more-comments message for both the non-404
     * ResultErrorException case and the NoDataException case.
     */
    public void getGoodOrTopicComment(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean<TotalCommentBean>> call = MainApplication.getNetDataService().getGoodOrTopicComment(map);
        call.enqueue(new Callback<ResultBean<TotalCommentBean>>() {
            @Override
            public void onResponse(Call<ResultBean<TotalCommentBean>> call, Response<ResultBean<TotalCommentBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<TotalCommentBean>> call, Throwable t) {
                if (t instanceof NoNetworkException) {
                    onResultListener.success(getNetWorkError());
                } else if (t instanceof ResultErrorException) {
                    if (((ResultErrorException) t).getCode().equals("404")) {
                        onResultListener.success(getResultDataError("请求失败"));
                    } else {
                        onResultListener.success(getResultDataError("没有更多评论"));
                    }
                }else if(t instanceof NoDataException){
                    onResultListener.success(getNoDataError("没有更多评论"));
                } else {
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Errors go to failed, except NoDataException, which becomes a success result.
     * ResultErrorException and unknown throwables both report the empty-data message, and
     * NoNetworkException reports the no-network message.
     */
    public void collectGood(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean> call = MainApplication.getNetDataService().collectGoodOrTopic(map);
        call.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    onResultListener.failed("数据为空");
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                }else if(t instanceof NoDataException){
                    // This bean gets code "203" only, with no info set, so the caller sees a
                    // success with that code and no message.
                    ResultBean resultBean = new ResultBean();
                    resultBean.setCode("203");
                   onResultListener.success(resultBean);
                } else {
                    onResultListener.failed("数据为空");
                }
            }
        });
    }

    /**
     * Only a ResultErrorException whose code is "204" reports the already-liked message. Every
     * other ResultErrorException and any unknown throwable reports the empty-data message through
     * failed.
     */
    public void supportComment(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean> call = MainApplication.getNetDataService().supportComment(map);
        call.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if (t instanceof ResultErrorException) {
                    if(((ResultErrorException) t).getCode().equals("204")){
                        onResultListener.failed("您已点赞");
                    }else {
                        onResultListener.failed("数据为空");
                    }
                } else if (t instanceof NoNetworkException) {
                    onResultListener.failed("网络无连接，请检查重试");
                } else {
                    onResultListener.failed("数据为空");
                }
            }
        });
    }

    /**
     * list holds RequestBody parts and must not be null, since size() is called on it. With at
     * least one part, the multipart endpoint receives uid, mcode, pid, cotext and t read from map.
     * map.get gives null for an absent key, and that null is passed as-is. Errors go to failed in
     * both branches.
     */
    public void sendComment(Map<String, RequestBody> list, Map<String, String> map, final OnResultListener onResultListener) {
        if(list.size()!= 0) {
            Call<ResultBean> call = MainApplication.getNetDataService().sendComment(map.get("uid"), map.get("mcode"),map.get("pid"), map.get("cotext"), map.get("t"),list);
            call.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    onResultListener.success(response.body());
                }

                @Override
                public void onFailure(Call<ResultBean> call, Throwable t) {
                    if (t instanceof ResultErrorException) {
                        onResultListener.failed("数据为空");
                    } else if (t instanceof NoNetworkException) {
                        onResultListener.failed("网络无连接，请检查重试");
                    } else {
                        onResultListener.failed("数据为空");
                    }
                }
            });
        }else{
            // With no parts, the whole map is handed to sendCommentNoPic rather than only the five
            // keys read in the branch above.
            Call<ResultBean> call = MainApplication.getNetDataService().sendCommentNoPic(map);
            call.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    onResultListener.success(response.body());
                }

                @Override
                public void onFailure(Call<ResultBean> call, Throwable t) {
                    if (t instanceof ResultErrorException) {
                        onResultListener.failed("数据为空");
                    } else if (t instanceof NoNetworkException) {
                        onResultListener.failed("网络无连接，请检查重试");
                    } else {
                        onResultListener.failed("数据为空");
                    }
                }
            });
        }
    }

    /**
     * Same split as sendComment on whether list is empty. The multipart branch also reads rid,
     * reply and aid, and passes the values positionally as uid, mcode, pid, cotext, rid, reply,
     * aid, t, so this order must match the service method's parameters.
     */
    public void replyComment(Map<String, RequestBody> list, Map<String, String> map, final OnResultListener onResultListener){
        if(list.size()!= 0) {
            Call<ResultBean> call = MainApplication.getNetDataService().replyComment(map.get("uid"), map.get("mcode"),map.get("pid"), map.get("cotext"), map.get("rid"),map.get("reply"),map.get("aid"),map.get("t"),list);
            call.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    onResultListener.success(response.body());
                }

                @Override
                public void onFailure(Call<ResultBean> call, Throwable t) {
                    if (t instanceof ResultErrorException) {
                        onResultListener.failed("数据为空");
                    } else if (t instanceof NoNetworkException) {
                        onResultListener.failed("网络无连接，请检查重试");
                    } else {
                        // Only throwables that are neither ResultErrorException nor
                        // NoNetworkException are printed to standard output before failed is
                        // called.
                        System.out.println(t.getMessage());
                        onResultListener.failed("数据为空");
                    }
                }
            });
        }else{
            // The no-part branch again sends the whole map, including any rid, reply and aid
            // entries.
            Call<ResultBean> call = MainApplication.getNetDataService().replyCommentNoPic(map);
            call.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    onResultListener.success(response.body());
                }

                @Override
                public void onFailure(Call<ResultBean> call, Throwable t) {
                    if (t instanceof ResultErrorException) {
                        onResultListener.failed("数据为空");
                    } else if (t instanceof NoNetworkException) {
                        onResultListener.failed("网络无连接，请检查重试");
                    } else {
                        onResultListener.failed("数据为空");
                        System.out.println(t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Failures come back through success: NoNetworkException gives a code "0" bean, and any other
     * throwable a code "1" bean with the request-failed text.
     */
    public void shareGood(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean<ShareBean>> share = MainApplication.getNetDataService().share(map);
        share.enqueue(new Callback<ResultBean<ShareBean>>() {
            @Override
            public void onResponse(Call<ResultBean<ShareBean>> call, Response<ResultBean<ShareBean>> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<ShareBean>> call, Throwable t) {
                if(t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else{
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    /**
     * Same success-only error mapping as shareGood, but the response is typed as a raw ResultBean.
     */
    public void shareSuccess(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean> share = MainApplication.getNetDataService().shareSuccess(map);
        share.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if(t instanceof NoNetworkException){
                    onResultListener.success(getNetWorkError());
                }else{
                    onResultListener.success(getResultDataError("请求失败"));
                }
            }
        });
    }

    public void getGoodLink(Map<String, Object> map, final OnResultListener onResultListener) {
        MainApplication.getNetDataService().shareSuccess(map);
    }

    /**
     * Reports errors through failed. ResultErrorException and unknown throwables both give the
     * request-failed text, and only the unknown ones are also printed to standard output.
     */
    public void buyGood(Map<String, Object> map, final OnResultListener onResultListener){
        Call<ResultBean> call = MainApplication.getNetDataService().buyGood(map);
        call.enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                onResultListener.success(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                if(t instanceof ResultErrorException){
                    onResultListener.failed("请求失败");
                }else if(t instanceof NoNetworkException){
                    onResultListener.failed("网络无连接，请检查重试");
                }else{
                    System.out.println(t.getMessage());
                    onResultListener.failed("请求失败");
                }
            }
        });
    }

    /**
     * Unlike supportComment, sendComment and replyComment, failures here reach success as code "0"
     * or "1" beans, so callers must check the code instead of waiting for failed.
     */
    public void reportComment(Map<String, Object> map, final OnResultListener onResultListener) {
        Call<ResultBean> call = MainApplication.getNetDataService().reportComment(map);
        call.enqueue(new Callback<ResultBean>() {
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
     * Shared no-network bean with code "0", used by every method that reports failures through
     * success.
     */
    private ResultBean getNetWorkError(){
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("0");
        resultBean.setInfo("网络无连接，请检查重试");
        return resultBean;
    }

    /**
     * Generic error bean with code "1" carrying msg; the fetch methods use it both for 404s and
     * for other ResultErrorException codes.
     */
    private ResultBean getResultDataError(String msg){
        ResultBean resultBean = new ResultBean();
        resultBean.setCode("1");
        resultBean.setInfo(msg);
        return resultBean;
    }

    /**
     * Sets data to null explicitly and uses code "203", so an empty result carries msg without
     * being marked as the code "1" error.
     */
    private ResultBean getNoDataError(String msg){
        ResultBean resultBean = new ResultBean();
        resultBean.setData(null);
        resultBean.setCode("203");
        resultBean.setInfo(msg);
        return resultBean;
    }
}
