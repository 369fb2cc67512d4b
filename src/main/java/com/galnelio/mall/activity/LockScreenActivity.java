/*
 * Shows a full-screen music control page over the keyguard and lets the user swipe it away. The
 * static startActivity builds the launch intent, and onCreate marks the window to show when
 * locked, then registers with EventBus and SwipeBackHelper; onDestroy undoes both. The three
 * buttons drive the shared MusicPlayerManager singleton: a 10-second rewind, play/pause and a
 * 10-second forward. A play/pause tap posts a MessageEvent so other subscribers can follow, and a
 * musicHomePause event posted elsewhere closes the page. The title shown is the value stored under
 * "musicTitle" in Hawk.
 */
package com.galnelio.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.utils.ActManager;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.widget.swipbackhelper.SwipeBackHelper;
import com.galnelio.mall.widget.swipbackhelper.SwipeListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.music.player.lib.manager.MusicPlayerManager;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends Activity implements View.OnClickListener{
    private ImageView mPhoto;
    private TextView title, fist_time;
    private ImageView mMusicBtnLast;
    private ImageView mMusicBtnPlayPause;
    private ImageView mMusicBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
        setLockerWindow(getWindow()); // 初始化，这行代码要放到锁屏Activity的OnCreate里
        setContentView(R.layout.activity_lock_screen);
        // Registered here and unregistered in onDestroy, so this page receives events only while
        // it exists; EventBus refuses to register a class without a @Subscribe method, which
        // onMessageEvent provides.
        EventBus.getDefault().register(this);
        // SwipeBackHelper gets the matching lifecycle call in onCreate, onPostCreate and
        // onDestroy; initView then configures the page it tracks through getCurrentPage.
        SwipeBackHelper.onCreate(this);
        initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    private void initView() {
        // Hides only the navigation bar; the next line brings the status bar back, so the clock
        // row stays visible above the controls.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        ImmersionBar.showStatusBar(getWindow());
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)//设置是否可滑动关闭
                .setSwipeEdge(200)//可滑动的范围。px。 200表示为左边200px的屏幕
                .setSwipeEdgePercent(0.5f)//可滑动的范围。百分比。0.2表示为左边20%的屏幕
                .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                .setScrimColor(Color.TRANSPARENT)//底层阴影颜色
                .setClosePercent(0.8f)//触发关闭Activity百分比
                .setSwipeRelateEnable(false)//是否与下一级activity联动
                .setSwipeRelateOffset(500)//activity联动时的偏移量
                .setDisallowInterceptTouchEvent(true)//不抢占事件（事件将先由子View处理再由滑动关闭处理）
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {//滑动的百分比与距离
                    }

                    @Override
                    public void onEdgeTouch() {//当开始滑动
                    }

                    @Override
                    public void onScrollToClose() {//当滑动关闭
                    }
                });

        mPhoto = findViewById(R.id.photo);
        GlideUtil.GifImg(this,mPhoto);

        title = findViewById(R.id.title);
        // The cast fixes Hawk's generic return type so the CharSequence overload of setText is
        // chosen; the stored value must be a CharSequence such as a String, or the cast fails at
        // runtime.
        title.setText((CharSequence) Hawk.get("musicTitle"));
        fist_time = findViewById(R.id.fist_time);

        mMusicBtnLast = findViewById(R.id.music_btn_last);
        mMusicBtnPlayPause = findViewById(R.id.music_btn_play_pause);
        mMusicBtnNext = findViewById(R.id.music_btn_next);

        mMusicBtnLast.setOnClickListener(this);
        mMusicBtnPlayPause.setOnClickListener(this);
        mMusicBtnNext.setOnClickListener(this);

        // Sets the button icon from the player's real state when the page opens, since music may
        // already be playing or paused.
        if (MusicPlayerManager.getInstance().isPlaying()) {
            mMusicBtnPlayPause.setImageResource(R.drawable.ic_baseline_pause_24);
        } else {
            mMusicBtnPlayPause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
    }

    /**
     * MAIN_ORDERED runs the handler on the main thread, queued even when the post comes from the
     * main thread, so finish() never runs inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals(MessageEvent.musicHomePause)) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_btn_last:
                mMusicBtnLast.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_small_button));
                // 模拟快退10s
                long currentPozition = MusicPlayerManager.getInstance().getCurrentPosition();
                // Positions are in milliseconds: at 25000 ms this seeks to 15000, while at 3000 ms
                // it clamps to 0 instead of seeking to a negative position.
                if (currentPozition > 10 * 1000) {
                    long currentProgress = currentPozition - 10 * 1000 ;
                    MusicPlayerManager.getInstance().seekTo(currentProgress);
                } else {
                    MusicPlayerManager.getInstance().seekTo(0);
                }
                break;
            case R.id.music_btn_play_pause:
                mMusicBtnPlayPause.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_small_button));
                // The state is read back after the toggle instead of being assumed, so the icon
                // and the posted event match what the player actually did.
                MusicPlayerManager.getInstance().playOrPause();
                if (MusicPlayerManager.getInstance().isPlaying()) {
                    mMusicBtnPlayPause.setImageResource(R.drawable.ic_baseline_pause_24);
                    // Tells other subscribers that playback was started from the lock screen, so
                    // they can update their own controls.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.musicPlay));
                } else {
                    mMusicBtnPlayPause.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.musicPause));
                }
                break;
            case R.id.music_btn_next:
                mMusicBtnNext.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_small_button));
                // 模拟快进10s
                long playPosition = MusicPlayerManager.getInstance().getCurrentPosition();
                // Only seeks when playback has a position above 0; for example, at 40000 ms it
                // seeks to 50000.
                if (playPosition > 0) {
                    MusicPlayerManager.getInstance().seekTo(playPosition + 10 * 1000);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setLockerWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Versions above 18, that is API 19 and up, make the status bar translucent so the layout
        // can draw behind it.
        if (Build.VERSION.SDK_INT > 18) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
        // Passing 0 clears every system UI visibility flag on the decor view; initView later
        // applies its own bar settings through ImmersionBar.
        window.getDecorView().setSystemUiVisibility(0);

        // Together these two flags let the window appear above the lock screen and ask the system
        // to dismiss a non-secure keyguard while it is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    /**
     * Works from any Context, not only an Activity, because the intent carries
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context) {
        context.startActivity(getIntent(context));
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LockScreenActivity.class);
        // NEW_TASK is required when the caller is not an Activity; EXCLUDE_FROM_RECENTS keeps the
        // lock page out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        EventBus.getDefault().unregister(this);
    }
}
