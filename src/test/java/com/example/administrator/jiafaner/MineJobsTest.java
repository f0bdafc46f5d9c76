package com.example.administrator.jiafaner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.example.administrator.jiafaner.homepage.assort.HomeGoodsFragment;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.mine.AboutUsActivity;
import com.example.administrator.jiafaner.mine.ChangePhoneActivity;
import com.example.administrator.jiafaner.mine.ChangePwdActivity;
import com.example.administrator.jiafaner.mine.ChangeUserNameActivity;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.mine.MineFragment;
import com.example.administrator.jiafaner.mine.MineTopicsFragment;
import com.example.administrator.jiafaner.mine.SendSuggestActivity;
import com.example.administrator.jiafaner.mine.SettingActivity;
import com.example.administrator.jiafaner.mine.SuggestActivity;
import com.example.administrator.jiafaner.mine.UserInfoActivity;
import com.example.administrator.jiafaner.utils.Utils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the Mine tab, the profile, feedback and settings (jobs J42-J46). */
public class MineJobsTest extends AppTestBase {
    private static final String PHONE = "13800001111";
    private static final String NAME = "林一一";
    /** A 1x1 PNG, the picture the user picks. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    @Test
    public void minePageListsCollectionsLoadsMoreAndOpensRows() throws Exception {
        register();
        for (int pid = 501; pid <= 507; pid++) {
            server("Gafaer/Goods/collectGoods", "ctype=0&cid=" + pid);
        }
        server("Gafaer/Goods/collectGoods", "ctype=1&cid=601");
        MainActivity main = openMine().get();
        TextView count = main.findViewById(R.id.tvCollectNum);
        assertEquals(NAME, ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("http://app.shop.example/head/default.png", glideModel(main.findViewById(R.id.ivUserPit)));
        assertEquals("7个", count.getText().toString());
        RecyclerView goods = list(page(main, 0));
        assertEquals(6, goods.getAdapter().getItemCount());
        ((AppBarLayout) main.findViewById(R.id.app_bar)).setExpanded(false, false);
        settle();
        TwinklingRefreshLayout more = ((HomeGoodsFragment) page(main, 0)).getRefreshLayout();
        more.startLoadMore();
        settle();
        assertEquals(7, goods.getAdapter().getItemCount());
        more.startLoadMore();
        settle();
        assertEquals("没有更多收藏", tipText());
        row(goods, 0).findViewById(R.id.flGoodContainer).performClick();
        Intent good = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("507", good.getStringExtra("pid"));

        ((TabLayout) main.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        settle();
        assertEquals("1个", count.getText().toString());
        RecyclerView topics = list(page(main, 1));
        assertTrue(showsText(topics, "一盏灯的东方光影"));
        row(topics, 0).findViewById(R.id.rlTopicContainer).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(HomePictorialActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("601", topic.getStringExtra("id"));
    }

    /** An empty Mine page, then a collect on a good's page: coming back reloads the list. */
    @Test
    public void mineReloadsAfterCollectingElsewhere() {
        register();
        ActivityController<MainActivity> controller = openMine();
        MainActivity main = controller.get();
        TextView count = main.findViewById(R.id.tvCollectNum);
        assertEquals("0个", count.getText().toString());
        assertTrue(row(list(page(main, 0)), 0).findViewById(R.id.ivTipImage).isShown());

        controller.pause().stop();
        Intent intent = new Intent(main, GoodActivity.class).putExtra("pid", "508");
        ActivityController<GoodActivity> good = Robolectric.buildActivity(GoodActivity.class, intent).setup();
        settle();
        good.get().findViewById(R.id.llCollectGood).performClick();
        settle();
        assertEquals("收藏", tipText());
        good.pause().stop().destroy();
        controller.restart().start().resume();
        settle();
        assertEquals("1个", count.getText().toString());
        assertTrue(showsText(list(page(main, 0)), "竹制砧板"));
    }

    @Test
    public void editProfileUploadsAvatarAndSavesName() throws Exception {
        register();
        putPicture();
        MainActivity main = openMine().get();
        main.findViewById(R.id.ivUserPit).performClick();
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, edit.intent).setup().get();
        assertTrue(showsText(info, NAME));

        info.findViewById(R.id.rlChangeUserPit).performClick();
        pickPicture(info);
        assertEquals("用户资料已更新", tipText());
        String head = server("Gafaer/Basic/userInfo", "").replaceAll(".*\"headpic\":\"([^\"]*)\".*", "$1");
        assertTrue(head, head.startsWith("upload/head/"));
        assertEquals("http://app.shop.example/" + head, glideModel(info.findViewById(R.id.ivUserPit)));

        settle();
        info.findViewById(R.id.rlChangeName).performClick();
        IntentForResult rename = shadowOf(info).getNextStartedActivityForResult();
        ChangeUserNameActivity name = Robolectric.buildActivity(ChangeUserNameActivity.class, rename.intent).setup().get();
        assertEquals(NAME, ((EditText) name.findViewById(R.id.etUserName)).getText().toString());
        ((EditText) name.findViewById(R.id.etUserName)).setText("小林");
        name.findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals("用户资料已更新", tipText());
        assertTrue(server("Gafaer/Basic/userInfo", "").contains("\"name\":\"小林\""));
        deliver(info, rename, name);
        assertTrue(showsText(info, "小林"));

        settle();
        info.findViewById(R.id.ivBack).performClick();
        deliver(main, edit, info);
        assertEquals("小林", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("http://app.shop.example/" + head, glideModel(main.findViewById(R.id.ivUserPit)));
    }

    /** A blank name is refused on the screen and nothing is sent; a pick without a picture is reported. */
    @Test
    public void editProfileRefusesBlankNameAndEmptyPick() throws Exception {
        register();
        MainActivity main = openMine().get();
        main.findViewById(R.id.ivUserPit).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        info.findViewById(R.id.rlChangeName).performClick();
        ChangeUserNameActivity name = Robolectric.buildActivity(ChangeUserNameActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) name.findViewById(R.id.etUserName)).setText("   ");
        name.findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals("昵称不能为空", tipText());
        assertFalse(name.isFinishing());
        assertTrue(server("Gafaer/Basic/userInfo", "").contains("\"name\":\"" + NAME + "\""));

        settle();
        info.findViewById(R.id.rlChangeUserPit).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("图片获取失败", tipText());
    }

    @Test
    public void feedbackListShowsWelcomeAndPagesEarlierFeedback() throws Exception {
        register();
        for (int i = 1; i <= 7; i++) {
            server("Info/feedback", "tp=0&phone=&content=" + URLEncoder.encode("意见" + i, "UTF-8"));
        }
        long sent = System.currentTimeMillis();
        SuggestActivity feedback = openFeedback(openSettings(openMine().get()));
        RecyclerView list = feedback.findViewById(R.id.mRecyclerView);
        assertEquals(7, list.getAdapter().getItemCount());
        View welcome = row(list, 0);
        assertTrue(showsText(welcome, "欢迎反馈，反馈时上传截图会便于定位问题"));
        assertTrue(showsText(welcome, new SimpleDateFormat("MM-dd").format(new Date())));
        SimpleDateFormat beijing = new SimpleDateFormat("MM-dd");
        beijing.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertTrue(showsText(row(list, 1), "意见7"));
        assertTrue(showsText(row(list, 1), beijing.format(new Date(sent))));

        TwinklingRefreshLayout refresh = feedback.findViewById(R.id.mRefreshLayout);
        refresh.startLoadMore();
        settle();
        assertEquals(8, list.getAdapter().getItemCount());
        refresh.startLoadMore();
        settle();
        assertEquals("没有更多记录", tipText());
        server("Info/feedback", "tp=0&phone=&content=new");
        refresh.startRefresh();
        settle();
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(showsText(row(list, 1), "new"));
    }

    @Test
    public void sendFeedbackNeedsTextThenSendsPictureAndListReloads() throws Exception {
        register();
        putPicture();
        SuggestActivity feedback = openFeedback(openSettings(openMine().get()));
        feedback.findViewById(R.id.llSuggest).performClick();
        IntentForResult open = shadowOf(feedback).getNextStartedActivityForResult();
        SendSuggestActivity form = Robolectric.buildActivity(SendSuggestActivity.class, open.intent).setup().get();
        form.findViewById(R.id.tvSendSuggest).performClick();
        assertEquals("请输入您的意见", tipText());

        ((EditText) form.findViewById(R.id.etSuggest)).setText("希望多些灯具");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13800002222");
        settle();
        form.findViewById(R.id.ivSelectPit).performClick();
        pickPicture(form);
        settle();
        form.findViewById(R.id.tvSendSuggest).performClick();
        settle();
        assertEquals("反馈成功", tipText());
        assertTrue(form.isFinishing());
        deliver(feedback, open, form);
        RecyclerView list = feedback.findViewById(R.id.mRecyclerView);
        View mine = row(list, 1);
        assertTrue(showsText(mine, "希望多些灯具"));
        assertTrue(server("Info/feedlist", "p=1").contains("\"indeximg\":\"upload/feedback/"));
        mine.findViewById(R.id.ivRightSuggestImg).performClick();
        assertEquals(ScanPicturesActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    /** Text alone goes as a form post; text of spaces passes the screen, the server refuses it and the form stays. */
    @Test
    public void sendFeedbackWithoutPictureAndRefusedText() throws Exception {
        register();
        SuggestActivity feedback = openFeedback(openSettings(openMine().get()));
        feedback.findViewById(R.id.llSuggest).performClick();
        SendSuggestActivity form = Robolectric.buildActivity(SendSuggestActivity.class,
                shadowOf(feedback).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) form.findViewById(R.id.etSuggest)).setText("   ");
        form.findViewById(R.id.tvSendSuggest).performClick();
        settle();
        assertEquals("请求失败", tipText());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.etSuggest)).setText("只写文字");
        form.findViewById(R.id.tvSendSuggest).performClick();
        settle();
        assertEquals("反馈成功", tipText());
        assertEquals(601, shadowOf(form).getResultCode());
        assertTrue(server("Info/feedlist", "p=1").contains("\"content\":\"只写文字\",\"time\""));
    }

    @Test
    public void settingsClearCacheShowVersionAndOpenRows() throws Exception {
        register();
        MainActivity main = openMine().get();
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "old.bin"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings(main);
        TextView size = settings.findViewById(R.id.tvCacheSize);
        assertNotEquals("0M", size.getText().toString());
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) settings.findViewById(R.id.tvAppVersion)).getText().toString());
        settings.findViewById(R.id.rlClearCache).performClick();
        assertEquals("缓存清除成功", tipText());
        assertEquals("0M", size.getText().toString());

        Class<?>[] opened = {ChangePhoneActivity.class, ChangePwdActivity.class, SuggestActivity.class, AboutUsActivity.class};
        int[] rows = {R.id.rlChangePhone, R.id.rlChangePassWord, R.id.rlSuggest, R.id.rlAboutUs};
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            settle();
            settings.findViewById(rows[i]).performClick();
            next = shadowOf(settings).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
        }
        assertTrue(showsText(Robolectric.buildActivity(AboutUsActivity.class, next).setup().get(), "版本 " + version));

        settle();
        settings.findViewById(R.id.rlShareApp).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tvCancel).performClick();
        settle();
        settings.findViewById(R.id.rlUpdateApp).performClick();
        settle();
        assertEquals("已是最新版本", tipText());
        settings.findViewById(R.id.tvExit).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("tourist", Utils.getString("userType", ""));
    }

    // ---------------------------------------------------------------- helpers

    /** Registers PHONE on the login screen as a new user does: phone, SMS code, password, nickname. */
    private void register() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        login.findViewById(R.id.btnNext).performClick();
        settle();
        login.findViewById(R.id.tvCountDownNum).performClick();
        settle();
        ((EditText) login.findViewById(R.id.etCheckCode)).setText(server.smsCode(PHONE));
        ((EditText) login.findViewById(R.id.etPassWord)).setText("abc123");
        login.findViewById(R.id.btnNext).performClick();
        settle();
        ((EditText) login.findViewById(R.id.etNickName)).setText(NAME);
        login.findViewById(R.id.btnNext).performClick();
        settle();
        assertTrue(login.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("user", Utils.getString("userType", ""));
    }

    /** The main screen with the Mine tab tapped and loaded. */
    private ActivityController<MainActivity> openMine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((TabLayout) controller.get().findViewById(R.id.tabLayoutInMain)).getTabAt(3).getCustomView().performClick();
        settle();
        return controller;
    }

    private SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.ivSetting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return settings;
    }

    private SuggestActivity openFeedback(SettingActivity settings) {
        settings.findViewById(R.id.rlSuggest).performClick();
        SuggestActivity feedback = Robolectric.buildActivity(SuggestActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        return feedback;
    }

    private static Fragment page(MainActivity main, int index) {
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(3);
        Class<?> type = index == 0 ? HomeGoodsFragment.class : MineTopicsFragment.class;
        for (Fragment fragment : mine.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.mRecyclerView);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the finished activity's result back to the one that started it. */
    private void deliver(Activity caller, IntentForResult started, Activity done) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Puts a picture in the device's Pictures folder, where the picker looks. */
    private static void putPicture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            out.write(PNG);
        }
    }

    /** Taps the first picture in the picker the activity just opened and hands the result back. */
    private void pickPicture(Activity activity) {
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick.intent).setup().get();
        ((GridView) picker.getWindow().getDecorView().findViewWithTag("boxing_grid")).performItemClick(null, 0, 0);
        deliver(activity, pick, picker);
    }

    /** What Glide was last asked to load into the view. */
    private static Object glideModel(View view) throws Exception {
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** Input made, or state read, on the server directly as the logged-in user. */
    private static String server(String path, String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + stubserver.StubServer.DEFAULT_PORT + "/" + path + "?uid="
                + Utils.getString("uid", "") + "&mcode=" + Utils.getString("mcode", "") + "&" + query);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
