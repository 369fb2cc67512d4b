package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.fragment.detail.MePageAudioFragment;
import com.galnelio.mall.fragment.detail.MePageFragment;
import com.galnelio.mall.fragment.home_state.MyStateFragment;
import com.galnelio.mall.fragment.home_state.StateFragment;
import com.galnelio.mall.fragment.me.MeinfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profiles, follows and fans, messages, search. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int listed(FragmentActivity a, Class<? extends Fragment> page) {
        Fragment f = CircleHost.fragment(a, page);
        return f == null || f.getView() == null ? -1 : CircleHost.count(f.getView(), R.id.recy);
    }

    /** The profile that a tap on a post's author name opens from the feed. */
    private static Activity profileFromFeed(MainActivity main, int row) throws Exception {
        View feed = CircleHost.fragment(main, StateFragment.class).getView();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        AppHost.waitFor("feed", () -> list.getAdapter().getItemCount() == 3);
        CircleHost.row(list, row).findViewById(R.id.name).performClick();
        Intent info = shadowOf(main).peekNextStartedActivity();
        assertEquals(CurrencyActivity2.class.getName(), info.getComponent().getClassName());
        assertEquals("info", info.getStringExtra("type"));
        return AppHost.follow(main);
    }

    @Test
    public void memberProfileFollowTabsAndAvatar() throws Exception {
        CircleHost.server();
        // Logged out, the profile shows but following asks for the login.
        MainActivity main = CircleHost.mainOnTab("钢圈");
        Activity info = profileFromFeed(main, 2);
        AppHost.waitFor("profile", () -> "钢琴老师".equals(text(info.getWindow().getDecorView(), R.id.user_info_name)));
        info.findViewById(R.id.info_edit).performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        CircleHost.login("13800000000");
        FragmentActivity other = (FragmentActivity) profileFromFeed(main, 2);
        View root = other.getWindow().getDecorView();
        AppHost.waitFor("profile", () -> "粉丝 2".equals(text(root, R.id.user_info_fs)));
        assertEquals("教琴十年", text(root, R.id.user_info_qm));
        assertEquals("关注 1", text(root, R.id.user_info_gz));
        AppHost.waitFor("tabs", () -> listed(other, MePageFragment.class) == 2 && listed(other, MePageAudioFragment.class) == 2
                && listed(other, MyStateFragment.class) == 1);
        // I follow member 2: unfollow, then follow again.
        root.findViewById(R.id.info_edit).performClick();
        AppHost.waitFor("unfollowed", () -> "粉丝 1".equals(text(root, R.id.user_info_fs)));
        root.findViewById(R.id.info_edit).performClick();
        AppHost.waitFor("followed", () -> "粉丝 2".equals(text(root, R.id.user_info_fs)));
        // The avatar opens the preview.
        root.findViewById(R.id.user_info_img).performClick();
        assertTrue(AppHost.dialog().isShowing());

        // My own profile from the me tab: GETMEMBER, my posts with their review state.
        MainActivity home = CircleHost.mainOnTab("我的");
        AppHost.waitFor("me", () -> "测试用户".equals(text(home.getWindow().getDecorView(), R.id.user_name)));
        home.findViewById(R.id.user_name).performClick();
        FragmentActivity mine = (FragmentActivity) AppHost.follow(home);
        AppHost.waitFor("my profile", () -> "测试用户".equals(text(mine.getWindow().getDecorView(), R.id.user_info_name)));
        assertTrue(CircleHost.fragment(mine, MeinfoFragment.class).getArguments().getBoolean("isMe"));
        AppHost.waitFor("my tabs", () -> listed(mine, MePageFragment.class) == 1 && listed(mine, MyStateFragment.class) == 1);
    }
}
