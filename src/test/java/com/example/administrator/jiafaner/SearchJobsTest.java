package com.example.administrator.jiafaner;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.homepage.search.SearchActivity;
import com.example.administrator.jiafaner.homepage.search.SearchTopicListActivity;
import com.example.administrator.jiafaner.main.bean.GoodBean;
import com.example.administrator.jiafaner.main.bean.TopicBean;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J10-J13: search start page, suggestions, results with sort and load more, all topics. */
public class SearchJobsTest extends AppTestBase {

    // J10: hot words (first three in the normal colour), history newest first without repeats,
    // kept across restarts; one entry or all can be deleted; the clear icon empties the box.
    @Test
    public void startPageShowsHotWordsAndKeepsHistory() {
        Activity main = start(MainActivity.class, null);
        settle();
        main.findViewById(R.id.flSearchContainer).performClick();
        ActivityController<SearchActivity> first =
                Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        SearchActivity search = first.get();
        ViewGroup hot = search.findViewById(R.id.mFlowLayout);
        assertTrue(hot.isShown());
        assertEquals(Arrays.asList("沙发", "台灯", "北欧", "收纳", "餐具"), texts(hot, 0));
        int gray = search.getResources().getColor(R.color.textColor_gray);
        assertNotEquals(gray, ((TextView) hot.getChildAt(2)).getCurrentTextColor());
        assertEquals(gray, ((TextView) hot.getChildAt(3)).getCurrentTextColor());
        assertFalse(search.findViewById(R.id.llLocalSearch).isShown());

        click(hot.getChildAt(1));
        assertTrue(showsText(search, "陶瓷台灯"));
        search(search, "沙发");
        search(search, "台灯");
        click(search, R.id.ivDeleteText);
        assertEquals("", text(search, R.id.etSearch));
        assertTrue(search.findViewById(R.id.llSearchContainer).isShown());
        assertEquals(Arrays.asList("台灯", "沙发"), history(search));
        first.pause().stop().destroy();
        assertEquals("[\"台灯\",\"沙发\"]", Utils.getString("localSearchs", ""));

        SearchActivity again = open();
        assertEquals(Arrays.asList("台灯", "沙发"), history(again));
        RecyclerView local = again.findViewById(R.id.mLocalRecyclerview);
        click(local.getChildAt(0).findViewById(R.id.ivDeleteItem));
        assertEquals(Arrays.asList("沙发"), history(again));
        click(local.getChildAt(0));
        assertEquals("沙发", text(again, R.id.etSearch));
        assertTrue(showsText(again, "云朵三人布艺沙发"));
        click(again, R.id.ivDeleteText);
        click(again, R.id.ivDeleteAll);
        assertFalse(again.findViewById(R.id.llLocalSearch).isShown());
    }

    // J11: typing lists the server's matching words; tapping one searches that word.
    @Test
    public void typingShowsSuggestionsAndTapSearchesIt() {
        SearchActivity search = open();
        type(search, R.id.etSearch, "灯");
        settle();
        RecyclerView tips = search.findViewById(R.id.mTipsRecyclerview);
        assertTrue(tips.isShown());
        assertFalse(search.findViewById(R.id.llSearchContainer).isShown());
        assertEquals(Arrays.asList("台灯", "黄铜落地灯", "陶瓷台灯", "一盏灯的东方光影"), texts(tips, R.id.tvSearchItem));
        click(tips.getChildAt(1).findViewById(R.id.llItemContainer));
        assertEquals("黄铜落地灯", text(search, R.id.etSearch));
        assertFalse(tips.isShown());
        assertTrue(showsText(search, "相关单品 ( 1 )"));
        assertTrue(showsText(search, "899.00"));
    }

    // J11/J12: a search without match shows the empty page without the last search's rows;
    // clearing the box goes back to the start page; no suggestion gives one row 查找"<text>"
    // that searches the typed text.
    @Test
    public void noMatchShowsEmptyPageAndOffersTypedText() {
        SearchActivity search = open();
        search(search, "餐");
        assertTrue(showsText(search, "相关单品"));
        search(search, "zz");
        assertTrue(search.findViewById(R.id.ivTipImage).isShown());
        assertFalse(search.findViewById(R.id.mLoading).isShown());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.mResultRecyclerview)).getChildCount());
        click(search, R.id.ivDeleteText);
        assertTrue(search.findViewById(R.id.llSearchContainer).isShown());
        assertFalse(search.findViewById(R.id.flSearchResult).isShown());
        assertEquals(Arrays.asList("zz", "餐"), history(search));
        type(search, R.id.etSearch, "zz");
        settle();
        RecyclerView tips = search.findViewById(R.id.mTipsRecyclerview);
        assertEquals(Arrays.asList("查找\"zz\""), texts(tips, R.id.tvSearchItem));
        click(tips.getChildAt(0).findViewById(R.id.llItemContainer));
        assertEquals("zz", text(search, R.id.etSearch));
        assertTrue(search.findViewById(R.id.ivTipImage).isShown());
    }

    // J12: a blank box asks for a keyword; results list columns and goods (two columns), and
    // topics, goods and "查看全部" open their pages.
    @Test
    public void resultsShowColumnsAndGoodsAndOpenTheirPages() {
        SearchActivity search = open();
        search(search, "  ");
        assertEquals("请输入关键词", tipText());
        assertEquals("", text(search, R.id.etSearch));
        assertFalse(search.findViewById(R.id.flSearchResult).isShown());

        search(search, "光影");   // topics only
        assertTrue(showsText(search, "一盏灯的东方光影"));
        assertFalse(search.findViewById(R.id.mLoading).isShown());

        search(search, "餐");
        assertTrue(showsText(search, "相关栏目 ( 2 )"));
        assertTrue(showsText(search, "相关单品 ( 2 )"));
        RecyclerView list = search.findViewById(R.id.mResultRecyclerview);
        View left = row(list, "粗陶餐具十件套");
        View right = row(list, "竹制砧板");
        assertEquals(left.getTop(), right.getTop());
        assertTrue(right.getLeft() >= list.getWidth() / 2);

        row(list, "茶席上的器物").findViewById(R.id.rlTopicContainer).performClick();
        Intent topic = next(HomePictorialActivity.class);
        assertEquals("602", topic.getStringExtra("id"));
        right.findViewById(R.id.flGoodContainer).performClick();
        Intent good = next(GoodActivity.class);
        assertEquals("508", good.getStringExtra("pid"));
        row(list, "相关栏目").findViewById(R.id.llCategoryContainer).performClick();
        Intent all = next(SearchTopicListActivity.class);
        assertEquals("餐", all.getStringExtra("keyword"));
    }

    // J12: on a short (landscape) screen the goods header starts below the results' first screen;
    // the pinned bar over the topics still reads "查看全部" and opens the topic list.
    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void pinnedBarOverTopicsOpensThemWhileTheGoodsAreBelowTheScreen() {
        SearchActivity search = open();
        search(search, "一");
        View bar = search.findViewById(R.id.rlCategoryTop);
        assertEquals("查看全部", text(bar, R.id.tvOperation));
        bar.findViewById(R.id.llCategoryContainer).performClick();
        assertEquals("一", next(SearchTopicListActivity.class).getStringExtra("keyword"));
    }

    // J12: the sort menu (goods header or pinned bar) reloads page 1 in that order, and load more
    // keeps the order; at the end "没有更多相关商品".
    @Test
    public void sortReloadsFromFirstPageAndLoadMoreAppends() {
        SearchActivity search = open();
        search(search, "，");
        RecyclerView list = search.findViewById(R.id.mResultRecyclerview);
        TwinklingRefreshLayout refresh = search.findViewById(R.id.mRefreshLayout);
        assertEquals(6, goodPrices(search).size());
        refresh.startLoadMore();
        settle();
        assertEquals(8, goodPrices(search).size());
        refresh.startLoadMore();
        settle();
        assertEquals("没有更多相关商品", tipText());
        assertEquals(8, goodPrices(search).size());

        row(list, "相关单品").findViewById(R.id.llCategoryContainer).performClick();
        assertEquals(Arrays.asList("综合排序", "价格从高到低排序", "价格从低到高排序"), pickSort(1));
        settle();
        assertEquals(Arrays.asList("3299.00", "1680.00", "1099.00", "599.00", "369.00", "259.00"), goodPrices(search));
        assertEquals("价格从高到低排序", text(search, R.id.tvOperation));
        refresh.startLoadMore();
        settle();
        assertEquals(Arrays.asList("129.00", "89.00"), goodPrices(search).subList(6, 8));

        search.findViewById(R.id.llCategoryContainer).performClick();
        pickSort(2);
        settle();
        assertEquals(Arrays.asList("89.00", "129.00", "259.00", "369.00", "599.00", "1099.00"), goodPrices(search));
        assertTrue(showsText(row(list, "相关单品"), "价格从低到高排序"));
    }

    // J12 errors and J10/J11 offline: hot words fail silently, tips fall back to the typed text,
    // a search shows the no-network page, and a failed load more keeps the list with a tip.
    @Test
    public void offlineShowsNoNetworkPageOrTip() {
        setOnline(false);
        SearchActivity search = open();
        assertFalse(search.findViewById(R.id.llHotSearch).isShown());
        assertNull(tipText());
        type(search, R.id.etSearch, "灯");
        settle();
        assertEquals(Arrays.asList("查找\"灯\""), texts(search.findViewById(R.id.mTipsRecyclerview), R.id.tvSearchItem));
        search(search, "灯");
        assertTrue(search.findViewById(R.id.ivTipImage).isShown());

        setOnline(true);
        search(search, "灯");
        assertEquals(2, goodPrices(search).size());
        setOnline(false);
        ((TwinklingRefreshLayout) search.findViewById(R.id.mRefreshLayout)).startLoadMore();
        settle();
        assertEquals("网络无连接，请检查重试", tipText());
        assertEquals(2, goodPrices(search).size());
        assertFalse(search.findViewById(R.id.ivTipImage).isShown());
    }

    // J13: "查看全部" lists every topic for the keyword, with load more, "没有更多文章" at the end,
    // and refresh back to the first page; a topic opens its page.
    @Test
    public void allTopicsListWithLoadMoreAndRefresh() {
        SearchActivity search = open();
        search(search, "的");
        assertTrue(showsText(search, "相关栏目 ( 8 )"));
        row(search.findViewById(R.id.mResultRecyclerview), "相关栏目").findViewById(R.id.llCategoryContainer).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        SearchTopicListActivity topics = start(SearchTopicListActivity.class, intent);
        settle();
        RecyclerView list = topics.findViewById(R.id.mRecyclerView);
        TwinklingRefreshLayout refresh = topics.findViewById(R.id.mRefreshLayout);
        assertEquals(6, topicCount(list));
        refresh.startLoadMore();
        settle();
        assertEquals(8, topicCount(list));
        refresh.startLoadMore();
        settle();
        assertEquals("没有更多文章", tipText());
        refresh.startRefresh();
        settle();
        assertEquals(6, topicCount(list));
        row(list, "一盏灯的东方光影").findViewById(R.id.rlTopicContainer).performClick();
        Intent open = next(HomePictorialActivity.class);
        assertEquals("601", open.getStringExtra("id"));

        // Rows that showed a date and author show none for topics without a date.
        assertEquals("2024-05-20 林一", text(row(list, "一盏灯的东方光影"), R.id.tvTopicDateAuthor));
        JsonObject undated = post("Gafaer/Search/viewMore", "val", "的", "p", "1");
        for (JsonElement topic : undated.getAsJsonArray("data")) {
            topic.getAsJsonObject().remove("date");
        }
        answer("Gafaer/Search/viewMore", 200, undated.toString());
        refresh.startRefresh();
        settle();
        assertEquals("", text(row(list, "一盏灯的东方光影"), R.id.tvTopicDateAuthor));
    }

    // J13: a keyword without topics shows the empty tip in the list.
    @Test
    public void allTopicsWithoutAnyShowsEmptyTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTopicListActivity.class);
        intent.putExtra("keyword", "zz");
        SearchTopicListActivity topics = start(SearchTopicListActivity.class, intent);
        settle();
        View tip = row(topics.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.ivTipImage);
        assertTrue(tip.isShown());
    }

    private SearchActivity open() {
        SearchActivity search = start(SearchActivity.class, null);
        settle();
        return search;
    }

    /** Types the word into the box, lets the suggestions come and presses the keyboard's search key. */
    private void search(SearchActivity search, String word) {
        EditText box = search.findViewById(R.id.etSearch);
        box.setText(word);
        settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static List<String> history(Activity activity) {
        if (!activity.findViewById(R.id.llLocalSearch).isShown()) {
            return new ArrayList<>();
        }
        return texts(activity.findViewById(R.id.mLocalRecyclerview), R.id.tvSearchItem);
    }

    /** The texts of the children of a list (or of the given view in each child), in order. */
    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = id == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(id);
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    /** The shown row of a list that holds the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks a row of the open sort menu and returns the menu's texts. */
    private List<String> pickSort(int index) {
        settle();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mRecyclerView);
        List<String> texts = texts(menu, R.id.tvCategoryMenu);
        menu.getChildAt(index).findViewById(R.id.rlCategoryContainer).performClick();
        return texts;
    }

    private static List<String> goodPrices(SearchActivity search) {
        List<String> prices = new ArrayList<>();
        RecyclerView list = search.findViewById(R.id.mResultRecyclerview);
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof GoodBean && ((GoodBean) item).getType() < 3) {
                prices.add(((GoodBean) item).getPrice());
            }
        }
        return prices;
    }

    private static int topicCount(RecyclerView list) {
        int count = 0;
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            count += item instanceof TopicBean ? 1 : 0;
        }
        return count;
    }
}
