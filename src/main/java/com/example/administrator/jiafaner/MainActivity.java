/*
 * Hosts the app's four main pages in a ViewPager with swiping turned off, and a TabLayout of
 * custom icon-and-label tabs whose clicks drive the page changes. onCreate first builds the
 * fragments and tabs, then registers a page-change listener. On each page change the listener
 * calls resetNavigation to return every tab to its normal look, then highlights the selected one.
 * A tap on the fourth tab switches to it only when the stored userType is "user"; otherwise it
 * opens LoginActivity. Leaving the app takes a second back press within two seconds, which saves
 * the read list and closes all activities.
 */
package com.example.administrator.jiafaner;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.administrator.jiafaner.assortments.AssortmentsFragment;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.homepage.HomePageFragment;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.main.adapter.ViewPagerAdapter;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.mine.MineFragment;
import com.example.administrator.jiafaner.pictorial.PictorialListFragment;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.utils.Utils;
import com.example.administrator.jiafaner.weight.NoScrollViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.viewPagerInMain)
    NoScrollViewPager mViewPagerInMain;
    @BindView(R.id.tabLayoutInMain)
    TabLayout mTabLayoutInMain;


    private ViewPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    /**
     * Read once, when the activity is constructed, from the application context. The array's
     * length sets how many tabs setNavigationIcon builds, and the array goes to the adapter
     * together with the fragments.
     */
    private String [] app_navigation_name = MainApplication.getContext().getResources().getStringArray(R.array.app_navigation);
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, because the current time minus 0 is far above 2000 ms.
     */
    private long mExitTime=0;
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    @Override
    public int getViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainProcess();
        initEvent();

    }

    /*初始化导航栏*/
    private void mainProcess() {
        // With scrolling off, pages change only through onClick or setCurrentPage.
        mViewPagerInMain.setScroll(false);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mFragments = new ArrayList<>();
        // 把四个页面加入到List中
        mFragments.add(new HomePageFragment());
        mFragments.add(new AssortmentsFragment());
        mFragments.add(new PictorialListFragment());
        mFragments.add(new MineFragment());
        // The fragment order must match the label order and the indices 0 to 3 used in every
        // switch in this class.
        mAdapter.setItems(mFragments, app_navigation_name);
        mViewPagerInMain.setAdapter(mAdapter);
        // A limit of 4 covers every other page, so all four fragments stay alive when switching
        // tabs.
        mViewPagerInMain.setOffscreenPageLimit(4);
        setNavigationIcon();
    }

    /*添加导航栏标签*/
    private void setNavigationIcon() {
        for (int i = 0; i < app_navigation_name.length; i++) {
            // The view is inflated with no parent; setCustomView attaches it to the tab later.
            View view = LayoutInflater.from(this).inflate(R.layout.navigation_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageViewInNavigationItem);
            TextView textView = (TextView) view.findViewById(R.id.textInNavigationItem);
            textView.setText(app_navigation_name[i]);
            // Every tab starts black with its normal icon. Case 0 then overrides this so the home
            // tab begins highlighted, matching the pager's initial page 0, for which
            // onPageSelected does not fire.
            textView.setTextColor(ContextCompat.getColor(this, R.color.textColor_black));
            switch (i) {
                case 0:
                    textView.setTextColor(ContextCompat.getColor(this, R.color.home_color));
                    imageView.setBackgroundResource(R.mipmap.homepage_pressed);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.mipmap.assortments_normal);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.mipmap.pictorial_normal);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.mipmap.mine_normal);
                    break;
            }
            // The tag stores the tab index, which onClick casts back to Integer to choose the
            // page.
            view.setTag(i);
            // Clicks on the custom view are handled by onClick, which changes the page. The
            // highlight then follows from the page-change listener.
            view.setOnClickListener(this);

            TabLayout.Tab tab = mTabLayoutInMain.newTab();
            tab.setCustomView(view);
            mTabLayoutInMain.addTab(tab);
        }
    }
    /*导航栏点击切换事件*/

    private void initEvent() {
        mViewPagerInMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All tabs are cleared first, so only the newly selected tab ends up highlighted.
                resetNavigation();
                // The tab index is taken to equal the page index, because tabs and fragments were
                // added in the same order.
                View view= mTabLayoutInMain.getTabAt(position).getCustomView();
                if (view!=null){
                    TextView textView = (TextView) view.findViewById(R.id.textInNavigationItem);
                    // Each case sets that page's own text colour and pressed icon; resetNavigation
                    // undoes both on the next change.
                    switch (mTabLayoutInMain.getTabAt(position).getPosition()) {
                        case 0:
                            textView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.home_color));
                            view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.homepage_pressed);
                            break;
                        case 1:
                            textView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.assort_color));
                            view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.assortments_pressed);
                            break;
                        case 2:
                            textView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.art_color));
                            view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.pictorial_pressed);
                            break;
                        case 3:
                            textView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.mine_color));
                            view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.mine_pressed);
                            break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /*复位导航栏配置*/
    private void resetNavigation(){
        // Tabs that are missing or have no custom view are skipped rather than failing.
        for (int i = 0; i <mTabLayoutInMain.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayoutInMain.getTabAt(i);
            if (tab == null)
                continue;
            View view = tab.getCustomView();
            if (view == null)
                continue;
            TextView textView = (TextView) view.findViewById(R.id.textInNavigationItem);
            textView.setTextColor(ContextCompat.getColor(this, R.color.textColor_black));
            switch (i) {
                case 0:
                    view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.homepage_normal);
                    break;
                case 1:
                    view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.assortments_normal);
                    break;
                case 2:
                    view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.pictorial_normal);
                    break;
                case 3:
                    view.findViewById(R.id.imageViewInNavigationItem).setBackgroundResource(R.mipmap.mine_normal);
                    break;
            }
        }
    }
    /*导航栏点击切换页面*/
    @Override
    public void onClick(View view) {
        // The tag is the index set in setNavigationIcon.
        switch ((Integer) view.getTag()) {
            case 0:
                mViewPagerInMain.setCurrentItem(0);
                break;
            case 1:
                mViewPagerInMain.setCurrentItem(1);
                break;
            case 2:
                mViewPagerInMain.setCurrentItem(2);
                break;
            // The default is "", so with no stored value, or any value other than "user",
            // LoginActivity opens and the current page stays as it is.
            case 3: String userType= Utils.getString("userType","");
                if (userType.equals("user")) {
                    mViewPagerInMain.setCurrentItem(3);
                }else {
                    Intent intent=new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /*导航栏的Adapter*/
    public ViewPagerAdapter getmAdapter() {
        // Returns the adapter created in mainProcess; before onCreate it is null.
        return mAdapter;
    }

    /**
     * For example, setCurrentPage(0) switches to the home page and then resets all page fragments,
     * while setCurrentPage(2) only switches pages.
     */
    public void setCurrentPage(int index){
        mViewPagerInMain.setCurrentItem(index);
        if (index==0){
            resetFragment();
        }

    }

    /**
     * The casts depend on the fragment order set in mainProcess. The Mine fragment is reset only
     * for a "user", mirroring the login check in onClick.
     */
    private void resetFragment() {
        if (mAdapter.getItem(0)!=null){
            ((HomePageFragment)mAdapter.getItem(0)).resetFragment();
        }
        if (mAdapter.getItem(1)!=null){
            ((AssortmentsFragment)mAdapter.getItem(1)).resetFragment();
        }
        if (mAdapter.getItem(2)!=null){
            ((PictorialListFragment)mAdapter.getItem(2)).resetFragment();
        }
        if (mAdapter.getItem(3)!=null){
            String userType= Utils.getString("userType","");
            if (userType.equals("user")) {
                ((MineFragment)mAdapter.getItem(3)).resetFragment();
            }
        }
    }

    /*退出程序*/

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 gives a
        // difference of 1500, which is not above 2000, so the app exits. A press at 12500 instead
        // would give 2500 and show the hint again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出「家范儿」", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            System.out.println(new Gson().toJson(MainApplication.getmReadList()));
            // The read list is stored as JSON under "userread" before the activity manager closes
            // everything.
            Utils.setString("userread", new Gson().toJson(MainApplication.getmReadList()));
            FinishActivityManager manager=FinishActivityManager.getManager();
            manager.exitApp();
        }
    }

}
