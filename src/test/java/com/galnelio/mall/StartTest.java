package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galnelio.mall.activity.Splash;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: Splash, the privacy dialog's agree, then MainActivity with MainFragment's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAgreesAndShowsTheTabs() throws Exception {
        AppHost.server();
        Splash splash = AppHost.launch(Splash.class, new Intent(Intent.ACTION_MAIN));
        Dialog privacy = AppHost.dialog();
        assertTrue(privacy.isShowing());
        AppHost.withText(privacy.getWindow().getDecorView(), "同意").performClick();
        AppHost.waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(Hawk.get("first", false));
        Activity main = AppHost.follow(splash);
        assertEquals(MainActivity.class, main.getClass());
        View root = main.getWindow().getDecorView();
        for (String tab : new String[]{"首页", "教学", "钢圈", "我的"}) {
            assertNotNull(tab, AppHost.withText(root, tab));
        }
    }
}
