/*
 * Boots the app's main screen: it configures the shared music player, shows the root MainFragment,
 * and listens on the EventBus for player messages. The first musicStart message registers one
 * player listener. That listener turns player states into musicPlay and musicPause messages, and
 * it stops playback and opens VipDialog when a listener whose stored vipGrade is "0" passes the
 * preview limit. onDestroy undoes the EventBus registration and removes that listener.
 */
package com.galnelio.mall;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnelio.mall.dialog.VipDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.utils.ActManager;
import com.music.player.lib.bean.BaseAudioInfo;
import com.music.player.lib.listener.MusicInitializeCallBack;
import com.music.player.lib.listener.MusicPlayerEventListener;
import com.music.player.lib.listener.MusicPlayerInfoListener;
import com.music.player.lib.manager.MusicPlayerManager;
import com.music.player.lib.manager.SqlLiteCacheManager;
import com.music.player.lib.model.MusicPlayerConfig;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends SupportActivity {
    /**
     * Set on the first musicStart and never cleared, so vipListener is added to the player at most
     * once for this activity.
     */
    private boolean vipListening;
    /**
     * Kept as a field so onDestroy can remove exactly the listener that was added; it stays null
     * until the first musicStart arrives.
     */
    private MusicPlayerEventListener vipListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is set up before the layout and EventBus registration, so its init callback
        // may already find a current track.
        initConfig();
        setContentView(R.layout.activity_main_content);
        EventBus.getDefault().register(this);
        ActManager.getInstance().addActivity(this);

        // When the activity is recreated, the restored MainFragment is found here, and loading it
        // again would stack a second copy.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
            setFragmentAnimator(new DefaultHorizontalAnimator());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share and login screens return their results here, and the share SDK needs them to
        // finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initConfig() {
        // Both keys are removed on every launch, so these stored values never carry over from an
        // earlier session.
        Hawk.delete("musicPath");
        Hawk.delete("fistPlay");
        MusicPlayerConfig config = MusicPlayerConfig.Build().setDefaultAlarmModel(0).setDefaultPlayModel(0);
        MusicPlayerManager.getInstance().init(this.getApplicationContext())
                .setMusicPlayerConfig(config)   //播放器配置
                .setNotificationEnable(true)    //设置是否在通知显示一个播放器
                .setLockForeground(true)       //设置是否监听5.0线控活动
                .setLockActivityName(null)       //设置监听线控活动，只有lockForeground为true才起作用,默认监听应用根activity
                .setPlayInfoListener(new MusicPlayerInfoListener() {
                    @Override
                    public void onPlayMusiconInfo(BaseAudioInfo musicInfo, int position) {
                        //音乐切歌，在这里添加历史数据
                        SqlLiteCacheManager.getInstance().insertHistroyAudio(musicInfo);
                    }
                }).initialize(this, new MusicInitializeCallBack() {
            @Override
            public void onSuccess() {
                // The jukebox window appears only if the player already holds a current track once
                // initialization succeeds.
                if (MusicPlayerManager.getInstance().getCurrentPlayerMusic() != null) {
                    //有正在播放的音乐时显示桌面Jukebox窗体
                    MusicPlayerManager.getInstance().createWindowJukebox();
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // The listener is only non-null after a musicStart event, so an activity that never played
        // music has nothing to remove.
        if (vipListener != null) {
            MusicPlayerManager.getInstance().removeOnPlayerEventListener(vipListener);
        }
        //解绑
        EventBus.getDefault().unregister(this);
    }

    //EventBus订阅
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent event) {
        // Only musicStart matters here; the musicPlay and musicPause messages that this activity
        // posts itself also arrive at this subscriber and fall through.
        if (event.getMessage().equals(MessageEvent.musicStart) && !vipListening) {
            // The preview limit's listener is registered once, at the first musicStart.
            vipListening = true;
            isVip();
        }
    }

    private void isVip() {
        vipListener = new MusicPlayerEventListener() {
            @Override
            public void onPlayMusiconInfo(BaseAudioInfo musicInfo, int position) {

            }

            @Override
            public void onMusicPathInvalid(BaseAudioInfo musicInfo, int position) {

            }

            @Override
            public void onMusicPlayerState(int playerState, String message) {
                // Player state 3 is rebroadcast as musicPlay and state 4 as musicPause; all other
                // states are ignored.
                if (playerState == 3) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.musicPlay));
                }
                if (playerState == 4) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.musicPause));
                }
            }

            @Override
            public void onPlayerConfig(int playModel, int alarmModel, boolean isToast) {

            }

            @Override
            public void onTaskRuntime(long totalDurtion, long currentDurtion, long alarmResidueDurtion, int bufferProgress) {
                // Enforces the preview limit. Nothing happens if the vipGrade key is absent or
                // holds anything but "0". For example, with grade "0" and currentDurtion 30600,
                // playback is toggled by playOrPause, a musicPause message is posted and VipDialog
                // opens; at 30000 nothing happens.
                if (Hawk.contains("vipGrade")) {
                    if (Hawk.get("vipGrade").toString().equals("0")) {
                        if (currentDurtion > 30500) {
                            MusicPlayerManager.getInstance().playOrPause();
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.musicPause));
                            gotoVip();
                        }
                    }
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onPrepared(long totalDurtion) {

            }
        };
        MusicPlayerManager.getInstance().addOnPlayerEventListener(vipListener);
    }

    private void gotoVip() {
        Intent intent = new Intent(MainActivity.this, VipDialog.class);
        // FLAG_ACTIVITY_NEW_TASK starts VipDialog in a new task instead of the caller's back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reads only the single most recent task and returns true when its top activity belongs to
     * another package. It returns false when the task list is null or empty, or when the top
     * activity is this app's own.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
