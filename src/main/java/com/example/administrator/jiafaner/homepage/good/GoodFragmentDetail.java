/*
 * Shows one product's detail page as a two-column RecyclerView, using a MultiTypeAdapter over the
 * shared mItems list. Before any data arrives, the list holds a single PageTipBean placeholder.
 * lazyLoad asks GoodPresenter for content by the "pid" argument, and the presenter answers through
 * showGoodDetail, showNetWorkError or showDataEmpty. showGoodDetail rebuilds mItems from the Gson
 * maps in the response as the product header, then an optional topic section, then an optional
 * recommended-goods section. The host activity is cast to GoodActivity; it receives the favourite
 * state and reads or updates the favourite count through setCollectNum and getCollectNum.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.GoodContentBean;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.bean.TopicListBean;
import com.example.administrator.jiafaner.main.presenter.GoodPresenter;
import com.example.administrator.jiafaner.main.view.IGoodDetailView;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanDetailLeftViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanDetailRightViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodCategoryDetailViewHolder;
import com.example.administrator.jiafaner.main.viewbinder.GoodDetailTopViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.PageTipBeanViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.TopicBeanListViewBinder;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.internal.LinkedTreeMap;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class GoodFragmentDetail extends BaseFragment implements IGoodDetailView {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRootView)
    LinearLayout mRootView;

    private GoodPresenter presenter;
    /**
     * Shared by the adapter, the span lookup and the click lambdas. Index 0 holds the placeholder
     * until content loads and the main product GoodBean afterwards, and setCollectNum and
     * getCollectNum rely on that.
     */
    private Items mItems;
    /**
     * Null until showGoodDetail first runs. It is kept only so the activity can read it back
     * through getGoodContentBean.
     */
    private GoodContentBean goodContentBean;

    /**
     * The pid is stored in the arguments bundle, so it survives fragment re-creation. lazyLoad and
     * reTry read it back and fall back to an empty string when there are no arguments.
     */
    public static GoodFragmentDetail newInstance(String pid) {
        Bundle args = new Bundle();
        args.putString("pid", pid);
        GoodFragmentDetail fragment = new GoodFragmentDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.good_frgament_detail;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }


    private void initRecyclerView() {
        mItems = new Items();
        // The placeholder is created with type 0. showNetWorkError treats a list holding only this
        // item as "nothing loaded yet".
        mItems.add(new PageTipBean(0));
        MultiTypeAdapter mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(PageTipBean.class, new PageTipBeanViewBinder());
        mAdapter.register(TopicListBean.class, new TopicBeanListViewBinder());
        // All GoodBean items share one class, so four binders are registered for it and the class
        // linker below picks one per item from its type.
        mAdapter.register(GoodBean.class).to(new GoodDetailTopViewBinder(), new GoodBeanDetailLeftViewBinder(
                position -> {
                    Intent intent = new Intent(getContext(), GoodActivity.class);
                    intent.putExtra("pid", ((GoodBean) (mItems.get(position))).getPid());
                    startActivity(intent);
                }
        ), new GoodBeanDetailRightViewBinder(
                position -> {
                    Intent intent = new Intent(getContext(), GoodActivity.class);
                    intent.putExtra("pid", ((GoodBean) (mItems.get(position))).getPid());
                    startActivity(intent);
                }
        ), new GoodCategoryDetailViewHolder()).withClassLinker((position, goodBean) ->
                (goodBean.getType() != GoodBean.TYPE_CATEGORY_DETAIL_TOPIC && goodBean.getType() != GoodBean.TYPE_CATEGORY_DETAIL_GOOD) ? (goodBean.getType() == GoodBean.TYPE_CATEGORY_DETAIL_TOP) ? GoodDetailTopViewBinder.class : (goodBean.getType() == GoodBean.TYPE_RIGHT) ? GoodBeanDetailRightViewBinder.class : GoodBeanDetailLeftViewBinder.class :
                        GoodCategoryDetailViewHolder.class
        );
        // Two spans per row let left and right recommendations sit side by side, while full-width
        // items take both spans.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // TopicListBean, PageTipBean and the top, topic-header and goods-header GoodBeans
                // take 2 spans; left and right goods take 1, so a pair fills one row. Any item
                // that is neither a TopicListBean nor a PageTipBean must be a GoodBean, because of
                // the cast.
                return ((mItems.get(position) instanceof TopicListBean) || (mItems.get(position) instanceof PageTipBean)) ?
                        2 :
                        ((((GoodBean) mItems.get(position)).getType() == GoodBean.TYPE_CATEGORY_DETAIL_TOPIC) || (((GoodBean) mItems.get(position)).getType() == GoodBean.TYPE_CATEGORY_DETAIL_GOOD) || (((GoodBean) mItems.get(position)).getType() == GoodBean.TYPE_CATEGORY_DETAIL_TOP)) ?
                                2 :
                                1;
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three branches act on the RequestManager for the application context.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 当屏幕停止滚动，加载图片
                        Glide.with(MainApplication.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 用户手指还在屏幕上拖动时，继续加载图片
                        Glide.with(MainApplication.getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 由于用户的操作，屏幕产生惯性滑动，停止加载图片
                        Glide.with(MainApplication.getContext()).pauseRequests();
                        break;
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The presenter is created here, not in initViews, so reTry relies on lazyLoad having run
        // first.
        presenter = new GoodPresenter(this, getContext());
        presenter.getGoodContent(getArguments() != null ? getArguments().getString("pid") : "");
    }

    @Override
    protected void reTry() {
        presenter.getGoodContent(getArguments() != null ? getArguments().getString("pid") : "");
    }

    @Override
    public void showGoodDetail(GoodContentBean goodContentBean) {
        this.goodContentBean = goodContentBean;
        // A like value of "0" passes false to setCollectStatus, and any other value passes true.
        // Both branches are skipped while the fragment is detached from an activity.
        if (goodContentBean.getGoods().getLike().equals("0") && getActivity() != null) {
            ((GoodActivity) getActivity()).setCollectStatus(false);
        } else if (getActivity() != null) {
            ((GoodActivity) getActivity()).setCollectStatus(true);
        }
        // Clearing removes the placeholder, so from here on index 0 is the product itself.
        mItems.clear();
        // Retyping the product as the top type routes it to GoodDetailTopViewBinder and gives it
        // the full row width.
        goodContentBean.getGoods().setType(GoodBean.TYPE_CATEGORY_DETAIL_TOP);
        mItems.add(goodContentBean.getGoods());
        // getRecl is compared by its toString; when it is not empty, it is treated as an ArrayList
        // of Gson LinkedTreeMaps, one per topic.
        if (!goodContentBean.getRecl().toString().equals("")) {
            // This is a full-width section title, rendered by GoodCategoryDetailViewHolder because
            // of its topic-header type.
            mItems.add(new GoodBean(GoodBean.TYPE_CATEGORY_DETAIL_TOPIC, 0, "精品画报推荐"));
            TopicListBean topicListBean = new TopicListBean();
            List<TopicBean> list = new ArrayList<TopicBean>();
            for (int j = 0; j < ((ArrayList) goodContentBean.getRecl()).size(); j++) {
                TopicBean topicBean = new TopicBean();
                LinkedTreeMap map = (LinkedTreeMap) ((ArrayList) goodContentBean.getRecl()).get(j);
                Iterator iterator = map.keySet().iterator();
                // Fields are filled by key position, not by key name. The first four entries in
                // the map's iteration order (insertion order for LinkedTreeMap) become id, pit,
                // title and intro. For example, a topic object with five keys fills those four
                // fields from its first four keys and drops the fifth.
                for (int i = 0; iterator.hasNext(); i++) {
                    switch (i) {
                        case 0:
                            topicBean.setId(map.get(iterator.next()).toString());
                            break;
                        case 1:
                            topicBean.setPit(map.get(iterator.next()).toString());
                            break;
                        case 2:
                            topicBean.setTitle(map.get(iterator.next()).toString());
                            break;
                        case 3:
                            topicBean.setIntro(map.get(iterator.next()).toString());
                            break;
                        default:
                            // Later keys must still be consumed. Without this next() call,
                            // hasNext() would stay true and the loop would never end.
                            iterator.next();
                            break;
                    }
                }
                list.add(topicBean);
            }
            topicListBean.setTopicBeanList(list);
            // All topics go into one TopicListBean, so they render as a single full-width row.
            mItems.add(topicListBean);
        }
        if (!goodContentBean.getRecs().toString().equals("")) {
            // Header for the recommended goods, rendered by GoodCategoryDetailViewHolder.
            mItems.add(new GoodBean(GoodBean.TYPE_CATEGORY_DETAIL_GOOD, 0, "你可能也喜欢"));
            for (int i = 0; i < ((ArrayList) goodContentBean.getRecs()).size(); i++) {
                GoodBean goodBean;
                // Even indices become left items and odd indices become right items.
                // Recommendations 0 and 1 share the first row, 2 and 3 the next, and both the
                // linker and the span lookup depend on these types.
                if (i % 2 == 0) {
                    goodBean = new GoodBean(GoodBean.TYPE_LEFT);
                } else {
                    goodBean = new GoodBean(GoodBean.TYPE_RIGHT);
                }
                LinkedTreeMap map = (LinkedTreeMap) ((ArrayList) goodContentBean.getRecs()).get(i);
                Iterator iterator = map.keySet().iterator();
                // Same positional mapping as for topics: the first five entries fill pid, name,
                // pit, intro and price, and any further entries are skipped.
                for (int j = 0; iterator.hasNext(); j++) {
                    switch (j) {
                        case 0:
                            goodBean.setPid(map.get(iterator.next()).toString());
                            break;
                        case 1:
                            goodBean.setName(map.get(iterator.next()).toString());
                            break;
                        case 2:
                            goodBean.setPit(map.get(iterator.next()).toString());
                            break;
                        case 3:
                            goodBean.setIntro(map.get(iterator.next()).toString());
                            break;
                        case 4:
                            goodBean.setPrice(map.get(iterator.next()).toString());
                            break;
                        default:
                            iterator.next();
                            break;
                    }
                }
                // Every recommendation gets the same height: 150 dp converted to pixels.
                goodBean.setHeight(Utils.dip2px(150));
                mItems.add(goodBean);
            }
        }
        // The whole list was rebuilt, so it takes a full refresh rather than item-level
        // notifications.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // The product has just been added, so the list is never empty at this point and the view
        // is made visible.
        if (mItems.size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void collectSuccess(String code) {
    }

    @Override
    public void showNetWorkError(String info) {
        // If only the placeholder is present, nothing has loaded yet, so the error becomes the
        // in-list tip (type 1 plus the message). Once content is shown, a tip dialog with code 2
        // appears instead and the loaded items stay in place.
        if (mItems.size() == 1 && mItems.get(0) instanceof PageTipBean) {
            ((PageTipBean) mItems.get(0)).setType(1);
            ((PageTipBean) mItems.get(0)).setTip(info);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showTipDialog(info, 2);
        }
    }

    @Override
    public void showDataEmpty(String info) {
        // The info argument is ignored in favour of a fixed message with code 3. The host activity
        // is then closed, so the fragment must still be attached here.
        showTipDialog("商品已下架", 3);
        getActivity().finish();
    }

    @Override
    public void shareUrl(UMWeb web, String text, int type) {
    }

    /**
     * Requires showGoodDetail to have run first, since index 0 must be the product GoodBean for
     * the cast.
     */
    public void setCollectNum(String str) {
        ((GoodBean) mItems.get(0)).setCollectNum(str);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns -1 before the product has loaded. Integer.valueOf throws NumberFormatException if
     * the stored count is not a decimal integer.
     */
    public int getCollectNum() {
        if (mItems == null || mItems.size() == 0 || !(mItems.get(0) instanceof GoodBean)) {
            return -1;
        }
        return Integer.valueOf(((GoodBean) mItems.get(0)).getCollectNum());
    }

    public GoodContentBean getGoodContentBean() {
        return goodContentBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, walking the bound root view to release its drawables and
        // children.
        unbindDrawables(mRootView);
    }

    /**
     * Clears each background drawable's callback so the drawable stops referencing its view,
     * recursing into children first. AdapterView is excluded because its removeAllViews throws
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
