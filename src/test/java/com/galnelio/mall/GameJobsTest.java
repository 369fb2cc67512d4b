/*
 * Drives the teaching tab end to end under Robolectric against the app's stub server, reached
 * through AppHost. The first test picks a game role. The second walks the sight-reading guide and
 * note picker and checks the note popup's red and green feedback. The third plays level one of the
 * level game to two stars and then checks that level two opens. tabPage finds a tab's view, and
 * key turns a key code into a touch at the matching spot on a PianoKeyBoard. The checks read both
 * the UI and the server's answers.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.RecognitionActivity;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.fragment.home.TeachingCheckpointFragment;
import com.galnelio.mall.fragment.home.TeachingReadChooseFragment;
import com.galnelio.mall.fragment.home.TeachingTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.oom.library.keyBoard.PianoKeyBoard;

/** The teaching tab: game role, sight-reading teaching mode and the level game. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /** The view of one of MainFragment's tab pages. */
    static View tabPage(MainActivity main, String title) {
        // Only the activity's MainFragment holds the tabs, and each tab is a child fragment whose
        // tag is its title.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return f.getChildFragmentManager().findFragmentByTag(title).getView();
            }
        }
        // Without a MainFragment no tab can be found, so the test fails here with a clear message
        // rather than a null pointer further on.
        throw new AssertionError("no MainFragment");
    }

    @Test
    public void teachingTabShowsTheGamerAndPicksARole() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        MainActivity main = AppHost.mainOnTab("教学");
        View page = tabPage(main, "教学");
        TextView name = page.findViewById(R.id.name);
        // The name comes from the server's game profile, so the test waits for it before reading
        // the rest of the page.
        AppHost.waitFor("game profile", () -> "测试用户".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.typeLayout).getVisibility());
        page.findViewById(R.id.que).performClick();
        // Confirming before any role is chosen only shows a toast and leaves the role layout open.
        assertEquals("请选择角色！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.student).performClick();
        page.findViewById(R.id.que).performClick();
        TextView role = page.findViewById(R.id.type);
        AppHost.waitFor("role set", () -> "学生".contentEquals(role.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.typeLayout).getVisibility());
        // The server's game info has to hold the role as well, so the choice was saved and not
        // only shown.
        assertTrue(AppHost.get("/api/ums/getUserGameInfo", token).contains("\"roleType\":2"));
    }

    /**
     * Presses (and, with up, releases) the key with the given key code on a keyboard that the app moved to the
     * white-key position first, as a finger would: white keys low down, black ones high up between two whites.
     */
    static void key(PianoKeyBoard kb, int first, int code, boolean up) {
        // A white key is at least a quarter of the keyboard's height wide, or one fifty-second of
        // its width if that is larger. The keyboard has 52 white keys.
        float ww = Math.max(kb.getHeight() * 0.25f, kb.getWidth() / 52f);
        // The first white key on screen is clamped so that the last screen still fits. When ww is
        // exactly width/52, all 52 whites fit and shown is 0 whatever first is.
        int shown = Math.max(0, Math.min(first, 52 - (int) (kb.getWidth() / Math.max(1f, ww))));
        int white = -1;
        // Counts the white keys from code 21 up to code, so white is the index of the last white
        // key at or below code. For code 48 this gives 16: two whites below 24, seven in each of
        // the two octaves 24 to 47, and 48 itself.
        for (int c = 21; c <= code; c++) {
            white += BLACK.indexOf(c % 12) < 0 ? 1 : 0;
        }
        boolean black = BLACK.contains(code % 12);
        // A white key is hit at its middle, low down. A black key is hit on the edge between its
        // white neighbours, high up. With shown 16, code 48 lands at 0.5 ww and code 50 at 1.5 ww.
        float x = (white - shown + (black ? 1f : 0.5f)) * ww, y = kb.getHeight() * (black ? 0.3f : 0.9f);
        // Both events use time 0 and metaState 0, which is enough for the keyboard's touch
        // handling to see a press at x, y.
        kb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (up) {
            kb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /**
     * Pitch classes mod 12 of the black keys. Key 21 has class 9, so it is white.
     */
    static final List<Integer> BLACK = Arrays.asList(1, 3, 6, 8, 10);

    /**
     * The resource id the image's drawable was inflated from, so tests can compare it against
     * R.drawable constants.
     */
    static int drawn(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sightReadingModeAsksForTheChosenNotes() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        MainActivity main = AppHost.mainOnTab("教学");
        // The entry is found by its label and tapped.
        AppHost.tap(AppHost.withText(tabPage(main, "教学"), "识谱练习"));
        AppHost.waitFor("teaching menu", () -> AppHost.top(main) instanceof TeachingTypeFragment);
        AppHost.tap(AppHost.withText(AppHost.top(main).getView(), "教学模式"));
        AppHost.waitFor("guide", () -> AppHost.top(main) instanceof TeachingReadChooseFragment
                && AppHost.top(main).getView().findViewById(R.id.guide).getVisibility() == View.VISIBLE);
        View screen = AppHost.top(main).getView();
        // Accepting the guide must be recorded on the server as teachImportStatus 1. The wait
        // keeps asking the server until it is.
        screen.findViewById(R.id.yes).performClick();
        AppHost.waitFor("guide seen", () -> {
            try {
                return AppHost.get("/api/ums/getUserGameInfo", token).contains("\"teachImportStatus\":1");
            } catch (java.io.IOException e) {
                // A failed request becomes an assertion error, so it fails the test instead of
                // escaping the condition.
                throw new AssertionError(e);
            }
        });

        screen.findViewById(R.id.rightTextView).performClick();
        // The note picker pops up after a delay, so the looper is run 200 ms ahead before the
        // latest popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pick = picker.getContentView();
        pick.findViewById(R.id.rightPopu).performClick();
        // Confirming the picker with no note chosen only shows a toast and keeps the picker open.
        assertEquals("请选择练习音符", ShadowToast.getTextOfLatestToast());
        // The picker's own keyboard starts at white key 9. Code 48 is the one note chosen for
        // practice.
        key(pick.findViewById(R.id.keyboard), 9, 48, true);
        pick.findViewById(R.id.rightPopu).performClick();
        assertFalse(picker.isShowing());

        PianoKeyBoard kb = screen.findViewById(R.id.keyboard);
        // Closing the picker brings up the note popup, which is now the latest popup window.
        PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(note.isShowing());
        ImageView head = note.getContentView().findViewById(R.id.poImg);
        // The key is held, not released, so the head's colour is read while it is pressed. Code 50
        // is not the chosen note, so it shows red.
        key(kb, 16, 50, false);
        assertEquals(R.drawable.z_o_red, drawn(head));
        // The release at 0, 0 ends the press without striking another key.
        kb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        key(kb, 16, 48, false);
        assertEquals(R.drawable.z_o_green, drawn(head));
        kb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The right note closes this popup on release, and a newer popup takes its place.
        assertFalse(note.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A switcher's text: Robolectric's ViewAnimator shadow leaves the real index alone, so every text lands on the second view. */
    static String text(TextSwitcher s) {
        return ((TextView) s.getChildAt(1)).getText().toString();
    }

    @Test
    public void levelGamePlaysLevelOneAndTwoStarsUnlockLevelTwo() throws Exception {
        AppHost.server();
        String token = AppHost.login();
        MainActivity main = AppHost.mainOnTab("教学");
        AppHost.tap(AppHost.withText(tabPage(main, "教学"), "识谱练习"));
        AppHost.waitFor("teaching menu", () -> AppHost.top(main) instanceof TeachingTypeFragment);
        AppHost.tap(AppHost.withText(AppHost.top(main).getView(), "闯关模式"));
        AppHost.waitFor("levels", () -> AppHost.top(main) instanceof TeachingCheckpointFragment
                && AppHost.count(AppHost.top(main).getView(), R.id.recyclerView) == 24);
        RecyclerView levels = AppHost.top(main).getView().findViewById(R.id.recyclerView);
        levels.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Position 3 is still locked, so it only shows a toast and starts nothing.
        assertEquals("关卡未解锁，请选择已解锁关卡！", ShadowToast.getTextOfLatestToast());
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Level one is started for a result, and the test launches that intent itself so it can
        // later hand the result back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        RecognitionActivity game = AppHost.launch(RecognitionActivity.class, started.intent);

        AppHost.waitFor("start dialog", () -> AppHost.dialog() != null && AppHost.dialog().isShowing());
        // The start dialog states the rules: 30 seconds per note, and at least two stars to unlock
        // the next level.
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("请在30S内在琴谱\n上找出对应的位置\n获得2星及以上可解锁下一关"));
        AppHost.dialog().getWindow().getDecorView().findViewById(R.id.start).performClick();
        TextView asked = game.findViewById(R.id.tv);
        AppHost.waitFor("first note", () -> asked.getText().length() > 0);
        game.findViewById(R.id.nextKey).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s of looper time the countdown, which starts from 30, must have moved but not
        // reached zero.
        int left = Integer.parseInt(text(game.findViewById(R.id.time)));
        assertTrue("timer runs: " + left, left > 0 && left < 30);
        PianoKeyBoard kb = game.findViewById(R.id.keyboard);
        for (int i = 0; i < 20; i++) {
            // The asked text names a keyboard position. The test presses the key whose code is
            // that position plus 35, so position 13 becomes code 48.
            Matcher m = Pattern.compile("键盘位置(\\d+)").matcher(asked.getText());
            assertTrue(m.find());
            key(kb, 23, Integer.parseInt(m.group(1)) + 35, true);
        }
        // Twenty right answers in a row are counted.
        assertEquals("20", text(game.findViewById(R.id.CorrectNumber)));
        key(kb, 23, 64, true);
        // The wrong key ended the round: a right key pressed while it is settled counts no more.
        Matcher shown = Pattern.compile("键盘位置(\\d+)").matcher(asked.getText());
        assertTrue(shown.find());
        // A right key pressed now must leave the count at 20, which the star dialog's message
        // checks.
        key(kb, 23, Integer.parseInt(shown.group(1)) + 35, true);
        AppHost.waitFor("stars", () -> AppHost.dialog() != null && AppHost.dialog().isShowing()
                && AppHost.dialog().getWindow().getDecorView().findViewById(R.id.tv_next) != null);
        View stars = AppHost.dialog().getWindow().getDecorView();
        assertEquals("20", ((TextView) stars.findViewById(R.id.massage)).getText().toString());
        // The server stored the result as two stars for 20 notes with a pass, which is what
        // unlocks the next level.
        assertTrue(AppHost.get("/api/ums/getGameConfig", token).contains("\"star\":2,\"amountNum\":20,\"ifPass\":true"));

        stars.findViewById(R.id.close).performClick();
        assertTrue(game.isFinishing());
        // The finished game's result is handed back to the main activity by hand, as the real
        // system would do.
        shadowOf(main).receiveResult(started.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        AppHost.waitFor("level two open", () -> {
            // The locked item from before is tapped again on each check until a click starts a
            // game, which means level two is now open.
            RecyclerView.ViewHolder two = levels.findViewHolderForAdapterPosition(3);
            two.itemView.performClick();
            return shadowOf(main).getNextStartedActivityForResult() != null;
        });
    }
}
