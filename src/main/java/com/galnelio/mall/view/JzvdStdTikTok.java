/*
 * Extends the JZ standard player with three overlays built in init: a danmaku layer placed right
 * above the texture container, a centred fill button, and a vertical side bar at the right edge.
 * The screen-mode overrides switch between them. Normal mode shows the fill button only if
 * setShowFill marked the video landscape, and fullscreen shows the side bar instead. Side-bar taps
 * go to the ClickUi from setClickUi and are dropped while none is set. Each danmaku view is
 * animated across the layer and removed when its animation ends or clearDanMu runs. Every setter
 * uses views made in init, so they are null until init has run.
 */
package com.galnelio.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import cn.jzvd.JzvdStd;

import com.galnelio.mall.R;

/**
 * Player of the full-screen viewer. A landscape video gets a "全屏观看" button under the picture;
 * in fullscreen a side bar offers like, comment, share and more (through ClickUi). Bullet comments
 * (danmaku) run across the picture from right to left.
 */
public class JzvdStdTikTok extends JzvdStd {

    /**
     * With the 48 dp offset and 28 dp step in addDanmaku, the lane tops are 48, 76, 104, 132 and
     * 160 dp.
     */
    private static final int DANMU_LANES = 5;
    /**
     * The crossing time is fixed, so the speed grows with the player's width plus the text's
     * width.
     */
    private static final long DANMU_DURATION = 6000;

    /**
     * Receiver of side-bar taps; may be null, and the click listeners check for that.
     */
    private ClickUi clickUi;
    private FrameLayout danmuLayer;
    private TextView fillButton;
    private LinearLayout sideBar;
    private TextView likeView;
    private TextView commentView;
    private TextView moreView;
    /**
     * Keeps the landscape flag from setShowFill so setScreenNormal can bring the fill button back
     * after fullscreen.
     */
    private boolean showFill;
    /**
     * Read only when a comment is created, so comments already on screen keep their color.
     */
    private int danmuColor = Color.WHITE;
    private final Random random = new Random();

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // super.init has to come first: it sets textureViewContainer, which the next lines read.
        super.init(context);
        // Just above the picture, under the poster and the controls.
        ViewGroup content = textureViewContainer.getParent() instanceof ViewGroup
                ? (ViewGroup) textureViewContainer.getParent() : this;
        danmuLayer = new FrameLayout(context);
        // Index + 1 draws the layer after the texture, over the picture, while later siblings stay
        // above it. In the fallback case indexOfChild returns -1, so the layer goes in at index 0.
        content.addView(danmuLayer, content.indexOfChild(textureViewContainer) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fillButton = new TextView(context);
        fillButton.setText("全屏观看");
        fillButton.setTextColor(Color.WHITE);
        // ARGB value: black at alpha 0x66, so the button is half-transparent.
        fillButton.setBackgroundColor(0x66000000);
        fillButton.setPadding(dp(12), dp(6), dp(12), dp(6));
        // Stays hidden until setShowFill or setScreenNormal finds a landscape video.
        fillButton.setVisibility(GONE);
        fillButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFullscreen();
            }
        });
        // Centred in the player; setMarginTop then moves it down with a translation rather than a
        // margin.
        addView(fillButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        sideBar = new LinearLayout(context);
        sideBar.setOrientation(LinearLayout.VERTICAL);
        sideBar.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        // Keeps the bar 24 dp away from the right edge.
        barParams.rightMargin = dp(24);
        addView(sideBar, barParams);
        // The like and comment views are kept so setLikeNumber, setCommentNumber and the icon
        // setters can change them later.
        likeView = sideButton(R.drawable.ic_video_xh, "喜欢", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUi != null) {
                    clickUi.onClickLike();
                }
            }
        });
        commentView = sideButton(R.drawable.ic_video_pl, "评论", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUi != null) {
                    clickUi.onClickComment();
                }
            }
        });
        // The share button's view is not kept, because nothing changes it after creation.
        sideButton(R.drawable.ic_video_fx, "分享", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUi != null) {
                    clickUi.onClickShare();
                }
            }
        });
        // Kept so setMore can hide it.
        moreView = sideButton(R.drawable.ic_video_more, "更多", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUi != null) {
                    clickUi.onClickMore();
                }
            }
        });
    }

    /**
     * Buttons are appended in call order, so they stack top to bottom as like, comment, share,
     * more. sideBar must exist before the first call.
     */
    private TextView sideButton(int icon, String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(8), 0, dp(8));
        setIcon(button, icon);
        button.setOnClickListener(listener);
        sideBar.addView(button);
        return button;
    }

    private void setIcon(TextView view, int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        // setCompoundDrawables uses the drawable's bounds as they are, so without these bounds the
        // icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    private int dp(float dp) {
        // The result is truncated to whole pixels; for example, 24 dp at density 2.75 gives 66 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setClickUi(ClickUi clickUi) {
        this.clickUi = clickUi;
    }

    /**
     * Position in ms where the next start begins.
     */
    public void setStartTime(long startTime) {
        seekToInAdvance = startTime;
    }

    /**
     * isHeng: the video is landscape and gets the fullscreen button. Score pages (startType above
     * 100) have a light background, so the button text is dark there.
     */
    public void setShowFill(boolean isHeng, int startType) {
        showFill = isHeng;
        // For example, startType 101 gives dark gray and 100 gives white.
        fillButton.setTextColor(startType > 100 ? Color.DKGRAY : Color.WHITE);
        // In fullscreen the button stays hidden even for a landscape video; setScreenNormal shows
        // it later from showFill.
        fillButton.setVisibility(isHeng && screen != SCREEN_FULLSCREEN ? VISIBLE : GONE);
    }

    /**
     * Puts the fullscreen button marginTop px below the middle of the player, i.e. just under a
     * picture that is 2 * marginTop high.
     */
    public void setMarginTop(int marginTop) {
        // The extra 24 dp is a gap under the picture; for example, marginTop 300 at density 3
        // gives 372 px.
        fillButton.setTranslationY(marginTop + dp(24));
    }

    public void setMore(boolean more) {
        moreView.setVisibility(more ? VISIBLE : GONE);
    }

    public void setLikeNumber(int number) {
        // Zero shows the label instead of a count; any other value, negative included, is printed
        // as a number.
        likeView.setText(number == 0 ? "喜欢" : String.valueOf(number));
    }

    public void setCommentNumber(int number) {
        commentView.setText(number == 0 ? "评论" : String.valueOf(number));
    }

    public void setLikeRed() {
        // Only the icon changes; the count text stays.
        setIcon(likeView, R.drawable.ic_video_xh_red);
    }

    public void setLikeWhite() {
        setIcon(likeView, R.drawable.ic_video_xh);
    }

    public void setclickFullscreen() {
        // Does nothing when already fullscreen, so a repeated call cannot enter fullscreen twice.
        if (screen != SCREEN_FULLSCREEN) {
            gotoFullscreen();
        }
    }

    @Override
    public void setScreenFullscreen() {
        // The base class switches the mode first; then the overlays follow, and the fill button
        // hides whatever showFill says.
        super.setScreenFullscreen();
        sideBar.setVisibility(VISIBLE);
        fillButton.setVisibility(GONE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        sideBar.setVisibility(GONE);
        fillButton.setVisibility(showFill ? VISIBLE : GONE);
    }

    /**
     * Bullet comments are dark on score pages (startType above 100) and white elsewhere.
     */
    public void setDanMuColor(int startType) {
        // Affects only comments added after this call.
        danmuColor = startType > 100 ? Color.DKGRAY : Color.WHITE;
    }

    /**
     * Sends one bullet comment across a random lane near the top of the picture.
     */
    public void addDanmaku(String text) {
        // Each call adds one more view to the layer, which holds it until its animation ends or
        // clearDanMu runs.
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(danmuColor);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setSingleLine(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Lanes are drawn independently, so two comments can land in the same lane.
        params.topMargin = dp(48) + random.nextInt(DANMU_LANES) * dp(28);
        danmuLayer.addView(item, params);
        // Measuring with UNSPECIFIED gives the single line's natural width before any layout pass;
        // the end position needs that width.
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Before the first layout getWidth is 0, so the screen width is used as the start.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        item.setTranslationX(width);
        // The text travels from just past the right edge until it has fully left the left edge.
        // For example, a player width of 1080 and a text width of 300 give 1380 px in 6 s.
        item.animate().translationX(-item.getMeasuredWidth()).setDuration(DANMU_DURATION)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        danmuLayer.removeView(item);
                    }
                });
    }

    /**
     * Removes the bullet comments on screen.
     */
    public void clearDanMu() {
        // Cancelled animations do not run their end actions, so removeAllViews is what takes the
        // views out.
        for (int i = 0; i < danmuLayer.getChildCount(); i++) {
            danmuLayer.getChildAt(i).animate().cancel();
        }
        danmuLayer.removeAllViews();
    }

    /**
     * Called when the viewer goes away: stops and drops the bullet comments.
     */
    public void releaseDanMu() {
        clearDanMu();
    }

    /**
     * Its methods are called from the side-bar click listeners on the UI thread.
     */
    public interface ClickUi {
        void onClickLike();

        void onClickCollect();

        void onClickComment();

        void onClickShare();

        void onClickMore();
    }
}
