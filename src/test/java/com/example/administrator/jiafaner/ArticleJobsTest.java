package com.example.administrator.jiafaner;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.jiafaner.homepage.good.CommentActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialAllActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialCommentActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.mine.SettingActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs J14-J18: reading, collecting and sharing articles, columns and the pictorial tab. */
public class ArticleJobsTest extends AppTestBase {
    private static final String FIRST = "一盏灯的东方光影";     // article 601, column 15, followed by 602
    private static final String SECOND = "茶席上的器物";        // article 602, last of column 15

    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void resetShare() {
        ShareAction.reset();
    }

    @After
    public void resetShareAfter() {
        ShareAction.reset();
    }

    @Test
    public void readsArticleFromHomeAndMarksItRead() {
        HomePictorialActivity article = openFirstArticle();
        assertTrue(showsText(article, FIRST));
        assertTrue(showsText(article, "黄铜落地灯"));
        assertTrue(showsText(article, "陶瓷台灯"));
        assertTrue(showsText(article, "你可能也喜欢"));
        assertEquals("0", text(article, R.id.tvTopicCollect));
        assertEquals("0", text(article, R.id.tvTopicShare));
        assertEquals("0", text(article, R.id.tvTopicComment));
        assertTrue(MainApplication.getmReadList().contains("601"));
        TextView homeTitle = (TextView) findText(main.getWindow().getDecorView(), FIRST);
        assertEquals(main.getResources().getColor(R.color.textColor_black), homeTitle.getCurrentTextColor());
    }

    @Test
    public void pagesToNeighbourArticlesAndStopsAtTheEnds() {
        HomePictorialActivity article = openFirstArticle();
        TwinklingRefreshLayout refresh = article.findViewById(R.id.mRefreshLayout);
        refresh.startRefresh();
        settle();
        assertEquals("已是第一篇了", tipText());
        refresh.startLoadMore();
        waitFor(800);
        assertTrue(showsText(article, SECOND));
        assertFalse(showsText(article, "黄铜落地灯"));
        refresh.startLoadMore();
        settle();
        assertEquals("已是最后一篇了", tipText());
        refresh.startRefresh();
        waitFor(800);
        assertTrue(showsText(article, "黄铜落地灯"));
    }

    @Test
    public void goodCardOpensGoodAndFollowsItsCollectCount() {
        HomePictorialActivity article = openFirstArticle();
        click(parentClickable(findText(article.getWindow().getDecorView(), "黄铜落地灯")));
        ShadowActivity.IntentForResult started = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        assertEquals("504", started.intent.getStringExtra("pid"));
        GoodActivity good = Robolectric.buildActivity(GoodActivity.class, started.intent).setup().get();
        settle();
        click(good.findViewById(R.id.llCollectGood));
        good.onBackPressed();
        assertEquals(401, shadowOf(good).getResultCode());
        shadowOf(article).receiveResult(started.intent, 401, shadowOf(good).getResultIntent());
        settle();
        View card = parentClickable(findText(article.getWindow().getDecorView(), "黄铜落地灯"));
        assertEquals("1", ((TextView) card.findViewById(R.id.tvGoodCollect)).getText().toString());
    }

    @Test
    public void pushWithPlOpensCommentsAtOnce() {
        openMain();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomePictorialActivity.class);
        push.putExtra("id", "601");
        push.putExtra("pl", true);
        HomePictorialActivity article = Robolectric.buildActivity(HomePictorialActivity.class, push).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(HomePictorialCommentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(103, started.requestCode);
        assertEquals("601", started.intent.getStringExtra("id"));
    }

    /** The comment bar of the article paged to opens its comments; coming back shows its new count. */
    @Test
    public void commentCountRefreshesAfterCommentScreen() {
        register("13900002222");
        HomePictorialActivity article = openFirstArticle();
        ((TwinklingRefreshLayout) article.findViewById(R.id.mRefreshLayout)).startLoadMore();
        waitFor(800);
        click(article.findViewById(R.id.llTopicComment));
        ShadowActivity.IntentForResult toComments = shadowOf(article).getNextStartedActivityForResult();
        assertEquals("602", toComments.intent.getStringExtra("id"));
        HomePictorialCommentActivity comments = Robolectric.buildActivity(HomePictorialCommentActivity.class,
                toComments.intent).setup().get();
        settle();
        click(comments.findViewById(R.id.llCommentContainer));
        ShadowActivity.IntentForResult toWrite = shadowOf(comments).getNextStartedActivityForResult();
        CommentActivity write = Robolectric.buildActivity(CommentActivity.class, toWrite.intent).setup().get();
        ((EditText) write.findViewById(R.id.etComment)).setText("灯光很温暖");
        click(write.findViewById(R.id.tvSendComment));
        shadowOf(comments).receiveResult(toWrite.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        settle();
        comments.onBackPressed();
        shadowOf(article).receiveResult(toComments.intent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        settle();
        assertEquals("1", text(article, R.id.tvTopicComment));
        assertTrue(showsText(article, SECOND));
    }

    @Test
    public void collectTogglesAndMineReloadsCollections() {
        register("13900003333");
        openMain();
        TabLayout tabs = main.findViewById(R.id.tabLayoutInMain);
        tabs.getTabAt(3).getCustomView().performClick();
        waitFor(300);
        View mine = main.getmAdapter().getItem(3).getView();
        ((TabLayout) mine.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        waitFor(300);
        assertFalse(showsText(mine, FIRST));
        tabs.getTabAt(0).getCustomView().performClick();
        settle();
        HomePictorialActivity article = openFirstArticle();
        click(article.findViewById(R.id.llTopicCollect));
        assertEquals("收藏", tipText());
        assertEquals("1", text(article, R.id.tvTopicCollect));
        click(article.findViewById(R.id.llTopicCollect));
        assertEquals("取消收藏", tipText());
        assertEquals("0", text(article, R.id.tvTopicCollect));
        click(article.findViewById(R.id.llTopicCollect));
        article.finish();
        mainController.restart().start().resume();
        tabs.getTabAt(3).getCustomView().performClick();
        waitFor(300);
        assertTrue(showsText(mine, FIRST));
    }

    @Test
    public void missingArticleShowsEmptyPageAndIgnoresTheBar() {
        openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePictorialActivity.class);
        intent.putExtra("id", "999");
        HomePictorialActivity article = Robolectric.buildActivity(HomePictorialActivity.class, intent).setup().get();
        settle();
        assertTrue(article.findViewById(R.id.ivTipImage).isShown());
        click(article.findViewById(R.id.llTopicCollect));
        click(article.findViewById(R.id.llTopicShare));
        click(article.findViewById(R.id.llTopicComment));
        assertNull(tipText());
        assertNull(shadowOf(article).getNextStartedActivity());
        assertNull(windowView(R.id.flWechatCircle));
    }

    @Test
    public void sharesArticleAndCopiesItsLink() {
        HomePictorialActivity article = openFirstArticle();
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flWechatCircle);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.sLastShare.getPlatform());
        assertTrue(ShareAction.sLastShare.getMedia().toUrl().endsWith("share/1/601"));
        assertEquals("分享成功", tipText());
        assertEquals("1", text(article, R.id.tvTopicShare));
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flSina);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.sLastShare.getPlatform());
        assertTrue(ShareAction.sLastShare.getText().startsWith(FIRST));
        assertEquals("2", text(article, R.id.tvTopicShare));
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flMessage);
        assertEquals("链接已复制", tipText());
        assertEquals("http://m.shop.example/Share/column?id=601", clipboard());
    }

    @Test
    public void cancelledOrFailedShareShowsItsMessageAndCountsNothing() {
        HomePictorialActivity article = openFirstArticle();
        ShareAction.sResult = ShareAction.RESULT_CANCEL;
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flQQFriend);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.sLastShare.getPlatform());
        assertEquals("分享已取消", tipText());
        ShareAction.sResult = ShareAction.RESULT_ERROR;
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flQQZone);
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.sLastShare.getPlatform());
        assertEquals("分享失败,没有安装应用", tipText());
        ShareAction.sErrorMessage = "错误码：2003 错误信息：授权失败";
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flWechatFriend);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.sLastShare.getPlatform());
        assertEquals("分享失败", tipText());
        assertEquals("0", text(article, R.id.tvTopicShare));
    }

    @Test
    public void sharesGoodAndApp() throws PackageManager.NameNotFoundException {
        openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodActivity.class);
        intent.putExtra("pid", "501");
        GoodActivity good = Robolectric.buildActivity(GoodActivity.class, intent).setup().get();
        settle();
        shareTo(good.findViewById(R.id.ivTopRight), R.id.flWechatFriend);
        assertTrue(ShareAction.sLastShare.getMedia().toUrl().endsWith("share/0/501"));
        assertEquals("分享成功", tipText());
        shareTo(good.findViewById(R.id.ivTopRight), R.id.flMessage);
        assertEquals("http://m.app.example/Share/product?id=501", clipboard());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shareTo(settings.findViewById(R.id.rlShareApp), R.id.flQQFriend);
        assertTrue(ShareAction.sLastShare.getMedia().toUrl().endsWith("share/2"));
        assertEquals("分享成功", tipText());
        shareTo(settings.findViewById(R.id.rlShareApp), R.id.flMessage);
        assertEquals("http://m.shop.example/Find/home?from=singlemessage", clipboard());
        // The Weibo callback screen is declared and closes itself once the stand-in has it.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WBShareActivity.class), 0);
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }

    @Test
    public void columnOverviewFollowsAndEndsLoadMore() {
        HomePictorialActivity article = openFirstArticle();
        click(article.findViewById(R.id.tvSearchTotal));
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals("15", started.getStringExtra("id"));
        HomePictorialAllActivity all = Robolectric.buildActivity(HomePictorialAllActivity.class, started).setup().get();
        settle();
        assertTrue(showsText(all, "东方雅集"));
        assertTrue(showsText(all, "器物与空间里的东方气韵。"));
        assertTrue(showsText(all, FIRST));
        assertTrue(showsText(all, SECOND));
        click(all.findViewById(R.id.tvFocusPictorial));
        assertEquals("关注", tipText());
        click(all.findViewById(R.id.tvFocusPictorial));
        assertEquals("取消关注", tipText());
        ((TwinklingRefreshLayout) all.findViewById(R.id.mRefreshLayout)).startLoadMore();
        settle();
        assertEquals("没有更多文章", tipText());
        click(parentClickable(findText(all.getWindow().getDecorView(), SECOND)));
        assertEquals("602", shadowOf(all).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pictorialTabListsPictorialsAndOpensTheirOverview() {
        openMain();
        ((TabLayout) main.findViewById(R.id.tabLayoutInMain)).getTabAt(2).getCustomView().performClick();
        waitFor(300);
        assertTrue(showsText(main, "小屋画报"));
        assertTrue(showsText(main, "匠人手记"));
        click(parentClickable(findText(main.getWindow().getDecorView(), "好物清单")));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("22", started.getStringExtra("id"));
        Activity all = Robolectric.buildActivity(HomePictorialAllActivity.class, started).setup().get();
        settle();
        assertTrue(showsText(all, "十件值得入手的厨房好物"));
    }

    // ------------------------------------------------------------------ helpers

    private void openMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        waitFor(500);
    }

    /** Starts the app's main screen (if not yet) and taps the first article's card on the home page. */
    private HomePictorialActivity openFirstArticle() {
        if (main == null) {
            openMain();
        }
        click(parentClickable(findText(main.getWindow().getDecorView(), FIRST)));
        Intent started = shadowOf(main).getNextStartedActivity();
        mainController.pause().stop();
        HomePictorialActivity article = Robolectric.buildActivity(HomePictorialActivity.class, started).setup().get();
        settle();
        return article;
    }

    /** Registers a new user through the login screen: phone, SMS code, password. */
    private void register(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        click(login.findViewById(R.id.btnNext));
        click(login.findViewById(R.id.tvCountDownNum));
        ((EditText) login.findViewById(R.id.etCheckCode)).setText(server.smsCode(phone));
        ((EditText) login.findViewById(R.id.etPassWord)).setText("abc123");
        click(login.findViewById(R.id.btnNext));
    }

    /** Clicks and lets the replies and the click debouncer settle. */
    private void click(View view) {
        view.performClick();
        settle();
    }

    /** Opens the share sheet with button, then taps target in it. */
    private void shareTo(View button, int target) {
        click(button);
        click(windowView(target));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static View parentClickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown view with this id in the newest window that has one (dialogs included), or null. */
    @SuppressWarnings("unchecked")
    private static View windowView(int id) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> roots = (List<View>) field.get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View view = roots.get(i).findViewById(id);
                if (view != null && view.isShown()) {
                    return view;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
