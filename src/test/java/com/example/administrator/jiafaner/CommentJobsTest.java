package com.example.administrator.jiafaner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.example.administrator.jiafaner.homepage.good.CommentActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentComment;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialCommentActivity;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static com.example.administrator.jiafaner.GoodJobsTest.click;
import static com.example.administrator.jiafaner.GoodJobsTest.next;
import static com.example.administrator.jiafaner.GoodJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J25-J29: browsing, writing, replying to, liking and reporting comments. */
public class CommentJobsTest extends AppTestBase {

    @Test
    public void goodCommentsShowRowsTotalsAndLoadMore() {
        startApp();
        String tourist = "游客" + Utils.getString("uid", "");
        String first = post("0", "501", "第1条", "");
        for (int i = 2; i <= 6; i++) {
            post("0", "501", "第" + i + "条", "");
        }
        post("0", "501", "同意", first);
        GoodActivity good = openGood("501", 2);
        View comments = page(good, GoodFragmentComment.class).getView();
        assertEquals("7", text(comments, R.id.tvCommentNum));
        assertEquals("0", text(comments, R.id.tvCommentSupportNum));
        RecyclerView rows = comments.findViewById(R.id.mRecyclerView);
        assertEquals(6, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        assertEquals("回复 " + tourist + "：同意", text(row, R.id.tvCommentContent));
        assertEquals(tourist, text(row, R.id.tvUserName));
        assertFalse(text(row, R.id.tvCommentDate).isEmpty());
        assertEquals("0", text(row, R.id.tvCommentSupportNum));

        TwinklingRefreshLayout refresh = comments.findViewById(R.id.mRefreshLayout);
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
        startApp();
        openGood("501", 2).findViewById(R.id.ivTopRight).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        openArticleComments("601").findViewById(R.id.llCommentContainer).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void commentWithPicturesIsPostedAndListedFirst() throws IOException {
        startApp();
        logIn("13900000001", "小林");
        for (int i = 0; i < 10; i++) {
            picture("room" + i + ".png");
        }
        GoodActivity good = openGood("501", 2);
        good.findViewById(R.id.ivTopRight).performClick();
        Intent write = next();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        comment.findViewById(R.id.tvSendComment).performClick();
        assertEquals("请输入评论内容", tipText());

        ((EditText) comment.findViewById(R.id.etComment)).setText("很舒服的沙发");
        RecyclerView picks = comment.findViewById(R.id.mRecyclerView);
        waitFor(50);
        row(picks, 0).findViewById(R.id.ivSelectedPit).performClick();
        Intent pick = next();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick).setup().get();
        GridView grid = picker.getWindow().getDecorView().findViewWithTag("boxing_grid");
        for (int i = 0; i < 10; i++) {
            grid.performItemClick(null, i, i);
        }
        picker.getWindow().getDecorView().findViewWithTag("boxing_ok").performClick();
        shadowOf(comment).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(50);
        assertEquals(10, picks.getAdapter().getItemCount());
        row(picks, 9).findViewById(R.id.ivSelectedPit).performClick();
        assertEquals("最多可以选择9张图片", tipText());

        comment.findViewById(R.id.tvSendComment).performClick();
        settle();
        assertEquals("评论成功", tipText());
        assertEquals(201, shadowOf(comment).getResultCode());
        shadowOf(good).receiveResult(write, 201, shadowOf(comment).getResultIntent());
        waitFor(100);
        View row = row(page(good, GoodFragmentComment.class).getView().findViewById(R.id.mRecyclerView), 0);
        assertEquals("很舒服的沙发", text(row, R.id.tvCommentContent));
        assertEquals("小林", text(row, R.id.tvUserName));
        RecyclerView thumbs = row.findViewById(R.id.mRecyclerView);
        assertEquals(9, thumbs.getAdapter().getItemCount());
        row(thumbs, 1).findViewById(R.id.ivImageItem).performClick();
        ScanPicturesActivity viewer = Robolectric.buildActivity(ScanPicturesActivity.class, next()).setup().get();
        assertEquals("2/9", ((TextView) viewer.findViewById(R.id.tvItemTitle)).getText().toString());
    }

    @Test
    public void articleCommentOfTextAloneIsListedFirst() {
        startApp();
        logIn("13900000002", "阿周");
        HomePictorialCommentActivity screen = openArticleComments("601");
        screen.findViewById(R.id.llCommentContainer).performClick();
        Intent write = next();
        assertEquals("1", write.getStringExtra("type"));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.etComment)).setText("灯光很温柔");
        comment.findViewById(R.id.tvSendComment).performClick();
        settle();
        assertEquals("评论成功", tipText());
        shadowOf(screen).receiveResult(write, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        waitFor(100);
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvCommentNum)).getText().toString());
        View row = row(screen.findViewById(R.id.mRecyclerView), 0);
        assertEquals("灯光很温柔", text(row, R.id.tvCommentContent));
        assertEquals(View.GONE, row.findViewById(R.id.mRecyclerView).getVisibility());
    }

    @Test
    public void replyShowsWhoItAnswers() {
        startApp();
        String tourist = "游客" + Utils.getString("uid", "");
        post("0", "501", "颜色好看吗", "");
        logIn("13900000003", "小陈");
        GoodActivity good = openGood("501", 2);
        RecyclerView rows = page(good, GoodFragmentComment.class).getView().findViewById(R.id.mRecyclerView);
        row(rows, 0).findViewById(R.id.llCommentNumContainer).performClick();
        Intent write = next();
        assertEquals(tourist, write.getStringExtra("reply"));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.etComment)).setText("是燕麦色");
        comment.findViewById(R.id.tvSendComment).performClick();
        settle();
        assertEquals("评论成功", tipText());
        shadowOf(good).receiveResult(write, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        waitFor(100);
        assertEquals("回复 " + tourist + "：是燕麦色", text(row(rows, 0), R.id.tvCommentContent));
        assertEquals("小陈", text(row(rows, 0), R.id.tvUserName));
        assertEquals("1", text(row(rows, 1), R.id.tvCommentNum));
    }

    @Test
    public void likeFillsTheIconOnceThenIsRefused() {
        startApp();
        post("0", "501", "很结实", "");
        GoodActivity good = openGood("501", 2);
        RecyclerView rows = page(good, GoodFragmentComment.class).getView().findViewById(R.id.mRecyclerView);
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
        startApp();
        String uid = Utils.getString("uid", "");
        String id = post("1", "601", "广告链接", "");
        HomePictorialCommentActivity screen = openArticleComments("601");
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
        settle();
        assertEquals("举报成功", tipText());
        assertEquals(1, server.reports().size());
        assertEquals(uid + "," + id + "," + uid + ",1,601,广告推广", String.join(",", server.reports().get(0)));
    }

    private void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    private GoodActivity openGood(String pid, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodActivity.class)
                .putExtra("pid", pid).putExtra("index", index);
        GoodActivity good = Robolectric.buildActivity(GoodActivity.class, intent).setup().get();
        waitFor(100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return good;
    }

    private HomePictorialCommentActivity openArticleComments(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePictorialCommentActivity.class).putExtra("id", id);
        HomePictorialCommentActivity screen = Robolectric.buildActivity(HomePictorialCommentActivity.class, intent).setup().get();
        waitFor(100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return screen;
    }

    /** Registers a new user through LoginActivity: phone, SMS code and password, then a nickname. */
    private void logIn(String phone, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.btnNext).performClick();
        settle();
        login.findViewById(R.id.tvCountDownNum).performClick();
        settle();
        ((EditText) login.findViewById(R.id.etCheckCode)).setText(server.smsCode(phone));
        ((EditText) login.findViewById(R.id.etPassWord)).setText("abc12345");
        login.findViewById(R.id.btnNext).performClick();
        settle();
        ((EditText) login.findViewById(R.id.etNickName)).setText(name);
        login.findViewById(R.id.btnNext).performClick();
        settle();
        assertTrue(Utils.isLogin());
    }

    /** Posts a comment (a reply when aid is given) for the session in the prefs, as prior data. */
    private static String post(String t, String pid, String text, String aid) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + 8765
                    + "/Gafaer/Goods/releaseComment").openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "uid=" + Utils.getString("uid", "") + "&mcode=" + URLEncoder.encode(Utils.getString("mcode", ""), "UTF-8")
                    + "&t=" + t + "&pid=" + pid + "&aid=" + aid + "&cotext=" + URLEncoder.encode(text, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject().get("data").getAsString();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A small picture in the device's Pictures folder, where the picker looks. */
    private static void picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
