/*
 * Drives the piano-circle screens end to end under Robolectric, with AppHost starting the
 * StubServer, logging in and opening MainActivity on a tab. Each test then clicks rows, sheets and
 * dialogs, polling adapter data or server state with AppHost.waitFor. It checks what the server
 * holds (follow state, share count, a deleted post's detail, my post list) with direct
 * AppHost.call requests made with the same token. The feed, post and pullToRefresh helpers work on
 * the StateFragment's root view, and pick hands a file straight to the picture selector's result
 * listener, so no picker screen has to run.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.StateListAdapter;
import com.galnelio.mall.fragment.home_state.AddStateFragment;
import com.galnelio.mall.fragment.home_state.MyStateFragment;
import com.galnelio.mall.fragment.home_state.SendEditorFragment;
import com.galnelio.mall.fragment.home_state.StateFragment;
import com.galnelio.mall.stubserver.StubServer;
import com.galnelio.mall.view.ListBigVideo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The piano circle: the feed, actions on a post, forwards, new posts, my posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Reads the adapter through the recycler view on each call, so every waitFor condition sees
     * the current data and not a list captured earlier.
     */
    private static StateListAdapter feed(View root) {
        return (StateListAdapter) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Another member's photo post, passed by review; returns its id. */
    private static int post(String token, String title) throws Exception {
        // The new circle's id comes back as the "data" field of the add call.
        int id = AppHost.call(token, "/api/qms/addCircleByMember", "type", "1", "url", "photo1.png", "title", title)
                .get("data").getAsInt();
        // New posts come back with status 0, as the upload test asserts, and this sets status 1 on
        // the server before any feed is read.
        StubServer.setCircleStatus(id, 1);
        return id;
    }

    /** Pulls the feed down, as a finger does, to reload it. */
    private static void pullToRefresh(View root) {
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoRefresh(0);
    }

    @Test
    public void feedLoadsMoreOpensViewerAndReloads() throws Exception {
        AppHost.server();
        String other = AppHost.token("13800000001");
        // Nine new posts plus the three seeded ones make 12 in all. The first page holds 10 and
        // loading more adds the last 2, so the feed rows are 0-8 for these posts, 9 for my post,
        // 10 for the video and 11 for member 2's photo.
        for (int i = 0; i < 9; i++) {
            post(other, "练琴日记" + i);
        }
        MainActivity main = AppHost.mainOnTab("钢圈");
        View root = AppHost.find(main, StateFragment.class).getView();
        AppHost.waitFor("first page", () -> feed(root).getData().size() == 10);
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoLoadMore(0);
        // 10 from the first page plus the 2 remaining posts gives 12, which shows the second page
        // was appended and not swapped in.
        AppHost.waitFor("second page", () -> feed(root).getData().size() == 12);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The seeded video post plays inline.
        View video = AppHost.row(list, 10);
        ListBigVideo player = video.findViewById(R.id.jz_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Row 10 is the seeded video post, so the inline player's source must be its clip.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("clip.mp4"));

        // Logged out, a tap on a post asks for the login.
        AppHost.row(list, 0).performClick();
        // No token is stored yet, so the tap starts the login screen and not the viewer.
        assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppHost.login();
        AppHost.row(list, 0).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity2TikTok.class.getName(), viewer.getComponent().getClassName());
        // A tap on the row body opens the viewer with startType 0.
        assertEquals(0, viewer.getIntExtra("startType", -1));
        // The second photo of my two-photo post.
        ViewGroup grid = AppHost.row(list, 9).findViewById(R.id.layout_nine_grid);
        // Child 1 of the nine-grid is the second photo, so the viewer gets index 9, the feed
        // position, and photoPosition 1.
        grid.getChildAt(1).performClick();
        viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(9, viewer.getIntExtra("index", -1));
        assertEquals(1, viewer.getIntExtra("photoPosition", -1));
        // The intent captured from the tap is launched for real, so the viewer builds its pages
        // from the same feed position.
        Activity2TikTok tiktok = AppHost.launch(Activity2TikTok.class, viewer);
        AppHost.waitFor("viewer", () -> AppHost.withText(tiktok.getWindow().getDecorView(), "新琴到了") != null);
        // My own post offers no follow.
        RecyclerView pages = tiktok.findViewById(R.id.tiktok_recy);
        // Viewer page 9 is the same post as feed row 9, my own post, so its follow button must be
        // hidden.
        assertEquals(View.GONE, pages.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.detail_follow).getVisibility());

        int id = post(other, "新的一条");
        pullToRefresh(root);
        // A pull reloads the first page, so the newest post comes first and the earlier 12 rows
        // shrink back to one page of 10.
        AppHost.waitFor("reload", () -> feed(root).getData().get(0).getId() == id);
        assertEquals(10, feed(root).getData().size());
    }

    @Test
    public void likeFollowDeleteAndShareAPost() throws Exception {
        AppHost.server();
        String me = AppHost.login();
        MainActivity main = AppHost.mainOnTab("钢圈");
        View root = AppHost.find(main, StateFragment.class).getView();
        // With no extra posts the feed holds only the three seeded rows: mine at 0, the video at 1
        // and member 2's photo at 2.
        AppHost.waitFor("feed", () -> feed(root).getData().size() == 3);
        RecyclerView list = root.findViewById(R.id.recyclerView);

        // Unlike, then like again the post I liked (member 2's photo).
        TextView likes = AppHost.row(list, 2).findViewById(R.id.likeNumber);
        assertEquals("1", likes.getText().toString());
        AppHost.row(list, 2).findViewById(R.id.likeNumberLayout).performClick();
        // Each wait looks the row up again, because the like call may rebind the row and leave an
        // old view reference stale.
        AppHost.waitFor("unliked", () -> "0".equals(AppHost.text(AppHost.row(list, 2), R.id.likeNumber)));
        AppHost.row(list, 2).findViewById(R.id.likeNumberLayout).performClick();
        AppHost.waitFor("liked", () -> "1".equals(AppHost.text(AppHost.row(list, 2), R.id.likeNumber)));

        // Follow the author of the video post (member 3).
        AppHost.row(list, 1).findViewById(R.id.more).performClick();
        AppHost.tap(AppHost.dialogWith("关注"), "关注");
        AppHost.waitFor("followed", () -> {
            try {
                // The lambda cannot throw a checked exception, so a failed call becomes an
                // AssertionError and ends the wait.
                return AppHost.call(me, "/api/ums/getIfFollow", "memberId", "3").get("data").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Share the photo post to each platform: every share fetches its link (ADDSHARE).
        for (String to : new String[]{"QQ", "QQ空间", "微信", "朋友圈", "微博"}) {
            // The share count layout opens the share sheet, and every pass picks one platform from
            // it.
            AppHost.row(list, 2).findViewById(R.id.playNumberLayout).performClick();
            AppHost.tap(AppHost.dialogWith(to), to);
            // The sheet must close after each choice, or the next dialogWith lookup could find the
            // old one.
            assertTrue(!AppHost.dialog().isShowing());
        }
        // Five platforms, each counted once, give shareCount 5 on circle 1, member 2's photo post.
        assertEquals(5, AppHost.call(me, "/api/qms/getCircleDetail", "id", "1").getAsJsonObject("data").get("shareCount").getAsInt());
        // String.valueOf turns a missing toast into "null", so this also passes when no toast was
        // shown.
        assertTrue(!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享"));

        // Delete my own post: the sheet offers no follow on it.
        AppHost.row(list, 0).findViewById(R.id.more).performClick();
        View sheet = AppHost.dialogWith("删除");
        // withText returns null when the sheet has no follow item.
        assertEquals(null, AppHost.withText(sheet, "关注"));
        AppHost.tap(sheet, "删除");
        // Deleting row 0 leaves 2 rows, and the seeded post that was row 1 moves to the top.
        AppHost.waitFor("deleted", () -> feed(root).getData().size() == 2);
        assertEquals("我的演奏", feed(root).getData().get(0).getTitle());

        // Logged out, a like asks for the login.
        com.orhanobut.hawk.Hawk.delete("token");
        AppHost.row(list, 1).findViewById(R.id.likeNumberLayout).performClick();
        assertEquals(LoginActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forwardDirectlyAndWithMyWords() throws Exception {
        AppHost.server();
        AppHost.login();
        MainActivity main = AppHost.mainOnTab("钢圈");
        View root = AppHost.find(main, StateFragment.class).getView();
        // As in the like test, the three seeded posts are mine, the video and member 2's photo.
        AppHost.waitFor("feed", () -> feed(root).getData().size() == 3);
        RecyclerView list = root.findViewById(R.id.recyclerView);

        // Forward member 2's photo post as it is.
        AppHost.row(list, 2).findViewById(R.id.playNumberLayout).performClick();
        AppHost.tap(AppHost.dialogWith("转发"), "转发");
        // The direct forward appears at row 0 and shows the source author and title in its quoted
        // fields.
        AppHost.waitFor("forward", () -> feed(root).getData().size() == 4);
        View row = AppHost.row(list, 0);
        assertEquals("转发动态", AppHost.text(row, R.id.content));
        assertEquals("@钢琴老师", AppHost.text(row, R.id.zName));
        assertEquals("今日练琴", AppHost.text(row, R.id.zContent));

        // Forward the video post with my own words.
        AppHost.row(list, 2).findViewById(R.id.playNumberLayout).performClick();
        AppHost.tap(AppHost.dialogWith("转发并评论"), "转发并评论");
        AppHost.waitFor("editor", () -> AppHost.find(main, SendEditorFragment.class) != null);
        View editor = AppHost.find(main, SendEditorFragment.class).getView();
        // The editor names the author of the post being forwarded.
        assertEquals("@小明", AppHost.text(editor, R.id.name));
        ((EditText) editor.findViewById(R.id.edText)).setText("弹得真好听");
        editor.findViewById(R.id.rightButton).performClick();
        // After the send the feed holds 5 rows and the editor fragment is gone.
        AppHost.waitFor("forward with words", () -> feed(root).getData().size() == 5);
        assertEquals(null, AppHost.find(main, SendEditorFragment.class));
        row = AppHost.row(list, 0);
        assertEquals("弹得真好听", AppHost.text(row, R.id.content));
        // The quoted part holds the source post's title, and the content holds my words.
        assertEquals("我的演奏", AppHost.text(row, R.id.zContent));

        // A forward of a post that was deleted can't be forwarded again.
        AppHost.row(list, 2).findViewById(R.id.playNumberLayout).performClick();
        AppHost.tap(AppHost.dialogWith("转发"), "转发");
        AppHost.waitFor("my forward", () -> feed(root).getData().size() == 6);
        AppHost.row(list, 3).findViewById(R.id.more).performClick();
        AppHost.tap(AppHost.dialogWith("删除"), "删除");
        // Deleting row 3, the original, brings the count back to 5, while its forward at row 0
        // stays.
        AppHost.waitFor("deleted", () -> feed(root).getData().size() == 5);
        pullToRefresh(root);
        // After a reload the forward at row 0 no longer carries the source's resource file, and
        // that is the state the share tap checks.
        AppHost.waitFor("reload", () -> feed(root).getData().size() == 5 && feed(root).getData().get(0).getResourceFile() == null);
        AppHost.row(list, 0).findViewById(R.id.playNumberLayout).performClick();
        assertEquals("内容已被删除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostsShowReviewPinUnpinAndDelete() throws Exception {
        AppHost.server();
        String me = AppHost.login();
        // This post is not given a status, so it stays under review and sorts first in my list.
        int pending = AppHost.call(me, "/api/qms/addCircleByMember", "type", "1", "url", "photo1.png", "title", "等待审核")
                .get("data").getAsInt();
        MainActivity main = AppHost.mainOnTab("我的");
        main.findViewById(R.id.me_state).performClick();
        AppHost.waitFor("my posts", () -> AppHost.find(main, MyStateFragment.class) != null
                && AppHost.find(main, MyStateFragment.class).getView() != null);
        View root = AppHost.find(main, MyStateFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.recy);
        // Two items: the pending post and my seeded post.
        AppHost.waitFor("list", () -> list.getAdapter().getItemCount() == 2);
        View row = AppHost.row(list, 0);
        assertEquals("等待审核", AppHost.text(row, R.id.content));
        assertEquals("审核中", AppHost.text(row, R.id.type_state));
        // The review label shows only on the pending row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.type_state).getVisibility());
        // A post under review does not open.
        row.performClick();
        assertEquals("视频审核中", ShadowToast.getTextOfLatestToast());

        // Pin the older post, then unpin it.
        AppHost.row(list, 1).findViewById(R.id.more).performClick();
        AppHost.tap(AppHost.dialogWith("置顶"), "置顶");
        AppHost.waitFor("pinned", () -> AppHost.row(list, 0).findViewById(R.id.top).getVisibility() == View.VISIBLE);
        assertEquals("新琴到了", AppHost.text(AppHost.row(list, 0), R.id.content));
        AppHost.row(list, 0).findViewById(R.id.more).performClick();
        AppHost.tap(AppHost.dialogWith("取消置顶"), "取消置顶");
        // Unpinning returns it below the pending post, to row 1, and hides the marker.
        AppHost.waitFor("unpinned", () -> AppHost.row(list, 1).findViewById(R.id.top).getVisibility() == View.GONE
                && "新琴到了".equals(AppHost.text(AppHost.row(list, 1), R.id.content)));

        // Delete the post under review.
        AppHost.row(list, 0).findViewById(R.id.more).performClick();
        AppHost.tap(AppHost.dialogWith("删除"), "删除");
        // Deleting the pending post leaves one row, and the server then answers its detail request
        // with success false.
        AppHost.waitFor("deleted", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(!AppHost.call(me, "/api/qms/getCircleDetail", "id", String.valueOf(pending)).get("success").getAsBoolean());
    }

    @Test
    public void newPhotoAndVideoPostsAreUploadedAndWaitForReview() throws Exception {
        AppHost.server();
        String me = AppHost.login();
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so the picker and file access run without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's video: the file and what its decoder reports (a 4 s clip, 64x48 frames).
        File clip = new File(app.getExternalCacheDir(), "clip.mp4");
        Files.copy(Paths.get("stubs/server/files/clip.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File out = new File(Environment.getExternalStorageDirectory(), "out1.mp4");
        // Only the source clip reports a 4000 ms duration, which gives the trim bars a 4-second
        // range.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        for (File f : new File[]{clip, out}) {
            // A frame is registered at time 1 for both the clip and out1.mp4, so frame extraction
            // on either path returns a 64x48 bitmap.
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }

        File photo = new File(app.getExternalCacheDir(), "photo1.png");
        Files.copy(Paths.get("stubs/server/files/photo1.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // A photo post with words, written in AddStateFragment.
        MainActivity main = AppHost.mainOnTab("钢圈");
        AppHost.find(main, StateFragment.class).getView().findViewById(R.id.add).performClick();
        AppHost.waitFor("new post", () -> AppHost.find(main, AddStateFragment.class) != null);
        View add = AppHost.find(main, AddStateFragment.class).getView();
        ((EditText) add.findViewById(R.id.contentEd)).setText("新谱子");
        pick(main, add.findViewById(R.id.addPhoto), photo, "image/png");
        // The count label confirms that the picked file reached the screen through the listener.
        assertEquals("已选择1张图片", AppHost.text(add, R.id.photoCount));
        add.findViewById(R.id.rightButton).performClick();
        // The fragment closes once the photo post has been sent.
        AppHost.waitFor("photo posted", () -> AppHost.find(main, AddStateFragment.class) == null);
        assertEquals("发布成功，请等待审核！", ShadowToast.getTextOfLatestToast());

        // A video post: AddStateFragment hands over to SendEditActivity2.
        AppHost.find(main, StateFragment.class).getView().findViewById(R.id.add).performClick();
        AppHost.waitFor("new post", () -> AppHost.find(main, AddStateFragment.class) != null);
        AppHost.find(main, AddStateFragment.class).getView().findViewById(R.id.addVideo).performClick();
        // The video button starts a new activity, and follow turns main's next started intent into
        // that activity.
        Activity edit = AppHost.follow(main);
        pick(edit, edit.findViewById(R.id.videoImg), clip, "video/mp4");
        // Picking the video starts the trim screen, which has to be waited for.
        AppHost.waitFor("trim screen", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Activity trim = AppHost.follow(edit);
        ((SeekBar) trim.findViewById(R.id.startBar)).setProgress(1);
        ((SeekBar) trim.findViewById(R.id.endBar)).setProgress(3);
        trim.findViewById(R.id.rightButton).performClick();
        Activity send = AppHost.follow(trim);
        // The end bar at 3 arrives as endTime 3, while the start bar at 1 marks the clip from 1 s
        // to 3 s.
        assertEquals(3L, send.getIntent().getLongExtra("endTime", 0));
        AppHost.waitFor("trimmed", () -> "裁剪成功".contentEquals(((TextView) send.findViewById(R.id.tis)).getText()));
        RecyclerView types = send.findViewById(R.id.recyclerView);
        // The three categories come from the server, and the third is chosen.
        AppHost.waitFor("categories", () -> types.getAdapter().getItemCount() == 3);
        AppHost.row(types, 2).performClick();

        // No title: refused.
        send.findViewById(R.id.sendTv).performClick();
        assertEquals("请输入简介！", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.contentEd)).setText("练琴一小时");
        ((EditText) send.findViewById(R.id.stateEd)).setText("今天的练习");
        send.findViewById(R.id.sendTv).performClick();
        AppHost.waitFor("posted", () -> "发布成功，请等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send finishes the activity.
        assertTrue(send.isFinishing());

        // My list comes back newest first, so item 0 is the video and item 1 is the photo.
        JsonArray mine = AppHost.call(me, "/api/qms/getMemberCircleList").getAsJsonObject("data").getAsJsonArray("data");
        JsonObject video = mine.get(0).getAsJsonObject(), image = mine.get(1).getAsJsonObject();
        assertEquals("练琴一小时", video.get("title").getAsString());
        // Status 0 is what the server gives a new post before review.
        assertEquals(0, video.get("status").getAsInt());
        // Downloading each uploaded URL and comparing its byte count with the local file shows the
        // whole file reached the server.
        assertEquals(clip.length(), size(video.get("url").getAsString()));
        assertEquals("新谱子", image.get("content").getAsString());
        assertEquals(photo.length(), size(image.get("subPic").getAsString()));
    }

    private static long size(String url) throws Exception {
        // The whole response body is read into memory, and only its length is kept.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length;
    }

    /**
     * Taps the view that opens the picker (a moment later: it ignores taps within 0.6 s of its last one, kept in a
     * static that an earlier test's clock may have set) and picks the file: the picker hands it to the listener the
     * screen gave it.
     */
    private static void pick(Activity host, View button, File file, String mime) {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        AppHost.waitFor("picker", () -> shadowOf(host).peekNextStartedActivity() != null);
        // The started activity must be the picture selector, but it never runs, because the result
        // goes straight to the listener below.
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        LocalMedia media = LocalMedia.generateLocalMedia(host, file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType(mime);
        // Width and height match the 64x48 frames registered for the video.
        media.setWidth(64);
        media.setHeight(48);
        // Wrapping the list in an ArrayList gives the listener a mutable list, which List.of alone
        // would not.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
    }
}
