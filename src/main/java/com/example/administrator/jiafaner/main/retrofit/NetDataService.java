/*
 * Declares the server endpoints as Retrofit calls whose replies share the ResultBean envelope with
 * a typed data field. Each reply passes through the converter above, so only a "200" code reaches
 * onResponse as the declared type, while other codes arrive in onFailure as exceptions. GET
 * methods put the map into the URL query string, @FormUrlEncoded POSTs send it as form fields, and
 * @Multipart methods send ids as query parameters and files as parts. Several paths are shared by
 * methods that differ only in result type or encoding, so the map contents must match the declared
 * type.
 */
package com.example.administrator.jiafaner.main.retrofit;

import com.example.administrator.jiafaner.main.bean.AllTopicsBean;
import com.example.administrator.jiafaner.main.bean.AssortBean;
import com.example.administrator.jiafaner.main.bean.AssortPageBean;
import com.example.administrator.jiafaner.main.bean.CollectGoodBean;
import com.example.administrator.jiafaner.main.bean.CollectTopicBean;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.GoodContentBean;
import com.example.administrator.jiafaner.main.bean.HomeTopBean;
import com.example.administrator.jiafaner.main.bean.PictorialBean;
import com.example.administrator.jiafaner.main.bean.PictorialListBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ScodeBean;
import com.example.administrator.jiafaner.main.bean.SearchResultBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.SuggestBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.TotalCommentBean;
import com.example.administrator.jiafaner.main.bean.UserBean;
import com.example.administrator.jiafaner.main.bean.VersionBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 描述: 网络数据接口
 */

public interface NetDataService {
    /**
     * Home page header data; Retrofit rejects a query map with a null key or value, so callers
     * must fill every entry they add.
     */
    @GET("Gafaer/Home/homePage")
    Call<ResultBean<HomeTopBean>> getMainData(@QueryMap Map<String, Object> map);

    /**
     * Data arrives as a JSON array that Gson maps onto a list of TopicBean; any other shape fails
     * in the "200" branch of the converter.
     */
    @GET("Gafaer/Home/homeColumn")
    Call<ResultBean<List<TopicBean>>> getMainListData(@QueryMap Map<String, Object> map);

    /**
     * Hot search terms come back as a plain list of strings, with all parameters in the URL query
     * string.
     */
    @GET("Gafaer/Search/searchHot")
    Call<ResultBean<List<String>>> getHotSearchs(@QueryMap Map<String, Object> map);

    //搜索提示
    @FormUrlEncoded
    @POST(value = "Gafaer/Search/searchVague")
    Call<ResultBean<List<String>>> getSearchTips(@FieldMap Map<String, Object> map);

    //搜索结果
    @GET(value = "Gafaer/Search/searchAccuracy")
    Call<ResultBean<SearchResultBean>> getSearchResult(@QueryMap Map<String, Object> map);

    //按价格排序
    @GET(value = "Gafaer/Search/priceSort")
    Call<ResultBean<List<GoodBean>>> getSearchResultByOrder(@QueryMap Map<String, Object> map);

    //加载更多搜索结果
    @GET(value = "Gafaer/Search/viewMore")
    Call<ResultBean<List<TopicBean>>> getMoreSearchResult(@QueryMap Map<String, Object> map);

    //手机验证码请求
    @FormUrlEncoded
    @POST(value = "Gafaer/User/getCode")
    Call<ResultBean> getCheckCode(@FieldMap Map<String, Object> map);

    //获取上传设备码
    @FormUrlEncoded
    @POST(value = "Gafaer/User/getOnlyCode")
    Call<ResultBean<UserBean>> uploadOnlyCode(@FieldMap Map<String, Object> map);

    //注册
    @FormUrlEncoded
    @POST(value = "Gafaer/User/reg/")
    Call<ResultBean<UserBean>> register(@FieldMap Map<String, Object> map);

    //登录
    @FormUrlEncoded
    @POST(value = "Gafaer/User/login/")
    Call<ResultBean<UserBean>> signIn(@FieldMap Map<String, Object> map);

    //获取手机号
    @GET(value = "Gafaer/User/gPhone")
    Call<ResultBean<UserBean>> getUserPhone(@QueryMap Map<String, Object> map);

    //绑定手机号
    @GET(value = "Gafaer/User/bindPhone")
    Call<ResultBean<UserBean>> bindPhone(@QueryMap Map<String, Object> map);

    //忘记密码
    @GET(value = "Gafaer/User/getPawd")
    Call<ResultBean<ScodeBean>> forgetPwd(@QueryMap Map<String, Object> map);

    //设置密码
    @FormUrlEncoded
    @POST(value = "Gafaer/User/setPawd")
    Call<ResultBean> changeUserPwd(@FieldMap Map<String, Object> map);

    //修改手机号码验证是否存在手机号
    @GET(value = "Gafaer/User/cPhoneExist")
    Call<ResultBean<String>> checkPhoneNum(@QueryMap Map<String, Object> map);

    //提交并修改手机号
    @GET(value = "Gafaer/User/cPhone")
    Call<ResultBean> changeUserPhone(@QueryMap Map<String, Object> map);

    //登出
    @FormUrlEncoded
    @POST(value = "Gafaer/User/loginOut")
    Call<ResultBean<UserBean>> logout(@FieldMap Map<String, Object> map);

    //第三方登录
    @GET("Gafaer/User/otherLogin")
    Call<ResultBean<UserBean>> loginByOther(@QueryMap Map<String, Object> map);

    //获取用户信息
    @GET("Gafaer/Basic/userInfo")
    Call<ResultBean<UserBean>> getUserInfo(@QueryMap Map<String, Object> map);

    //获取所有的帆儿PICK HOME FANer的文章
    @GET("Gafaer/Home/homeFanerColumn")
    Call<ResultBean<List<TopicBean>>> getHomeFaner(@QueryMap Map<String, Object> map);

    //获取所有的帆儿PICK HOME FANer的文章
    @GET("Gafaer/Home/homeColumnAll")
    Call<ResultBean<List<TopicBean>>> getAllTopicArticle(@QueryMap Map<String, Object> map);

    //获取版本号
    @GET("Gafaer/Basic/getVersion")
    Call<ResultBean<VersionBean>> getVersion();

    //提交反馈
    @FormUrlEncoded
    @POST(value = "Info/feedback")
    Call<ResultBean> sendSuggestNoPic(@FieldMap Map<String, Object> map);

    /**
     * Feedback with a picture posts to the same path as sendSuggestNoPic, but the text fields
     * travel as URL query parameters and only the file is a multipart part.
     */
    @Multipart
    @POST(value = "Info/feedback")
    Call<ResultBean> sendSuggest(@Query("uid") String uid, @Query("mcode") String mcode, @Query("content") String content, @Query("phone") String phone, @Query("tp") String tp, @Part MultipartBody.Part file);

    //获取主题的文章
    @GET(value = "Gafaer/Home/homeColumnMain")
    Call<ResultBean<PictorialBean>> getTopicArticle(@QueryMap Map<String, Object> map);

    //获取画报列表
    @GET("Gafaer/Pictorial/huabao")
    Call<ResultBean<List<PictorialListBean>>> getPictorial(@QueryMap Map<String, Object> map);

    //获取画报文章
    @GET("Gafaer/Home/homeColumnMainV31")
    Call<ResultBean<PictorialBean>> getPictorialArticle(@QueryMap Map<String, Object> map);

    //获取帆儿精选
    @GET("Gafaer/Home/homeColumnV31col")
    Call<ResultBean<List<TopicBean>>> getHomeTopics(@QueryMap Map<String, Object> map);

    //获取产品精选
    @GET("Gafaer/Home/homeColumnV31pro")
    Call<ResultBean<List<GoodBean>>> getHomeGoods(@QueryMap Map<String, Object> map);

    //获取香帆专栏所有文章
    @GET("Gafaer/Home/homeColumnAllV31")
    Call<ResultBean<AllTopicsBean>> getAllArticles(@QueryMap Map<String, Object> map);

    //获取香帆专栏和画报
    @GET("Gafaer/Home/homeFanerColumnV31")
    Call<ResultBean<AllTopicsBean>> getHomeFanerAndPictorials(@QueryMap Map<String, Object> map);

    //修改用户个人信息
    @FormUrlEncoded
    @POST("Gafaer/Basic/UpdateBinfo")
    Call<ResultBean> updateUserData(@FieldMap Map<String, Object> map);

    //获取并上传用户使用的头像
    @Multipart
    @POST("Gafaer/Basic/Faceupload")
    Call<ResultBean> uploadUserPit(@Query("uid") String uid, @Query("mcode") String mcode, @Query("mr") String mr, @Part MultipartBody.Part file);

    /**
     * Returns a bare ResultBean whose code is the answer; a reply reaching onResponse already had
     * code "200", and a 406 here also starts the device-code upload and login prompt.
     */
    @FormUrlEncoded
    @POST("Gafaer/User/getGafaer")
    Call<ResultBean> checkUidEffect(@FieldMap Map<String, Object> map);

    /**
     * Shares its path with getMyCollectionGoods; Gson maps whatever data arrives onto
     * CollectTopicBean, so the map must ask the server for topics.
     */
    @GET("Gafaer/Basic/collectDisplay")
    Call<ResultBean<CollectTopicBean>> getMyCollectionTopics(@QueryMap Map<String, Object> map);

    /**
     * Same path as getMyCollectionTopics, but data is read as CollectGoodBean, so the map must ask
     * for goods.
     */
    @GET("Gafaer/Basic/collectDisplay")
    Call<ResultBean<CollectGoodBean>> getMyCollectionGoods(@QueryMap Map<String, Object> map);

    //收藏产品或取消收藏
    @GET("Gafaer/Goods/collectGoods")
    Call<ResultBean> collectGoodOrTopic(@QueryMap Map<String, Object> map);

    //获取建议列表
    @GET("Info/feedlist")
    Call<ResultBean<List<SuggestBean>>> getSuggestList(@QueryMap Map<String, Object> map);

    //推送用户关联id
    @GET("Gafaer/User/setRegid")
    Call<ResultBean> uploadRegId(@QueryMap Map<String, Object> map);

    //获取首页品牌区域
    @GET("Gafaer/Home/homeArea")
    Call<ResultBean<AssortBean>> getAssorts(@QueryMap Map<String, Object> map);

    /**
     * Scene page of the assortment data, mapped onto AssortPageBean.
     */
    @GET("Gafaer/Home/homeScene")
    Call<ResultBean<AssortPageBean>> getAssortMents(@QueryMap Map<String, Object> map);

    /**
     * With no type argument, the data field has no concrete bean type, so callers get it only in
     * Gson's generic form.
     */
    @GET("Gafaer/Home/homeProduct")
    Call<ResultBean> getAssortsProducts(@QueryMap Map<String, Object> map);

    //获取品牌区域的商品集合
    @GET("Gafaer/Home/homeAreaGoods")
    Call<ResultBean<List<GoodBean>>> getGoodBeans(@QueryMap Map<String, Object> map);

    //获取商品详情数据bean
    @GET("Gafaer/Goods/goodsDetails")
    Call<ResultBean<GoodBean>> getGoodDetail(@QueryMap Map<String, Object> map);

    //获取商品详情的图片文字信息bean
    @GET("Gafaer/Goods/goodsContent")
    Call<ResultBean<GoodContentBean>> getGoodContent(@QueryMap Map<String, Object> map);

    //获取商品或帆文评论
    @GET("Gafaer/Goods/goodsComment")
    Call<ResultBean<TotalCommentBean>> getGoodOrTopicComment(@QueryMap Map<String, Object> map);


    //发表评论，有图片的
    @Multipart
    @POST("Gafaer/Goods/releaseComment")
    Call<ResultBean> sendComment(@Query("uid") String uid, @Query("mcode") String mcode, @Query("pid") String pid, @Query("cotext") String cotext, @Query("t") String t, @PartMap Map<String, RequestBody> partMap);

    //回复评论，有图片的
    @Multipart
    @POST("Gafaer/Goods/releaseComment")
    Call<ResultBean> replyComment(@Query("uid") String uid, @Query("mcode") String mcode, @Query("pid") String pid, @Query("cotext") String cotext, @Query("rid") String rid, @Query("reply") String reply, @Query("aid") String aid, @Query("t") String t, @PartMap Map<String, RequestBody> partMap);

    //回复评论，无图片的
    @FormUrlEncoded
    @POST("Gafaer/Goods/releaseComment")
    Call<ResultBean> replyCommentNoPic(@FieldMap Map<String, String> params);

    /**
     * Posts to the same path as the comment and reply methods; a plain comment differs only by
     * lacking the rid, reply and aid keys that replies carry.
     */
    @FormUrlEncoded
    @POST("Gafaer/Goods/releaseComment")
    Call<ResultBean> sendCommentNoPic(@FieldMap Map<String, String> params);

    //发起购物申请
    @GET("Gafaer/Goods/goodsBuy")
    Call<ResultBean> buyGood(@QueryMap Map<String, Object> map);

    //评论或回复点赞
    @GET("Gafaer/Goods/likeComment")
    Call<ResultBean> supportComment(@QueryMap Map<String, Object> map);

    //评论或回复举报
    @GET("Gafaer/Goods/commentReport")
    Call<ResultBean> reportComment(@QueryMap Map<String, Object> map);

    //获取分享的地址
    @GET("Gafaer/Share/myshare")
    Call<ResultBean<ShareBean>> share(@QueryMap Map<String, Object> map);

    //分享成功并保存信息
    @GET("Gafaer/Share/setShare")
    Call<ResultBean> shareSuccess(@QueryMap Map<String, Object> map);

    //获取精选大牌
    @GET("Gafaer/Pictorial/masterProduct")
    Call<ResultBean<List<TopicBean>>> getMasterProduct(@QueryMap Map<String, Object> map);
}
