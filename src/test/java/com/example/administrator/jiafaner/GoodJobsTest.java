/*
 * Drives the good page end to end under Robolectric, against the server that AppTestBase exposes
 * as server. Each test opens a good by pid and starting page through openGood, acts on its views,
 * then checks the texts shown, the activity started next and the purchases the server recorded.
 * The @Before step opens MainActivity and settles before any good page is opened. firstClickable
 * walks a banner's view tree to find the view that actually holds the click listener, which the
 * viewer test then clicks.
 */
package com.example.administrator.jiafaner;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentDetail;
import com.example.administrator.jiafaner.homepage.good.GoodFragmentPicture;
import com.example.administrator.jiafaner.homepage.good.ScanPicturesActivity;
import com.example.administrator.jiafaner.homepage.good.WebViewActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J20-J24: the good page, its picture tab, the picture viewer, collecting and buying. */
public class GoodJobsTest extends AppTestBase {

    /** Opens the app: its home page registers the device. */
    @Before
    public void startApp() {
        // MainActivity is started with no intent, and settle runs before the test body acts.
        start(MainActivity.class, null);
        settle();
    }

    @Test
    public void goodPageShowsTheGoodAndOpensItsRecommendations() {
        // The first argument is the pid and the second picks the page shown first: 0 is the detail
        // list here, and 1 is the picture tab in the test below.
        GoodActivity good = openGood("501", 0);
        // Each expected text doubles as the assertion message, so a failure names the missing
        // text; the like count is 0 because nothing has been collected yet.
        for (String text : new String[]{"云朵三人布艺沙发", "高回弹海绵，可拆洗棉麻面料", "3299.00", "0喜欢", "精品画报推荐"}) {
            assertTrue(text, showsText(good, text));
        }
        // Tapping the recommended article must start HomePictorialActivity with 606 in its id
        // extra.
        click(good.getWindow().getDecorView(), "一张沙发的诞生");
        Intent article = next(HomePictorialActivity.class);
        assertEquals("606", article.getStringExtra("id"));

        // The 你可能也喜欢 block sits at the end of the detail list, so the list is scrolled to its last
        // row and given 100 ms before the header is looked for.
        RecyclerView list = page(good, GoodFragmentDetail.class).getView().findViewById(R.id.mRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(100);
        assertTrue(showsText(good, "你可能也喜欢"));
        // A recommended good starts another GoodActivity, keyed by the pid extra rather than id.
        click(list, "胡桃木单人椅");
        Intent other = next(GoodActivity.class);
        assertEquals("502", other.getStringExtra("pid"));
    }

    @Test
    public void goodTheServerLacksIsReportedOffShelfAndCloses() {
        // No good exists for pid 999, so the page shows the tip and finishes itself.
        GoodActivity good = openGood("999", 0);
        assertEquals("商品已下架", tipText());
        assertTrue(good.isFinishing());
    }

    @Test
    public void pictureTabShowsTheDetailHtmlOrSaysThereIsNone() {
        // On the picture tab the WebView must be visible, and the detail HTML must have gone
        // through loadDataWithBaseURL, checked by a phrase it contains.
        GoodActivity good = openGood("501", 1);
        WebView web = page(good, GoodFragmentPicture.class).getView().findViewById(R.id.mWebView);
        assertTrue(web.isShown());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("坐深 60 厘米"));

        // For the missing good the same tab shows the tip view with 没有更多详情 instead of HTML.
        GoodActivity missing = openGood("999", 1);
        TextView tip = page(missing, GoodFragmentPicture.class).getView().findViewById(R.id.tvTipWord);
        assertEquals("没有更多详情", tip.getText().toString());
    }

    @Test
    public void viewerPagesThroughTheImagesThenTurnsToThePictureTab() {
        GoodActivity good = openGood("501", 0);
        RecyclerView list = page(good, GoodFragmentDetail.class).getView().findViewById(R.id.mRecyclerView);
        // The click listener may sit on a child of the banner rather than on the banner itself,
        // which is why firstClickable searches for it.
        View banner = row(list, 0).findViewById(R.id.mBanner);
        firstClickable(banner).performClick();
        // The captured intent must mark the images as a good's through the isGood extra before the
        // viewer is started with it.
        Intent intent = next();
        assertTrue(intent.getBooleanExtra("isGood", false));
        ScanPicturesActivity viewer = start(ScanPicturesActivity.class, intent);
        TextView title = viewer.findViewById(R.id.tvItemTitle);
        ViewPager pager = viewer.findViewById(R.id.mViewPager);
        // The title reads current/total: with two images, index 0 shows 1/2 and index 1 shows 2/2.
        assertEquals("1/2", title.getText().toString());
        pager.setCurrentItem(1);
        settle();
        assertEquals("2/2", title.getText().toString());
        // Index 2 is one past the last image; moving there finishes the viewer and leaves the good
        // page's pager on item 1, the picture tab.
        pager.setCurrentItem(2);
        settle();
        assertTrue(viewer.isFinishing());
        assertEquals(1, ((ViewPager) good.findViewById(R.id.mViewPager)).getCurrentItem());

        // A good without a gallery shows its one picture, and the viewer shows that picture too.
        RecyclerView single = page(openGood("505", 0), GoodFragmentDetail.class).getView().findViewById(R.id.mRecyclerView);
        firstClickable(row(single, 0).findViewById(R.id.mBanner)).performClick();
        // 505 is such a good, and the viewer's title of 1/1 shows it received exactly one picture.
        assertEquals("1/1", text(start(ScanPicturesActivity.class, next()), R.id.tvItemTitle));
    }

    @Test
    public void collectTogglesIconCountAndTip() {
        GoodActivity good = openGood("501", 0);
        ImageView icon = good.findViewById(R.id.ivCollectGood);
        // The first tap collects: a tip, the like count raised from 0 to 1 and the icon created
        // from collect_true_icon; the 100 ms wait comes before each check.
        good.findViewById(R.id.llCollectGood).performClick();
        waitFor(100);
        assertEquals("收藏", tipText());
        assertTrue(showsText(good, "1喜欢"));
        assertEquals(R.mipmap.collect_true_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A second tap undoes the collect, returning the count to 0 and the icon to
        // collect_false_icon.
        good.findViewById(R.id.llCollectGood).performClick();
        waitFor(100);
        assertEquals("取消收藏", tipText());
        assertTrue(showsText(good, "0喜欢"));
        assertEquals(R.mipmap.collect_false_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buyPicksTheShopByTzAndRefusesAGoodWithoutProduct() {
        // Buying 501 records one purchase with the pid in slot 1 of the recorded entry and hands
        // its show params to AlibcTrade.
        click(openGood("501", 0), R.id.llGoBuy);
        assertEquals(1, server.purchases().size());
        assertEquals("501", server.purchases().get(0)[1]);
        assertEquals("taobao_scheme", AlibcTrade.sLastShowParams.getClientType());

        // The params are cleared first, so the null check proves that 505, a good without a
        // product, never reaches the trade call and only gets the tip.
        AlibcTrade.sLastShowParams = null;
        click(openGood("505", 0), R.id.llGoBuy);
        assertEquals("产品暂时不可购买", tipText());
        assertNull(AlibcTrade.sLastShowParams);

        // 502 yields a different client type from 501, so the choice depends on the good.
        openGood("502", 0).findViewById(R.id.llGoBuy).performClick();
        assertEquals("tmall_scheme", AlibcTrade.sLastShowParams.getClientType());

        // 503 takes neither trade route: before its app is installed it opens WebViewActivity on a
        // mobile product page built from sku 800503.
        GoodActivity other = openGood("503", 0);
        other.findViewById(R.id.llGoBuy).performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("https://item.m.jd.com/product/800503.html", web.getStringExtra("url"));

        // Installing a package with this name in the shadow PackageManager switches the same
        // button to the app route.
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        jd.applicationInfo = new ApplicationInfo();
        jd.applicationInfo.packageName = jd.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(jd);
        settle();
        other.findViewById(R.id.llGoBuy).performClick();
        // The tap now fires ACTION_VIEW on a deep link whose params are URL-encoded JSON; %22 is
        // an encoded quote, so the skuId pair must appear encoded.
        Intent app = next();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertTrue(app.getDataString(), app.getDataString().startsWith("openapp.jdmobile://virtual?params="));
        assertTrue(app.getDataString().contains("%22skuId%22:%22800503%22"));
        settle();
        // Five purchases for five buy taps (501, 505, 502 and 503 twice), so the refused 505 tap
        // is recorded as well.
        assertEquals(5, server.purchases().size());
    }

    /**
     * Depth-first search in child order: returns root if it has a click listener, otherwise the
     * first descendant that has one, or null when none does.
     */
    private static View firstClickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
