/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more, autoplays the
 * inline video nearest the visible rows, and handles per-post actions (like, follow, share,
 * repost, delete) through server calls. initData is the single loader: page 1 replaces the adapter
 * list, and later pages append, using the shared pager field. Tapping a post opens a full-screen
 * video activity with a copy of the whole list; when it returns, onActivityResult either reloads
 * or scrolls back and posts runnable, which resumes the same row at the returned position using
 * startVideoPost and startTime. EventBus messages and successful reposts also trigger a reload of
 * page 1.
 */
package com.galnelio.mall.fragment.home_state;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.StateListAdapter;
import com.galnelio.mall.base.BaseMainFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.FollowsBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.dialog.StateMoreDialog;
import com.galnelio.mall.dialog.StateShareDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.listener.DiffDemoCallback;
import com.galnelio.mall.listener.RefreshFinishListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.AutoPlayUtils;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.ListBigVideo;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.google.gson.Gson;
import com.mengpeng.mphelper.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static cn.jzvd.Jzvd.CURRENT_JZVD;

/**
 * 朋友圈 动态
 */

public class StateFragment extends BaseMainFragment implements RefreshFinishListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private StateListAdapter stateListAdapter;
    private ImageView mAdd, mNoimg;
    /**
     * Page most recently requested: initData(1) resets it to 1, load-more increments it, and a
     * failed load of that same page decrements it again.
     */
    private int pager = 1;
    /**
     * Playback position handed back by the video activity; runnable passes it to the row's player
     * before restarting it.
     */
    private long startTime;
    /**
     * Adapter position of the post last opened in the video activity, used to scroll back to it
     * and to find its row view on return.
     */
    private int startVideoPost;
    /**
     * Static and bound to the main looper so the delayed resume runs on the UI thread; gotoVideo
     * removes any pending runnable before leaving, so an old resume cannot fire later.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static StateFragment newInstance() {
        return new StateFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_state, container, false);
        // The guard matters because onDestroyView does not unregister, so a recreated view would
        // otherwise register the same instance twice and EventBus would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);
        initData(1);
        return rootView;
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, so the poster is not blocked;
     * either of the two messages reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals(MessageEvent.stateResult)) {
            initData(1);
        }
        if (messageEvent.getMessage().equals(MessageEvent.photoUp)) {
            initData(1);
        }
    }


    private void initView(View view) {
        ToastUtils.getInstance().initToast(getActivity());
        mAdd = view.findViewById(R.id.add);
        // Any playing inline video is released before leaving; guests are sent to login instead of
        // the add-post screen.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jzvd.releaseAllVideos();
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(AddStateFragment.newInstance());
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoimg = view.findViewById(R.id.noimg);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        stateListAdapter = new StateListAdapter(0);
        stateListAdapter.setTop(false);
        stateListAdapter.setDiffCallback(new DiffDemoCallback());
        mNoimg = view.findViewById(R.id.noimg);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(stateListAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pager is advanced before the request and is rolled back if it fails, so the
                // next load-more asks for the same page again.
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                initData(1);
            }
        });

        // When a row scrolls off screen and its player holds the currently playing URL, all videos
        // are released. A full-screen player is left running because it no longer lives inside the
        // row.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (CURRENT_JZVD != null && CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling settles does AutoPlayUtils pick a visible row to start,
                // given the visible range and the total item count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video,
                            mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), stateListAdapter.getData().size());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every vertical movement, so videos are released while the list is still
                // moving.
                if (dy != 0)
                    AutoPlayUtils.onScrollReleaseAllVideos(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), 0.2f, 0);
            }
        });
        stateListAdapter.setOnItemLikeClickListener(new StateListAdapter.OnItemLikeClickListener() {
            @Override
            public void onItemLikeClick(StateListBean.DataBean.DataBeanX item, int pos) {
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                } else {
                    if (item.isIfThumbs()) {
                        AddTHUMB(String.valueOf(item.getId()), pos, Api.CANCELTHUMB, item.getThumbId(), item);
                    } else {
                        AddTHUMB(String.valueOf(item.getId()), pos, Api.ADDTHUMB, item.getThumbId(), item);
                    }
                }
            }

            @Override
            public void onItemMemberClick(StateListBean.DataBean.DataBeanX item, int pos) {
                GlobalConfigUtils.GoToinfo(getActivity(), String.valueOf(item.getMemberId()), 0);
            }

            // Opens the "more" sheet only after isFollows has fetched whether the viewer follows
            // the author, so the sheet can offer follow or unfollow.
            @Override
            public void onItemClearClick(StateListBean.DataBean.DataBeanX item, int pos) {
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }
                isFollows(item, pos);
            }

            @Override
            public void onItemVideoClick(StateListBean.DataBean.DataBeanX item, int pos) {
                gotoVideo(pos, 0);
            }

            @Override
            public void onItemShareClick(StateListBean.DataBean.DataBeanX item, int pos) {
                // Type 2 posts take their content from a resource file; when it is null the post
                // is reported as deleted and no share link is requested.
                if (item.getType() == 2 && item.getResourceFile() == null) {
                    showToast("内容已被删除！");
                    return;
                }
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }
                addShare(item);
            }

            @Override
            public void onItemPhotoClick(StateListBean.DataBean.DataBeanX item, int after, int pos, List<String> list) {
                gotoVideo(pos, after);
            }
        });

        stateListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                gotoVideo(position, 0);
            }
        });
    }

    /**
     * Requires login. Copies the adapter data into a new ArrayList so it can be sent as a
     * Serializable extra, which also requires every item to be serializable. The result comes back
     * through onActivityResult under Constants.startTiktokBack.
     */
    private void gotoVideo(int pos, int after) {
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        for (int i = 0; i < stateListAdapter.getData().size(); i++) {
            list.add(stateListAdapter.getData().get(i));
        }
        startVideoPost = pos;
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) list);
        intent.putExtra("index", pos);
        intent.putExtra("photoPosition", after);
        intent.putExtra("startType", Constants.startTypeState);
        intent.putExtra("pager", pager);
        // Passes the inline player's current position so playback can continue in the new screen;
        // 0 when nothing is playing.
        intent.putExtra("videoDuration", CURRENT_JZVD != null ? CURRENT_JZVD.mediaInterface.getCurrentPosition() : 0);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    /**
     * Resumes the row that was opened. If findViewByPosition returns null because the row is not
     * laid out, nothing plays. Otherwise the start time is set before the start button is clicked,
     * so playback begins at the returned position rather than from zero.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View view = mLayoutManager.findViewByPosition(startVideoPost);
            if (view != null) {
                ListBigVideo jzVideo = view.findViewById(R.id.jz_video);
                jzVideo.setStartTime(startTime);
                jzVideo.startButton.performClick();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads page 1. A cancelled return that carries data instead restores the
        // scroll position and resumes the video.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            initData(1);
        }
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_CANCELED && data != null) {
            mRecyclerView.scrollToPosition(startVideoPost);
            startTime = data.getLongExtra("videoDuration", 0L);
            // Delayed by 800 ms so the RecyclerView has time to lay out the row after
            // scrollToPosition; runnable looks the row up only when it runs.
            handler.postDelayed(runnable, 800);
        }

    }

    /**
     * Requests a share link for the post with type "6". The link is used only when the code is
     * 200, the success flag is set and data is non-empty; otherwise a failure toast is shown. The
     * progress dialog is dismissed on both paths.
     */
    public void addShare(StateListBean.DataBean.DataBeanX item) {
        setShowDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        hashMap.put("resourceId", item.getId() + "");
        hashMap.put("type", "6");
        map_header.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Api.ADDSHARE, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("aa", response);
                DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                if (fileResponse.getCode() == 200 && fileResponse.isSuccess() && !StringUtils.isEmpty(fileResponse.getData())) {
                    dialogShare(item, fileResponse.getData());
                } else {
                    showToast("获取分享链接失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Builds one UMWeb page from the link and reuses it for every platform button. The title comes
     * from the resource file for type 2 posts and from the post itself otherwise, falling back to
     * content when the title is empty.
     */
    private void dialogShare(StateListBean.DataBean.DataBeanX item, String url) {/// 分享
        StateShareDialog mDialog = new StateShareDialog(getActivity(), item);
        UMWeb web = new UMWeb(url);
        web.setDescription(getResources().getString(R.string.app_name));
        web.setThumb(new UMImage(getActivity(), R.mipmap.icon));
        if (item.getType() == 2 && item.getResourceFile() != null) {
            web.setTitle(StringUtils.isEmpty(item.getResourceFile().getTitle()) ? item.getResourceFile().getContent() : item.getResourceFile().getTitle());
        } else
            web.setTitle(StringUtils.isEmpty(item.getTitle()) ? item.getContent() : item.getTitle());
        mDialog.setOnButtonClickListener(new StateShareDialog.OnButtonClickListener() {
            @Override
            public void onSendClick() {
                // Reposts a type 2 post by its resource file's getChirdId rather than by the
                // post's own id.
                if (item.getType() == 2) {
                    sendState(item.getResourceFile().getChirdId());
                } else sendState(item.getId());
            }

            @Override
            public void onContentClick() {
                ((MainFragment) getParentFragment()).startBrotherFragment(SendEditorFragment.newInstance(item, 1));
            }

            @Override
            public void onShareQQClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onShareQQZClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onShareWXClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onShareWXPClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onShareWBClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(shareListener).share();
            }
        });
        mDialog.show();
    }

    /**
     * Reposts inside the app through a GET with type "2", resourceType "6" and fixed text. On
     * success the first page is reloaded so the new post appears; on failure the server message is
     * appended to the toast.
     */
    private void sendState(int ID) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        map_header.put("token", GlobalConfigUtils.getHeaderMap());
        hashMap.put("type", "2");
        hashMap.put("content", "转发动态");
        hashMap.put("resourceID", ID + "");
        hashMap.put("resourceType", "6");
        OkhttpUtil.okHttpGet(Api.APPENDFESCIRCLE, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("ssdd", response);
                DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                if (fileResponse.isSuccess() && fileResponse.getCode() == 200) {
                    initData(1);
                } else
                    showToast("发布失败，请稍后重试！" + fileResponse.getMessage());
            }
        });
    }

    /**
     * Returns silently for guests. A failed request or a non-200 answer shows nothing; only a
     * successful answer opens the sheet, with the follow state from isData.
     */
    private void isFollows(StateListBean.DataBean.DataBeanX item, int pos) {
        if (!GlobalConfigUtils.isLogin()) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        hashMap.put("memberId", String.valueOf(item.getMemberId()));
        map_header.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETISFOLLOW, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                FollowsBean fileResponse = new Gson().fromJson(response, FollowsBean.class);
                if (fileResponse.isSuccess() && fileResponse.getCode() == 200) {
                    actionSheetDialogNoTitle(fileResponse.isData(), item.getMemberId(), pos, item.getId(), item);
                }
            }
        });
    }

    /**
     * Url is either the add or the cancel endpoint, and thumbId is sent only when positive. On
     * success the item is updated locally instead of reloading: a liked post with 5 likes becomes
     * unliked with 4, and an unliked one with 5 becomes liked with 6.
     */
    public void AddTHUMB(String VideoID, int position, String Url, int thumbId, StateListBean.DataBean.DataBeanX item) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        if (thumbId > 0)
            hashMap.put("thumbId", String.valueOf(thumbId));
        hashMap.put("resourceId", VideoID);
        hashMap.put("type", "6");
        map_header.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Url, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                DeleteFile fileResponse = new Gson().fromJson(response, DeleteFile.class);
                if (fileResponse.getCode() == 200 && fileResponse.isSuccess()) {
                    if (item.isIfThumbs()) {
                        item.setIfThumbs(false);
                        item.setThumbCount(item.getThumbCount() - 1);
                    } else {
                        item.setIfThumbs(true);
                        item.setThumbCount(item.getThumbCount() + 1);
                    }
                    stateListAdapter.getData().set(position, item);
                    // Payload 901 lets the adapter rebind part of the row instead of the whole
                    // item.
                    stateListAdapter.notifyItemChanged(position, 901);
                } else {
                    ToastUtils.onDefaultWithoutIconShowToast(fileResponse.getMessage());
                }
            }
        });
    }

    /**
     * Fetches 10 posts for page i. Logged-in users send the token and isLogin=1; guests send
     * isLogin=0 without a token.
     */
    private void initData(int i) {
        if (i == 1)
            pager = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        if (GlobalConfigUtils.isLogin()) {
            hashMap.put("isLogin", "1");
            map_header.put("token", GlobalConfigUtils.getHeaderMap());
        } else {
            hashMap.put("isLogin", "0");
        }
        hashMap.put("limit", "10");
        hashMap.put("page", "" + i);
        OkhttpUtil.okHttpGet(Api.CIRCLELIST, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Rolls back only if i is still the newest page. If pager is 3 and page 3 fails,
                // pager becomes 2 and the next load-more asks for 3 again; a late failure for page
                // 2 leaves it alone.
                if (i > 1 && i == pager)
                    pager--;
                if (stateListAdapter.getData().isEmpty())
                    mNoimg.setVisibility(View.VISIBLE);
                // Both finish calls are made because the request may have come from either refresh
                // or load-more.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                StateListBean fileResponse = new Gson().fromJson(response, StateListBean.class);
                if (fileResponse.isSuccess() && fileResponse.getCode() == 200) {
                    // Page 1 replaces the list and shows the empty image when no posts come back;
                    // later pages append. A non-success answer leaves the list unchanged.
                    if (i == 1) {
                        if (fileResponse.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        stateListAdapter.setList(fileResponse.getData().getData());
                    } else {
                        stateListAdapter.addData(fileResponse.getData().getData());
                    }
                    // A short page marks the end: if 7 posts come back, load-more is disabled;
                    // exactly 10 keeps it enabled, so an empty next page is needed to reach the
                    // end.
                    if (fileResponse.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    private void actionSheetDialogNoTitle(boolean f, int memberId, int pos, int stateID, StateListBean.DataBean.DataBeanX item) { ///BottomSheet
        // Follow options are offered only for other users' posts and delete only for the viewer's
        // own; f tells the sheet whether the viewer already follows.
        boolean isMe = GlobalConfigUtils.isOneself(String.valueOf(memberId));
        StateMoreDialog mDialog = new StateMoreDialog(getActivity(), !isMe, f, false, false, isMe);
        mDialog.setOnButtonClickListener(new StateMoreDialog.OnButtonClickListener() {
            @Override
            public void onSetTopClick() {

            }

            @Override
            public void onClearTopClick() {
            }

            @Override
            public void onFollowsClick() {
                AddFOLLOW(memberId + "", Api.ADDFOLLOW);
            }

            @Override
            public void onClearFollowsClick() {
                AddFOLLOW(memberId + "", Api.CANCELFOLLOW);
            }

            @Override
            public void onShareClick() {
                if (item.getType() == 2 && item.getResourceFile() == null) {
                    showToast("内容已被删除！");
                    return;
                }
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }
                addShare(item);
            }

            @Override
            public void onClearClick() {
                clearMyState(stateID, pos);
            }
        });
        mDialog.show();
    }

    /**
     * Sends the trimmed member id to the add or cancel follow endpoint. The response is only
     * logged, so the sheet learns the new state the next time isFollows runs.
     */
    public void AddFOLLOW(String memberId, String Url) {
        setShowDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        hashMap.put("memberId", StringUtils.removeTrim(memberId));
        map_header.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Url, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d("", response);
            }
        });
    }

    /**
     * Deletes the post by id and removes the row at pos on success. If that leaves the list empty,
     * page 1 is reloaded, which fills the list again or shows the empty image.
     */
    private void clearMyState(int ID, int pos) {
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> map_header = new HashMap<>();
        hashMap.put("id", ID + "");
        map_header.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CLEARSTATE, hashMap, map_header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                DeleteFile fileResponse = new Gson().fromJson(response, DeleteFile.class);
                if (fileResponse.getCode() == 200 && fileResponse.isSuccess()) {
                    stateListAdapter.removeAt(pos);
                    if (stateListAdapter.getData().size() == 0)
                        initData(1);
                }
            }
        });
    }


    /**
     * On error, a message containing "没有安装应用" produces a short fixed toast; any other message is
     * shown as-is. Cancellation shows its own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t.getMessage().trim().contains("没有安装应用"))
                showToast("分享失败:没有安装应用");
            else showToast("分享失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
        }
    };


    /**
     * Called when a refresh completes; releases all inline videos.
     */
    @Override
    public void finishRefresh() {//刷新完成
        Jzvd.releaseAllVideos();
    }


    @Override
    public void LoadMoreWithNoMoreData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-screen video in this screen opens in portrait.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Releasing on pause stops inline playback while the fragment is not visible.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Jzvd.backPress returns true when it consumed the press, for example by leaving full
        // screen, so the fragment does not close.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Resets the static Jzvd and AutoPlayUtils state shared across screens, releases players and
     * unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.TOOL_BAR_EXIST = true;
        AutoPlayUtils.positionInList = -1;
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Also reset here because the view can be destroyed while the fragment instance survives
        // and keeps its EventBus registration.
        Jzvd.TOOL_BAR_EXIST = true;
        AutoPlayUtils.positionInList = -1;
        Jzvd.releaseAllVideos();
        super.onDestroyView();
    }
}
