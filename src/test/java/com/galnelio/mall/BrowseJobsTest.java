/*
 * Drives the browsing screens of MainActivity under Robolectric against the stub server: the home
 * banner, grid and refresh, the category tabs under more, and the score page with its categories,
 * charts and request wall. Tests find fragments with AppHost.find and wait on list item counts
 * fixed by the server's seed data. Taps are mostly checked by the intent they start, which is
 * followed only where the next screen is itself under test. Each test calls AppHost.server()
 * first, so added videos and likes do not carry over.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.WebActivity;
import com.galnelio.mall.fragment.home_audio.AudioTopFragment;
import com.galnelio.mall.fragment.home_audio.AudioWallFragment;
import com.galnelio.mall.fragment.home_audio.AudioWallItemFragment;
import com.galnelio.mall.fragment.home_audio.HomeAudioChildFragment;
import com.galnelio.mall.fragment.home_audio.HomeAudioFragment;
import com.galnelio.mall.fragment.home_audio.WallItemFragment;
import com.galnelio.mall.fragment.home_top.HomeTopFragment;
import com.galnelio.mall.fragment.home_top.OtherFragment;
import com.galnelio.mall.fragment.home_top.ToMoreFragment;
import com.galnelio.mall.fragment.msg.MassgFragment;
import com.galnelio.mall.stubserver.StubServer;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browsing jobs: home recommendations, videos and scores by category, score charts, the request wall. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /** Turns the banner to a page (0-based) and taps it. */
    private static void tapBanner(Banner<?, ?> banner, int page) {
        // Page and adapter position differ by one, both when turning the banner and when taking
        // its row from the ViewPager2's RecyclerView: page 2 is position 3.
        banner.setCurrentItem(page + 1, false);
        // One idle of the main looper binds the turned page before its row is read.
        AppHost.waitFor("banner page", () -> true);
        AppHost.row((RecyclerView) banner.getViewPager2().getChildAt(0), page + 1).performClick();
    }

    @Test
    public void homeRecommendationsBannerListsLoadMoreAndViewer() throws Exception {
        AppHost.server();
        // Twenty extra videos in category 11 make the feed long enough for the paging checks that
        // follow, in pages of ten.
        for (int i = 0; i < 20; i++) {
            StubServer.addVideo("练习视频" + i, 11, true);
        }
        // An empty Intent is enough: MainActivity opens on the home page, whose grid loads its
        // first ten items.
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        AppHost.waitFor("home page", () -> AppHost.find(main, HomeTopFragment.class) != null);
        View home = AppHost.find(main, HomeTopFragment.class).getView();
        AppHost.waitFor("first page", () -> AppHost.count(home, R.id.recy) == 10);
        Banner<?, ?> banner = home.findViewById(R.id.hot_banner);
        AppHost.waitFor("banner", () -> banner.getAdapter() != null && banner.getRealCount() == 3);

        // The upper list: a pull-to-refresh fetches the next page into it.
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // The refresh fills recytTop and leaves the grid at 10, so the next load more reads a
        // later page.
        refresh.autoRefresh(0);
        AppHost.waitFor("upper list", () -> AppHost.count(home, R.id.recytTop) == 10);
        // Load more appends the last page (2 items) to the grid, which then has no more.
        refresh.autoLoadMore(0);
        // The grid reaches 12, 10 plus 2; a page short of ten ends loading, which the no-more-data
        // toast confirms.
        AppHost.waitFor("more", () -> AppHost.count(home, R.id.recy) == 12);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        // Banner pages: an http link opens the web page, the notice link the notice page.
        tapBanner(banner, 2);
        // The banner's web link is checked by the intent alone, not followed.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http"));
        tapBanner(banner, 0);
        // The notice page is a fragment inside MainActivity; back pops it, and find returns null
        // once it is no longer added.
        AppHost.waitFor("notice", () -> AppHost.find(main, MassgFragment.class) != null);
        assertNotNull(AppHost.withText(AppHost.find(main, MassgFragment.class).getView(), "版本更新公告"));
        main.onBackPressed();
        AppHost.waitFor("back home", () -> AppHost.find(main, MassgFragment.class) == null);

        // Tapping grid row 1 opens the player with that position as "index".
        AppHost.row(home.findViewById(R.id.recy), 1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity2TikTok.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));
        // Back from the player with a change: the grid starts again at page 1 and goes on with page 2.
        shadowOf(main).receiveResult(viewer, Activity.RESULT_OK, new Intent());
        AppHost.waitFor("grid reset", () -> AppHost.count(home, R.id.recy) == 10);
        refresh.autoLoadMore(0);
        // 10 after the reset, then 10 plus 10 gives 20 once page two is appended.
        AppHost.waitFor("page two", () -> AppHost.count(home, R.id.recy) == 20);
    }

    @Test
    public void videosByCategoryFromMore() throws Exception {
        AppHost.server();
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        AppHost.waitFor("home page", () -> AppHost.find(main, HomeTopFragment.class) != null);
        AppHost.find(main, HomeTopFragment.class).getView().findViewById(R.id.more).performClick();
        // The three tabs come from the server's categories; the wait also covers the fragment
        // being added.
        AppHost.waitFor("category tabs", () -> AppHost.find(main, ToMoreFragment.class) != null
                && ((TabLayout) AppHost.find(main, ToMoreFragment.class).getView().findViewById(R.id.hot_tab)).getTabCount() == 3);
        ToMoreFragment more = AppHost.find(main, ToMoreFragment.class);
        TabLayout tabs = more.getView().findViewById(R.id.hot_tab);
        assertEquals("综合", tabs.getTabAt(0).getText().toString());
        assertEquals("演奏", tabs.getTabAt(2).getText().toString());
        // Each tab lists its category's videos; the first, local one lists them all.
        int[] expected = {3, 1, 2};
        // Each tab's page is taken from the child fragment manager at the tab's index, so pages
        // must be added in tab order; 3, 1 and 2 follow from the seed data.
        for (int i = 0; i < 3; i++) {
            int n = expected[i];
            tabs.getTabAt(i).view.performClick();
            OtherFragment page = (OtherFragment) more.getChildFragmentManager().getFragments().get(i);
            AppHost.waitFor("tab " + i, () -> page.getView() != null && AppHost.count(page.getView(), R.id.recy) == n);
        }
        OtherFragment play = (OtherFragment) more.getChildFragmentManager().getFragments().get(2);
        AppHost.row(play.getView().findViewById(R.id.recy), 1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity2TikTok.class.getName(), viewer.getComponent().getClassName());
        // The player gets the category of the tab it came from, 12 for the third.
        assertEquals(12, viewer.getIntExtra("categoryId", 0));
    }

    /** MainActivity on the home tab's score page (曲谱) once its categories have loaded. */
    static HomeAudioFragment scores(MainActivity main) {
        // The score fragment is waited for before its tab label is tapped through the label's
        // parent.
        AppHost.waitFor("score page", () -> AppHost.find(main, HomeAudioFragment.class) != null);
        ((View) AppHost.withText(main.getWindow().getDecorView(), "曲谱").getParent()).performClick();
        HomeAudioFragment scores = AppHost.find(main, HomeAudioFragment.class);
        // Three categories from the server show that the page has loaded.
        AppHost.waitFor("categories", () -> AppHost.count(scores.getView(), R.id.catalog_recy) == 3);
        return scores;
    }

    /** The title text of the list's item at the position. */
    private static String title(View root, int id, int position) {
        return AppHost.text(AppHost.row(root.findViewById(id), position), R.id.item_video_list_name);
    }

    @Test
    public void scoresByCategory() throws Exception {
        AppHost.server();
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        HomeAudioFragment scores = scores(main);
        AppHost.row(scores.getView().findViewById(R.id.catalog_recy), 1).performClick();
        // peek leaves the intent queued for follow; the category title is checked in Hawk, where
        // it is set before the start.
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals("all2child", next.getStringExtra("type"));
        assertEquals("古典", Hawk.get("All2Child_title"));
        CurrencyActivity2 child = (CurrencyActivity2) AppHost.follow(main);
        AppHost.waitFor("category page", () -> AppHost.find(child, HomeAudioChildFragment.class) != null);
        View page = AppHost.find(child, HomeAudioChildFragment.class).getView();
        // The chosen category holds one seeded score.
        AppHost.waitFor("category scores", () -> AppHost.count(page, R.id.all2_recyclerView) == 1);
        assertEquals("卡农", title(page, R.id.all2_recyclerView, 0));
        AppHost.row(page.findViewById(R.id.all2_recyclerView), 0).performClick();
        Intent viewer = shadowOf(child).getNextStartedActivity();
        assertEquals(Activity2TikTok.class.getName(), viewer.getComponent().getClassName());
        // The player gets startType 102 and the category id 2 of the tapped category.
        assertEquals(102, viewer.getIntExtra("startType", 0));
        assertEquals(2, viewer.getIntExtra("categoryId", 0));
    }

    @Test
    public void scoreChartsAllTimeAndMonth() throws Exception {
        AppHost.server();
        // Another listener opened 晴天 this month.
        AppHost.get("/api/rms/audio/getByAudioId?audioId=3", null);
        // MainActivity starts after that play, so the month chart it loads already counts it.
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        HomeAudioFragment scores = scores(main);
        // Logged out, the charts ask for a login first.
        scores.getView().findViewById(R.id.top).performClick();
        // While logged out the tap only starts LoginActivity2, which is checked, not followed.
        assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The Hawk keys set here are enough for the same tap to open the charts, so the login
        // state is read at each tap.
        AppHost.login();
        scores.getView().findViewById(R.id.top).performClick();
        AppHost.waitFor("charts", () -> AppHost.find(main, AudioTopFragment.class) != null);
        AudioTopFragment top = AppHost.find(main, AudioTopFragment.class);
        // Both chart pages must be added and each list three scores; only the second, the month
        // chart, puts 晴天 first.
        AppHost.waitFor("both charts", () -> top.getChildFragmentManager().getFragments().size() == 2
                && AppHost.count(top.getChildFragmentManager().getFragments().get(0).getView(), R.id.recy) == 3
                && AppHost.count(top.getChildFragmentManager().getFragments().get(1).getView(), R.id.recy) == 3);
        assertEquals("小星星", title(top.getChildFragmentManager().getFragments().get(0).getView(), R.id.recy, 0));
        assertEquals("晴天", title(top.getChildFragmentManager().getFragments().get(1).getView(), R.id.recy, 0));
    }

    /** The entry of a wall page that shows the title. */
    private static View wallEntry(View page, String title) {
        // Entries are the flow layout's direct children; the first whose subtree shows the title
        // is returned, or null while none does, which the waits rely on.
        ViewGroup flow = page.findViewById(R.id.fl_search_records);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (AppHost.withText(flow.getChildAt(i), title) != null) {
                return flow.getChildAt(i);
            }
        }
        return null;
    }

    private static String likes(View page, String title) {
        TextView number = wallEntry(page, title).findViewById(R.id.number);
        // A hidden count reads as "0", so callers compare strings whether or not the number shows.
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "0";
    }

    @Test
    public void requestWallAddLikeAndOpen() throws Exception {
        AppHost.server();
        AppHost.login();
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        scores(main).getView().findViewById(R.id.wall).performClick();
        AppHost.waitFor("wall", () -> AppHost.find(main, WallItemFragment.class) != null);
        View wall = AppHost.find(main, AudioWallFragment.class).getView();
        View page = AppHost.find(main, WallItemFragment.class).getView();
        // Two entries in topRecyclerView, plus 月光奏鸣曲 on the page, show that both lists have
        // loaded.
        AppHost.waitFor("wall lists", () -> AppHost.count(wall, R.id.topRecyclerView) == 2 && wallEntry(page, "月光奏鸣曲") != null);

        // An empty title is refused; a new request shows on the page.
        wall.findViewById(R.id.comment).performClick();
        // The empty title is refused at once, checked without waiting.
        assertEquals("请输入谱名", ShadowToast.getTextOfLatestToast());
        ((EditText) wall.findViewById(R.id.text)).setText("梦中的婚礼");
        wall.findViewById(R.id.comment).performClick();
        AppHost.waitFor("new request", () -> wallEntry(page, "梦中的婚礼") != null);

        // Like and unlike: the count moves.
        assertEquals("1", likes(page, "月光奏鸣曲"));
        // The same star toggles: the first tap likes, 1 to 2, and the second takes it back, 2 to
        // 1.
        wallEntry(page, "月光奏鸣曲").findViewById(R.id.star).performClick();
        AppHost.waitFor("liked", () -> likes(page, "月光奏鸣曲").equals("2"));
        wallEntry(page, "月光奏鸣曲").findViewById(R.id.star).performClick();
        AppHost.waitFor("unliked", () -> likes(page, "月光奏鸣曲").equals("1"));

        // A fulfilled request opens its result page.
        wallEntry(page, "卡农").performClick();
        // 卡农 is a fulfilled request, so tapping it opens its result page and leaves the title in
        // Hawk under "query".
        AppHost.waitFor("fulfilled request", () -> AppHost.find(main, AudioWallItemFragment.class) != null);
        assertEquals("卡农", Hawk.get("query"));
    }
}
