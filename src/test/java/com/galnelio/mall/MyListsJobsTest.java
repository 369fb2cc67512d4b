/*
 * Checks the me tab's history, collections and downloads pages against the stub server's data.
 * Each page is a fragment whose pager children hold RecyclerViews, reached with page. The history
 * test seeds visits first and then deletes one row and clears the rest. The collections test
 * forwards a collected post and checks it on the server. The downloads test filters the list,
 * opens a score and deletes it. Deletions go through the confirm dialog, clicked by confirm.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.fragment.collect.CollectHome;
import com.galnelio.mall.fragment.home_state.SendEditorFragment;
import com.galnelio.mall.fragment.me.FileFragment;
import com.galnelio.mall.fragment.me.history.HistoryHome;
import com.hjq.permissions.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The me tab's lists: history, collections and downloads, from AvatarFragment's entries. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {
    /** The list of the page at the given index of a fragment's pager. */
    static RecyclerView page(Fragment host, int i) {
        // Pager children are read in the order the child fragment manager holds them, which the
        // tests treat as tab order.
        return host.getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.recy);
    }

    static void confirm() {
        // Clicks 确定 on whatever dialog is current, so it must be called only after a click that
        // opens a confirm dialog.
        Dialog d = AppHost.dialog();
        AppHost.withText(d.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void historyListsVisitsDeletesSelectedAndClearsAll() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        // Fetching items with the token records them as visited, which seeds three video entries
        // and one audio entry for the history pages.
        for (String seen : new String[]{"video/getByVideoId?videoId=1", "video/getByVideoId?videoId=3",
                "video/getByVideoId?videoId=2", "audio/getByAudioId?audioId=1"}) {
            AppHost.get("/api/rms/" + seen, token);
        }
        MainActivity main = AppHost.mainOnTab("我的");
        main.findViewById(R.id.me_tv_ls).performClick();
        // History is ready only when both pages exist and hold the three seeded videos and the one
        // audio.
        AppHost.waitFor("history", () -> AppHost.top(main) instanceof HistoryHome
                && AppHost.top(main).getChildFragmentManager().getFragments().size() == 2 && AppHost.count(page(AppHost.top(main), 0), R.id.recy) == 3 && AppHost.count(page(AppHost.top(main), 1), R.id.recy) == 1);
        Fragment home = AppHost.top(main);
        RecyclerView videos = page(home, 0);
        View bar = home.getChildFragmentManager().getFragments().get(0).getView();
        // The right button puts the video list into edit mode. Deleting with nothing selected only
        // shows a toast.
        home.getView().findViewById(R.id.rightButton).performClick();
        bar.findViewById(R.id.over).performClick();
        assertEquals("请选择删除历史条目！", ShadowToast.getTextOfLatestToast());

        videos.getChildAt(0).performClick();
        bar.findViewById(R.id.over).performClick();
        confirm();
        AppHost.waitFor("one deleted", () -> AppHost.count(videos, R.id.recy) == 2);
        // After one row is deleted, the server's video history no longer names 卡农.
        assertFalse(AppHost.get("/api/rms/getVisitHistroyList?resourceType=0", token).contains("卡农"));

        bar.findViewById(R.id.all).performClick();
        bar.findViewById(R.id.over).performClick();
        // Selecting all asks for a different confirmation, one that deletes the whole history.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("您确定要删除全部浏览历史吗？"));
        confirm();
        AppHost.waitFor("all cleared", () -> AppHost.count(videos, R.id.recy) == 0);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.noimg).getVisibility());
        // Clearing the videos leaves the audio page's single entry alone.
        assertEquals(1, AppHost.count(page(home, 1), R.id.recy));
        // The emptied list left edit mode, so the button answers that nothing is left to edit.
        home.getView().findViewById(R.id.rightButton).performClick();
        assertEquals("没有可编辑的视频浏览历史", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionsListVideosScoresPostsAndForwardAPost() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        MainActivity main = AppHost.mainOnTab("我的");
        TextView collected = main.findViewById(R.id.user_sc);
        // The collect count on the me tab starts with 3 once member data has loaded, which is the
        // moment to open collections.
        AppHost.waitFor("member counts", () -> collected.getText().toString().startsWith("3"));
        collected.performClick();
        AppHost.waitFor("collected videos and scores", () -> AppHost.top(main) instanceof CollectHome
                && AppHost.top(main).getChildFragmentManager().getFragments().size() == 2
                && AppHost.count(page(AppHost.top(main), 0), R.id.recy) == 1 && AppHost.count(page(AppHost.top(main), 1), R.id.recy) == 1);
        Fragment home = AppHost.top(main);
        ((View) AppHost.withText(home.getView(), "钢圈").getParent()).performClick();
        AppHost.waitFor("collected posts", () -> home.getChildFragmentManager().getFragments().size() == 3
                && AppHost.count(page(home, 2), R.id.recy) == 1 && page(home, 2).getChildCount() == 1);

        // The post's play-count area opens the share sheet, whose content item leads to the
        // forward editor.
        page(home, 2).getChildAt(0).findViewById(R.id.playNumberLayout).performClick();
        AppHost.waitFor("share sheet", () -> AppHost.dialog() != null && AppHost.dialog().isShowing()
                && AppHost.dialog().findViewById(R.id.content) != null);
        AppHost.dialog().getWindow().getDecorView().findViewById(R.id.content).performClick();
        AppHost.waitFor("forward editor", () -> AppHost.top(main) instanceof SendEditorFragment);
        View editor = AppHost.top(main).getView();
        ((EditText) editor.findViewById(R.id.edText)).setText("转给大家看看");
        editor.findViewById(R.id.rightButton).performClick();
        AppHost.waitFor("forwarded", () -> AppHost.top(main) instanceof CollectHome);
        // The forward is saved on the server, and member 1's circle list shows the text typed into
        // the editor.
        assertTrue(AppHost.get("/api/qms/getMemberCircleList?memberId=1", token).contains("转给大家看看"));
    }

    @Test
    public void downloadsListDownloadOpenAndDeleteAScore() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        // Storage permission is granted up front so that downloading the score can write to
        // external storage without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        MainActivity main = AppHost.mainOnTab("我的");
        main.findViewById(R.id.me_tv_xz).performClick();
        AppHost.waitFor("downloads", () -> AppHost.top(main) instanceof FileFragment
                && AppHost.count(AppHost.top(main).getView(), R.id.recyclerView) == 1);
        View screen = AppHost.top(main).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ((EditText) screen.findViewById(R.id.text)).setText("贝多芬");
        screen.findViewById(R.id.comment).performClick();
        // Searching for a title that is not there empties the list and shows the empty image.
        AppHost.waitFor("no match", () -> AppHost.count(list, R.id.recyclerView) == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noimg).getVisibility());
        ((EditText) screen.findViewById(R.id.text)).setText("");
        // An empty search brings back the full list.
        screen.findViewById(R.id.comment).performClick();
        AppHost.waitFor("all again", () -> AppHost.count(list, R.id.recyclerView) == 1 && list.getChildCount() == 1);

        // Tapping the title downloads the file and opens it with an ACTION_VIEW intent.
        AppHost.tap(AppHost.withText(list.getChildAt(0), "小星星"));
        AppHost.waitFor("opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        File pdf = new File(Environment.getExternalStorageDirectory(), "FfYy/138aaaa0000/小星星.pdf");
        assertTrue(open.getData().toString().endsWith(Uri.encode("小星星.pdf")));
        // The saved PDF must be the same size as the stub server's score1.pdf.
        assertEquals(new File("stubs/server/files/score1.pdf").length(), pdf.length());

        AppHost.tap(AppHost.withText(list.getChildAt(0), "删除"));
        confirm();
        AppHost.waitFor("deleted", () -> AppHost.count(list, R.id.recyclerView) == 0);
        assertFalse(pdf.exists());
        // Deleting removes both the local file and the server's download record.
        assertFalse(AppHost.get("/api/rms/download/getHistoryDownload", token).contains("小星星"));
    }
}
