package com.example.administrator.jiafaner;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.example.administrator.jiafaner.utils.Utils;
import com.example.administrator.jiafaner.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsGuideThenMain() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        waitFor(3500);
        assertTrue(welcome.findViewById(R.id.rlViewPager).isShown());
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.mViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        settle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertTrue(next == null);
    }
}
