package com.galnelio.mall.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

/**
 * Auto-play of the Jzvd players in a list: the first fully visible player starts when the list
 * stops, and the playing one stops when it scrolls out of sight.
 */
public class AutoPlayUtils {

    /**
     * Adapter position of the row whose player plays, -1 for none.
     */
    public static int positionInList = -1;

    /**
     * Starts the player with id jzvdId in the first fully visible row among the visible positions
     * below size (later positions are footers), unless it already plays.
     */
    public static void onScrollPlayVideo(RecyclerView recyclerView, int jzvdId, int firstVisiblePosition,
                                         int lastVisiblePosition, int size) {
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition && firstVisiblePosition + i < size; i++) {
            View child = recyclerView.getChildAt(i);
            Jzvd player = child == null ? null : (Jzvd) child.findViewById(jzvdId);
            if (player != null && visiblePercent(player) >= 1f) {
                if (player.state == Jzvd.STATE_NORMAL || player.state == Jzvd.STATE_ERROR) {
                    player.startButton.performClick();
                    positionInList = firstVisiblePosition + i;
                }
                return;
            }
        }
    }

    /**
     * Stops the playing list player once its row is outside the visible positions or less than
     * percent of it shows: startType 2 pauses it so it can go on, other types release it.
     */
    public static void onScrollReleaseAllVideos(int firstVisiblePosition, int lastVisiblePosition, float percent,
                                                int startType) {
        if (Jzvd.CURRENT_JZVD == null || positionInList < 0 || Jzvd.CURRENT_JZVD.screen == Jzvd.SCREEN_FULLSCREEN) {
            return;
        }
        if (positionInList < firstVisiblePosition || positionInList > lastVisiblePosition
                || visiblePercent(Jzvd.CURRENT_JZVD) < percent) {
            if (startType == 2) {
                Jzvd.goOnPlayOnPause();
            } else {
                Jzvd.releaseAllVideos();
                positionInList = -1;
            }
        }
    }

    private static float visiblePercent(View view) {
        Rect rect = new Rect();
        if (view.getHeight() == 0 || !view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return rect.height() / (float) view.getHeight();
    }
}
