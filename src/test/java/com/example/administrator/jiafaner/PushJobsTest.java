/*
 * Sends push broadcasts to the app while MainActivity is in front and checks what follows: a
 * stored registration id, an in-app dialog for received notices and messages, the activity chain
 * for an opened notice, and a system notification once the process looks backgrounded. wz builds
 * the JSON extra that notices carry. shownDialog returns the latest dialog only while it is
 * showing. toBackground replaces the process list so the app no longer appears in the foreground.
 */
package com.example.administrator.jiafaner;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialCommentActivity;
import com.example.administrator.jiafaner.main.TestActivity;
import com.example.administrator.jiafaner.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J47-J49: the push service's broadcasts, sent as the service sends them, reach main/MyReceiver
 * through the manifest while the app shows its main screen.
 */
public class PushJobsTest extends AppTestBase {
    /**
     * Extra key under which notices carry their JSON payload.
     */
    private static final String EXTRA = "cn.jpush.android.EXTRA";

    private Application app;
    private MainActivity main;

    @Before
    public void startMain() {
        app = RuntimeEnvironment.getApplication();
        main = start(MainActivity.class, null);
        settle();
    }

    /**
     * Builds the payload by plain concatenation, so the arguments must not contain quotes or
     * backslashes; nr is written as a bare number and the rest as strings. For example, wz("a",
     * "0", "1", 1, "601") gives {"body":"a","JPush":1,"wz":{"lx":"0","fl":"1","nr":1,"id":"601"}}.
     */
    private static String wz(String body, String lx, String fl, int nr, String id) {
        return "{\"body\":\"" + body + "\",\"JPush\":1,\"wz\":{\"lx\":\"" + lx + "\",\"fl\":\"" + fl
                + "\",\"nr\":" + nr + ",\"id\":\"" + id + "\"}}";
    }

    /**
     * getLatestDialog can return a dialog that was already dismissed, so one that is not showing
     * counts as none.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** As the platform shows an app in the background: its process is no longer the foreground one. */
    private void toBackground() {
        // One entry with this pid and package, marked IMPORTANCE_CACHED, becomes the whole process
        // list of the shadow ActivityManager.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void registrationIdIsStoredForTheUpload() {
        // The id arrives under REGISTRATION_ID and must then be readable through Utils.getString
        // under regId.
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "140fe1da9e8b2c3");
        assertEquals("140fe1da9e8b2c3", Utils.getString("regId", ""));
    }

    @Test
    public void pushedGoodInFrontShowsDialogAndSeeOpensItsComments() throws IOException {
        // This notice has lx 0, fl 0, nr 1, id 501 and a big-picture file; the dialog it brings up
        // must carry the 内容精选 title and show the image.
        File picture = picture("push-big.png");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", EXTRA, wz("云朵沙发新品上架", "0", "0", 1, "501"),
                "cn.jpush.android.BIG_PIC_PATH", picture.getPath());
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        // The dialog's context wraps MainActivity itself, so it appears over the screen in front.
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("内容精选", ((TextView) dialog.findViewById(R.id.tvPushTitle)).getText().toString());
        assertEquals("云朵沙发新品上架", ((TextView) dialog.findViewById(R.id.tvPushContent)).getText().toString());
        assertTrue(dialog.findViewById(R.id.ivPushImage).isShown());

        // See closes the dialog and starts GoodActivity, which opens on pager item 2 and stays
        // open because 501 exists.
        click(dialog.findViewById(R.id.tvRightSee));
        assertFalse(dialog.isShowing());
        Intent open = next(GoodActivity.class);
        GoodActivity good = start(GoodActivity.class, open);
        settle();
        assertEquals(2, ((ViewPager) good.findViewById(R.id.mViewPager)).getCurrentItem());
        assertFalse(good.isFinishing());
    }

    @Test
    public void noticeWithoutPictureIsTitledNoticeAndIgnoreOpensNothing() {
        // With lx 1, fl 1, nr 0 and no picture, the title becomes 通知 and the image view stays
        // hidden.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", EXTRA, wz("本周画报已更新", "1", "1", 0, "601"));
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals("通知", ((TextView) dialog.findViewById(R.id.tvPushTitle)).getText().toString());
        assertFalse(dialog.findViewById(R.id.ivPushImage).isShown());

        // Ignore only closes the dialog and starts no activity.
        click(dialog.findViewById(R.id.tvLeftIgnore));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappedNotificationOpensArticleComments() {
        // An opened notice shows no dialog and starts HomePictorialActivity directly; that article
        // in turn starts HomePictorialCommentActivity for 601.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", EXTRA, wz("本周画报已更新", "0", "1", 1, "601"));
        assertNull(shownDialog());
        Intent open = next(HomePictorialActivity.class);
        HomePictorialActivity article = start(HomePictorialActivity.class, open);
        settle();
        assertTrue(showsText(article, "一盏灯的东方光影"));
        Intent comments = next(HomePictorialCommentActivity.class);
        assertEquals("601", comments.getStringExtra("id"));
    }

    @Test
    public void customMessageInFrontShowsDialogWhoseSeeOpensNothing() {
        // A custom message fills the dialog with the fixed text 自定义消息 rather than the message, and
        // See starts nothing.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "今晚八点直播");
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals("自定义消息", ((TextView) dialog.findViewById(R.id.tvPushContent)).getText().toString());

        click(dialog.findViewById(R.id.tvRightSee));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inBackgroundNoticeShowsNothingAndCustomMessageNotifiesOpeningTestActivity() throws Exception {
        // With the process marked backgrounded, neither push brings up a dialog.
        toBackground();
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", EXTRA, wz("本周画报已更新", "0", "1", 0, "601"));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "今晚八点直播");
        assertNull(shownDialog());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification can appear later, so the test polls for id 1000 every 100 ms for up to
        // 15 seconds before asserting.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(manager).getNotification(1000) == null && System.currentTimeMillis() < end) {
            waitFor(100);
        }
        Notification notification = shadowOf(manager).getNotification(1000);
        assertNotNull(notification);
        // Only one notification exists after both pushes; its RemoteViews are inflated into a
        // FrameLayout to read the fixed title and content.
        assertEquals(1, shadowOf(manager).size());
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("标题呀呀呀呀呀", text(content, R.id.tvPushTitle));
        assertEquals("内容呀呀呀呀呀", text(content, R.id.tvPushContent));

        // Sending the content PendingIntent starts TestActivity, which must show 已收到推送消息.
        PendingIntent tap = notification.contentIntent;
        tap.send();
        Intent open = next(TestActivity.class);
        TestActivity test = start(TestActivity.class, open);
        assertTrue(showsText(test, "已收到推送消息"));
    }
}
