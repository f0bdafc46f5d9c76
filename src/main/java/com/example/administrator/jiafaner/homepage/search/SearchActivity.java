/*
 * Drives a search screen that moves through three stages held in mProcessStep: a start page with
 * hot and recent keywords, a suggestion list refreshed as the user types, and a result list.
 * SearchPresenter does the fetching and calls back into the ISearchView methods here. Those
 * callbacks fill shared Items lists that back MultiTypeAdapters. Start-up is chained: hot keywords
 * are requested first, their callback asks for the local history, and that callback builds the
 * hot-keyword tags. Every way of starting a search (keyboard action, suggestion, hot tag, history
 * row) ends in searchKeyWord, which resets paging and header state before results arrive. Later
 * pages and re-sorts append to or trim the goods part of the same list, and a pinned bar over the
 * list mirrors the section header that has been scrolled past.
 */
package com.example.administrator.jiafaner.homepage.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.dialog.SearchCategoryDialog;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.bean.CategoryMenuBean;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.SearchResultBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.main.presenter.SearchPresenter;
import com.example.administrator.jiafaner.main.view.ISearchView;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanLeftViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanRightViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodBeanTopicViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.GoodCategorySearchViewHolder;
import com.example.administrator.jiafaner.main.viewbinder.LocalSearchViewBinder;
import com.example.administrator.jiafaner.main.viewbinder.SearchTipsViewBinder;
import com.example.administrator.jiafaner.utils.Utils;
import com.example.administrator.jiafaner.weight.YFlowLayout;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements ISearchView so SearchPresenter can push hot keywords, history, suggestions, results
 * and errors back here.
 */
public class SearchActivity extends BaseActivity implements ISearchView {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llInputSearch)
    RelativeLayout llInputSearch;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.ivDeleteText)
    ImageView ivDeleteText;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.llSearchContainer)
    LinearLayout llSearchContainer;
    @BindView(R.id.mFlowLayout)
    YFlowLayout mFlowLayout;
    @BindView(R.id.llHotSearch)
    LinearLayout llHotSearch;
    @BindView(R.id.mLocalRecyclerview)
    RecyclerView mLocalRecyclerview;
    @BindView(R.id.llLocalSearch)
    LinearLayout llLocalSearch;
    @BindView(R.id.ivDeleteAll)
    ImageView ivDeleteAll;
    @BindView(R.id.mTipsRecyclerview)
    RecyclerView mTipsRecyclerview;
    @BindView(R.id.llCategoryContainer)
    LinearLayout llCategoryContainer;
    @BindView(R.id.flSearchResult)
    FrameLayout flSearchResult;
    @BindView(R.id.rlMainContainer)
    RelativeLayout rlMainContainer;
    @BindView(R.id.rlCategoryTop)
    RelativeLayout rlCategoryTop;
    @BindView(R.id.mLoading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.ivTipImage)
    ImageView ivTipImage;
    @BindView(R.id.mResultRecyclerview)
    RecyclerView mResultRecyclerview;
    @BindView(R.id.mRefreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.tvCategoryNum)
    TextView tvCategoryNum;
    @BindView(R.id.tvOperation)
    TextView tvOperation;
    @BindView(R.id.ivCategoryPit)
    ImageView ivCategoryPit;
    /**
     * Kept as a field because both the scroll listener and the scroll after a re-sort query and
     * move it.
     */
    private GridLayoutManager layoutManager;
    /**
     * Hot keywords in server order; a tag's position in mFlowLayout is its index here, and the tag
     * click listener relies on that.
     */
    private List<String> mHotSearchs;
    /**
     * Recent keywords, newest first; backs the history list and is written out as JSON in
     * onDestroy.
     */
    private Items mLocalSearchs;
    /**
     * True from the start of a search until the first reply that has topics, so the topic header
     * and its topics are added once per search and not on every page.
     */
    private boolean isFirstTopics;
    /**
     * Fetches data and reports back through the ISearchView callbacks below.
     */
    private SearchPresenter presenter;
    //当前流程的步数----0:起始页面阶段   1:显示联想词阶段,由于输入框文字变化而显示底下列表   2:进入结果页面阶段
    private int mProcessStep;
    //0的时候，说明获取的是综合排序；1的时候，说明获取的是价格从高到低排序；2的时候，获取的是价格从低到高排序；
    private int mOrderType;
    /**
     * Suggestions shown in stage 1, or a single 查找"…" label row when the server returns none.
     */
    private Items mSearchTips;
    /**
     * Keyword for every result and topic-list request; it follows the typed text in stages 0 and
     * 1, and is set by any tap that starts a search.
     */
    private String keyword;
    /**
     * One list for all result rows: an optional topic header and its TopicBeans, then the goods
     * header and the GoodBeans. For example, 3 topics give the topic header at 0, topics at 1-3,
     * the goods header at 4 and goods from 5.
     */
    private Items mSearchResult;
    /**
     * Two columns: each goods item fills one, while headers and topics span both.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Next page to request. A value of 1 means the goods part is rebuilt from scratch; it is
     * raised after each non-empty goods reply so load-more asks for the following page.
     */
    private int page;
    /**
     * Same role as isFirstTopics, but for the goods header with its sort menu.
     */
    private boolean isFirstGoods;
    /**
     * Set when the user picks a sort, so that the reply scrolls the goods header to the top.
     */
    private boolean isFirstOrder;
    private int mGoodCategoryIndex;    //当前“综合排序”在所有结果条目中所处的位置
    private int mTopicCategoryIndex;   //当前“查看全部”在所有结果条目中所处的位置
    /**
     * Height of the pinned bar, read again on each scroll-state change; it is 0 until the first
     * one.
     */
    private int mCategoryHeight;
    /**
     * Indexed by mOrderType and by the menu position from the sort callbacks, so its order must
     * match the menu entries built in showSearchResults.
     */
    private String[] orderNames = new String[]{"综合排序", "价格从高到低排序", "价格从低到高排序"};
    /**
     * When true, the single suggestion row is a label, so tapping it searches the typed keyword
     * rather than the row text.
     */
    private boolean isNoSearchTips;    //是否没有相关搜索提示

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the presenter and starts the hot-keyword request before the views are set up;
        // the replies go through showHotSearchs and showLocalSearchs, which use the adapters made
        // in initView.
        initData();
        // initView dereferences the bound views directly, so it must run after super.onCreate.
        initView();
    }

    private void initData() {
        isFirstOrder = false;
        isFirstTopics = false;
        isFirstGoods = false;
        isNoSearchTips = false;
        mProcessStep = 0;
        // -1 means no header yet; the scroll listener does nothing while the goods index is -1.
        mGoodCategoryIndex = -1;
        mTopicCategoryIndex = -1;
        page = 1;
        mHotSearchs = new ArrayList<>();
        presenter = new SearchPresenter(this, this);
        presenter.getHotSearchs();
    }

    private void initView() {
        initTipsRecyclerView();
        initResultRecyclerView();
        initRefreshLayout();
        initLocalRecyclerView();
        initEditText();
    }

    private void initRefreshLayout() {
        // Pull-down refresh and overscroll are turned off, so the layout serves only as the bottom
        // load-more footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setBottomView(new LoadingView(this));
        //监听加载更多，只有这个是商品的数据
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page was already advanced by the previous successful reply, so this fetches the
                // next page in the current sort; the reply arrives in showSearchResults.
                presenter.getSearchResults(keyword, page, mOrderType);
            }
        });
    }

    private void initEditText() {
        // On the keyboard's search action, a blank entry clears the box and shows a hint instead
        // of searching. The handler returns true only after a real search, which consumes the
        // action; other actions return false so default handling goes on.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //当点击输入法中的搜索按钮的时候的逻辑----这里就是结果页面的初始化的入口
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    // Clearing the box fires afterTextChanged, which puts the screen back to stage
                    // 0.
                    etSearch.setText("");
                    showTipDialog("请输入关键词", 3);
                } else {
                    keyword = etSearch.getText().toString().trim();
                    searchKeyWord();
                    isSearch = true;
                }
            }
            return isSearch;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit swaps the back icon for the text button. searchKeyWord swaps them back
                // after its own setText, so that order must be kept.
                ivBack.setVisibility(View.GONE);
                tvBack.setVisibility(View.VISIBLE);
                // Blank text, even if it is only spaces, returns to stage 0 and the start page,
                // which also allows suggestions again on the next typing.
                if (editable.toString().trim().equals("")) {
                    mProcessStep = 0;
                    ivDeleteText.setVisibility(View.GONE);
                    llSearchContainer.setVisibility(View.VISIBLE);
                    mTipsRecyclerview.setVisibility(View.GONE);
                    flSearchResult.setVisibility(View.GONE);
                    System.out.println("搜索起始页面");
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                    // In stage 2, typing neither fetches suggestions nor changes keyword; the user
                    // must clear the box to get suggestions back. searchKeyWord relies on this by
                    // setting stage 2 before it writes the keyword into the box.
                    if (mProcessStep != 2) {
                        mProcessStep = 1;
                        //输入文字变化时请求联想词
                        presenter.getSearchTips(etSearch.getText().toString().trim());
                        // keyword follows the typed text so that a tap on the "no suggestions"
                        // label uses it.
                        keyword = etSearch.getText().toString().trim();
                    }
                }
            }
        });
    }

    private void initLocalRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止列表自身纵向滚动
                return false;
            }
        };
        mLocalRecyclerview.setLayoutManager(layoutManager);
        mLocalSearchs = new Items();
        MultiTypeAdapter mLocalAdapter = new MultiTypeAdapter(mLocalSearchs);
        // Type 0 is a tap on a row and searches its keyword. Type 1 deletes the row and hides the
        // history section once the list is empty.
        mLocalAdapter.register(String.class, new LocalSearchViewBinder((type, position) -> {
            switch (type) {
                case 0:
                    keyword = mLocalSearchs.get(position).toString();
                    searchKeyWord();
                    break;
                case 1:
                    mLocalSearchs.remove(position);
                    mLocalAdapter.notifyDataSetChanged();
                    if (mLocalSearchs.size() == 0) {
                        llLocalSearch.setVisibility(View.GONE);
                    }
                    break;
            }
        }));
        mLocalRecyclerview.setAdapter(mLocalAdapter);
    }

    private void initResultRecyclerView() {
        mSearchResult = new Items();
        MultiTypeAdapter mSearchResultAdapter = new MultiTypeAdapter(mSearchResult);
        // A topic row opens the pictorial page with the topic id; the adapter position indexes
        // mSearchResult because the adapter wraps that list.
        mSearchResultAdapter.register(TopicBean.class, new GoodBeanTopicViewBinder(position -> {
            Intent intent = new Intent(this, HomePictorialActivity.class);
            intent.putExtra("id", ((TopicBean) mSearchResult.get(position)).getId());
            startActivity(intent);
        }));
        // GoodBean maps to three binders: left-column goods, right-column goods, and the two
        // section headers. The class linker below picks one per item from its type.
        mSearchResultAdapter.register(GoodBean.class)
                .to(new GoodBeanLeftViewBinder(position -> {
                            Intent intent = new Intent(this, GoodActivity.class);
                            intent.putExtra("pid", ((GoodBean) mSearchResult.get(position)).getPid());
                            startActivity(intent);
                        }),
                        new GoodBeanRightViewBinder(position -> {
                            Intent intent = new Intent(this, GoodActivity.class);
                            intent.putExtra("pid", ((GoodBean) mSearchResult.get(position)).getPid());
                            startActivity(intent);
                        }),
                        new GoodCategorySearchViewHolder((type, position) -> {
                            // Type 3 is the topic header's "查看全部" action. Otherwise position is
                            // the chosen sort index, which also indexes orderNames, so it must be 0-2.
                            if (type == GoodBean.TYPE_CATEGORY_SEARCH_TOPIC) {
                                Intent intent = new Intent(this, SearchTopicListActivity.class);
                                intent.putExtra("keyword", keyword);
                                startActivity(intent);
                            } else {
                                // A re-sort restarts paging; because page is 1, the reply trims
                                // the old goods after the goods header.
                                page = 1;
                                mOrderType = position;
                                isFirstOrder = true;
                                presenter.getSearchResults(keyword, page, mOrderType);
                            }
                        })).withClassLinker((position, goodBean) -> {
            // Both header types go to the shared header binder, TYPE_LEFT goes to the left binder,
            // and any other type goes to the right-column binder.
            if (goodBean.getType() == GoodBean.TYPE_CATEGORY_SEARCH_TOPIC || goodBean.getType() == GoodBean.TYPE_CATEGORY_SEARCH_GOOD) {
                return GoodCategorySearchViewHolder.class;
            } else if (goodBean.getType() == GoodBean.TYPE_LEFT) {
                return GoodBeanLeftViewBinder.class;
            } else {
                return GoodBeanRightViewBinder.class;
            }
        });

        layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Topics and both headers take both spans and fill a row, while goods take one, so
                // consecutive goods pair up in two columns. Every item that is not a TopicBean is
                // cast to GoodBean, so each item must be one of these two classes.
                return mSearchResult.get(position) instanceof TopicBean ? 2 : (((GoodBean) mSearchResult.get(position)).getType() == GoodBean.TYPE_CATEGORY_SEARCH_TOPIC || ((GoodBean) mSearchResult.get(position)).getType() == GoodBean.TYPE_CATEGORY_SEARCH_GOOD) ? 2 : 1;
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        mResultRecyclerview.setLayoutManager(layoutManager);
        mResultRecyclerview.setAdapter(mSearchResultAdapter);
        // Moves and relabels the pinned bar rlCategoryTop so that it shows the header of the
        // section beneath it.
        mResultRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //这里说明是在结果页面才会使用到的逻辑
                if (mGoodCategoryIndex != -1) {
                    // Null while the goods header is not laid out; in that case the bar keeps its
                    // last position and text.
                    View view = layoutManager.findViewByPosition(mGoodCategoryIndex);
                    // Once the goods header has scrolled to or past the top, the bar sits at the
                    // top and shows the goods count and current sort. With no topics the goods
                    // header is item 0, so this branch is always the one taken.
                    if (layoutManager.findFirstVisibleItemPosition() >= mGoodCategoryIndex) {
                        rlCategoryTop.setY(0);
                        tvCategoryNum.setText("相关单品" + " ( " + ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getmCategoryNum() + " )");
                        tvOperation.setText(((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getmOrderType());
                        ivCategoryPit.setBackgroundResource(R.mipmap.down_icon);
                    } else if (view != null) {
                        // The goods header is pushing into the bar, so the bar shifts up by the
                        // overlap. For example, a bar height of 120 with the header top at 80
                        // gives setY(-40); once the header top is below 120, the bar rests at 0.
                        if (view.getTop() <= mCategoryHeight) {
                            rlCategoryTop.setY(-(mCategoryHeight - view.getTop()));
                        } else {
                            rlCategoryTop.setY(0);
                        }
                        // A goods header past index 0 means the topic rows were added before it,
                        // so mTopicCategoryIndex is set here and the bar shows the topic count.
                        tvCategoryNum.setText("相关栏目" + " ( " + ((GoodBean) mSearchResult.get(mTopicCategoryIndex)).getmCategoryNum() + " )");
                        tvOperation.setText("查看全部");
                        ivCategoryPit.setBackgroundResource(R.mipmap.right_icon);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // onScrolled uses this height, so the first onScrolled calls may still see 0.
                mCategoryHeight = rlCategoryTop.getHeight();
            }
        });
    }

    private void initTipsRecyclerView() {
        mSearchTips = new Items();
        MultiTypeAdapter mSearchTipsAdapter = new MultiTypeAdapter(mSearchTips);
        mSearchTipsAdapter.register(String.class, new SearchTipsViewBinder((text -> {
            // In the label-row case, keyword keeps the text typed in the box.
            if (!isNoSearchTips) {
                keyword = text;
            }
            searchKeyWord();
        })));
        mTipsRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mTipsRecyclerview.setAdapter(mSearchTipsAdapter);
    }

    /**
     * Builds one tag per hot keyword. It is called from showLocalSearchs, after showHotSearchs has
     * filled mHotSearchs, and adds views without removing existing ones.
     */
    private void initFlowLayout() {
        for (int i = 0; i < mHotSearchs.size(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_view_item, mFlowLayout, false);
            view.setText(mHotSearchs.get(i));
            // The first three tags keep the layout's colour; the rest are grey.
            if (i >= 3) {
                view.setTextColor(getResources().getColor(R.color.textColor_gray));
            }
            mFlowLayout.addView(view);
        }
        mFlowLayout.setListener((position, view) -> {
            keyword = mHotSearchs.get(position);
            saveLocalKeyword();
            searchKeyWord();
        });
    }

    /**
     * Common entry into stage 2 for every search source. It clears the results and resets both
     * header indices, page 1 and the default sort before requesting, so the first reply rebuilds
     * both sections.
     */
    private void searchKeyWord() {
        // Lets the next reply add the topic and goods headers again.
        isFirstGoods = true;
        isFirstTopics = true;
        mSearchResult.clear();
        // The adapter must learn of the clear before any new rows are added.
        mResultRecyclerview.getAdapter().notifyDataSetChanged();
        flSearchResult.setVisibility(View.VISIBLE);
        // The pinned bar stays hidden until a goods reply makes it visible again.
        rlCategoryTop.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        ivTipImage.setVisibility(View.GONE);
        mGoodCategoryIndex = -1;
        mTopicCategoryIndex = -1;
        page = 1;
        mOrderType = 0;
        //请求搜索结果数据
        presenter.getSearchResults(keyword, page, mOrderType);
        InputMethodManager inputMethodManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Stage 2 must be set before etSearch.setText below; otherwise that text change would
        // request suggestions, and showSearchTips would cover the results.
        mProcessStep = 2;
        saveLocalKeyword();
        etSearch.setText(keyword);
        // Puts the cursor at the end of the keyword.
        etSearch.setSelection(keyword.length());
        // These run after setText because afterTextChanged has just swapped in the text button.
        ivBack.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.GONE);
        llSearchContainer.setVisibility(View.GONE);
        mTipsRecyclerview.setVisibility(View.GONE);
        System.out.println("搜索结果页面");
    }

    //保存最近的输入记录
    private void saveLocalKeyword() {
        // Moves an existing keyword to the front instead of storing it twice; contains and remove
        // compare with equals. For example, saving b into [a, b, c] gives [b, a, c].
        if (mLocalSearchs.contains(keyword)) {
            mLocalSearchs.remove(keyword);
        }
        mLocalSearchs.add(0, keyword);
        mLocalRecyclerview.getAdapter().notifyDataSetChanged();
        llLocalSearch.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ivBack, R.id.tvBack, R.id.ivDeleteText, R.id.ivDeleteAll, R.id.llCategoryContainer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivDeleteText:
                // Takes the same path as erasing by hand: afterTextChanged brings back the start
                // page.
                etSearch.setText("");
                break;
            case R.id.ivDeleteAll:
                // Clears only the in-memory list; that emptied list is what onDestroy saves.
                mLocalSearchs.clear();
                llLocalSearch.setVisibility(View.GONE);
                mLocalRecyclerview.getAdapter().notifyDataSetChanged();
                break;
            case R.id.llCategoryContainer:
                // The bar's action is chosen by its label: "查看全部" means it is showing the topic
                // header. Otherwise it shows the goods sort, and a goods header exists, because
                // the bar is made visible only in the goods branch of showSearchResults.
                if (tvOperation.getText().toString().equals("查看全部")) {
                    Intent intent = new Intent(this, SearchTopicListActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                } else {
                    // The dropdown lists the goods header's menu entries. Picking one restarts
                    // paging at page 1 with that sort, and the goods header is scrolled to the top
                    // when the reply lands.
                    SearchCategoryDialog searchCategoryDialog = new SearchCategoryDialog(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,
                            this, position -> {
                        page = 1;
                        mOrderType = position;
                        isFirstOrder = true;
                        presenter.getSearchResults(keyword, page, mOrderType);
                    }, ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen());
                    searchCategoryDialog.setBackgroundDrawable(new BitmapDrawable());
                    searchCategoryDialog.setOutsideTouchable(true);
                    searchCategoryDialog.setFocusable(true);
                    searchCategoryDialog.setOnDismissListener(() -> ivCategoryPit.setBackgroundResource(R.mipmap.down_icon));
                    searchCategoryDialog.showAsDropDown(rlCategoryTop, 0, 0);
                    // The arrow points up while the dropdown is open, and the dismiss listener
                    // sets it back to down.
                    ivCategoryPit.setBackgroundResource(R.mipmap.top_icon);
                }
                break;
        }
    }

    /**
     * Second step of start-up, after showHotSearchs. A null or empty list keeps any history
     * already in mLocalSearchs, and each section is shown only when it has entries.
     */
    @Override
    public void showLocalSearchs(List<String> list) {
        //初始化热门搜索
        initFlowLayout();
        if (list != null && list.size() != 0) {
            mLocalSearchs.clear();
            mLocalSearchs.addAll(list);
            mLocalRecyclerview.getAdapter().notifyDataSetChanged();
        }
        if (mHotSearchs.size() != 0) {
            llHotSearch.setVisibility(View.VISIBLE);
        }
        if (mLocalSearchs.size() != 0) {
            llLocalSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the hot keywords and then asks for the history; the tags are built only when that
     * reply comes, in showLocalSearchs.
     */
    @Override
    public void showHotSearchs(List<String> list) {
        mHotSearchs.clear();
        mHotSearchs.addAll(list);
        presenter.getLocalSearchs();
    }

    @Override
    public void showSearchTips(List<String> list) {
        // A tips reply that arrives after a search started (step 2) is out of date.
        if (mProcessStep == 2) {
            return;
        }
        mSearchTips.clear();
        // An empty reply becomes one label row, so the list is never blank; for example, typing
        // sofa with no matches shows 查找"sofa".
        if (list.size() != 0) {
            isNoSearchTips = false;
            mSearchTips.addAll(list);
        } else {
            isNoSearchTips = true;
            mSearchTips.add("查找" + "\"" + keyword + "\"");
        }
        mTipsRecyclerview.getAdapter().notifyDataSetChanged();
        // The suggestion list replaces the start page.
        llSearchContainer.setVisibility(View.GONE);
        mTipsRecyclerview.setVisibility(View.VISIBLE);
        //在下方进入了搜索提示词页面后就把下面的搜索结果页面给隐藏起来
        flSearchResult.setVisibility(View.GONE);
        System.out.println("搜索提示页面");
    }

    /**
     * Handles the first reply of a search as well as later pages and re-sorts. The topic section
     * is added only on the first reply that has topics, and the goods header once per search;
     * goods are then appended, or replace the old goods when page is 1.
     */
    @Override
    public void showSearchResults(SearchResultBean resultBean) {
        // page still holds the page just fetched, so 1 means an initial search or a re-sort
        // request.
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
        if (resultBean.getTopicBeanList() != null && resultBean.getTopicBeanList().size() != 0 && isFirstTopics) {
            //处理相关栏目
            mSearchResult.add(new GoodBean(GoodBean.TYPE_CATEGORY_SEARCH_TOPIC, Integer.valueOf(resultBean.getColumn_num()), "查看全部", null));
            // The header is the last item at this point, so its index is size - 1, which is 0
            // right after a new search.
            mTopicCategoryIndex = mSearchResult.size() - 1;
            mSearchResult.addAll(resultBean.getTopicBeanList());
            flSearchResult.setVisibility(View.VISIBLE);
            mResultRecyclerview.getAdapter().notifyDataSetChanged();
            mLoading.setVisibility(View.GONE);
            isFirstTopics = false;
            // The pinned bar starts on the topic label, since that section is on top.
            tvCategoryNum.setText("相关栏目" + " ( " + ((GoodBean) mSearchResult.get(mTopicCategoryIndex)).getmCategoryNum() + " )");
            tvOperation.setText(((GoodBean) mSearchResult.get(mTopicCategoryIndex)).getmOrderType());
            ivCategoryPit.setBackgroundResource(R.mipmap.right_icon);
        }
        if (resultBean.getGoodBeanList() != null && resultBean.getGoodBeanList().size() != 0) {
            if (isFirstGoods) {
                List<CategoryMenuBean> list = new ArrayList<>();
                list.add(new CategoryMenuBean("综合排序", true));
                list.add(new CategoryMenuBean("价格从高到低排序", false));
                list.add(new CategoryMenuBean("价格从低到高排序", false));
                // The goods header carries the goods count, the current sort label and the
                // three-entry menu, in the same order as orderNames.
                mSearchResult.add(new GoodBean(GoodBean.TYPE_CATEGORY_SEARCH_GOOD, Integer.valueOf(resultBean.getCommodity_num()), "综合排序", list));
                mGoodCategoryIndex = mSearchResult.size() - 1;
                isFirstGoods = false;
                // With no topic section the goods header is the first row, so the pinned bar
                // starts with the goods label.
                if (mTopicCategoryIndex == -1) {
                    tvCategoryNum.setText("相关单品" + " ( " + ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getmCategoryNum() + " )");
                    tvOperation.setText(((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getmOrderType());
                    ivCategoryPit.setBackgroundResource(R.mipmap.down_icon);
                }
            }
            ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).setmOrderType(orderNames[mOrderType]);
            // Only the entry at mOrderType is marked selected; for example, mOrderType 2 selects
            // the third entry, 价格从低到高排序.
            for (int i = 0; i < ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen().size(); i++) {
                if (i == mOrderType) {
                    ((GoodBean<?>) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen().get(i).setSelect(true);
                } else {
                    ((GoodBean<?>) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen().get(i).setSelect(false);
                }
            }
            // While the pinned bar shows the topic header it keeps "查看全部"; the scroll listener
            // shows the sort once the goods header is pinned.
            if (!tvOperation.getText().toString().equals("查看全部")) {
                tvOperation.setText(orderNames[mOrderType]);
            }
            if (page == 1) {
                // Keeps everything up to and including the goods header and drops the old goods,
                // so a re-sort does not mix orders; on a new search there is nothing after the
                // header yet.
                mSearchResult.subList(mGoodCategoryIndex + 1, mSearchResult.size()).clear();
            }
            for (int i = 0; i < resultBean.getGoodBeanList().size(); i++) {
                // The column type alternates by index within this reply: 0 is left, 1 is right, 2
                // is left again.
                if (i % 2 == 0) {
                    resultBean.getGoodBeanList().get(i).setType(GoodBean.TYPE_LEFT);
                } else {
                    resultBean.getGoodBeanList().get(i).setType(GoodBean.TYPE_RIGHT);
                }
                // Every goods row gets the same 150 dp height, converted to pixels.
                resultBean.getGoodBeanList().get(i).setHeight(Utils.dip2px(150));
                mSearchResult.add(resultBean.getGoodBeanList().get(i));
            }
            mResultRecyclerview.getAdapter().notifyDataSetChanged();
            mRefreshLayout.setVisibility(View.VISIBLE);
            // The only place the pinned bar becomes visible, so it appears only once goods exist.
            rlCategoryTop.setVisibility(View.VISIBLE);
            ivTipImage.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            if (isFirstOrder) {
                isFirstOrder = false;
                // After a sort change, the goods header is brought to the top with no offset.
                layoutManager.scrollToPositionWithOffset(mGoodCategoryIndex, 0);
            }
            // Advanced only after a non-empty goods reply, so an empty page is requested again on
            // the next load-more.
            page++;
        } else {
            // An empty goods list on any page ends here with only a hint; the list and page stay
            // as they were.
            showTipDialog("没有更多相关商品", 3);
        }
    }

    /**
     * Applies goods for sort index type, which must be 0-2 to index orderNames. It does the same
     * header update, trim and append as showSearchResults, but it always scrolls to the goods
     * header and always closes the load-more footer; a null or empty list only shows a hint.
     */
    @Override
    public void showSearchResultByOrder(List<GoodBean> list, int type) {
        //通过滑动吸顶的排序条目进行排序了
        if (list != null) {
            if (list.size() != 0) {
                ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).setmOrderType(orderNames[type]);
                for (int i = 0; i < ((GoodBean) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen().size(); i++) {
                    if (i == type) {
                        ((GoodBean<?>) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen().get(i).setSelect(true);
                    } else {
                        ((GoodBean<?>) mSearchResult.get(mGoodCategoryIndex)).getCategoryMenuBeen().get(i).setSelect(false);
                    }
                }
                tvOperation.setText(orderNames[type]);
                if (page == 1) {
                    mSearchResult.subList(mGoodCategoryIndex + 1, mSearchResult.size()).clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    if (i % 2 == 0) {
                        list.get(i).setType(GoodBean.TYPE_LEFT);
                    } else {
                        list.get(i).setType(GoodBean.TYPE_RIGHT);
                    }
                    list.get(i).setHeight(Utils.dip2px(150));
                    mSearchResult.add(list.get(i));
                }
                mResultRecyclerview.getAdapter().notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(mGoodCategoryIndex, 0);
                page++;
            } else {
                showTipDialog("没有更多数据", 3);
            }
        } else {
            showTipDialog("没有更多数据", 3);
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * With no rows on screen, the loading indicator gives way to an animated empty-state image;
     * with results already shown, only a hint appears so they stay visible.
     */
    @Override
    public void showDataEmpty(String info) {
        resetRefreshLayout();
        if (mSearchResult.size() == 0) {
            mLoading.setVisibility(View.GONE);
            ivTipImage.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.mipmap.data_empty_icon).into(ivTipImage);
        } else {
            showTipDialog(info, 3);
        }
    }

    /**
     * Same split as showDataEmpty, but with the no-network image.
     */
    @Override
    public void showNetWorkError(String info) {
        resetRefreshLayout();
        if (mSearchResult.size() == 0) {
            mLoading.setVisibility(View.GONE);
            ivTipImage.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.mipmap.no_net_icon).into(ivTipImage);
        } else {
            showTipDialog(info, 2);
        }
    }

    /**
     * Closes whichever indicator the request used: the refresh indicator when page is 1 (a new
     * search or re-sort), otherwise the load-more footer.
     */
    private void resetRefreshLayout() {
        if (page == 1) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the history as JSON under "localSearchs" before the activity goes away, in its
        // in-memory order, newest first.
        Utils.setString("localSearchs", new Gson().toJson(mLocalSearchs));
        super.onDestroy();
    }
}
