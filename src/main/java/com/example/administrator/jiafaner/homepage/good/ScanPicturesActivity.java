/*
 * Full-screen pager over images passed in the intent's "bundle" extra. It builds one
 * ScanPictureFragment page per image, titled "n/total". When "isGood" is true, a ScanLastFragment
 * page is appended; swiping onto it closes this activity and calls goSelectPage(1) on the
 * GoodActivity returned by FinishActivityManager. The starting page comes from the "position"
 * extra.
 */
package com.example.administrator.jiafaner.homepage.good;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseActivity;
import com.example.administrator.jiafaner.main.adapter.ScanPicturesViewPagerAdapter;
import com.example.administrator.jiafaner.main.bean.ImageBean;
import com.example.administrator.jiafaner.utils.FinishActivityManager;

import java.util.ArrayList;
import java.util.List;

public class ScanPicturesActivity extends BaseActivity {

    private List<ImageBean> images;
    /**
     * Index-aligned with mTitles: entry i is the fragment class for page i.
     */
    private List<Class> mFragmentNames;
    private List<String> mTitles;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tvItemTitle)
    TextView tvItemTitle;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_scan_pictures;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Requires a "bundle" extra holding a serializable List of ImageBean under "images"; a
        // missing bundle or list throws NullPointerException.
        images = (List<ImageBean>) getIntent().getBundleExtra("bundle").getSerializable("images");
        mFragmentNames = new ArrayList<>();
        mTitles = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // For example, three images give the titles "1/3", "2/3" and "3/3".
            mTitles.add((i + 1) + "/" + images.size());
            mFragmentNames.add(ScanPictureFragment.class);
        }
        if (getIntent().getBooleanExtra("isGood", false)) {
            // The empty title keeps mTitles aligned with the extra last page.
            mTitles.add("");
            mFragmentNames.add(ScanLastFragment.class);
        }
        ScanPicturesViewPagerAdapter mAdapter = new ScanPicturesViewPagerAdapter(getSupportFragmentManager(), mFragmentNames, getIntent().getBooleanExtra
                ("isGood", false), images);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // A limit equal to the page count keeps every page alive once created.
        mViewPager.setOffscreenPageLimit(mFragmentNames.size());
        // "position" must be a valid index into mTitles; the default is 0.
        tvItemTitle.setText(mTitles.get(getIntent().getIntExtra("position", 0)));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvItemTitle.setText(mTitles.get(position));
                // Only the extra last page, which exists only when isGood is true, triggers
                // closing.
                if (position == mFragmentNames.size() - 1 && getIntent().getBooleanExtra("isGood", false)) {
                    finish();
                    // lastTwoActivity must return a GoodActivity, or the cast throws
                    // ClassCastException.
                    FinishActivityManager finishActivityManager = FinishActivityManager.getManager();
                    ((GoodActivity) finishActivityManager.lastTwoActivity()).goSelectPage(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
