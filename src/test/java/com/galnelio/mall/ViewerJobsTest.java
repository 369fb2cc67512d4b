/*
 * Robolectric tests cover Activity2TikTok, the full-screen viewer: paging and load-more, like,
 * share, follow and profile; the score page's more sheet, its cover for non-members and image
 * saving; the comment dialog; and the accompaniment player with its lock screen and preview limit.
 * The helpers page, touch, moreSheet, captions, comment and started are combined in the tests.
 * scoreViewer opens the seeded score 小星星 through BrowseJobsTest.scores, and several tests read
 * item state straight from the viewer adapter's data. The accompaniment test registers a Reports
 * subscriber on the default EventBus and always unregisters it in finally.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.adapter.TikTokRecyclerViewAdapter;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LockScreenActivity;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.MusicPlayerActivity;
import com.galnelio.mall.activity.ToPay;
import com.galnelio.mall.adapter.MoreListAdapter;
import com.galnelio.mall.bean.RecognitionBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.dialog.DialogActivity;
import com.galnelio.mall.dialog.VipDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.detail.CommentaryFragment;
import com.galnelio.mall.fragment.home_state.StateFragment;
import com.galnelio.mall.fragment.home_top.HomeTopFragment;
import com.galnelio.mall.stubserver.StubServer;
import com.galnelio.mall.widget.music.LockerService;
import com.music.player.lib.manager.MusicPlayerManager;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.youth.banner.Banner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen viewer, its comments and the accompaniment player. */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {
    /** The viewer's page at the position, once laid out. */
    static View page(Activity viewer, int position) {
        // Polls the layout manager until the page at the position has a view, then returns it;
        // positions not yet laid out give null.
        RecyclerView list = viewer.findViewById(R.id.tiktok_recy);
        AppHost.waitFor("page " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap at the view's place on the laid-out screen: whatever lies on top there takes it. */
    static void touch(View target) {
        // Unlike performClick, this sends the touch to the root view at the target's centre, so
        // whatever view lies on top there takes the tap. For example, a view at window (0, 1000)
        // sized 200 by 100 is tapped at (100, 1050). The main looper is idled so the handlers run
        // before the method returns.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerSwipeLoadMoreLikeShareFollowProfile() throws Exception {
        AppHost.server();
        // Ten extra videos are added so the home grid's first page holds 10 entries and loading
        // more is expected to reach 12.
        for (int i = 0; i < 10; i++) {
            StubServer.addVideo("练习视频" + i, 12, true);
        }
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        AppHost.waitFor("home page", () -> AppHost.find(main, HomeTopFragment.class) != null);
        View home = AppHost.find(main, HomeTopFragment.class).getView();
        RecyclerView grid = home.findViewById(R.id.recy);
        AppHost.waitFor("first page", () -> grid.getAdapter().getItemCount() == 10);
        // Row 8 opens the viewer at that item, one page before the last loaded page.
        AppHost.row(grid, 8).performClick();
        Activity viewer = AppHost.follow(main);
        assertEquals(Activity2TikTok.class, viewer.getClass());
        RecyclerView list = viewer.findViewById(R.id.tiktok_recy);

        // Swiping to the last page loads the next page of the list.
        page(viewer, 8);
        // Scrolling to position 9, the last loaded item, is what has to trigger loading the next
        // page.
        list.smoothScrollToPosition(9);
        AppHost.waitFor("next page", () -> list.getAdapter().getItemCount() == 12);

        // Logged out, a like asks for a login.
        View page = page(viewer, 9);
        page.findViewById(R.id.vertical_xh).performClick();
        assertEquals("com.galnelio.mall.activity.LoginActivity2", shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        AppHost.login();
        page.findViewById(R.id.vertical_xh).performClick();
        // The like label shows the count, 1 here, and falls back to the word 喜欢 when no likes are
        // left. The page is looked up again on each poll.
        AppHost.waitFor("liked", () -> AppHost.text(page(viewer, 9), R.id.vertical_xh).equals("1"));
        page(viewer, 9).findViewById(R.id.vertical_xh).performClick();
        AppHost.waitFor("unliked", () -> AppHost.text(page(viewer, 9), R.id.vertical_xh).equals("喜欢"));

        // Share through the share stand-in: the server counts it.
        page(viewer, 9).findViewById(R.id.vertical_share).performClick();
        AppHost.waitFor("share sheet", () -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.share_wx) != null);
        AppHost.dialog().findViewById(R.id.share_wx).performClick();
        AppHost.waitFor("shared", () -> !AppHost.dialog().isShowing());
        // The item id is read from the adapter's data at position 9, and the server is asked
        // without a token whether that video's shareCount reached 1.
        StateListBean.DataBean.DataBeanX item = ((TikTokRecyclerViewAdapter) list.getAdapter()).getData().get(9);
        int videoId = item.getId();
        AppHost.waitFor("share counted", () -> {
            try {
                return AppHost.call(null, "/api/rms/video/getVideoDetail", "videoId", String.valueOf(videoId)).getAsJsonObject("data").get("shareCount").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Follow the author: the button goes.
        View follow = page(viewer, 9).findViewById(R.id.detail_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // Once the author is followed, the follow button on that page is hidden.
        follow.performClick();
        AppHost.waitFor("followed", () -> page(viewer, 9).findViewById(R.id.detail_follow).getVisibility() == View.GONE);

        // The avatar opens the author's profile.
        page(viewer, 9).findViewById(R.id.vertical_icon).performClick();
        // The avatar's start is consumed at once; it has to carry the "info" type and the item's
        // member id as a string.
        Intent profile = shadowOf(viewer).getNextStartedActivity();
        assertEquals("info", profile.getStringExtra("type"));
        assertEquals(String.valueOf(item.getMemberId()), profile.getStringExtra("memberId"));
    }

    /** The captions of the more sheet's buttons, in order. */
    static List<String> captions(RecyclerView sheet) {
        // The sheet's captions are read from each RecognitionBean's getImgUrl, which is where the
        // adapter data holds them. The first caption is either the collect count ("1") or the word
        // 收藏.
        List<String> out = new ArrayList<>();
        for (RecognitionBean b : ((MoreListAdapter) sheet.getAdapter()).getData()) {
            out.add(b.getImgUrl());
        }
        return out;
    }

    /** Opens the more sheet of the page. */
    static RecyclerView moreSheet(View page) {
        // touch is used rather than performClick, so the tap goes to whatever lies over the more
        // button.
        touch(page.findViewById(R.id.vertical_more));
        AppHost.waitFor("more sheet", () -> AppHost.dialog() != null && AppHost.dialog().isShowing()
                && AppHost.dialog().findViewById(R.id.item_more) != null);
        // The returned list is the dialog's R.id.recyclerView; row indexes in the tests follow the
        // caption order checked below.
        return AppHost.dialog().findViewById(R.id.recyclerView);
    }

    /** The score viewer of 小星星 (collected by the seeded member), opened from the home tab's score list. */
    static Activity scoreViewer(MainActivity main) throws Exception {
        // The home score list shows two scores, and row 1 is 小星星.
        RecyclerView scores = BrowseJobsTest.scores(main).getView().findViewById(R.id.recy);
        AppHost.waitFor("scores", () -> scores.getAdapter().getItemCount() == 2);
        AppHost.row(scores, 1).performClick();
        return AppHost.follow(main);
    }

    @Test
    public void scoreViewerMoreSheetVipOverlayAndSaveImage() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        Activity viewer = scoreViewer(main);
        // The score opens on page 1 of the viewer, and every later lookup in this test uses that
        // position.
        View page = page(viewer, 1);
        // Its detail: I follow its author, so 关注 goes; the view enters my history.
        AppHost.waitFor("follow state", () -> page(viewer, 1).findViewById(R.id.detail_follow).getVisibility() == View.GONE);
        // The visit history for resourceType 1 now lists 小星星, which shows that opening the score
        // recorded the view.
        assertTrue(AppHost.get("/api/rms/getVisitHistroyList?resourceType=1", token).contains("小星星"));
        // Not a member: the score is covered and only its first page shows; goto_pay opens ToPay.
        assertEquals(View.VISIBLE, page.findViewById(R.id.vipLayout).getVisibility());
        Banner<?, ?> pages = page.findViewById(R.id.photo_banner);
        // For a non-member the banner's ViewPager2 has user input turned off, so only the first
        // page can be seen.
        assertFalse(pages.getViewPager2().isUserInputEnabled());
        touch(page.findViewById(R.id.goto_pay));
        assertEquals(ToPay.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // Un-collect, then collect again.
        RecyclerView sheet = moreSheet(page);
        // Six captions in this order: 0 collect count, 1 PDF, 2 images, 3 video, 4 accompaniment,
        // 5 numbered notation. The rows used below rely on these indexes.
        assertEquals(Arrays.asList("1", "PDF", "图片", "视频", "伴奏", "简谱"), captions(sheet));
        AppHost.row(sheet, 0).performClick();
        AppHost.waitFor("un-collected", () -> captions(sheet).get(0).equals("收藏"));
        AppHost.row(sheet, 0).performClick();
        AppHost.waitFor("collected", () -> captions(sheet).get(0).equals("1"));
        // The numbered notation replaces the score's pages, and 曲谱 brings the score back.
        AppHost.row(sheet, 5).performClick();
        StateListBean.DataBean.DataBeanX item = ((TikTokRecyclerViewAdapter) ((RecyclerView) viewer.findViewById(R.id.tiktok_recy)).getAdapter()).getData().get(1);
        AppHost.waitFor("numbered notation", () -> item.getUrl().endsWith("simple1.png"));
        RecyclerView sheet2 = moreSheet(page(viewer, 1));
        assertEquals("曲谱", captions(sheet2).get(5));
        AppHost.row(sheet2, 5).performClick();
        // replaceAll(".*,", "") leaves what follows the last comma. For the url
        // "x/page1.png,x/page2.png" that is "x/page2.png", so the check reads "ends with
        // page1.png,x/page2.png". The switch must also have cleared isAudioSwitching.
        AppHost.waitFor("score", () -> item.getUrl().endsWith("page1.png," + item.getUrl().replaceAll(".*,", "")) && !item.isAudioSwitching());
        // 视频 opens the score's video on its own; 图片 (saving all pages) is for members.
        AppHost.row(moreSheet(page(viewer, 1)), 3).performClick();
        AppHost.waitFor("video", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent video = shadowOf(viewer).getNextStartedActivity();
        // The video opens on its own with startType Constants.startTypeVideoDetail; 0 is only the
        // default used when the extra is missing.
        assertEquals(Constants.startTypeVideoDetail, video.getIntExtra("startType", 0));
        AppHost.row(moreSheet(page(viewer, 1)), 2).performClick();
        assertEquals(ToPay.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // A long press on the shown page saves that image once storage access is granted.
        Banner<?, ?> shown = page(viewer, 1).findViewById(R.id.photo_banner);
        // The banner's ViewPager2 holds a RecyclerView as its first child; the page shown is the
        // holder at adapter position 1.
        RecyclerView images = (RecyclerView) shown.getViewPager2().getChildAt(0);
        AppHost.waitFor("shown page", () -> images.findViewHolderForAdapterPosition(1) != null);
        images.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // The long press starts DialogActivity, a bottom sheet that offers to save the photo.
        Activity save = AppHost.follow(viewer);
        assertEquals(DialogActivity.class, save.getClass());
        AppHost.waitFor("sheet", () -> save.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);
        save.findViewById(R.id.photoTv).performClick();
        // The sheet waits for the answer to the storage prompt, however long it takes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(save.isFinishing());
        // The permission request arrives as a started-for-result intent; the permissions it names
        // are granted, then returned with a results array of zeros. Zero is
        // PackageManager.PERMISSION_GRANTED, so each one reads as granted.
        Intent asked = shadowOf(save).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(save).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        AppHost.waitFor("sheet closed", save::isFinishing);
        File big = new File(Environment.getExternalStorageDirectory(), "FfYy/BIG");
        // The saved image lands under FfYy/BIG in external storage: exactly one file, and it is
        // not empty.
        AppHost.waitFor("saved image", () -> big.list() != null && big.list().length == 1 && new File(big, big.list()[0]).length() > 0);

        // Circle posts are not covered.
        ((View) AppHost.withText(main.getWindow().getDecorView(), "钢圈").getParent()).performClick();
        AppHost.waitFor("feed", () -> AppHost.find(main, StateFragment.class).getView() != null);
        RecyclerView feed = AppHost.find(main, StateFragment.class).getView().findViewById(R.id.recyclerView);
        AppHost.waitFor("feed items", () -> feed.getAdapter().getItemCount() == 3);
        AppHost.row(feed, 0).performClick();
        Activity post = AppHost.follow(main);
        // A feed post has type 1 in the viewer's data, and its page leaves vipLayout hidden.
        assertEquals(1, ((TikTokRecyclerViewAdapter) ((RecyclerView) post.findViewById(R.id.tiktok_recy)).getAdapter()).getData().get(0).getType());
        assertEquals(View.GONE, page(post, 0).findViewById(R.id.vipLayout).getVisibility());
    }

    /** The comment list's item at the position, laid out. */
    static View comment(Dialog list, int position) {
        // Waits until the comment list holds more than position items, then returns that row.
        RecyclerView r = list.findViewById(R.id.recy);
        AppHost.waitFor("comment " + position, () -> r.getAdapter().getItemCount() > position);
        return AppHost.row(r, position);
    }

    @Test
    public void commentsAddReplyAllRepliesDelete() throws Exception {
        AppHost.server();
        AppHost.login();
        Activity viewer = scoreViewer(AppHost.launch(MainActivity.class, new Intent()));
        touch(page(viewer, 1).findViewById(R.id.vertical_pl));
        Dialog list = AppHost.dialog();
        // The dialog starts at 0条评论, so every count below is built up by this test.
        AppHost.waitFor("comment count", () -> AppHost.text(list.getWindow().getDecorView(), R.id.comment_number).equals("0条评论"));
        EditText input = list.findViewById(R.id.textEdd);

        // An empty comment is refused.
        list.findViewById(R.id.comment).performClick();
        // An empty comment gives only the toast 请输入评论内容.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.setText("很好听");
        list.findViewById(R.id.comment).performClick();
        // The comment is counted both on the viewer page's comment button and as the first row of
        // the list.
        AppHost.waitFor("comment added", () -> AppHost.text(page(viewer, 1), R.id.vertical_pl).equals("1")
                && AppHost.text(comment(list, 0), R.id.item_group_video_content).equals("很好听"));

        // Four replies: the list shows three and offers all of them.
        for (int i = 1; i <= 4; i++) {
            comment(list, 0).findViewById(R.id.item_group_video_icon1).performClick();
            input.setText("回复" + i);
            list.findViewById(R.id.comment).performClick();
            int n = i;
            AppHost.waitFor("reply " + i, () -> AppHost.text(page(viewer, 1), R.id.vertical_pl).equals(String.valueOf(1 + n)));
        }
        // The row shows three replies and the more link, which opens all replies in
        // CurrencyActivity2.
        AppHost.waitFor("more replies", () -> comment(list, 0).findViewById(R.id.more).getVisibility() == View.VISIBLE);
        comment(list, 0).findViewById(R.id.more).performClick();
        Activity replies = AppHost.follow(viewer);
        AppHost.waitFor("all replies", () -> AppHost.find((CurrencyActivity2) replies, CommentaryFragment.class) != null);
        RecyclerView all = AppHost.find((CurrencyActivity2) replies, CommentaryFragment.class).getView().findViewById(R.id.recy);
        // All four replies are listed there, and the fifth one is added from that page.
        AppHost.waitFor("four replies", () -> all.getAdapter().getItemCount() == 4);
        // A reply there lies on the score, whatever resource that page names.
        View repliesPage = AppHost.find((CurrencyActivity2) replies, CommentaryFragment.class).getView();
        ((EditText) repliesPage.findViewById(R.id.text)).setText("回复5");
        repliesPage.findViewById(R.id.comment).performClick();
        AppHost.waitFor("fifth reply", () -> all.getAdapter().getItemCount() == 5);
        // The score's audio id 1 counts 6 comments: the comment plus five replies, which shows the
        // fifth reply was stored on the score.
        assertEquals(6, AppHost.call(null, "/api/rms/audio/getAudioDetails", "audioId", "1").getAsJsonObject("data").get("commentCount").getAsInt());

        // Delete my comment, with its replies.
        comment(list, 0).findViewById(R.id.item_group_video_icon2).performClick();
        assertNotNull(AppHost.withText(AppHost.dialog().getWindow().getDecorView(), "是否删除评论！"));
        AppHost.withText(AppHost.dialog().getWindow().getDecorView(), "确定").performClick();
        AppHost.waitFor("deleted", () -> ((RecyclerView) list.findViewById(R.id.recy)).getAdapter().getItemCount() == 0
                && AppHost.text(list.getWindow().getDecorView(), R.id.comment_number).equals("0条评论"));

        // Another member's comment: the name stands beside the avatar, the reply icon at the right.
        String theirId = AppHost.call(AppHost.token("13800000002"), "/api/rms/addResourceComment", "resourceType", "1", "resourceId", "1", "content", "再弹一遍").get("data").getAsString();
        // The dialog is closed and opened again, so the list is loaded fresh with the new comment.
        list.dismiss();
        touch(page(viewer, 1).findViewById(R.id.vertical_pl));
        View theirs = comment(AppHost.dialog(), 0);
        assertEquals("小明", AppHost.text(theirs, R.id.item_group_video_membername));
        assertTrue(theirs.findViewById(R.id.item_group_video_membername).getWidth() > 0);
        // Layout checks: the name has a width, and the reply icon starts to the right of the
        // avatar.
        assertTrue(theirs.findViewById(R.id.item_group_video_icon1).getLeft() > theirs.findViewById(R.id.item_group_video_memberavatar).getRight());

        // Their comment is deleted meanwhile: the refused reply is not counted and keeps its text.
        AppHost.call(null, "/api/rms/deleteResourceComment", "commentId", theirId);
        theirs.findViewById(R.id.item_group_video_icon1).performClick();
        EditText reply = AppHost.dialog().findViewById(R.id.textEdd);
        reply.setText("回复6");
        AppHost.dialog().findViewById(R.id.comment).performClick();
        AppHost.waitFor("refused", () -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused reply keeps its text in the input, and the count stays at 1条评论.
        assertEquals("回复6", reply.getText().toString());
        assertEquals("1条评论", AppHost.text(AppHost.dialog().getWindow().getDecorView(), R.id.comment_number));
    }

    /** The player reports MainActivity posts, in order. */
    public static class Reports {
        /**
         * Records the musicPlay and musicPause messages in the order they were posted; other
         * messages are ignored.
         */
        final List<String> got = new ArrayList<>();

        /**
         * POSTING delivers each event on the thread that posts it, so got already holds an event
         * when the post call returns.
         */
        @Subscribe(threadMode = ThreadMode.POSTING)
        public void on(MessageEvent e) {
            if (e.getMessage().equals(MessageEvent.musicPlay) || e.getMessage().equals(MessageEvent.musicPause)) {
                got.add(e.getMessage());
            }
        }
    }

    /** Whether an activity of the class was started since the last look (the started list is drained). */
    static boolean started(Class<?> cls) {
        // Drains every started intent recorded on the application and reports whether any was for
        // the class. Calling started(Activity.class) is used just to empty the list before a step.
        boolean found = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found |= i.getComponent().getClassName().equals(cls.getName());
        }
        return found;
    }

    @Test
    public void accompanimentPlaysWithLockScreenAndPreviewLimit() throws Exception {
        AppHost.server();
        // The tone file at the stub server's URL is given a 120 000 ms duration and a 500 ms
        // preparation delay in Robolectric's media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("mall.http") + "/files/tone.wav"),
                new ShadowMediaPlayer.MediaInfo(120_000, 500));
        Reports reports = new Reports();
        // Reports is unregistered in finally, so a failure here does not leave a subscriber for
        // later tests.
        EventBus.getDefault().register(reports);
        try {
            MainActivity main = AppHost.launch(MainActivity.class, new Intent());
            Activity viewer = scoreViewer(main);
            RecyclerView sheet = moreSheet(page(viewer, 1));
            assertEquals("伴奏", captions(sheet).get(4));
            // Logged out, 伴奏 asks for a login first.
            started(Activity.class);
            AppHost.row(sheet, 4).performClick();
            assertTrue(started(LoginActivity2.class));
            assertFalse(MusicPlayerManager.getInstance().isPlaying());
            AppHost.login();
            AppHost.row(moreSheet(page(viewer, 1)), 4).performClick();
            // The accompaniment starts LockerService and MusicPlayerActivity, and playback is
            // confirmed by a musicPlay event.
            assertEquals(LockerService.class.getName(), shadowOf(viewer).getNextStartedService().getComponent().getClassName());
            assertTrue(started(MusicPlayerActivity.class));
            AppHost.waitFor("playing", () -> reports.got.contains(MessageEvent.musicPlay));
            assertEquals("小星星", Hawk.get("musicTitle"));
            // A second 伴奏 of the same score keeps one preview limit.
            AppHost.row(moreSheet(page(viewer, 1)), 4).performClick();

            // The screen goes off while it plays: the lock screen pauses, plays and seeks ±10 s.
            Robolectric.buildService(LockerService.class).create();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            AppHost.waitFor("lock screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity lock = AppHost.follow(main);
            assertEquals(LockScreenActivity.class, lock.getClass());
            // got is cleared so that only the events from the lock screen's pause and play remain.
            reports.got.clear();
            lock.findViewById(R.id.music_btn_play_pause).performClick();
            assertFalse(MusicPlayerManager.getInstance().isPlaying());
            lock.findViewById(R.id.music_btn_play_pause).performClick();
            assertTrue(MusicPlayerManager.getInstance().isPlaying());
            assertEquals(MessageEvent.musicPause, reports.got.get(0));
            assertEquals(MessageEvent.musicPlay, reports.got.get(reports.got.size() - 1));
            // Next jumps at least 10 s past this position and Last brings it back below that
            // point.
            long at = MusicPlayerManager.getInstance().getCurrentPosition();
            lock.findViewById(R.id.music_btn_next).performClick();
            AppHost.waitFor("forward", () -> MusicPlayerManager.getInstance().getCurrentPosition() >= at + 10_000);
            lock.findViewById(R.id.music_btn_last).performClick();
            AppHost.waitFor("back", () -> MusicPlayerManager.getInstance().getCurrentPosition() < at + 10_000);

            // Not a member: at 30.5 s it pauses and asks to join, and playing on stops again.
            started(Activity.class);
            AppHost.waitFor("preview limit", () -> !MusicPlayerManager.getInstance().isPlaying());
            // At the limit, not at the track's end (120 s).
            long stoppedAt = MusicPlayerManager.getInstance().getCurrentPosition();
            // The stop is checked between 30 500 and 32 000 ms, well before the 120 000 ms length,
            // so it is the preview limit.
            assertTrue(String.valueOf(stoppedAt), stoppedAt > 30_500 && stoppedAt < 32_000);
            assertTrue(started(VipDialog.class));
            // Playing on from the lock screen stops again and starts VipDialog a second time.
            lock.findViewById(R.id.music_btn_play_pause).performClick();
            AppHost.waitFor("limit again", () -> !MusicPlayerManager.getInstance().isPlaying());
            assertTrue(started(VipDialog.class));
        } finally {
            EventBus.getDefault().unregister(reports);
        }
    }
}
