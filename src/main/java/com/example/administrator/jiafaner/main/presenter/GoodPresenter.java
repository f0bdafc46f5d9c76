/*
 * Presenter for product detail, picture-detail, comment list and comment-posting screens: each
 * public method builds a parameter map, calls the matching GoodModel request and routes the
 * callback to one view. Every map carries uid, and most also carry mcode, read through
 * Utils.getString with an empty-string default. A presenter serves only the view its constructor
 * received, so callers must pick the constructor that matches the methods they will use. Image
 * attachments follow a two-step path: compressMore turns picked items into compressed files, and
 * the caller then passes that list to sendComment or replyComment.
 */
package com.example.administrator.jiafaner.main.presenter;

import android.content.Context;

import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.example.administrator.jiafaner.base.presenter.BasePresenter;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.GoodContentBean;
import com.example.administrator.jiafaner.main.bean.ResultBean;
import com.example.administrator.jiafaner.main.bean.ShareBean;
import com.example.administrator.jiafaner.main.bean.TotalCommentBean;
import com.example.administrator.jiafaner.main.listener.CompressFinishListener;
import com.example.administrator.jiafaner.main.model.GoodModel;
import com.example.administrator.jiafaner.main.model.OnResultListener;
import com.example.administrator.jiafaner.main.view.ICommentView;
import com.example.administrator.jiafaner.main.view.IGoodCommentView;
import com.example.administrator.jiafaner.main.view.IGoodDetailView;
import com.example.administrator.jiafaner.main.view.IGoodPictureView;
import com.example.administrator.jiafaner.utils.Utils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoodPresenter extends BasePresenter {
    /**
     * Each constructor sets exactly one of these four views and leaves the other three null.
     */
    private IGoodDetailView goodDetailView;
    private IGoodCommentView goodCommentView;
    private IGoodPictureView goodPictureView;
    private ICommentView commentView;
    /**
     * Needed by compressMore to build an ImageCompressor and by shareGood to build the UMImage
     * thumbnail.
     */
    private Context context;
    private GoodModel goodModel;

    /**
     * Use with getGoodContent, collectGood, shareGood, shareSuccess and buyGood, which all report
     * to goodDetailView.
     */
    public GoodPresenter(IGoodDetailView goodDetailView, Context context) {
        this.goodDetailView = goodDetailView;
        this.context = context;
        goodModel = new GoodModel();
    }

    /**
     * Use with getGoodOrTopicComment, supportComment and reportComment, which report to
     * goodCommentView.
     */
    public GoodPresenter(IGoodCommentView goodCommentView, Context context) {
        this.goodCommentView = goodCommentView;
        this.context = context;
        goodModel = new GoodModel();
    }

    /**
     * Use with getGoodDetail, which reports to goodPictureView.
     */
    public GoodPresenter(IGoodPictureView goodPictureView, Context context) {
        this.goodPictureView = goodPictureView;
        this.context = context;
        goodModel = new GoodModel();
    }

    /**
     * Use with sendComment and replyComment, which report to commentView.
     */
    public GoodPresenter(ICommentView commentView, Context context) {
        this.commentView = commentView;
        this.context = context;
        goodModel = new GoodModel();
    }

    //获得商品详情
    public void getGoodContent(String id) {
        Map<String, Object> map = new HashMap<>();
        // The product id goes under pid here, while buyGood and the share calls send it under id.
        map.put("pid", id);
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        goodModel.getGoodContent(map, new OnResultListener<ResultBean<GoodContentBean>>() {
            @Override
            public void success(ResultBean<GoodContentBean> t) {
                // "0" shows a network error, "1" and "203" both show the empty state with the
                // server's info text, and any other code counts as success.
                switch (t.getCode()) {
                    case "0":
                        goodDetailView.showNetWorkError(t.getInfo());
                        break;
                    case "1":
                        goodDetailView.showDataEmpty(t.getInfo());
                        break;
                    case "203":
                        goodDetailView.showDataEmpty(t.getInfo());
                        break;
                    default:
                        goodDetailView.showGoodDetail(t.getData());
                        break;
                }
            }

            @Override
            public void failed(String msg) {
                goodDetailView.showTipDialog(msg, 2);
            }
        });
    }

    //获得商品图文详情
    public void getGoodDetail(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", id);
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        goodModel.getGoodDetail(map, new OnResultListener<ResultBean<GoodBean>>() {
            @Override
            public void success(ResultBean<GoodBean> t) {
                // Same code routing as getGoodContent, but the result is shown as pictures on
                // goodPictureView.
                switch (t.getCode()) {
                    case "0":
                        goodPictureView.showNetWorkError(t.getInfo());
                        break;
                    case "1":
                        goodPictureView.showDataEmpty(t.getInfo());
                        break;
                    case "203":
                        goodPictureView.showDataEmpty(t.getInfo());
                        break;
                    default:
                        goodPictureView.showGoodPits(t.getData());
                        break;
                }

            }

            @Override
            public void failed(String msg) {
                goodPictureView.showTipDialog(msg, 2);
            }
        });
    }

    //获得评论详情
    public void getGoodOrTopicComment(String id, int page, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", id);
        map.put("p", page);//下第几页
        // The caller's type value is forwarded unchanged as an int under t, so one request serves
        // whichever comment kind the caller selects.
        map.put("t", type);
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        goodModel.getGoodOrTopicComment(map, new OnResultListener<ResultBean<TotalCommentBean>>() {
            @Override
            public void success(ResultBean<TotalCommentBean> t) {
                switch (t.getCode()) {
                    case "0":
                        goodCommentView.showNetWorkError(t.getInfo());
                        break;
                    case "1":
                        goodCommentView.showDataEmpty(t.getInfo());
                        break;
                    default:
                        goodCommentView.showGoodComment(t.getData());
                        break;
                }

            }

            @Override
            public void failed(String msg) {
                goodCommentView.showTipDialog(msg, 2);
            }
        });
    }

    //收藏商品
    public void collectGood(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", id);
        // ctype is fixed to "0" for this call and the id goes under cid.
        map.put("ctype", "0");
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        goodModel.collectGood(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {
                // The raw server code is passed straight to collectSuccess with no switch here, so
                // the view decides what each code means.
                goodDetailView.collectSuccess(t.getCode());
            }

            @Override
            public void failed(String msg) {
                goodDetailView.showTipDialog(msg, 2);
            }
        });
    }

    //点赞评论
    public void supportComment(String id, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("plid", id);
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));
        goodModel.supportComment(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {
                // The server code is not checked: any successful response echoes the position back
                // so the view can update that row, and a failure uses tip mode 3 rather than 2.
                goodCommentView.supportSuccess(position);
            }

            @Override
            public void failed(String msg) {
                goodCommentView.showTipDialog(msg, 3);
            }
        });
    }

    //评论
    public void sendComment(String msg, String pid, List<File> files, String t) {
        // A mode-0 tip is shown before the request starts. Text fields go into a String map kept
        // apart from the image bodies, and the model receives both maps together.
        commentView.showTipDialog("正在发表评论", 0);
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("cotext", msg);
        map.put("t", t);
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        Map<String, RequestBody> imgMap = new HashMap<>();
        // A null list, which compressMore produces when there are no items, leaves imgMap empty,
        // so the comment is sent with text fields only.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // Every file is labelled image/jpg whatever its real format.
                RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                //键名中带上filename，作为multipart的文件名
                imgMap.put("img" + i + "\"; filename=\"" + file.getName(), imgBody);
            }
        }
        goodModel.sendComment(imgMap, map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {
                // The server code is not inspected: any successful response shows the mode-1 tip
                // and then calls success() on the view.
                commentView.showTipDialog("评论成功", 1);
                commentView.success();
            }

            @Override
            public void failed(String msg) {
                commentView.showTipDialog(msg, 2);
            }
        });
    }

    //回复评论
    public void replyComment(String msg, String pid, List<File> files, String ruid, String replyid, String aid, String t) {
        // Same flow as sendComment, with three reply fields added: ruid is sent under rid, replyid
        // under reply, and aid unchanged.
        commentView.showTipDialog("正在发表评论", 0);
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("cotext", msg);
        map.put("rid", ruid);
        map.put("reply", replyid);
        map.put("aid", aid);
        map.put("t", t);
        map.put("uid", Utils.getString("uid", ""));
        map.put("mcode", Utils.getString("mcode", ""));

        Map<String, RequestBody> imgMap = new HashMap<>();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                // Image keys follow the same img<i> and filename scheme as sendComment.
                imgMap.put("img" + i + "\"; filename=\"" + file.getName(), imgBody);
            }
        }

        goodModel.replyComment(imgMap, map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {
                commentView.showTipDialog("评论成功", 1);
                commentView.success();
            }

            @Override
            public void failed(String msg) {
                commentView.showTipDialog(msg, 2);
            }
        });
    }


    //压缩多文件
    public void compressMore(Items items, CompressFinishListener compressFinishListener) {
        // files stays null when items is null or empty, so the listener then receives null instead
        // of an empty list.
        List<File> files = null;
        if (items != null && items.size() != 0) {
            files = new ArrayList<>();
            for (Object o : items) {
                if (o instanceof ImageMedia) {
                    // Items that are not ImageMedia, and ImageMedia whose path is exactly "/", are
                    // skipped, so the list can be shorter than items or even empty.
                    if ((!((ImageMedia) o).getPath().equals("/"))) {
                        ((ImageMedia) o).compress(new ImageCompressor(context));
                        // The compressed path is read only after compress() returns, so the file
                        // list holds compressed copies, not the originals.
                        File file = new File(((ImageMedia) o).getCompressPath());
                        files.add(file);
                    }
                }
            }
        }
        // finish is called exactly once per call, synchronously, with null, an empty list or the
        // compressed files.
        compressFinishListener.finish(files);
    }

    //分享内容
    public void shareGood(String id, int page, int lx) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("lx", lx);
        // Unlike most requests here, the share maps carry uid but no mcode.
        map.put("uid", Utils.getString("uid", ""));
        goodModel.shareGood(map, new OnResultListener<ResultBean<ShareBean>>() {
            @Override
            public void success(ResultBean<ShareBean> t) {
                // "0" and "1" only show the server's info text, in modes 2 and 3; any other code
                // builds the share payload.
                switch (t.getCode()) {
                    case "0":
                        goodDetailView.showTipDialog(t.getInfo(), 2);
                        break;
                    case "1":
                        goodDetailView.showTipDialog(t.getInfo(), 3);
                        break;
                    default:
                        // For lx = 2 a UMWeb is built from link, with str as title, pic as
                        // thumbnail and des as description, and the text argument is empty. For lx
                        // = 1 or 4 no web object is built: a null web and the str text are passed
                        // instead.
                        if (lx != 1 && lx != 4) {
                            UMWeb web = new UMWeb(t.getData().getLink());
                            web.setTitle(t.getData().getStr());
                            web.setThumb(new UMImage(context, t.getData().getPic()));  //缩略图
                            web.setDescription(t.getData().getDes());//描述
                            goodDetailView.shareUrl(web, "", lx);
                        } else {
                            goodDetailView.shareUrl(null, t.getData().getStr(), lx);
                        }
                        break;
                }
            }

            @Override
            public void failed(String msg) {

            }
        });
    }

    //分享成功
    public void shareSuccess(String id, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", page);
        map.put("uid", Utils.getString("uid", ""));
        goodModel.shareSuccess(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {
                // Reports the server's info text in mode 2 or 3 for codes "0" and "1"; any other
                // code shows a fixed success message in mode 1.
                switch (t.getCode()) {
                    case "0":
                        goodDetailView.showTipDialog(t.getInfo(), 2);
                        break;
                    case "1":
                        goodDetailView.showTipDialog(t.getInfo(), 3);
                        break;
                    default:
                        goodDetailView.showTipDialog("分享成功", 1);
                        break;
                }
            }

            @Override
            public void failed(String msg) {

            }
        });
    }

    //购买商品
    public void buyGood(String id) {
        Map<String, Object> map = new HashMap<>();
        // The product id goes under id, not pid.
        map.put("id", id);
        map.put("mcode",Utils.getString("mcode",""));
        map.put("uid",Utils.getString("uid",""));
        goodModel.buyGood(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {

            }

            @Override
            public void failed(String msg) {
                goodDetailView.showTipDialog(msg,2);
            }
        });
    }

    //举报
    public void reportComment(String ruid,String t,String tid,String text,String plid){
        Map<String, Object> map = new HashMap<>();
        map.put("mcode",Utils.getString("mcode",""));
        map.put("uid",Utils.getString("uid",""));
        // All five caller values are sent unchanged. The result goes to goodCommentView, so a
        // presenter built for that view must make this call.
        map.put("ruid",ruid);
        map.put("t",t);
        map.put("tid",tid);
        map.put("text",text);
        map.put("plid",plid);
        goodModel.reportComment(map, new OnResultListener<ResultBean>() {
            @Override
            public void success(ResultBean t) {
                // "0" and "1" show the server's info text in modes 2 and 3; any other code shows a
                // fixed success message in mode 1.
                switch (t.getCode()){
                    case "0":
                        goodCommentView.showTipDialog(t.getInfo(),2);
                        break;
                    case "1" :
                        goodCommentView.showTipDialog(t.getInfo(),3);
                        break;
                    default:
                        goodCommentView.showTipDialog("举报成功",1);
                        break;
                }
            }

            @Override
            public void failed(String msg) {

            }
        });
    }
}
