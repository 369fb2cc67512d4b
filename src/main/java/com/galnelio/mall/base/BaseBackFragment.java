/*
 * Base fragment for swipe-back screens that sets up shared UI helpers and common navigation.
 * onCreate builds the progress dialog and the like-animation view, and onActivityCreated sets
 * swipe and status-bar defaults. onDestroy dismisses the dialog and turns any later dialog calls
 * into no-ops. Subclasses use the shared maps, Gson instance and PageInfo counter, and call the
 * helpers for empty views, confirm dialogs, search navigation and audio playback. A back press
 * first leaves landscape video mode and then falls through to normal fragment pop handling.
 */
package com.galnelio.mall.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.MusicPlayerActivity;
import com.galnelio.mall.activity.ToPay;
import com.galnelio.mall.bean.AudioInfo;
import com.galnelio.mall.dialog.CustomProgress;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.me.FileFragment;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.goodview.GoodView;
import com.galnelio.mall.widget.music.LockerService;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.mengpeng.mphelper.ToastUtils;
import com.music.player.lib.manager.MusicPlayerManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * ================================================
 * <p>
 * 基类Fragment的一些设置
 * <p>
 * <p>
 * ================================================
 */
public class BaseBackFragment extends SwipeBackFragment {


    /**
     * Step size used by PageInfo; the counter grows in multiples of this value, not by page
     * number.
     */
    public static final int PAGE_SIZE = 10;
    public HashMap<String, String> paramsMap = new HashMap<>();
    public HashMap<String, String> headerMap = new HashMap<>();
    private CustomProgress customProgress;

    public GoodView goodView;

    /**
     * Starts true and is cleared in onDestroy, after which setShowDialog and dismissDialog do
     * nothing, so late callbacks do not reach the dialog of a destroyed fragment.
     */
    private boolean isShowDialog = true;

    public PageInfo pageInfo = new PageInfo();

    protected final String TAG = this.getClass().getSimpleName();


    public Gson gson = new Gson();

    /**
     * Paging counter for each fragment instance; page starts at PAGE_SIZE and pageIndex at 1, and
     * reset restores both.
     */
    public class PageInfo {
        int page = PAGE_SIZE;
        int pageIndex = 1;

        /**
         * Pre-increments pageIndex and multiplies it by PAGE_SIZE: after reset the first call
         * returns 20 and the next returns 30, while page itself is left unchanged.
         */
        public int nextPage() {
            return PAGE_SIZE * (++pageIndex); // 每次请求都 + 10
        }

        public int reset() {
            this.pageIndex = 1;
            this.page = PAGE_SIZE;
            return PAGE_SIZE;
        }

        /**
         * True while page equals PAGE_SIZE, which holds right after reset.
         */
        public boolean isFirstPage() {
            return this.page == PAGE_SIZE;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ToastUtils.getInstance().initToast(getActivity());
        setParallaxOffset(0.5f);
        // The parallax offset only matters if a subclass turns swipe-back on again; by default it
        // is off.
        setSwipeBackEnable(false);
        // Runs after onCreate, so a subclass must call setSteepStatusBar(true) before this point
        // to keep its own status bar instead of the grey default.
        if (!isSetStatusBar)
            setStatusBar();
    }

    public void showToastMsg(String msg) {
        ToastUtils.onDefaultWithoutIconShowToast(msg);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog must exist before setShowDialog or dismissDialog is called, so those
        // helpers work only after this point.
        customProgress = new CustomProgress(getActivity());
        goodView = new GoodView(getActivity());
        goodView.setTextColor(getResources().getColor(R.color.homered));
        ToastUtils.getInstance().initToast(getActivity());
    }

    /**
     * The query is saved in Hawk and also sent as an intent extra, with type set to searchitem for
     * the receiving activity.
     */
    public void gotoAct(String query) {
        Hawk.put("query", query);
        Intent intent = new Intent(getActivity(), CurrencyActivity2.class);
        intent.putExtra("type", "searchitem");
        intent.putExtra("query", query);
        startActivity(intent);
    }

    public View getEmptyDataView(RecyclerView mRecyclerView, int i) {
        // Inflated with attachToRoot false, so the view is not added to the RecyclerView; i values
        // 1, 2 and 3 swap the image, and any other value keeps the layout's default image.
        View notDataView = getLayoutInflater().inflate(R.layout.empty_view, mRecyclerView, false);
        ImageView noImg = (ImageView) notDataView.findViewById(R.id.noimg);
        if (i == 1) {
            noImg.setImageResource(R.mipmap.no_text);
        }
        if (i == 2) {
            noImg.setImageResource(R.mipmap.no_fs);
        }
        if (i == 3) {
            noImg.setImageResource(R.mipmap.no_seacr);
        }
        return notDataView;
    }

    public boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the decor height and the bottom of the visible frame counts as the
        // keyboard showing; for example, a height of 1920 with a bottom of 1200 leaves 720 and
        // returns true.
        return screenHeight - rect.bottom != 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses first while the flag is still true, then clears it so later show or dismiss
        // calls are ignored.
        dismissDialog();
        isShowDialog = false;
    }

    public void setShowDialog() {
        if (isShowDialog) {
            customProgress.show();
        }
    }

    public void dismissDialog() {
        if (isShowDialog) {
            customProgress.dismiss();
        }
    }

    /**
     * The first button only closes the dialog. The second acts on start: 0 opens ToPay for a
     * result with request code 999, 1 pushes FileFragment.newInstance(0), and any other value just
     * closes the dialog.
     */
    public void showDialogMassage(String massage, int start) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(massage)
                .title("温馨提示")
                .titleTextColor(getActivity().getResources().getColor(R.color.maintone))
                .titleLineColor(getActivity().getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .widthScale(0.78f)
                .style(1)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        if (start == 0)
                            startActivityForResult(
                                    new Intent().setClass(_mActivity, ToPay.class),
                                    999);
                        if (start == 1)
                            start(FileFragment.newInstance(0));
                        dialog.dismiss();
                    }
                });
    }

    //跳转到播放界面
    protected void startToMusicPlayer(final String musicTitle, String nickName, String musicPath, long musicID) {
        // Runs on the first call, or on any call while the fistPlay flag is false; it starts
        // LockerService and sets the flag, so the service is started once for each time the flag
        // is stored.
        if (!Hawk.contains("fistPlay") || !Hawk.get("fistPlay", false)) {
            LockerService.startService(getActivity());  //首次播放开启服务
            Hawk.put("fistPlay", true);
        }
        // A one-item playlist built on each call; it is handed to the player only when a new track
        // begins.
        List<AudioInfo> audioInfoList = new ArrayList<>();
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setAudioPath(musicPath);
        audioInfo.setAudioId(musicID);
        audioInfo.setAudioDurtion(1000001L);
        audioInfo.setAudioName(musicTitle);   //音乐标题
        audioInfo.setAudioCover("http");  //音乐页的专辑图片
        audioInfo.setNickname(nickName);   //歌手
        audioInfoList.add(audioInfo);
        Hawk.put("musicTitle", musicTitle);   //把音乐标题存储到本地
        Hawk.put("nickName", nickName);  //存储昵称
        Hawk.put("musicId", musicID);
        // Playback restarts only when the path differs from the stored one or none is stored, and
        // in both cases the saved speed is cleared. Calling again with the same path just reopens
        // the player screen without restarting the track.
        if (Hawk.contains("musicPath")) {   //判断地址存在
            if (!Hawk.get("musicPath").equals(musicPath)) {  //如果存储的地址跟当前的不一样, 就播放
                Hawk.put("musicPath", musicPath);    //如果不一样,则存储最新的地址
                Hawk.delete("musicSpeed");   //移除播放速度的设置
                MusicPlayerManager.getInstance().startPlayMusic(audioInfoList, 0);
            }
        } else {
            Hawk.put("musicPath", musicPath);
            Hawk.delete("musicSpeed");   //移除播放速度的设置
            MusicPlayerManager.getInstance().startPlayMusic(audioInfoList, 0);
        }
        // The player activity opens with the music id and the musicStart event is posted every
        // time, whether or not playback was restarted.
        Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
        intent.putExtra("KEY_MUSIC_ID", musicID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_up_in, 0);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.musicStart));
    }


    /**
     * Read once in onActivityCreated; true skips the default grey status bar.
     */
    private boolean isSetStatusBar = false;

    protected void setStatusBar() {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.grey_400), 0);
    }

    protected void setStatusBarColor(int colorId) {
        StatusBarUtil.setColor(getActivity(), colorId, 0);
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so this clears any fullscreen or
     * hide-navigation flags set earlier while requesting dark status-bar icons.
     */
    protected void setStatusBarColorForBar(int colorId) {
        StatusBarUtil.setColor(getActivity(), colorId, 0);
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void showToast(String msg) {
        ToastUtils.onDefaultWithoutIconShowToast(msg);
    }

    public void setSteepStatusBar(boolean isSteep) {
        isSetStatusBar = isSteep;
    }

    @Override
    public boolean onBackPressedSupport() {

        // Leaving landscape first restores portrait and the system bars that goneSystemUi hid; the
        // back press still goes on to the checks below.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            visibleSystemUi();
        }
        // If the Jzvd player handles the press, it returns true and the fragment is not popped;
        // otherwise the swipe-back base class handles it.
        if (Jzvd.backPress()) {  //横屏的回退处理
            return true;
        }
        return super.onBackPressedSupport();
    }

    public void visibleSystemUi() {
        // Both branches set the flags to View.VISIBLE, which is zero and clears all system UI
        // flags; below API 12 nothing changes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void goneSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            // IMMERSIVE_STICKY on API 19 and above lets the bars appear briefly on a swipe and
            // then hide again without clearing these flags.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
