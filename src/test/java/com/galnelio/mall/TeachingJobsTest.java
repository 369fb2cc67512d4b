/*
 * Robolectric tests cover the teaching tab: the sight-reading leaderboard with its reset, and the
 * rhythm practice cards. Game points are seeded with AppHost.call before MainActivity is launched,
 * and the login that comes last decides whose token the app uses. rhythmStatus reads one field of
 * the server's game info, and swipeUp sends a down, move and up sequence to a card.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.fragment.home.TopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Teaching tab jobs: the leaderboard with its reset, and rhythm practice. */
@RunWith(RobolectricTestRunner.class)
public class TeachingJobsTest {
    @Test
    public void leaderboardShowsRanksAndResets() throws Exception {
        AppHost.server();
        // Both members submit points through the API; 13800000000 logs in second, so its token is
        // the one in use when MainActivity starts.
        String other = AppHost.login("13800000001", "123456");
        AppHost.call(other, "/api/ums/updateGamePoint", "several", "1", "star", "3", "amountNum", "9", "passNumber", "1");
        String me = AppHost.login("13800000000", "123456");
        AppHost.call(me, "/api/ums/updateGamePoint", "several", "1", "star", "2", "amountNum", "7", "passNumber", "1");
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = main.getWindow().getDecorView();
        AppHost.tap(root, "教学");
        AppHost.tap(root, "识谱练习");
        AppHost.tap(root, "排行榜");
        // The leaderboard is the fragment placed in fl_container after the three taps.
        TopFragment top = (TopFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View v = top.getView();
        TextView stars = v.findViewById(R.id.star);
        // R.id.star must read 2, the star value that the logged-in member submitted above.
        AppHost.waitFor("own rank", () -> "2".contentEquals(stars.getText()));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ranking_photo).getVisibility());
        // Every child page of the leaderboard lists two rows, one for each member that submitted
        // points.
        for (Fragment page : top.getChildFragmentManager().getFragments()) {
            RecyclerView list = page.getView().findViewById(R.id.recy);
            AppHost.waitFor("ranking rows", () -> list.getAdapter().getItemCount() == 2);
        }
        AppHost.tap(v, "重置关卡");
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "取消");
        // 取消 leaves the server's passNumber at the 1 submitted above, which shows nothing was
        // reset.
        assertEquals(1, AppHost.call(me, "/api/ums/getUserGameInfo").getAsJsonObject("data").get("passNumber").getAsInt());
        AppHost.tap(v, "重置关卡");
        Dialog confirm = AppHost.dialog();
        AppHost.tap(confirm.getWindow().getDecorView(), "确定");
        // 确定 dismisses the dialog at once; the star and total fields then both fall to 0 after the
        // reset.
        assertTrue(!confirm.isShowing());
        AppHost.waitFor("reset", () -> "0".contentEquals(stars.getText()));
        assertEquals("0", ((TextView) v.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void rhythmPracticeStepsCards() throws Exception {
        AppHost.server();
        String me = AppHost.login("13800000000", "123456");
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = main.getWindow().getDecorView();
        AppHost.tap(root, "教学");
        AppHost.tap(root, "节奏练习");
        View v = main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        AppHost.waitFor("guide", () -> v.findViewById(R.id.guideLayout).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.yes1, R.id.yes2, R.id.yes3}) {
            // Each guide step has its own confirm button, and clicking all three hides the guide,
            // which the server records as rhythmStatus 1.
            v.findViewById(id).performClick();
        }
        assertEquals(View.GONE, v.findViewById(R.id.guideLayout).getVisibility());
        AppHost.waitFor("rhythm status", () -> rhythmStatus(me) == 1);
        AppHost.tap(v, "3\n—\n4");
        ImageView first = v.findViewById(R.id.image1);
        swipeUp(v.findViewById(R.id.cardView1));
        // After one upward swipe on the small card its image is built from R.mipmap.rhythm2.
        assertEquals(R.mipmap.rhythm2, shadowOf(first.getDrawable()).getCreatedFromResId());
        AppHost.tap(v, "2\n—\n4");
        // Thirteen swipes on the big card are enough to reach its end, where the last swipe gives
        // the toast 最后一张了 and the image stays at rhythm13.
        for (int i = 0; i < 13; i++) {
            swipeUp(v.findViewById(R.id.cardViewBig1));
        }
        assertEquals("最后一张了", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.rhythm13, shadowOf(((ImageView) v.findViewById(R.id.imageBig1)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Turns the checked IOException into an AssertionError, so the method declares no checked
     * exception and can sit inside a waitFor condition.
     */
    private static int rhythmStatus(String token) {
        try {
            return AppHost.call(token, "/api/ums/getUserGameInfo").getAsJsonObject("data").get("rhythmStatus").getAsInt();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drag upwards over the card. */
    private static void swipeUp(View card) {
        // All three events share the down time t. The finger moves from y 300 to y 200 at x 50,
        // which is 100 pixels upward, over 100 ms, in the card's own coordinates because the
        // events go straight to the card.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
    }
}
