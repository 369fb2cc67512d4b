/*
 * Robolectric tests drive the member profile, follow and fan lists, messages and search screens
 * against the seeded stub server. Each step taps views, then polls with AppHost.waitFor until list
 * counts or labels reach the expected values. Many steps also ask the server through AppHost.call,
 * so a follow or a read mark has to be stored as well as shown. The private helpers cover the
 * repeated moves: listed counts a fragment's list, profileFromFeed opens a feed author's profile,
 * follows asks whether the logged-in member follows another, and page waits for a page to hold a
 * number of items. Every test calls AppHost.server() before it logs in or launches anything.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.fragment.detail.FollowFragment;
import com.galnelio.mall.fragment.detail.MePageAudioFragment;
import com.galnelio.mall.fragment.detail.MePageFragment;
import com.galnelio.mall.fragment.home_state.MyStateFragment;
import com.galnelio.mall.fragment.home_state.StateFragment;
import com.galnelio.mall.fragment.home_audio.AudioWallFragment;
import com.galnelio.mall.fragment.home_audio.HomeAudioFragment;
import com.galnelio.mall.fragment.me.MeinfoFragment;
import com.galnelio.mall.fragment.msg.MassgFragment;
import com.galnelio.mall.fragment.msg.MsgChildDiscussFragment;
import com.galnelio.mall.fragment.msg.MsgChildFabulousFragment;
import com.galnelio.mall.fragment.msg.MsgChildFansFragment;
import com.galnelio.mall.fragment.msg.MsgHomeFragment;
import com.galnelio.mall.fragment.search.SearchAllFragment;
import com.galnelio.mall.fragment.search.SearchFragment;
import com.galnelio.mall.fragment.search.SearchHomeFragment;
import com.galnelio.mall.fragment.search.SearchScoreFragment;
import com.galnelio.mall.fragment.search.SearchUserFragment;
import com.galnelio.mall.fragment.search.SearchVideoFragment;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Profiles, follows and fans, messages, search. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Counts the rows of the R.id.recy list inside the fragment of the given class. It returns -1
     * while that fragment is not attached yet or has no view, so a waitFor condition such as
     * listed(a, X) == 2 stays false until the page exists, rather than throwing on a null view.
     */
    private static int listed(FragmentActivity a, Class<? extends Fragment> page) {
        Fragment f = AppHost.find(a, page);
        // -1 can never equal a real item count, so callers compare against the expected count
        // without a separate null check.
        return f == null || f.getView() == null ? -1 : AppHost.count(f.getView(), R.id.recy);
    }

    /** The profile that a tap on a post's author name opens from the feed. */
    private static Activity profileFromFeed(MainActivity main, int row) throws Exception {
        // The StateFragment view is used without a null check, so the caller must already be on
        // the feed tab, as mainOnTab("钢圈") arranges in the test.
        View feed = AppHost.find(main, StateFragment.class).getView();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The feed has to hold its three seeded posts before AppHost.row can reach the requested
        // row; both calls in the profile test pass row 2.
        AppHost.waitFor("feed", () -> list.getAdapter().getItemCount() == 3);
        AppHost.row(list, row).findViewById(R.id.name).performClick();
        // peekNextStartedActivity leaves the intent queued, so the class and the "info" type can
        // be checked here and AppHost.follow can still use the same start below.
        Intent info = shadowOf(main).peekNextStartedActivity();
        assertEquals(CurrencyActivity2.class.getName(), info.getComponent().getClassName());
        assertEquals("info", info.getStringExtra("type"));
        return AppHost.follow(main);
    }

    /**
     * Opens one feed author's profile twice: first logged out, where the follow button asks for a
     * login, then logged in, where it toggles the follow and changes the fans count. It ends on
     * the logged-in member's own profile reached from the me tab.
     */
    @Test
    public void memberProfileFollowTabsAndAvatar() throws Exception {
        AppHost.server();
        // Logged out, the profile shows but following asks for the login.
        MainActivity main = AppHost.mainOnTab("钢圈");
        // Logged out, the profile still loads its name from the server, which is why the name is
        // awaited before the button is tapped.
        Activity info = profileFromFeed(main, 2);
        AppHost.waitFor("profile", () -> "钢琴老师".equals(AppHost.text(info.getWindow().getDecorView(), R.id.user_info_name)));
        // info_edit is the profile's follow button here; without a token its click starts
        // LoginActivity2, and getNextStartedActivity consumes that start.
        info.findViewById(R.id.info_edit).performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // After the login the same feed row on the same MainActivity is tapped again, giving a
        // second, logged-in profile activity.
        AppHost.login();
        FragmentActivity other = (FragmentActivity) profileFromFeed(main, 2);
        View root = other.getWindow().getDecorView();
        // The fans label is the last value to arrive from the server, so the signature and follow
        // count are asserted plainly once it reads 粉丝 2.
        AppHost.waitFor("profile", () -> "粉丝 2".equals(AppHost.text(root, R.id.user_info_fs)));
        assertEquals("教琴十年", AppHost.text(root, R.id.user_info_qm));
        assertEquals("关注 1", AppHost.text(root, R.id.user_info_gz));
        // All three tab fragments must have loaded before the follow toggles: two entries, two
        // entries and one entry, as seeded for this member.
        AppHost.waitFor("tabs", () -> listed(other, MePageFragment.class) == 2 && listed(other, MePageAudioFragment.class) == 2
                && listed(other, MyStateFragment.class) == 1);
        // I follow member 2: unfollow, then follow again.
        root.findViewById(R.id.info_edit).performClick();
        // Each click waits for its fans label before the next click, so the second tap acts on the
        // unfollowed state: 2 drops to 1, then returns to 2.
        AppHost.waitFor("unfollowed", () -> "粉丝 1".equals(AppHost.text(root, R.id.user_info_fs)));
        root.findViewById(R.id.info_edit).performClick();
        AppHost.waitFor("followed", () -> "粉丝 2".equals(AppHost.text(root, R.id.user_info_fs)));
        // The avatar opens the preview.
        root.findViewById(R.id.user_info_img).performClick();
        // The avatar preview is checked only as the dialog that AppHost.dialog() returns being on
        // screen.
        assertTrue(AppHost.dialog().isShowing());

        // My own profile from the me tab: GETMEMBER, my posts with their review state.
        MainActivity home = AppHost.mainOnTab("我的");
        // The me tab shows the logged-in member's name once the member data has loaded; that name
        // then opens the own profile.
        AppHost.waitFor("me", () -> "测试用户".equals(AppHost.text(home.getWindow().getDecorView(), R.id.user_name)));
        home.findViewById(R.id.user_name).performClick();
        FragmentActivity mine = (FragmentActivity) AppHost.follow(home);
        AppHost.waitFor("my profile", () -> "测试用户".equals(AppHost.text(mine.getWindow().getDecorView(), R.id.user_info_name)));
        // The isMe argument on MeinfoFragment is what marks this as the own profile; its tab
        // counts (1 and 1) differ from the other member's.
        assertTrue(AppHost.find(mine, MeinfoFragment.class).getArguments().getBoolean("isMe"));
        AppHost.waitFor("my tabs", () -> listed(mine, MePageFragment.class) == 1 && listed(mine, MyStateFragment.class) == 1);
    }

    /**
     * Asks the server's getIfFollow whether the member owning the token follows the given member
     * id, reading the boolean in "data". The token decides whose follows are checked.
     */
    private static boolean follows(String token, int member) throws Exception {
        return AppHost.call(token, "/api/ums/getIfFollow", "memberId", String.valueOf(member)).get("data").getAsBoolean();
    }

    /**
     * Covers three lists: the logged-in member's follows, where member 2 is unfollowed; the
     * member's own fans, which have no button; and member 2's fans, where 小明 (member 3) is
     * followed, with a logged-out tap first.
     */
    @Test
    public void followsAndFansListsFollowAndUnfollow() throws Exception {
        AppHost.server();
        String me = AppHost.login();
        MainActivity main = AppHost.mainOnTab("我的");
        View home = main.getWindow().getDecorView();
        // The me tab's follow count reads "1\n关注" on two lines: the seeded member starts with one
        // follow.
        AppHost.waitFor("me", () -> "1\n关注".equals(AppHost.text(home, R.id.user_gz)));

        // My follows: unfollow member 2 from the list; the me tab counts again on the way back.
        main.findViewById(R.id.user_gz).performClick();
        // Both the fragment and its view are required before the list inside it is read on the
        // next line.
        AppHost.waitFor("follows", () -> AppHost.find(main, FollowFragment.class) != null
                && AppHost.find(main, FollowFragment.class).getView() != null);
        RecyclerView list = AppHost.find(main, FollowFragment.class).getView().findViewById(R.id.recy);
        AppHost.waitFor("list", () -> list.getAdapter().getItemCount() == 1);
        View row = AppHost.row(list, 0);
        assertEquals("钢琴老师", AppHost.text(row, R.id.item_history_child_title));
        assertEquals("已关注", AppHost.text(row, R.id.red));
        row.findViewById(R.id.red).performClick();
        // After the unfollow the same row's button reads " 关  注 ", spaces included, and the server
        // is then asked directly so the change is known to be stored.
        AppHost.waitFor("unfollowed", () -> " 关  注 ".equals(AppHost.text(AppHost.row(list, 0), R.id.red)));
        assertTrue(!follows(me, 2));
        main.onBackPressed();
        // Going back must refresh the me tab's count from 1 to 0, which shows the count is
        // reloaded on return.
        AppHost.waitFor("counts", () -> "0\n关注".equals(AppHost.text(home, R.id.user_gz)));

        // My fans: member 2, without a follow button.
        main.findViewById(R.id.user_fs).performClick();
        AppHost.waitFor("fans", () -> AppHost.find(main, MsgChildFansFragment.class) != null
                && AppHost.find(main, MsgChildFansFragment.class).getView() != null);
        View fans = AppHost.find(main, MsgChildFansFragment.class).getView();
        AppHost.waitFor("fans list", () -> AppHost.count(fans, R.id.recy) == 1);
        // In the member's own fans list the follow button (R.id.red) is hidden, not just disabled.
        assertEquals(View.GONE, AppHost.row(fans.findViewById(R.id.recy), 0).findViewById(R.id.red).getVisibility());
        main.onBackPressed();

        // Member 2's fans from the profile: follow 小明 from the list.
        main.findViewById(R.id.user_fs).performClick();
        AppHost.waitFor("fans", () -> AppHost.find(main, MsgChildFansFragment.class) != null
                && AppHost.find(main, MsgChildFansFragment.class).getView() != null
                && AppHost.count(AppHost.find(main, MsgChildFansFragment.class).getView(), R.id.recy) == 1);
        // The single fan row is member 2; tapping the whole row opens that member's profile
        // activity.
        AppHost.row(AppHost.find(main, MsgChildFansFragment.class).getView().findViewById(R.id.recy), 0).performClick();
        FragmentActivity info = (FragmentActivity) AppHost.follow(main);
        // Member 2 now has one fan left, because the follow from the logged-in member was removed
        // earlier in this test.
        AppHost.waitFor("profile", () -> "粉丝 1".equals(AppHost.text(info.getWindow().getDecorView(), R.id.user_info_fs)));
        info.findViewById(R.id.user_info_fs).performClick();
        AppHost.waitFor("her fans", () -> AppHost.find(info, MsgChildFansFragment.class) != null
                && AppHost.find(info, MsgChildFansFragment.class).getView() != null);
        View hers = AppHost.find(info, MsgChildFansFragment.class).getView();
        // The title 'Ta的粉丝' marks the fans list as another member's, unlike the own list opened
        // above.
        assertEquals("Ta的粉丝", AppHost.text(hers, R.id.title));
        AppHost.waitFor("her fans list", () -> AppHost.count(hers, R.id.recy) == 1);
        View xiaoming = AppHost.row(hers.findViewById(R.id.recy), 0);
        assertEquals("小明", AppHost.text(xiaoming, R.id.item_history_child_title));
        // Logged out, the button asks for the login.
        Hawk.delete("token");
        xiaoming.findViewById(R.id.red).performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        Hawk.put("token", me);
        xiaoming.findViewById(R.id.red).performClick();
        // The row is fetched again on each poll instead of reusing xiaoming, so a row that has
        // been bound again is still read.
        AppHost.waitFor("followed", () -> "已关注".equals(AppHost.text(AppHost.row(hers.findViewById(R.id.recy), 0), R.id.red)));
        assertTrue(follows(me, 3));
    }

    /**
     * Waits until the fragment of the class lists exactly items entries, then returns its view;
     * the class's simple name labels the wait.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> cls, int items) {
        AppHost.waitFor(cls.getSimpleName(), () -> listed(a, cls) == items);
        return AppHost.find(a, cls).getView();
    }

    /**
     * Seeds a comment and a like on the logged-in member's content through the API, then checks
     * the message screen: unread badges, read marks after opening, where each entry leads, and a
     * notice's unread dot.
     */
    @Test
    public void messagesCommentsLikesAndNotices() throws Exception {
        AppHost.server();
        // The comment and the like are made by two other seeded members before the app launches,
        // so they are among the entries the lists load.
        String teacher = AppHost.token("13800000001");
        AppHost.call(teacher, "/api/rms/addResourceComment", "resourceType", "6", "resourceId", "3", "content", "琴真漂亮");
        AppHost.call(AppHost.token("13800000002"), "/api/rms/thumb/addThumb", "type", "6", "resourceId", "3");
        MainActivity main = AppHost.mainOnTab("首页");
        // Logged out, the messages entry asks for the login.
        main.findViewById(R.id.main_msg).performClick();
        // Logged out, the messages entry starts LoginActivity2 instead of the message screen.
        assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String me = AppHost.login();
        main.findViewById(R.id.main_msg).performClick();
        // The message screen is reached with the "msg" type extra; the start is peeked so
        // AppHost.follow can still use it.
        assertEquals("msg", shadowOf(main).peekNextStartedActivity().getStringExtra("type"));
        FragmentActivity msg = (FragmentActivity) AppHost.follow(main);
        View root = msg.getWindow().getDecorView();
        // The notices tab label carries the unread count, so '通知(2)' means two unread notices.
        AppHost.waitFor("unread notices", () -> AppHost.withText(root, "通知(2)") != null);
        // Opening the lists marks the comments and likes on my content read.
        View comments = page(msg, MsgChildDiscussFragment.class, 3);
        View likes = page(msg, MsgChildFabulousFragment.class, 3);
        // Asked only after both lists have loaded their three entries, so both counts are expected
        // to have dropped to 0 by then.
        JsonObject unread = AppHost.call(me, "/api/message/getUnReadNumber").getAsJsonObject("data");
        assertEquals(0, unread.get("commentCount").getAsInt());
        assertEquals(0, unread.get("thumbCount").getAsInt());

        // The newest comment is on my post: it opens the post.
        View row = AppHost.row(comments.findViewById(R.id.recy), 0);
        assertEquals("评论了你：琴真漂亮", AppHost.text(row, R.id.item_msg_discuss_tis));
        row.performClick();
        // The click may start the viewer later, so the start is awaited with a peek before
        // getNextStartedActivity consumes it.
        AppHost.waitFor("post", () -> shadowOf(msg).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(msg).getNextStartedActivity();
        assertEquals(Activity2TikTok.class.getName(), viewer.getComponent().getClassName());
        // Opening a post gives startType 0; the like on a video below is expected to give 98
        // instead.
        assertEquals(0, viewer.getIntExtra("startType", -1));
        // The older like is on my video: it opens the video.
        row = AppHost.row(likes.findViewById(R.id.recy), 1);
        assertEquals("赞了你", AppHost.text(row, R.id.item_msg_discuss_tis));
        row.performClick();
        AppHost.waitFor("video", () -> shadowOf(msg).peekNextStartedActivity() != null);
        assertEquals(98, shadowOf(msg).getNextStartedActivity().getIntExtra("startType", -1));

        // A notice: unread until opened.
        View notices = page(msg, MsgHomeFragment.SystemFragment.class, 2);
        row = AppHost.row(notices.findViewById(R.id.recy), 0);
        assertEquals("春季打卡活动", AppHost.text(row, R.id.item_msg_system_title));
        // R.id.number is the unread dot, visible before the notice is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.number).getVisibility());
        row.performClick();
        AppHost.waitFor("notice", () -> AppHost.find(msg, MassgFragment.class) != null
                && AppHost.find(msg, MassgFragment.class).getView() != null);
        assertEquals("春季打卡活动", AppHost.text(AppHost.find(msg, MassgFragment.class).getView(), R.id.title_text));
        // The row is read again from the list on each poll, so the hidden dot is seen on the row
        // as it is currently bound.
        AppHost.waitFor("read", () -> AppHost.row(notices.findViewById(R.id.recy), 0).findViewById(R.id.number).getVisibility() == View.GONE);
    }

    /**
     * Searches for 小 and checks the all-results page and the video, score and user tabs, follows
     * from a result, is refused when following itself, searches again from the history and opens
     * results from the audio wall.
     */
    @Test
    public void searchAllVideosScoresUsersHistoryAndTheWall() throws Exception {
        AppHost.server();
        String me = AppHost.login();
        MainActivity main = AppHost.mainOnTab("首页");
        main.findViewById(R.id.main_search).performClick();
        FragmentActivity search = (FragmentActivity) AppHost.follow(main);
        View input = AppHost.find(search, SearchFragment.class).getView();
        // An empty query is refused.
        input.findViewById(R.id.search_btn).performClick();
        // An empty query produces only a toast, and no results fragment appears.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.search_edit)).setText("小");
        input.findViewById(R.id.search_btn).performClick();
        AppHost.waitFor("results", () -> AppHost.find(search, SearchHomeFragment.class) != null);
        // The all-results page holds three separate lists (videos, scores, members); each has to
        // show its one match.
        AppHost.waitFor("all", () -> {
            Fragment all = AppHost.find(search, SearchAllFragment.class);
            return all != null && all.getView() != null && AppHost.count(all.getView(), R.id.recyclerViewVideo) == 1
                    && AppHost.count(all.getView(), R.id.recyclerViewScore) == 1 && AppHost.count(all.getView(), R.id.recyclerViewMen) == 1;
        });
        page(search, SearchVideoFragment.class, 1);
        page(search, SearchScoreFragment.class, 1);
        View users = page(search, SearchUserFragment.class, 1);
        View xiaoming = AppHost.row(users.findViewById(R.id.recy), 0);
        assertEquals("小明", AppHost.text(xiaoming, R.id.item_history_child_title));
        // Following from the result row works like the fans lists: the button switches to 已关注 and
        // the server confirms the follow of member 3.
        xiaoming.findViewById(R.id.red).performClick();
        AppHost.waitFor("followed", () -> "已关注".equals(AppHost.text(AppHost.row(users.findViewById(R.id.recy), 0), R.id.red)));
        assertTrue(follows(me, 3));

        // My own row: the server refuses the follow, so the button stays.
        search.onBackPressed();
        // Back removes SearchHomeFragment and leaves the same SearchFragment view, so input is
        // still valid here.
        AppHost.waitFor("input", () -> AppHost.find(search, SearchHomeFragment.class) == null);
        ((EditText) input.findViewById(R.id.search_edit)).setText("测试");
        input.findViewById(R.id.search_btn).performClick();
        View mine = page(search, SearchUserFragment.class, 1);
        AppHost.row(mine.findViewById(R.id.recy), 0).findViewById(R.id.red).performClick();
        // Here the server answers with an error, which the app shows as the toast 不能关注自己, and the
        // button keeps its unfollowed text.
        AppHost.waitFor("refused", () -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(" 关  注 ", AppHost.text(AppHost.row(mine.findViewById(R.id.recy), 0), R.id.red));

        // Back on the input, the search is a history tag that searches again.
        search.onBackPressed();
        AppHost.waitFor("input", () -> AppHost.find(search, SearchHomeFragment.class) == null);
        // The earlier query 小 is now a tag in the history layout, and tapping it runs the search
        // again.
        AppHost.tap(input.findViewById(R.id.fl_search_history), "小");
        AppHost.waitFor("results again", () -> AppHost.find(search, SearchHomeFragment.class) != null);

        // A fulfilled request on the wall opens the same results for its title.
        View audio = AppHost.find(main, HomeAudioFragment.class).getView();
        audio.findViewById(R.id.wall).performClick();
        // The wall's top list must show its two entries before row 0 is tapped.
        AppHost.waitFor("wall", () -> AppHost.find(main, AudioWallFragment.class) != null
                && AppHost.find(main, AudioWallFragment.class).getView() != null
                && AppHost.count(AppHost.find(main, AudioWallFragment.class).getView(), R.id.topRecyclerView) == 2);
        RecyclerView top = AppHost.find(main, AudioWallFragment.class).getView().findViewById(R.id.topRecyclerView);
        AppHost.row(top, 0).performClick();
        FragmentActivity item = (FragmentActivity) AppHost.follow(main);
        assertEquals("searchitem", item.getIntent().getStringExtra("type"));
        page(item, SearchVideoFragment.class, 1);
        // The tapped entry's title 卡农 is the query, which is stored in Hawk under "query".
        assertEquals("卡农", Hawk.get("query"));
    }
}
