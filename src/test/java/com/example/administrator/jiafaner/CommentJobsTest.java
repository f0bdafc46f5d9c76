/*
 * Robolectric tests check the comment lists of goods and articles: listing and paging, writing
 * with pictures, replies, likes and reports. MainActivity is started before each test. Tests then
 * post earlier comments through post, which sends a releaseComment request with the base class's
 * helper and returns the new id. Next they open a good's comment page or an article's comment
 * screen and inspect its rows. Each screen a test moves into is started from the intent the
 * previous screen recorded, and deliver returns a child screen's result to its parent.
 */
package com.example.administrator.jiafaner;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.example.administrator.jiafaner.homepage.good.CommentActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentComment;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialCommentActivity;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J25-J29: browsing, writing, replying to, liking and reporting comments. */
public class CommentJobsTest extends AppTestBase {

    /**
     * Runs before each test so the app is running before its prefs are read or comments are
     * posted.
     */
    @Before
    public void startApp() {
        start(MainActivity.class, null);
        settle();
    }

    @Test
    public void goodCommentsShowRowsTotalsAndLoadMore() {
        // The test expects an unregistered user to appear as 游客 followed by the uid kept in the
        // prefs.
        String tourist = "游客" + Utils.getString("uid", "");
        String first = post("0", "501", "第1条", "");
        for (int i = 2; i <= 6; i++) {
            post("0", "501", "第" + i + "条", "");
        }
        // Six top-level comments and then one reply to the first make seven in all. The list shows
        // six per page, newest first, so the reply heads the list and 第1条 falls to the second
        // page.
        post("0", "501", "同意", first);
        GoodActivity good = openGood("501", 2);
        View comments = page(good, GoodFragmentComment.class).getView();
        // The header counts all seven comments, including the reply, and shows no likes yet.
        assertEquals("7", text(comments, R.id.tvCommentNum));
        assertEquals("0", text(comments, R.id.tvCommentSupportNum));
        RecyclerView rows = comments.findViewById(R.id.mRecyclerView);
        assertEquals(6, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        // A reply's row prefixes its text with 回复, the name replied to and a full-width colon.
        assertEquals("回复 " + tourist + "：同意", text(row, R.id.tvCommentContent));
        assertEquals(tourist, text(row, R.id.tvUserName));
        assertFalse(text(row, R.id.tvCommentDate).isEmpty());
        assertEquals("0", text(row, R.id.tvCommentSupportNum));

        TwinklingRefreshLayout refresh = comments.findViewById(R.id.mRefreshLayout);
        // Load-more brings the seventh row, the first comment, with a reply count of 1; a second
        // load-more only shows the no-more-comments tip, and refresh goes back to the first page
        // of six.
        refresh.startLoadMore();
        waitFor(100);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("第1条", text(row(rows, 6), R.id.tvCommentContent));
        assertEquals("1", text(row(rows, 6), R.id.tvCommentNum));
        refresh.startLoadMore();
        waitFor(100);
        assertEquals("没有更多评论", tipText());
        refresh.startRefresh();
        waitFor(100);
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void touristIsSentToLoginToComment() {
        // Without registration, both the good's write button and the article's comment container
        // lead to LoginActivity instead of a comment screen.
        openGood("501", 2).findViewById(R.id.ivTopRight).performClick();
        next(LoginActivity.class);
        openArticleComments("601").findViewById(R.id.llCommentContainer).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void commentWithPicturesIsPostedAndListedFirst() throws IOException {
        register("13900000001", "小林");
        // Ten pictures are made available to the picker, one more than a comment may carry.
        for (int i = 0; i < 10; i++) {
            picture("room" + i + ".png");
        }
        GoodActivity good = openGood("501", 2);
        good.findViewById(R.id.ivTopRight).performClick();
        Intent write = next();
        CommentActivity comment = start(CommentActivity.class, write);
        comment.findViewById(R.id.tvSendComment).performClick();
        // Sending with empty text is refused with the enter-content tip.
        assertEquals("请输入评论内容", tipText());

        type(comment, R.id.etComment, "很舒服的沙发");
        RecyclerView picks = comment.findViewById(R.id.mRecyclerView);
        waitFor(50);
        // With nothing picked yet, the first row is the add slot, and tapping it opens the Boxing
        // picker.
        row(picks, 0).findViewById(R.id.ivSelectedPit).performClick();
        Intent pick = next();
        BoxingActivity picker = start(BoxingActivity.class, pick);
        GridView grid = picker.getWindow().getDecorView().findViewWithTag("boxing_grid");
        for (int i = 0; i < 10; i++) {
            // All ten grid items are chosen. The ten rows that follow are nine pictures plus a
            // trailing add slot, as the later counts show.
            grid.performItemClick(null, i, i);
        }
        picker.getWindow().getDecorView().findViewWithTag("boxing_ok").performClick();
        deliver(comment, pick, picker);
        waitFor(50);
        assertEquals(10, picks.getAdapter().getItemCount());
        // Row 9 is the add slot after nine pictures, so tapping it only shows the nine-picture
        // limit tip.
        row(picks, 9).findViewById(R.id.ivSelectedPit).performClick();
        assertEquals("最多可以选择9张图片", tipText());
        View picked = row(picks, 0).findViewById(R.id.ivSelectedPit);
        picked.performClick();
        picked.performClick();   // again, before the list is laid out anew
        waitFor(50);
        // The double tap removes only one picture, so eight pictures plus the add slot make nine
        // rows.
        assertEquals(9, picks.getAdapter().getItemCount());

        click(comment, R.id.tvSendComment);
        assertEquals("评论成功", tipText());
        // A successful send finishes with result code 201; after delivery the new comment heads
        // the good's list.
        assertEquals(201, shadowOf(comment).getResultCode());
        deliver(good, write, comment);
        waitFor(100);
        View row = row(page(good, GoodFragmentComment.class).getView().findViewById(R.id.mRecyclerView), 0);
        assertEquals("很舒服的沙发", text(row, R.id.tvCommentContent));
        assertEquals("小林", text(row, R.id.tvUserName));
        RecyclerView thumbs = row.findViewById(R.id.mRecyclerView);
        // The posted row holds the eight pictures that were kept; tapping the second opens the
        // viewer titled 2/8, with positions counted from 1.
        assertEquals(8, thumbs.getAdapter().getItemCount());
        row(thumbs, 1).findViewById(R.id.ivImageItem).performClick();
        ScanPicturesActivity viewer = start(ScanPicturesActivity.class, next());
        assertEquals("2/8", text(viewer, R.id.tvItemTitle));
    }

    @Test
    public void replyShowsWhoItAnswers() {
        String tourist = "游客" + Utils.getString("uid", "");
        post("0", "501", "颜色好看吗", "");
        register("13900000003", "小陈");
        GoodActivity good = openGood("501", 2);
        RecyclerView rows = page(good, GoodFragmentComment.class).getView().findViewById(R.id.mRecyclerView);
        // Tapping a row's reply count starts CommentActivity with that row's author name in the
        // reply extra.
        row(rows, 0).findViewById(R.id.llCommentNumContainer).performClick();
        Intent write = next();
        assertEquals(tourist, write.getStringExtra("reply"));
        CommentActivity comment = start(CommentActivity.class, write);
        type(comment, R.id.etComment, "是燕麦色");
        click(comment, R.id.tvSendComment);
        assertEquals("评论成功", tipText());
        deliver(good, write, comment);
        waitFor(100);
        // The reply becomes the newest row, and the comment it answers moves to row 1 with one
        // reply.
        assertEquals("回复 " + tourist + "：是燕麦色", text(row(rows, 0), R.id.tvCommentContent));
        assertEquals("小陈", text(row(rows, 0), R.id.tvUserName));
        assertEquals("1", text(row(rows, 1), R.id.tvCommentNum));
    }

    @Test
    public void likeFillsTheIconOnceThenIsRefused() {
        post("0", "501", "很结实", "");
        GoodActivity good = openGood("501", 2);
        RecyclerView rows = page(good, GoodFragmentComment.class).getView().findViewById(R.id.mRecyclerView);
        // The first like fills the icon with support_true_icon and counts 1; a second tap is
        // refused with the already-liked tip and the count stays 1.
        row(rows, 0).findViewById(R.id.llCommentSupport).performClick();
        waitFor(100);
        assertEquals("1", text(row(rows, 0), R.id.tvCommentSupportNum));
        assertEquals(R.mipmap.support_true_icon,
                shadowOf(row(rows, 0).findViewById(R.id.ivCommentSupport).getBackground()).getCreatedFromResId());
        row(rows, 0).findViewById(R.id.llCommentSupport).performClick();
        waitFor(100);
        assertEquals("您已点赞", tipText());
        assertEquals("1", text(row(rows, 0), R.id.tvCommentSupportNum));
    }

    @Test
    public void reportSendsTheChosenReason() {
        String uid = Utils.getString("uid", "");
        // Type 1 posts the comment on article 601, the same type the article comment screens use.
        String id = post("1", "601", "广告链接", "");
        HomePictorialCommentActivity screen = openArticleComments("601");
        // Tapping a row opens a menu dialog with like, comment and report; choosing report opens a
        // second dialog listing six reasons.
        row(screen.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.llCommentItem).performClick();
        waitFor(50);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(menu, "点赞") && showsText(menu, "评论"));
        click(menu, "举报");
        waitFor(50);
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String reason : new String[]{"广告推广", "色情低俗", "政治敏感", "人身攻击", "索取隐私", "身份造假"}) {
            assertTrue(reason, showsText(reasons, reason));
        }
        click(reasons, "广告推广");
        assertEquals("举报成功", tipText());
        assertEquals(1, server.reports().size());
        // The server records exactly one report; its joined fields are the session uid, the
        // comment id, the session uid again, type 1, article 601 and the reason text.
        assertEquals(uid + "," + id + "," + uid + ",1,601,广告推广", String.join(",", server.reports().get(0)));
    }

    private HomePictorialCommentActivity openArticleComments(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePictorialCommentActivity.class).putExtra("id", id);
        HomePictorialCommentActivity screen = start(HomePictorialCommentActivity.class, intent);
        waitFor(100);
        // Started activities recorded while the screen opened are cleared, so next only sees
        // screens started after this helper returns.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return screen;
    }

    /** Posts a comment (a reply when aid is given) for the session in the prefs, as prior data; its id. */
    private static String post(String t, String pid, String text, String aid) {
        // Parameters go as alternating keys and values, with t set to 0 for goods and 1 for
        // articles in these tests; the id is read from data in the JSON reply.
        return post("Gafaer/Goods/releaseComment", "t", t, "pid", pid, "aid", aid, "cotext", text).get("data").getAsString();
    }
}
