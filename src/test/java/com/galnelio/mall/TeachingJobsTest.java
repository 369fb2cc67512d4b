package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnelio.mall.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The teaching tab: game role, sight-reading teaching mode and the level game. */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobsTest {
    /** The view of one of MainFragment's tab pages. */
    static View tabPage(MainActivity main, String title) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return f.getChildFragmentManager().findFragmentByTag(title).getView();
            }
        }
        throw new AssertionError("no MainFragment");
    }

    @Test
    public void teachingTabShowsTheGamerAndPicksARole() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        MainActivity main = AppHost.mainOnTab("教学");
        View page = tabPage(main, "教学");
        TextView name = page.findViewById(R.id.name);
        AppHost.waitFor("game profile", () -> "测试用户".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.typeLayout).getVisibility());
        page.findViewById(R.id.que).performClick();
        assertEquals("请选择角色！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.student).performClick();
        page.findViewById(R.id.que).performClick();
        TextView role = page.findViewById(R.id.type);
        AppHost.waitFor("role set", () -> "学生".contentEquals(role.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.typeLayout).getVisibility());
        assertTrue(AppHost.call("/api/ums/getUserGameInfo", token).contains("\"roleType\":2"));
    }
}
