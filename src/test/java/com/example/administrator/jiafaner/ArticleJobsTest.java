/*
 * Robolectric tests drive the home page, article, good, comment, column-overview and settings
 * screens to check reading, paging, collecting, commenting and sharing of articles. Most tests
 * begin at openFirstArticle, which sets up MainActivity, taps the first article's card and starts
 * the HomePictorialActivity that the tap recorded. Each screen a test moves into is started from
 * the intent its parent recorded, and deliver hands a finished child's result back to that parent.
 * ShareAction's static sResult and sErrorMessage decide how a share ends, so tests assign them
 * before sharing and ShareAction.reset runs after every test.
 */
package com.example.administrator.jiafaner;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.jiafaner.homepage.good.CommentActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialAllActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialCommentActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.mine.SettingActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs J14-J18: reading, collecting and sharing articles, columns and the pictorial tab. */
public class ArticleJobsTest extends AppTestBase {
    private static final String FIRST = "一盏灯的东方光影";     // article 601, column 15, followed by 602
    private static final String SECOND = "茶席上的器物";        // article 602, last of column 15

    /**
     * Set by openMain and read wherever a test inspects the home page; it stays null in a test
     * that never calls openMain.
     */
    private MainActivity main;

    /**
     * Several tests assign ShareAction statics, which outlive a single test, so they are reset
     * after each one.
     */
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
        // A fresh article starts with zero collects, shares and comments, which the later tests
        // count up from.
        assertEquals("0", text(article, R.id.tvTopicCollect));
        assertEquals("0", text(article, R.id.tvTopicShare));
        assertEquals("0", text(article, R.id.tvTopicComment));
        // Opening the article records id 601 in the application-wide read list, and the home
        // card's title is then expected in textColor_black.
        assertTrue(MainApplication.getmReadList().contains("601"));
        TextView homeTitle = (TextView) find(main.getWindow().getDecorView(), FIRST);
        assertEquals(main.getResources().getColor(R.color.textColor_black), homeTitle.getCurrentTextColor());
    }

    @Test
    public void pagesToNeighbourArticlesAndStopsAtTheEnds() {
        HomePictorialActivity article = openFirstArticle();
        TwinklingRefreshLayout refresh = article.findViewById(R.id.mRefreshLayout);
        // Refresh pages backward and load-more pages forward; on 601, the first article of its
        // column, refresh only shows the first-article tip and leaves the page as it is.
        refresh.startRefresh();
        settle();
        assertEquals("已是第一篇了", tipText());
        refresh.startLoadMore();
        // The neighbouring page needs time to load, so the test waits 800 ms before expecting
        // 602's title and no longer seeing 601's lamp good card.
        waitFor(800);
        assertTrue(showsText(article, SECOND));
        assertFalse(showsText(article, "黄铜落地灯"));
        // 602 is the last article in the column, so another load-more only shows the last-article
        // tip; refreshing then goes back to 601, whose lamp card reappears.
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
        // Tapping the good card starts GoodActivity for a result with request code 104 and the
        // good's id 504 in pid; the test then runs that screen itself from the recorded intent.
        click(article.getWindow().getDecorView(), "黄铜落地灯");
        ShadowActivity.IntentForResult started = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(104, started.requestCode);
        assertEquals("504", started.intent.getStringExtra("pid"));
        GoodActivity good = start(GoodActivity.class, started.intent);
        settle();
        // Collecting the good and going back finishes it with result code 401; once deliver passes
        // that result to the article, the good's card shows a collect count of 1.
        click(good, R.id.llCollectGood);
        good.onBackPressed();
        assertEquals(401, shadowOf(good).getResultCode());
        deliver(article, started.intent, good);
        View card = clickable(article.getWindow().getDecorView(), "黄铜落地灯");
        assertEquals("1", text(card, R.id.tvGoodCollect));
    }

    /** The comment bar of the article paged to opens its comments; a text comment is listed, and back shows its count. */
    @Test
    public void commentCountRefreshesAfterCommentScreen() {
        // Commenting needs a registered user, so one is registered before the article opens.
        register("13900002222", "阿周");
        HomePictorialActivity article = openFirstArticle();
        ((TwinklingRefreshLayout) article.findViewById(R.id.mRefreshLayout)).startLoadMore();
        waitFor(800);
        click(article, R.id.llTopicComment);
        ShadowActivity.IntentForResult toComments = shadowOf(article).getNextStartedActivityForResult();
        assertEquals("602", toComments.intent.getStringExtra("id"));
        HomePictorialCommentActivity comments = start(HomePictorialCommentActivity.class, toComments.intent);
        settle();
        // The comments screen asks CommentActivity for a new comment with type 1, the type
        // CommentJobsTest also uses for comments on article 601.
        click(comments, R.id.llCommentContainer);
        ShadowActivity.IntentForResult toWrite = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals("1", toWrite.intent.getStringExtra("type"));
        CommentActivity write = start(CommentActivity.class, toWrite.intent);
        type(write, R.id.etComment, "灯光很温暖");
        click(write, R.id.tvSendComment);
        assertEquals("评论成功", tipText());
        deliver(comments, toWrite.intent, write);
        View row = row(comments.findViewById(R.id.mRecyclerView), 0);
        assertEquals("灯光很温暖", text(row, R.id.tvCommentContent));
        // A text-only comment keeps its row's picture list hidden.
        assertEquals(View.GONE, row.findViewById(R.id.mRecyclerView).getVisibility());
        comments.onBackPressed();
        // After the comments screen's result is delivered, the article shows one comment and still
        // shows 602 instead of going back to 601.
        deliver(article, toComments.intent, comments);
        assertEquals("1", text(article, R.id.tvTopicComment));
        assertTrue(showsText(article, SECOND));
    }

    @Test
    public void collectToggles() {
        HomePictorialActivity article = openFirstArticle();
        // Each tap flips the collect state: the first shows the collect tip and counts 1, the
        // second shows the cancel tip and returns to 0.
        click(article, R.id.llTopicCollect);
        assertEquals("收藏", tipText());
        assertEquals("1", text(article, R.id.tvTopicCollect));
        click(article, R.id.llTopicCollect);
        assertEquals("取消收藏", tipText());
        assertEquals("0", text(article, R.id.tvTopicCollect));
    }

    @Test
    public void missingArticleShowsEmptyPageAndIgnoresTheBar() {
        openMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePictorialActivity.class);
        // No article exists behind id 999, so the page shows its empty-state tip image.
        intent.putExtra("id", "999");
        HomePictorialActivity article = start(HomePictorialActivity.class, intent);
        settle();
        assertTrue(article.findViewById(R.id.ivTipImage).isShown());
        // With no article loaded, none of the three bar buttons reacts: no tip, no started screen
        // and no share sheet for windowView to find.
        click(article, R.id.llTopicCollect);
        click(article, R.id.llTopicShare);
        click(article, R.id.llTopicComment);
        assertNull(tipText());
        assertNull(shadowOf(article).getNextStartedActivity());
        assertNull(windowView(R.id.flWechatCircle));
    }

    @Test
    public void sharesArticleAndCopiesItsLink() {
        HomePictorialActivity article = openFirstArticle();
        // A successful share to WeChat circle shows the success tip and raises the share count to
        // 1; a second one to Sina raises it to 2, with text that begins with the article title.
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flWechatCircle);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.sLastShare.getPlatform());
        assertEquals("分享成功", tipText());
        assertEquals("1", text(article, R.id.tvTopicShare));
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flSina);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.sLastShare.getPlatform());
        assertTrue(ShareAction.sLastShare.getText().startsWith(FIRST));
        assertEquals("2", text(article, R.id.tvTopicShare));
        // The message target does not share: it copies the article's link, which carries article
        // id 601, to the clipboard and shows the copied tip.
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flMessage);
        assertEquals("链接已复制", tipText());
        assertEquals("http://m.shop.example/Share/column?id=601", clipboard());
    }

    @Test
    public void cancelledOrFailedShareShowsItsMessageAndCountsNothing() {
        HomePictorialActivity article = openFirstArticle();
        // A cancelled share gives the cancel tip, and an error raised before sErrorMessage is
        // assigned gives the tip about a missing app.
        ShareAction.sResult = ShareAction.RESULT_CANCEL;
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flQQFriend);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.sLastShare.getPlatform());
        assertEquals("分享已取消", tipText());
        ShareAction.sResult = ShareAction.RESULT_ERROR;
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flQQZone);
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.sLastShare.getPlatform());
        assertEquals("分享失败,没有安装应用", tipText());
        // Once the error message carries a code and text, only the plain failure tip shows.
        ShareAction.sErrorMessage = "错误码：2003 错误信息：授权失败";
        shareTo(article.findViewById(R.id.llTopicShare), R.id.flWechatFriend);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.sLastShare.getPlatform());
        assertEquals("分享失败", tipText());
        // None of the three outcomes counted as a share, so the count stays 0.
        assertEquals("0", text(article, R.id.tvTopicShare));
    }

    @Test
    public void sharesGoodAndApp() {
        openMain();
        GoodActivity good = openGood("501", 0);
        // The good screen's top-right button opens the same share sheet, and its copied link uses
        // the product path with good id 501.
        shareTo(good.findViewById(R.id.ivTopRight), R.id.flWechatFriend);
        assertEquals("分享成功", tipText());
        shareTo(good.findViewById(R.id.ivTopRight), R.id.flMessage);
        assertEquals("http://m.app.example/Share/product?id=501", clipboard());

        // Settings is started without an intent; its share row shares the app itself, and the
        // copied link is the home page link.
        SettingActivity settings = start(SettingActivity.class, null);
        shareTo(settings.findViewById(R.id.rlShareApp), R.id.flQQFriend);
        assertEquals("分享成功", tipText());
        shareTo(settings.findViewById(R.id.rlShareApp), R.id.flMessage);
        assertEquals("http://m.shop.example/Find/home?from=singlemessage", clipboard());
        ShareAction.sResult = ShareAction.RESULT_ERROR;
        ShareAction.sErrorMessage = "分享出错";   // a message without a code
        shareTo(settings.findViewById(R.id.rlShareApp), R.id.flQQFriend);
        // An error message without a code still ends in the plain failure tip.
        assertEquals("分享失败", tipText());
    }

    @Test
    public void columnOverviewFollowsAndEndsLoadMore() {
        HomePictorialActivity article = openFirstArticle();
        // tvSearchTotal opens the overview of the article's column, id 15.
        click(article, R.id.tvSearchTotal);
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals("15", started.getStringExtra("id"));
        HomePictorialAllActivity all = start(HomePictorialAllActivity.class, started);
        settle();
        assertTrue(showsText(all, "东方雅集"));
        assertTrue(showsText(all, "器物与空间里的东方气韵。"));
        assertTrue(showsText(all, FIRST));
        assertTrue(showsText(all, SECOND));
        // Following the column toggles the same way as collecting: the follow tip first, then the
        // unfollow tip.
        click(all, R.id.tvFocusPictorial);
        assertEquals("关注", tipText());
        click(all, R.id.tvFocusPictorial);
        assertEquals("取消关注", tipText());
        ((TwinklingRefreshLayout) all.findViewById(R.id.mRefreshLayout)).startLoadMore();
        settle();
        assertEquals("没有更多文章", tipText());
        // Tapping an article title in the overview starts an article screen with that article's
        // id.
        click(all.getWindow().getDecorView(), SECOND);
        assertEquals("602", shadowOf(all).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pictorialTabListsPictorialsAndOpensTheirOverview() {
        openMain();
        // After main switches to tab index 2, the pictorial list appears within a 300 ms wait.
        showTab(main, 2);
        waitFor(300);
        assertTrue(showsText(main, "小屋画报"));
        assertTrue(showsText(main, "匠人手记"));
        // Tapping the pictorial named 好物清单 opens its overview with id 22, which lists that
        // pictorial's articles.
        click(main.getWindow().getDecorView(), "好物清单");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("22", started.getStringExtra("id"));
        Activity all = start(HomePictorialAllActivity.class, started);
        settle();
        assertTrue(showsText(all, "十件值得入手的厨房好物"));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> openMain() {
        // setup takes MainActivity through create, start and resume; the 500 ms wait gives the
        // home page time to fill before tests tap it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(500);
        return controller;
    }

    /** Starts the app's main screen and taps the first article's card on the home page. */
    private HomePictorialActivity openFirstArticle() {
        ActivityController<MainActivity> mainController = openMain();
        // The card is found by the article title text, so the first home card must show FIRST.
        click(main.getWindow().getDecorView(), FIRST);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped before the article starts, the same lifecycle a screen goes
        // through when another screen covers it.
        mainController.pause().stop();
        HomePictorialActivity article = start(HomePictorialActivity.class, started);
        settle();
        return article;
    }

    /** Opens the share sheet with button, then taps target in it. */
    private void shareTo(View button, int target) {
        // The sheet must be open before windowView can find the target, so the two clicks run in
        // this order.
        click(button);
        click(windowView(target));
    }

    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // This is only called after a message-target share has put a clip on the clipboard; it
        // reads the text of that clip's first item.
        return manager.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
