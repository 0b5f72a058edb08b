/*
 * Robolectric tests of the launch path. A first launch with no stored token lands on
 * LoginActivity. Pressing back during the splash wait, then destroying the splash, starts nothing.
 * After a login, a new launch lands on MainActivity, whose pager has four pages that are all
 * attached. The third test depends on the login state left in UserHolder surviving from its first
 * launch to its second.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.UserHolder;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Splash waits one second, then opens Login, or Main with its four tabs once a login token is stored. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutTokenSplashOpensLogin() {
        Activity first = TestApp.launch();
        assertTrue(first instanceof LoginActivity);
    }

    @Test
    public void backDuringTheSplashWaitOpensNothing() {
        // setup() drives create, start and resume, so the splash's timed switch is already pending
        // when back is pressed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Runs one second of main-looper time after destroy, which covers the splash wait. Any
        // start still pending would fire here, so a null next activity shows that back plus
        // destroy cancelled it.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void afterLoginSplashOpensMainWithItsFourTabs() {
        MainActivity main = TestApp.login();
        assertTrue(UserHolder.getInstance().isLogined());
        // Main is finished so the second launch goes through the splash again, this time with the
        // token held in UserHolder.
        main.finish();

        Activity again = TestApp.launch();
        assertTrue(again instanceof MainActivity);
        ViewPager pager = (ViewPager) again.findViewById(R.id.activity_main_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // The tabs are tapped from the fourth down to the first, so every page is selected once
        // and the last tap leaves page 0 current with the first tab activated.
        for (int tab : new int[] {R.id.activity_main_btn4_ll, R.id.activity_main_btn3_ll, R.id.activity_main_btn2_ll, R.id.activity_main_btn1_ll}) {
            TestApp.click(again, tab);
        }
        assertEquals(0, pager.getCurrentItem());
        assertTrue(again.findViewById(R.id.activity_main_btn1_ll).isActivated());
        // Each fragment must be added and have a view, meaning every page was built. The size
        // check below then rules out extra fragments or missing ones.
        for (Fragment page : ((MainActivity) again).getSupportFragmentManager().getFragments()) {
            assertTrue(page.getClass().getSimpleName(), page.isAdded() && page.getView() != null);
        }
        assertEquals(4, ((MainActivity) again).getSupportFragmentManager().getFragments().size());
    }
}
