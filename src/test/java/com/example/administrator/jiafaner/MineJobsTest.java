/*
 * Exercises the Mine tab and the screens reached from it, registering a user at the start of every
 * test and seeding server data with direct posts before the UI opens. openMine builds MainActivity
 * and selects tab index 3; mine reaches that tab's child FragmentManager, and list takes a page's
 * RecyclerView from it. Screens started for a result are opened from the captured IntentForResult,
 * and deliver hands their result back to the opener so its refresh can be checked. userInfo and
 * raw post calls read the server state back, and glideModel reads what Glide was given for an
 * image view.
 */
package com.example.administrator.jiafaner;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.mine.AboutUsActivity;
import com.example.administrator.jiafaner.mine.ChangeUserNameActivity;
import com.example.administrator.jiafaner.mine.MineFragment;
import com.example.administrator.jiafaner.mine.MineTopicsFragment;
import com.example.administrator.jiafaner.mine.SendSuggestActivity;
import com.example.administrator.jiafaner.mine.SettingActivity;
import com.example.administrator.jiafaner.mine.SuggestActivity;
import com.example.administrator.jiafaner.mine.UserInfoActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the Mine tab, the profile, feedback and settings (jobs J42-J46). */
public class MineJobsTest extends AppTestBase {
    /**
     * Phone and display name used for registration; NAME is what the profile screens must show
     * until the rename.
     */
    private static final String PHONE = "13800001111";
    private static final String NAME = "林一一";

    @Test
    public void minePageListsCollectionsLoadsMoreAndOpensRows() throws Exception {
        // Pids 501 to 507 are collected with ctype 0 and article 601 with ctype 1, so the two tabs
        // count 7 and 1.
        register(PHONE, NAME);
        for (int pid = 501; pid <= 507; pid++) {
            post("Gafaer/Goods/collectGoods", "ctype", "0", "cid", "" + pid);
        }
        post("Gafaer/Goods/collectGoods", "ctype", "1", "cid", "601");
        MainActivity main = openMine().get();
        TextView count = main.findViewById(R.id.tvCollectNum);
        assertEquals(NAME, text(main, R.id.tvUserName));
        // A freshly registered user's avatar model is the default.png URL on the server base.
        assertEquals("http://app.shop.example/head/default.png", glideModel(main.findViewById(R.id.ivUserPit)));
        // The count shows all 7 collections while the first page of the list holds 6, so the
        // seventh needs a load-more.
        assertEquals("7个", count.getText().toString());
        RecyclerView goods = list(page(mine(main), HomeGoodsFragment.class));
        assertEquals(6, goods.getAdapter().getItemCount());
        ((AppBarLayout) main.findViewById(R.id.app_bar)).setExpanded(false, false);
        settle();
        TwinklingRefreshLayout more = ((HomeGoodsFragment) page(mine(main), HomeGoodsFragment.class)).getRefreshLayout();
        // The first load-more adds the seventh good; the second finds none and shows the 没有更多收藏
        // tip.
        more.startLoadMore();
        settle();
        assertEquals(7, goods.getAdapter().getItemCount());
        more.startLoadMore();
        settle();
        assertEquals("没有更多收藏", tipText());
        // Row 0 holds pid 507, the last one collected, so the list puts the latest collection
        // first.
        row(goods, 0).findViewById(R.id.flGoodContainer).performClick();
        Intent good = next(GoodActivity.class);
        assertEquals("507", good.getStringExtra("pid"));

        ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        settle();
        assertEquals("1个", count.getText().toString());
        RecyclerView topics = list(page(mine(main), MineTopicsFragment.class));
        assertTrue(showsText(topics, "一盏灯的东方光影"));
        // A topic row opens HomePictorialActivity with 601 in its id extra.
        row(topics, 0).findViewById(R.id.rlTopicContainer).performClick();
        Intent topic = next(HomePictorialActivity.class);
        assertEquals("601", topic.getStringExtra("id"));
    }

    /** An empty Mine page, then a collect on a good's page: coming back reloads the list. */
    @Test
    public void mineReloadsAfterCollectingElsewhere() {
        register(PHONE, NAME);
        ActivityController<MainActivity> controller = openMine();
        MainActivity main = controller.get();
        TextView count = main.findViewById(R.id.tvCollectNum);
        // With nothing collected the count is 0个 and the first row shows the empty-state tip image
        // instead of a good.
        assertEquals("0个", count.getText().toString());
        assertTrue(row(list(page(mine(main), HomeGoodsFragment.class)), 0).findViewById(R.id.ivTipImage).isShown());

        // MainActivity is paused and stopped as if left for the good page, and the collect then
        // happens in a separate GoodActivity.
        controller.pause().stop();
        GoodActivity good = openGood("508", 0);
        click(good, R.id.llCollectGood);
        assertEquals("收藏", tipText());
        // Once the good page is finished and closed, restart, start and resume bring MainActivity
        // back, and the Mine page must then show the count 1个 and good 508.
        good.finish();
        closeFinished();
        controller.restart().start().resume();
        settle();
        assertEquals("1个", count.getText().toString());
        assertTrue(showsText(list(page(mine(main), HomeGoodsFragment.class)), "竹制砧板"));
    }

    @Test
    public void editProfileUploadsAvatarAndSavesName() throws Exception {
        register(PHONE, NAME);
        picture("me.png");
        MainActivity main = openMine().get();
        // Tapping the avatar starts UserInfoActivity for a result; the request is kept so that the
        // result can be delivered to main at the end.
        main.findViewById(R.id.ivUserPit).performClick();
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        UserInfoActivity info = start(UserInfoActivity.class, edit.intent);
        assertTrue(showsText(info, NAME));

        // Picking a picture uploads it: the server stores a path under upload/head/, and the page
        // reloads the avatar from the server base URL plus that path.
        info.findViewById(R.id.rlChangeUserPit).performClick();
        pickPicture(info);
        settle();
        assertEquals("用户资料已更新", tipText());
        String head = userInfo("headpic");
        assertTrue(head, head.startsWith("upload/head/"));
        assertEquals("http://app.shop.example/" + head, glideModel(info.findViewById(R.id.ivUserPit)));

        // The rename is saved to the server by ChangeUserNameActivity itself, as userInfo confirms
        // before any result is delivered.
        info.findViewById(R.id.rlChangeName).performClick();
        IntentForResult rename = shadowOf(info).getNextStartedActivityForResult();
        ChangeUserNameActivity name = start(ChangeUserNameActivity.class, rename.intent);
        assertEquals(NAME, text(name, R.id.etUserName));
        type(name, R.id.etUserName, "小林");
        click(name, R.id.tvSave);
        assertEquals("用户资料已更新", tipText());
        assertEquals("小林", userInfo("name"));
        // deliver returns the rename screen's result to UserInfoActivity, which must then show the
        // new name.
        deliver(info, rename.intent, name);
        assertTrue(showsText(info, "小林"));

        // Back ends UserInfoActivity; once its result is delivered, main shows both the new name
        // and the uploaded avatar.
        info.findViewById(R.id.ivBack).performClick();
        deliver(main, edit.intent, info);
        assertEquals("小林", text(main, R.id.tvUserName));
        assertEquals("http://app.shop.example/" + head, glideModel(main.findViewById(R.id.ivUserPit)));
    }

    /** A pick without a picture is reported. */
    @Test
    public void editProfileReportsAPickWithoutPicture() {
        register(PHONE, NAME);
        MainActivity main = openMine().get();
        main.findViewById(R.id.ivUserPit).performClick();
        UserInfoActivity info = start(UserInfoActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        info.findViewById(R.id.rlChangeUserPit).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The pick returns RESULT_OK with an empty Intent that carries no picture, and the page
        // answers with 图片获取失败.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("图片获取失败", tipText());
    }

    @Test
    public void feedbackListShowsWelcomeAndPagesEarlierFeedback() {
        register(PHONE, NAME);
        // Seven feedback entries are posted before the page opens; the time is noted right after
        // so that the newest entry's date can be predicted.
        for (int i = 1; i <= 7; i++) {
            post("Info/feedback", "tp", "0", "phone", "", "content", "意见" + i);
        }
        long sent = System.currentTimeMillis();
        SuggestActivity feedback = openFeedback(openSettings(openMine().get()));
        RecyclerView list = feedback.findViewById(R.id.mRecyclerView);
        // 7 rows: the welcome row at position 0 followed by a first page of 6 entries.
        assertEquals(7, list.getAdapter().getItemCount());
        View welcome = row(list, 0);
        assertTrue(showsText(welcome, "欢迎反馈，反馈时上传截图会便于定位问题"));
        // The welcome row carries today's date in the device's zone, while an entry's date is
        // expected in Asia/Shanghai time for the moment it was posted.
        assertTrue(showsText(welcome, new SimpleDateFormat("MM-dd").format(new Date())));
        SimpleDateFormat beijing = new SimpleDateFormat("MM-dd");
        beijing.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertTrue(showsText(row(list, 1), "意见7"));
        assertTrue(showsText(row(list, 1), beijing.format(new Date(sent))));

        TwinklingRefreshLayout refresh = feedback.findViewById(R.id.mRefreshLayout);
        // Load-more adds the seventh entry (8 rows with the welcome); the next one finds nothing
        // and shows 没有更多记录.
        refresh.startLoadMore();
        settle();
        assertEquals(8, list.getAdapter().getItemCount());
        refresh.startLoadMore();
        settle();
        assertEquals("没有更多记录", tipText());
        // After a new post, a refresh drops the list back to its first page of 7 rows, with the
        // new entry directly under the welcome.
        post("Info/feedback", "tp", "0", "phone", "", "content", "new");
        refresh.startRefresh();
        settle();
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(showsText(row(list, 1), "new"));
    }

    @Test
    public void sendFeedbackNeedsTextThenSendsPictureAndListReloads() throws Exception {
        register(PHONE, NAME);
        picture("me.png");
        SuggestActivity feedback = openFeedback(openSettings(openMine().get()));
        feedback.findViewById(R.id.llSuggest).performClick();
        IntentForResult open = shadowOf(feedback).getNextStartedActivityForResult();
        SendSuggestActivity form = start(SendSuggestActivity.class, open.intent);
        // Sending with the text field empty is refused with 请输入您的意见.
        click(form, R.id.tvSendSuggest);
        assertEquals("请输入您的意见", tipText());

        type(form, R.id.etSuggest, "希望多些灯具");
        type(form, R.id.etPhone, "13800002222");
        // A picture is picked before sending, so this send carries an image along with the text
        // and phone.
        click(form, R.id.ivSelectPit);
        pickPicture(form);
        settle();
        click(form, R.id.tvSendSuggest);
        // The successful send finishes the form; delivering its result to SuggestActivity reloads
        // the list, whose row 1 is then the new entry.
        assertEquals("反馈成功", tipText());
        assertTrue(form.isFinishing());
        deliver(feedback, open.intent, form);
        RecyclerView list = feedback.findViewById(R.id.mRecyclerView);
        View mine = row(list, 1);
        assertTrue(showsText(mine, "希望多些灯具"));
        // The raw feed list stores an image path under upload/feedback/, which shows the picture
        // was uploaded.
        assertTrue(post("Info/feedlist", "p", "1").toString().contains("\"indeximg\":\"upload/feedback/"));
        // The entry's image opens the picture viewer.
        mine.findViewById(R.id.ivRightSuggestImg).performClick();
        next(ScanPicturesActivity.class);
    }

    /** Text alone goes as a form post. */
    @Test
    public void sendFeedbackWithoutPicture() {
        register(PHONE, NAME);
        SuggestActivity feedback = openFeedback(openSettings(openMine().get()));
        feedback.findViewById(R.id.llSuggest).performClick();
        SendSuggestActivity form = start(SendSuggestActivity.class, shadowOf(feedback).getNextStartedActivityForResult().intent);
        type(form, R.id.etSuggest, "只写文字");
        click(form, R.id.tvSendSuggest);
        assertEquals("反馈成功", tipText());
        // The form must set result code 601 after a successful send.
        assertEquals(601, shadowOf(form).getResultCode());
        // The stored entry has content followed directly by time, with no image field between
        // them.
        assertTrue(post("Info/feedlist", "p", "1").toString().contains("\"content\":\"只写文字\",\"time\""));
    }

    @Test
    public void settingsClearCacheShowVersionAndAboutUs() throws Exception {
        register(PHONE, NAME);
        MainActivity main = openMine().get();
        // A 4096-byte file written into the cache dir first ensures that the size shown is not 0M.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "old.bin"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings(main);
        TextView size = settings.findViewById(R.id.tvCacheSize);
        assertNotEquals("0M", size.getText().toString());
        // The version label must equal versionName as the PackageManager reports it for this
        // package.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(version, text(settings, R.id.tvAppVersion));
        // Clearing the cache gives a tip and resets the label to 0M.
        click(settings, R.id.rlClearCache);
        assertEquals("缓存清除成功", tipText());
        assertEquals("0M", size.getText().toString());

        click(settings, R.id.rlAboutUs);
        // About us shows the same version after the 版本 prefix.
        assertTrue(showsText(start(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()), "版本 " + version));
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen with the Mine tab tapped and loaded. */
    private ActivityController<MainActivity> openMine() {
        // setup takes MainActivity through create, start and resume; tab 3 is the index at which
        // mine expects MineFragment.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        showTab(controller.get(), 3);
        return controller;
    }

    private SettingActivity openSettings(MainActivity main) {
        // Starts the activity from the intent the tap produced and settles before returning it.
        main.findViewById(R.id.ivSetting).performClick();
        SettingActivity settings = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        settle();
        return settings;
    }

    private SuggestActivity openFeedback(SettingActivity settings) {
        // Follows the same pattern as openSettings, from the settings screen's feedback row.
        settings.findViewById(R.id.rlSuggest).performClick();
        SuggestActivity feedback = start(SuggestActivity.class, shadowOf(settings).getNextStartedActivity());
        settle();
        return feedback;
    }

    /** The Mine tab's own pages. */
    private static FragmentManager mine(MainActivity main) {
        // The fragment at index 3 in the activity's list must be MineFragment, or the cast fails;
        // its child manager holds the collection and topic pages.
        return ((MineFragment) main.getSupportFragmentManager().getFragments().get(3)).getChildFragmentManager();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.mRecyclerView);
    }

    /** A field of the logged-in user as the server holds it. */
    private static String userInfo(String key) {
        // Reads a key from the response's data object; a missing key makes get return null and so
        // throws NullPointerException.
        return post("Gafaer/Basic/userInfo").getAsJsonObject("data").get(key).getAsString();
    }

    /** What Glide was last asked to load into the view. */
    private static Object glideModel(View view) throws Exception {
        // The view's tag is taken as the request Glide set, and its model is read by reflection;
        // getDeclaredField only finds a field declared on that exact class.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
