package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.WebActivity;
import com.galnelio.mall.fragment.home_top.HomeTopFragment;
import com.galnelio.mall.fragment.msg.MassgFragment;
import com.galnelio.mall.stubserver.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browsing jobs: home recommendations, videos and scores by category, score charts, the request wall. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private static int count(View root, int id) {
        RecyclerView r = root.findViewById(id);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** Turns the banner to a page (0-based) and taps it. */
    private static void tapBanner(Banner<?, ?> banner, int page) {
        banner.setCurrentItem(page + 1, false);
        AppHost.waitFor("banner page", () -> true);
        AppHost.tapItem((RecyclerView) banner.getViewPager2().getChildAt(0), page + 1);
    }

    @Test
    public void homeRecommendationsBannerListsLoadMoreAndViewer() throws Exception {
        AppHost.server();
        for (int i = 0; i < 20; i++) {
            StubServer.addVideo("练习视频" + i, 11, true);
        }
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        AppHost.waitFor("home page", () -> AppHost.fragment(main, HomeTopFragment.class) != null);
        View home = AppHost.fragment(main, HomeTopFragment.class).getView();
        AppHost.waitFor("first page", () -> count(home, R.id.recy) == 10);
        Banner<?, ?> banner = home.findViewById(R.id.hot_banner);
        AppHost.waitFor("banner", () -> banner.getAdapter() != null && banner.getRealCount() == 3);

        // The upper list: a pull-to-refresh fetches the next page into it.
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(0);
        AppHost.waitFor("upper list", () -> count(home, R.id.recytTop) == 10);
        // Load more appends the last page (2 items) to the grid, which then has no more.
        refresh.autoLoadMore(0);
        AppHost.waitFor("more", () -> count(home, R.id.recy) == 12);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        // Banner pages: an http link opens the web page, the notice link the notice page.
        tapBanner(banner, 2);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http"));
        tapBanner(banner, 0);
        AppHost.waitFor("notice", () -> AppHost.fragment(main, MassgFragment.class) != null);
        assertNotNull(AppHost.withText(AppHost.fragment(main, MassgFragment.class).getView(), "版本更新公告"));
        main.onBackPressed();
        AppHost.waitFor("back home", () -> AppHost.fragment(main, MassgFragment.class) == null);

        AppHost.tapItem(home.findViewById(R.id.recy), 1);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity2TikTok.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));
    }
}
