/*
 * Robolectric tests cover the start and the end of the app: the privacy dialog and update prompt
 * shown by Splash, shared links routed through the manifest into the viewer, and the double back
 * press that closes MainActivity. Dialogs are found through AppHost.dialog() and their buttons by
 * visible text. waitForUpdateDialog polls for a dialog that is a different object from the one
 * passed in and is showing the update title. The Hawk key "first" carries state between launches
 * within one test: it stays unset after backing out of the privacy dialog and is stored after
 * agreeing. sharedLinksOpenTheItem presets it so no privacy dialog appears.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.Splash;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.stubserver.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs at the app's start and end: the privacy agree, the update check, shared links, leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * A plain launcher-style intent with no extras, used for each Splash launch in the first test.
     */
    private static final Intent MAIN = new Intent(Intent.ACTION_MAIN);

    @Test
    public void backOnPrivacyFinishesThenUpdateIsCancelledOrDownloaded() throws Exception {
        AppHost.server();
        // The stub server's app version is set before any launch; the later steps expect the
        // update dialog at each Splash start.
        StubServer.setAppVersion(305);
        Splash first = AppHost.launch(Splash.class, MAIN);
        // Only an ACTION_DOWN back key is sent to the privacy dialog; this alone has to finish the
        // first Splash without storing "first".
        AppHost.dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        assertFalse(Hawk.contains("first"));

        Splash second = AppHost.launch(Splash.class, MAIN);
        Dialog privacy = AppHost.dialog();
        assertTrue(privacy.isShowing());
        AppHost.withText(privacy.getWindow().getDecorView(), "同意").performClick();
        // Passing the privacy dialog makes the wait hold until a new dialog has replaced it.
        Dialog update = waitForUpdateDialog(privacy);
        assertTrue(Hawk.get("first", false));
        // 取消 dismisses the update and lets Splash go on to MainActivity, whose four tabs are found
        // by their labels.
        AppHost.withText(update.getWindow().getDecorView(), "取消").performClick();
        Activity main = AppHost.follow(second);
        assertEquals(MainActivity.class, main.getClass());
        for (String tab : new String[]{"首页", "教学", "钢圈", "我的"}) {
            assertNotNull(tab, AppHost.withText(main.getWindow().getDecorView(), tab));
        }

        // A second start: "first" is stored, so no privacy dialog, straight to the update check.
        Splash third = AppHost.launch(Splash.class, MAIN);
        // Passing the previous update dialog makes the wait ignore it and hold until the third
        // Splash shows its own.
        update = waitForUpdateDialog(update);
        // Package installs from this app are allowed in the shadow package manager before 更新 is
        // tapped.
        shadowOf(third.getPackageManager()).setCanRequestPackageInstalls(true);
        AppHost.withText(update.getWindow().getDecorView(), "更新").performClick();
        AppHost.waitFor("the APK handed to the installer", () -> shadowOf(third).peekNextStartedActivity() != null);
        Intent install = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once the installer intent has started, the progress label reads '100 %' and this Splash
        // is finishing.
        assertEquals("100 %", ((TextView) third.findViewById(R.id.progress)).getText().toString());
        assertTrue(third.isFinishing());
    }

    /**
     * Compares dialogs by identity, so a dialog left from an earlier step never counts as the new
     * update prompt.
     */
    private static Dialog waitForUpdateDialog(Dialog before) {
        AppHost.waitFor("the update dialog", () -> AppHost.dialog() != before && AppHost.dialog().isShowing());
        Dialog d = AppHost.dialog();
        assertNotNull(AppHost.withText(d.getWindow().getDecorView(), "版本更新提示"));
        return d;
    }

    @Test
    public void sharedLinksOpenTheItem() throws Exception {
        AppHost.server();
        // With "first" already stored, Splash skips the privacy dialog.
        Hawk.put("first", true);
        // Each row holds the link's param letter, the item id and a text that the viewer must show
        // for that item.
        String[][] links = {{"V", "1", "小星星 教学"}, {"A", "2", "卡农"}, {"C", "3", "新琴到了"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/mall/share?param=" + link[0] + "&id=" + link[1]));
            // The system's part: the manifest's filter picks the activity the link opens.
            ActivityInfo to = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
            // The resolved activity for the link has to be Splash, which shows the manifest filter
            // routes these URLs there.
            assertEquals(Splash.class.getName(), to.name);
            // The link intent is given an explicit component with setClassName, so the launch goes
            // to the resolved activity with the link's data intact.
            Activity splash = AppHost.launch(Class.forName(to.name).asSubclass(Activity.class), view.setClassName(to.packageName, to.name));
            // The wait is for Activity2TikTok specifically; once the viewer has been followed, the
            // next start recorded for the splash is MainActivity.
            AppHost.waitFor("the viewer", () -> shadowOf(splash).peekNextStartedActivity() != null
                    && Activity2TikTok.class.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName()));
            Activity viewer = AppHost.follow(splash);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            @SuppressWarnings("unchecked")
            List<StateListBean.DataBean.DataBeanX> items = (List<StateListBean.DataBean.DataBeanX>) viewer.getIntent().getSerializableExtra("stateBean");
            // The viewer receives its items in the "stateBean" extra, and the first one must carry
            // the id from the link.
            assertEquals(Integer.parseInt(link[1]), items.get(0).getId());
            assertTrue(AppHost.texts(viewer.getWindow().getDecorView()).toString(),
                    AppHost.texts(viewer.getWindow().getDecorView()).contains(link[2]));
            // Only the 'C' link is a picture post, and its banner has to hold its two pictures.
            if ("C".equals(link[0])) {
                // A picture post shows its pictures.
                com.youth.banner.Banner<?, ?> pictures = viewer.findViewById(R.id.photo_banner);
                assertNotNull(pictures.getAdapter());
                assertEquals(2, pictures.getRealCount());
            }
        }
        // A link without an id opens the app at its start.
        Activity bare = AppHost.launch(Splash.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/mall/share?param=V")));
        // A link without an id goes to MainActivity, and the wait is for Splash to finish first.
        AppHost.waitFor("main", bare::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the login screen from the me tab, then backs twice on MainActivity: the first back
     * only shows a toast, and the second finishes MainActivity and the login activity above it.
     */
    @Test
    public void backTwiceOnATabLeavesTheApp() throws Exception {
        AppHost.server();
        MainActivity main = AppHost.meTab();
        main.findViewById(R.id.user_name).performClick();
        Activity login = AppHost.follow(main);
        // LoginActivity2 is left open on purpose, so the last assert can check that leaving the
        // app also finishes it.
        assertEquals(LoginActivity2.class, login.getClass());

        main.onBackPressed();
        assertEquals("再点一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse("one back only warns", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }
}
