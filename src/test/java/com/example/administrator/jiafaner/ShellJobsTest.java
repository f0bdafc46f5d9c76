/*
 * Robolectric tests of the app shell, run against a stub HTTP server: each test starts activities
 * through the inherited helpers, lets the main looper run, and then checks views, started intents,
 * dialogs, toasts and saved preferences. The private helpers at the end carry most of the
 * coordination. started() empties the queue of activity starts, so that assertOpens only sees the
 * start its own click caused. main() builds MainActivity and runs both settle() and layout()
 * before any view is read. categoryPageOfASessionTakenOver logs the same phone in a second time
 * through direct server calls, so the page's next request is answered with 406.
 */
package com.example.administrator.jiafaner;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.jiafaner.assortments.AssortSecondActivity;
import com.example.administrator.jiafaner.homepage.assort.HomeAssortMentActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.homepage.search.SearchActivity;
import com.example.administrator.jiafaner.homepage.topic.FanerTopicActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.bean.PageTipBean;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.mine.SettingActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.example.administrator.jiafaner.welcome.WelcomeActivity;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell: splash and guide, tabs, double back, device session, 406 takeover, version check. */
public class ShellJobsTest extends AppTestBase {

    @Test
    public void guideShowsOnFirstLaunchOnlyAndItsLastPageOpensMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // Lets 3500 ms of looper time pass so that everything the splash schedules has run before
        // the guide is checked.
        waitFor(3500);
        ViewPager guide = welcome.findViewById(R.id.mViewPager);
        assertTrue(guide.isShown());
        // The guide has four pages, so index 3 below is the last one, the page that leads on to
        // main.
        assertEquals(4, guide.getAdapter().getCount());
        click(guidePage(welcome, 0));
        // A click on the first guide page starts no activity at all, so the queue that started()
        // empties is still empty.
        assertNull(started());
        guidePage(welcome, 3).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Finishing the guide sets isFirst to false, and that is why the second launch below skips
        // the guide.
        assertFalse(Utils.getBoolean("isFirst", true));

        WelcomeActivity again = start(WelcomeActivity.class, null);
        waitFor(3500);
        assertFalse(again.findViewById(R.id.rlViewPager).isShown());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT makes the welcome screen finish right
        // away, with no wait.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(start(WelcomeActivity.class, front).isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndMineNeedsALogin() {
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.viewPagerInMain);
        showTab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(color(R.color.assort_color), tabText(main, 1).getCurrentTextColor());
        assertEquals(color(R.color.textColor_black), tabText(main, 0).getCurrentTextColor());

        // Without a login the mine tab starts LoginActivity, and the pager stays on tab 1.
        tab(main, 3).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());

        // After register(...) the same tab opens, takes the mine colour and shows the nickname.
        register("13800001111", "小林");
        showTab(main, 3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(color(R.color.mine_color), tabText(main, 3).getCurrentTextColor());
        assertTrue(showsText(main, "小林"));
    }

    @Test
    public void doubleBackSavesTheReadListAndClosesTheApp() {
        MainActivity main = main();
        Activity settings = start(SettingActivity.class, null);
        // Puts 603 in the in-memory read list; the second back press must write it to the
        // "userread" preference as a JSON array.
        MainApplication.getmReadList().add("603");
        main.onBackPressed();
        assertEquals("再按一次退出「家范儿」", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press finishes MainActivity and also the settings screen opened above.
        main.onBackPressed();
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals("[\"603\"]", Utils.getString("userread", ""));

        MainApplication.getmReadList().clear();
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(MainApplication.getmReadList().contains("603"));
    }

    @Test
    public void homeRegistersTheDeviceOnceThenChecksTheKnownUid() {
        MainActivity main = main();
        // The first home load left a uid, an mcode and the tourist user type in preferences.
        String uid = Utils.getString("uid", "");
        assertFalse(uid.isEmpty());
        assertFalse(Utils.getString("mcode", "").isEmpty());
        assertEquals("tourist", Utils.getString("userType", ""));
        assertTrue(showsText(main, "东方雅集"));

        // A uid the server gave another device stays: the app checks it instead of registering again.
        String other = post("Gafaer/User/getOnlyCode", "onlycode", "another-device", "t", "ans", "v", "1.0")
                .getAsJsonObject("data").get("uid").getAsString();
        // With that uid stored, a new main start keeps it unchanged and the home feed still loads.
        Utils.setString("uid", other);
        MainActivity next = main();
        assertEquals(other, Utils.getString("uid", ""));
        assertTrue(showsText(next, "东方雅集"));
    }

    @Test
    public void sessionTakenOverReturnsHomeAsTouristAndOffersLogin() {
        MainActivity main = main();
        HomeAssortMentActivity area = categoryPageOfASessionTakenOver(main);
        // The refresh sends the request that the server answers with 406 because of the second
        // login.
        refreshOf(area).startRefresh();
        settle();

        assertTrue(area.isFinishing());
        assertEquals("tourist", Utils.getString("userType", ""));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPagerInMain)).getCurrentItem());
        // After the 406 the page finishes, the user type drops back to tourist, main returns to
        // tab 0 and a platform AlertDialog offers the login.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号在别处登录，请重新登录", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    // J05: a new device registration the server refuses, with an error code or an HTTP error, is
    // asked for once and changes nothing.
    @Test
    public void sessionTakenOverWhileTheServerRefusesTheDeviceAsksOnce() {
        HomeAssortMentActivity area = categoryPageOfASessionTakenOver(main());
        // answer(...) returns a counter of the requests to that path; here the body reports code
        // 500 while the HTTP status is 200.
        AtomicInteger asked = answer("Gafaer/User/getOnlyCode", 200, "{\"code\":\"500\",\"info\":\"服务器错误\",\"data\":\"\"}");
        TwinklingRefreshLayout refresh = refreshOf(area);
        refresh.startRefresh();
        settle();
        // Exactly one registration request was made for the refresh.
        assertEquals(1, asked.get());
        // Now the failure is an HTTP 500; after that refresh the page stays open and the stored
        // user type is still "user".
        answer("Gafaer/User/getOnlyCode", 500, "");
        refresh.startRefresh();
        settle();
        assertFalse(area.isFinishing());
        assertEquals("user", Utils.getString("userType", ""));
    }

    // J04: a device registration the server answers with an HTTP error shows the empty page.
    @Test
    public void refusedDeviceRegistrationShowsTheEmptyPage() {
        // The home load asks for a device registration once, gets HTTP 500, and the first list
        // item becomes a PageTipBean of type 2.
        AtomicInteger asked = answer("Gafaer/User/getOnlyCode", 500, "");
        RecyclerView list = homeList(main());
        assertEquals(2, ((PageTipBean) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getType());
        assertEquals(1, asked.get());
    }

    @Test
    public void newerServerVersionOffersTheDownloadAndItsCompletionStartsTheInstaller() {
        // Sets the installed version name to 0.9, below the version the server reports, so a newer
        // version is offered.
        installedVersion("0.9");
        main();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "更新提示"));
        assertTrue(showsText(dialog.getWindow().getDecorView(), "1. 首页加载更快"));
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        Context app = RuntimeEnvironment.getApplication();
        // The download id is read from default SharedPreferences under the key
        // DownloadManager.EXTRA_DOWNLOAD_ID.
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://127.0.0.1:8765/download/app-release.apk", shadowOf(request).getUri().toString());

        // The first completion broadcast arrives while the shadow request's status is not yet
        // successful, so the toast 下载失败 appears.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        app.sendBroadcast(done);
        settle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // Once the status is STATUS_SUCCESSFUL, the same broadcast starts an ACTION_VIEW intent
        // with the APK MIME type.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(done);
        settle();
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void ignoredVersionIsNotOfferedAgainAndSettingsSaysUpToDateWhenEqual() {
        installedVersion("0.9");
        main();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button ignores this version. ShadowDialog.reset() clears the latest dialog,
        // so the null seen after the next main start means no new offer was shown.
        click(dialog.getButton(Dialog.BUTTON_NEGATIVE));
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());

        // With the installed version equal to the server's, the settings entry shows the tip
        // 已是最新版本.
        installedVersion("1.0");
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, R.id.rlUpdateApp);
        assertEquals("已是最新版本", tipText());
    }

    // ------------------------------------------------------------------ home tab

    @Test
    public void homeFeedShowsItsPartsAndEachCardOpensItsPage() {
        // Marks topic 602 as read before loading, so row 2 takes the read colour while row 1 (601)
        // keeps the unread one.
        MainApplication.getmReadList().add("602");
        MainActivity main = main();
        RecyclerView list = homeList(main);
        View top = row(list, 0);
        assertTrue(showsText(top, "客厅") && showsText(top, "东方雅集") && showsText(top, "欧陆风情"));
        assertOpens(bannerPage(top.findViewById(R.id.banner), 0), GoodActivity.class, "pid", "501");
        assertOpens(bannerPage(top.findViewById(R.id.banner), 1), HomePictorialActivity.class, "id", "601");
        // llAssort2 is the first category tile (sid 1), and flAssort5 below is the first column
        // tile (tid 15).
        Intent area = assertOpens(top.findViewById(R.id.llAssort2), HomeAssortMentActivity.class, "sid", "1");
        assertEquals("客厅", area.getStringExtra("title"));
        Intent column = assertOpens(top.findViewById(R.id.flAssort5), FanerTopicActivity.class, "tid", "15");
        assertEquals("东方雅集", column.getStringExtra("title"));
        assertEquals("1", column.getStringExtra("type"));

        TextView unread = row(list, 1).findViewById(R.id.tvTopicTitle);
        assertEquals("一盏灯的东方光影", unread.getText().toString());
        assertEquals(color(R.color.textColor_black_no_read), unread.getCurrentTextColor());
        assertEquals(color(R.color.textColor_black), ((TextView) row(list, 2).findViewById(R.id.tvTopicTitle)).getCurrentTextColor());
        assertOpens(row(list, 1), HomePictorialActivity.class, "id", "601");
        assertOpens(row(list, 7), GoodActivity.class, "pid", "501");
        // Fragment 0 of the main adapter is the home page, and its search box opens
        // SearchActivity.
        assertOpens(main.getmAdapter().getItem(0).getView().findViewById(R.id.flSearchContainer), SearchActivity.class, null, null);
    }

    @Test
    public void homeTopicsShowMoreAndGoodsLoadMoreUntilTheEndAndRefreshReloads() {
        MainActivity main = main();
        RecyclerView list = homeList(main);
        // One top row, six topics and six goods.
        assertEquals(1 + 6 + 6, list.getAdapter().getItemCount());
        View more = row(list, 6).findViewById(R.id.rlTopicMore);
        assertTrue(showsText(more, "查看更多"));
        // 查看更多 adds three topics (6 to 9) and moves the more link from row 6 to row 9; pressing it
        // again reaches the end.
        click(more);
        assertEquals(1 + 9 + 6, list.getAdapter().getItemCount());
        assertTrue(showsText(row(list, 9), "查看更多"));
        assertFalse(row(list, 6).findViewById(R.id.rlTopicMore).isShown());
        click(row(list, 9).findViewById(R.id.rlTopicMore));
        assertEquals("没有更多文章", tipText());

        TwinklingRefreshLayout refresh = main.getmAdapter().getItem(0).getView().findViewById(R.id.mRefreshLayout);
        refresh.startLoadMore();
        settle();
        // The goods load more takes the goods from 6 to 10 and the next load reports the end. A
        // refresh brings the counts back to 6 topics and 6 goods.
        assertEquals(1 + 9 + 10, list.getAdapter().getItemCount());
        refresh.startLoadMore();
        settle();
        assertEquals("没有更多商品", tipText());
        refresh.startRefresh();
        settle();
        assertEquals(1 + 6 + 6, list.getAdapter().getItemCount());
    }

    // J07: an empty first page of topics leaves the top row and the goods.
    @Test
    public void homeWithoutTopicsListsTheTopRowAndTheGoods() {
        // An empty topic array leaves only the top row and the six goods, so row 1 is already a
        // good.
        answer("Gafaer/Home/homeColumnV31col", 200, "{\"code\":\"200\",\"info\":\"\",\"data\":[]}");
        RecyclerView list = homeList(main());
        assertEquals(1 + 6, list.getAdapter().getItemCount());
        assertTrue(showsText(row(list, 1), "云朵三人布艺沙发"));
    }

    // J07: with two categories and three columns, the tiles past them (in the list and in the
    // pinned bar) do nothing.
    @Test
    public void tilesPastTheCategoriesAndColumnsDoNothing() {
        JsonObject home = post("Gafaer/Home/homePage");
        // Removes the third category and the fourth column. Given the mapping above, llAssort4
        // (third category) and flAssort8 (fourth column) then point past the data.
        home.getAsJsonObject("data").getAsJsonArray("type").remove(2);
        home.getAsJsonObject("data").getAsJsonArray("faner").remove(3);
        answer("Gafaer/Home/homePage", 200, home.toString());
        MainActivity main = main();
        View top = row(homeList(main), 0);
        View bar = main.getmAdapter().getItem(0).getView().findViewById(R.id.llNavigation);
        // Empties the start queue, so each assertNull below sees only the tile's own click.
        started();
        for (View tile : new View[]{top.findViewById(R.id.llAssort4), top.findViewById(R.id.flAssort8), bar.findViewById(R.id.llAssort4)}) {
            click(tile);
            assertNull(started());
        }
        // In the pinned bar llAssort3 still maps to the second category, sid 2.
        assertOpens(bar.findViewById(R.id.llAssort3), HomeAssortMentActivity.class, "sid", "2");
    }

    @Test
    public void withTheServerDownHomeShowsThePlaceholderAndATapRetries() {
        // With the server stopped and the device offline, the feed holds a single PageTipBean of
        // type 1.
        server.stop();
        setOnline(false);
        MainActivity main = main();
        RecyclerView list = homeList(main);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, ((PageTipBean) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getType());
        View placeholder = row(list, 0);
        assertTrue(placeholder.findViewById(R.id.ivTipImage).isShown());
        assertFalse(placeholder.findViewById(R.id.mLoading).isShown());
        // Scrolls while only the placeholder is present; layout() lets the scroll run.
        list.smoothScrollBy(0, 10);
        layout();
        setOnline(true);
        // Restarts the stub server on its default port so that the tap on the placeholder can load
        // the feed.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        click(placeholder);
        assertTrue(showsText(row(list, 0), "东方雅集"));
        // Scrolling the feed now moves the header: the search box gives up its hint.
        View hint = main.getmAdapter().getItem(0).getView().findViewById(R.id.tvSearchTip);
        assertTrue(hint.isShown());
        // Now that the feed is loaded, a 200 px scroll moves the header and hides the search hint.
        list.smoothScrollBy(0, 200);
        layout();
        assertFalse(hint.isShown());
    }

    @Test
    public void categoryPageHasOneTitledGoodsPagePerSubCategory() {
        MainActivity main = main();
        Intent intent = assertOpens(row(homeList(main), 0).findViewById(R.id.llAssort2), HomeAssortMentActivity.class, "sid", "1");
        HomeAssortMentActivity area = start(HomeAssortMentActivity.class, intent);
        settle();
        layout();
        assertTrue(showsText(area, "客厅"));
        assertTrue(showsText(area, "沙发") && showsText(area, "灯具"));
        // Two sub-categories give two pager pages; each page is a two-column grid of that
        // sub-category's goods.
        assertEquals(2, ((ViewPager) area.findViewById(R.id.mViewPager)).getAdapter().getCount());
        View page = area.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView goods = page.findViewById(R.id.mRecyclerView);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) goods.getLayoutManager()).getSpanCount());
        assertTrue(showsText(row(goods, 1), "胡桃木单人椅"));
        assertOpens(row(goods, 0), GoodActivity.class, "pid", "501");
        ((TwinklingRefreshLayout) page.findViewById(R.id.mRefreshLayout)).startLoadMore();
        settle();
        assertEquals("没有更多商品", tipText());

        // The "index" extra of 1 opens the second sub-category, and the strip colours its title
        // red and the other one gray.
        HomeAssortMentActivity lamps = start(HomeAssortMentActivity.class, new Intent(intent).putExtra("index", 1));
        settle();
        assertEquals(1, ((ViewPager) lamps.findViewById(R.id.mViewPager)).getCurrentItem());
        View strip = lamps.findViewById(R.id.mMagicIndicator);
        assertEquals(Color.parseColor("#fe4759"), ((TextView) find(strip, "灯具")).getCurrentTextColor());
        assertEquals(Color.parseColor("#5a5a5a"), ((TextView) find(strip, "沙发")).getCurrentTextColor());
    }

    @Test
    public void columnPageListsItsTopicsWithRefreshAndLoadMore() {
        MainActivity main = main();
        Intent intent = assertOpens(row(homeList(main), 0).findViewById(R.id.flAssort5), FanerTopicActivity.class, "tid", "15");
        FanerTopicActivity column = start(FanerTopicActivity.class, intent);
        settle();
        layout();
        assertTrue(showsText(column, "东方雅集"));
        RecyclerView list = column.findViewById(R.id.mRecyclerView);
        // This column has two topics; a load more reports the end and a refresh keeps the count at
        // two.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(showsText(row(list, 1), "茶席上的器物"));
        assertOpens(row(list, 1).findViewById(R.id.llTopicContainer), HomePictorialActivity.class, "id", "602");
        TwinklingRefreshLayout refresh = column.findViewById(R.id.mRefreshLayout);
        refresh.startLoadMore();
        settle();
        assertEquals("没有更多文章", tipText());
        refresh.startRefresh();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ assortments tab

    @Test
    public void assortmentsTabShowsBannerAndTilesThatOpenTheirGoods() {
        MainActivity main = main();
        showTab(main, 1);
        layout();
        View page = main.getmAdapter().getItem(1).getView();
        View tiles = row(page.findViewById(R.id.mRecyclerView), 0);
        assertOpens(bannerPage(tiles.findViewById(R.id.mBanner), 1), HomePictorialActivity.class, "id", "606");
        // Checks that all eleven tiles of the assortments header are shown before two of them are
        // tapped.
        int[] ids = {R.id.ivType1, R.id.ivType2, R.id.ivType3, R.id.ivType4, R.id.ivType5, R.id.ivType6,
                R.id.ivType7, R.id.ivType8, R.id.ivType9, R.id.ivType10, R.id.ivType11};
        for (int id : ids) {
            assertTrue(tiles.findViewById(id).isShown());
        }
        assertOpens(tiles.findViewById(R.id.ivType1), AssortSecondActivity.class, null, null);
        Intent intent = assertOpens(tiles.findViewById(R.id.ivType2), AssortSecondActivity.class, null, null);
        assertOpens(page.findViewById(R.id.flSearchContainer), SearchActivity.class, null, null);

        // The intent from the second tile opens a page titled 北欧简约 with two sub-category tabs.
        AssortSecondActivity second = start(AssortSecondActivity.class, intent);
        settle();
        layout();
        assertTrue(showsText(second, "北欧简约"));
        assertTrue(showsText(second, "北欧客厅") && showsText(second, "北欧卧室"));
        RecyclerView goods = second.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.mRecyclerView);
        assertTrue(showsText(row(goods, 0), "云朵三人布艺沙发"));
        assertOpens(row(goods, 0), GoodActivity.class, "pid", "501");
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Registers a user, opens a category page from the home page, then logs the user in on another
     * phone, which makes this phone's mcode stale: its next request answers 406.
     */
    private HomeAssortMentActivity categoryPageOfASessionTakenOver(MainActivity main) {
        String phone = "13800002222";
        register(phone, "小林");
        // Opens the first category (sid 1) from the home page and builds that activity from the
        // captured start intent.
        row(homeList(main), 0).findViewById(R.id.llAssort2).performClick();
        HomeAssortMentActivity area = start(HomeAssortMentActivity.class, started());
        settle();
        // Asks the server for a code and logs the same phone in with that code, which makes this
        // client's mcode stale.
        post("Gafaer/User/getCode", "phone", phone);
        post("Gafaer/User/login", "uphone", phone, "vcode", server.smsCode(phone), "s", "1");
        return area;
    }

    /** The refresh layout of the category page's first goods page. */
    private static TwinklingRefreshLayout refreshOf(HomeAssortMentActivity area) {
        // Fragment 0 is the first goods page, and its refresh layout is the one whose refresh
        // sends the 406-prone request.
        return area.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.mRefreshLayout);
    }

    private MainActivity main() {
        MainActivity main = start(MainActivity.class, null);
        settle();
        // layout() runs on top of settle() so that list rows are measured before the tests read
        // them.
        layout();
        return main;
    }

    private void layout() {
        // Five idles of 20 ms give 100 ms of main-looper time, enough for posted layout and scroll
        // work to run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static View guidePage(WelcomeActivity welcome, int index) {
        // Finds the guide fragment by its "index" argument instead of by its place in the fragment
        // list.
        for (android.support.v4.app.Fragment f : welcome.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == index) {
                return f.getView().findViewById(R.id.ivWelcome);
            }
        }
        throw new AssertionError("no guide page " + index);
    }

    private static TextView tabText(MainActivity main, int i) {
        return tab(main, i).findViewById(R.id.textInNavigationItem);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private RecyclerView homeList(MainActivity main) {
        // Item 0 of the main pager adapter is the home fragment, and its mRecyclerView is the
        // feed.
        return main.getmAdapter().getItem(0).getView().findViewById(R.id.mRecyclerView);
    }

    /** The page of a banner (its pager's adapter holds one view per image). */
    private static View bannerPage(View banner, int position) {
        // The banner's first child is its ViewPager; instantiateItem hands back the page view for
        // that position so it can be clicked.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Clicks and checks the activity started, and one extra of it when key is given. */
    private Intent assertOpens(View view, Class<?> activity, String key, String value) {
        // Empties the start queue first, so next(activity) checks the start caused by this click.
        started();
        click(view);
        Intent intent = next(activity);
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
        return intent;
    }

    /** The most recent activity start since the last call, or null. */
    private static Intent started() {
        Intent last = null;
        // Pulls starts until the queue is empty and keeps the last one, so every earlier start is
        // dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static void installedVersion(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes versionName in the shadow package manager's PackageInfo, the version the update
        // check compares with the server's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }
}
