/*
 * Shows a paged feed of posts, either the signed-in user's own posts or another member's, in a
 * RecyclerView with inline video playback. Each row can be liked, shared, reposted, deleted,
 * pinned, or used to follow its author, and each action sends a request and then updates the list.
 * onCreate reads the arguments, onCreateView wires the list through initView and requests page 1,
 * and load-more then requests the following pages through the shared pager counter. Tapping a row
 * opens a full-screen video activity. When that activity returns, the list either reloads or
 * resumes the inline video at the returned offset through a delayed runnable. After a delete or
 * repost succeeds, onStop posts an EventBus event.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.StateListAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.FollowsBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.dialog.StateMoreDialog;
import com.galnelio.mall.dialog.StateShareDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.me.MeinfoFragment;
import com.galnelio.mall.listener.RefreshMoreListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.AutoPlayUtils;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.ListBigVideo;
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

public class MyStateFragment extends BaseBackFragment implements RefreshMoreListener {
    private RelativeLayout mLin;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mNoimg;
    /**
     * Holds the most recently created or view-created instance, so that other classes can reach it
     * through the no-argument newInstance(); it is null until one of the two has run.
     */
    public static MyStateFragment fragment;
    /**
     * When true the list request sends an empty memberId; otherwise it sends mMemberId. It also
     * selects which options the row's more-dialog offers.
     */
    private boolean isMe;
    private int mMemberId;
    /**
     * A value of 2 makes the video handling pause and keep playback instead of releasing every
     * player. The value is also passed on to the autoplay helper and to profile navigation.
     */
    private int startType;
    /**
     * The page number last requested. It starts at 1, load-more increments it before requesting,
     * and a successful page 1 or videoRefresh sets it back to 1. A failed later page steps it back
     * by one.
     */
    private int pager = 1;
    /**
     * Set to true after a delete or repost succeeds, and nothing here sets it back to false. From
     * then on, every onStop of this instance posts the stateResult event.
     */
    private boolean isClear;
    /**
     * The adapter position sent to the video activity; the resume runnable looks up this row after
     * the activity returns.
     */
    private int startVideoPost;
    private StateListAdapter stateListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Built in initView. It restarts the inline player in row startVideoPost from startTime.
     */
    Runnable runnable;
    /**
     * The playback offset read from the "videoDuration" extra of a cancelled video activity.
     */
    private long startTime;
    /**
     * Static and bound to the main looper, so one handler is shared by every instance. gotoVideo
     * and onDestroyView remove the pending resume callback from it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stores the three values as arguments so onCreate can read them, and also records the new
     * instance in the static field.
     */
    public static MyStateFragment newInstance(boolean isMe, int mMemberId, int startType) {
        fragment = new MyStateFragment();

        Bundle args = new Bundle();
        args.putBoolean("isMe", isMe);
        args.putInt("startType", startType);
        args.putInt("memberId", mMemberId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates nothing and returns whatever instance was last recorded, which may be null.
     */
    public static MyStateFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSteepStatusBar(true);
        setStatusBarColorForBar(getResources().getColor(R.color.startbg));
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMe = bundle.getBoolean("isMe");
            mMemberId = bundle.getInt("memberId");
            startType = bundle.getInt("startType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = this;
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        getListTeachVideo(1);
        return view;
    }

    private void initView(View view) {
        mNoimg = view.findViewById(R.id.noimg);
        mRecyclerView = view.findViewById(R.id.recy);
        stateListAdapter = new StateListAdapter(1);
        stateListAdapter.setTop(true);
        mNoimg = view.findViewById(R.id.noimg);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(stateListAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // When a row scrolls out of the window and it holds the currently playing video, the video
        // is stopped, unless the player is in fullscreen.
        mRecyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View view) {
                        Jzvd jzvd = view.findViewById(R.id.jz_video);
                        // The detached row is matched to the current player by URL: its data
                        // source must contain the URL the player is playing.
                        if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                                jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null &&
                                    Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                // For startType 2 playback is paused so it can continue later; any
                                // other value releases every player.
                                if (startType == 2) {
                                    Jzvd.goOnPlayOnPause();
                                } else {
                                    Jzvd.releaseAllVideos();
                                }
                            }
                        }
                    }

                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View view) {
                    }
                });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the autoplay helper looks for a video to play within the
                // visible range, bounded by the list size.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video,
                            mLayoutManager.findFirstVisibleItemPosition(),
                            mLayoutManager.findLastVisibleItemPosition(),
                            stateListAdapter.getData().size());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During vertical movement the helper releases videos that have left the visible
                // range, using the 0.2f ratio and startType.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(
                            mLayoutManager.findFirstVisibleItemPosition(),
                            mLayoutManager.findLastVisibleItemPosition(),
                            0.2f,startType);
                }
            }
        });
        stateListAdapter.setOnItemLikeClickListener(new StateListAdapter.OnItemLikeClickListener() {
            @Override
            public void onItemLikeClick(StateListBean.DataBean.DataBeanX item, int position) {
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                    return;
                }
                // Only items with status 1 can be liked. Any other status shows the pending-review
                // toast and sends nothing.
                if (item.getStatus() != 1) {
                    showToast("视频审核中");
                    return;
                }
                // The current liked flag chooses between the cancel endpoint and the add endpoint.
                // The thumbId is passed on but is only sent when it is positive.
                if (item.isIfThumbs()) {
                    AddTHUMB(String.valueOf(item.getId()), position, Api.CANCELTHUMB, item.getThumbId());
                } else {
                    AddTHUMB(String.valueOf(item.getId()), position, Api.ADDTHUMB, item.getThumbId());
                }
            }

            @Override
            public void onItemMemberClick(StateListBean.DataBean.DataBeanX Item, int position) {
                GlobalConfigUtils.GoToinfo(getActivity(), String.valueOf(Item.getMemberId()), startType);
            }

            @Override
            public void onItemClearClick(StateListBean.DataBean.DataBeanX Item, int position) {
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                    return;
                }
                // The user's own posts open the dialog with pin and delete options straight away.
                // Other members' posts first ask the server whether the user already follows the
                // author.
                if (isMe) {
                    actionSheetDialogNoTitle(false,false, true,
                            Item.isIfTop(), true, Item.getMemberId(), position, Item.getId(), Item);
                } else {
                    isFollows(Item, position);
                }
            }

            @Override
            public void onItemVideoClick(StateListBean.DataBean.DataBeanX item, int postion) {
                // A type-2 item whose resource file is null is treated as deleted content. This
                // check comes before the login check, so logged-out users see the toast too.
                if (item.getType() == 2 && item.getResourceFile() == null) {
                    showToast("内容已被删除！");
                    return;
                }
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }
                // The status is read from the adapter's list at this position, not from the item
                // passed to the callback.
                if (stateListAdapter.getData().get(postion).getStatus() != 1) {
                    showToast("视频审核中");
                    return;
                }
                gotoVideo(postion,0);
            }

            @Override
            public void onItemShareClick(StateListBean.DataBean.DataBeanX item, int postion) {
                if (item.getType() == 2 && item.getResourceFile() == null) {
                    showToast("内容已被删除！");
                    return;
                }
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }
                if (stateListAdapter.getData().get(postion).getStatus() != 1) {
                    showToast("视频审核中");
                    return;
                }
                addShare(item);
            }

            @Override
            public void onItemPhotoClick(StateListBean.DataBean.DataBeanX Item, int mposition, int position, List<String> mUrls) {
                // The callback passes the photo index first and the row second; gotoVideo expects
                // the row first, so the arguments are swapped here. There is no status check on
                // this path, and the login check happens inside gotoVideo.
                gotoVideo(position,mposition);
            }
        });
        stateListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                    return;
                }
                if (stateListAdapter.getData().get(position).getStatus() != 1) {
                    showToast("视频审核中");
                    return;
                }
                gotoVideo(position,0);
            }
        });
        // Does nothing if the row at startVideoPost is not laid out (for example, scrolled away)
        // or contains no player.
        runnable = new Runnable() {
            @Override
            public void run() {
                View view = mLayoutManager.findViewByPosition(startVideoPost);
                if (view == null) {
                    return;
                }
                ListBigVideo jzvdStd = view.findViewById(R.id.jz_video);
                if (jzvdStd == null) {
                    return;
                }
                jzvdStd.setStartTime(startTime);
                jzvdStd.startVideo();
            }
        };
        mLin = (RelativeLayout) view.findViewById(R.id.lin);
        mLin.setBackgroundResource(R.color.grey_50);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off here. Refreshing arrives through videoRefresh instead, and
        // the profile fragment's refresh indicator is stopped after each list response.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is incremented before the request, so that the failure handler can
                // compare the failed page with pager and roll it back.
                pager++;
                getListTeachVideo(pager);
            }
        });
    }

    /**
     * Copies the adapter's items into a new ArrayList, which is Serializable, and sends it with
     * the row index, the photo index and pager to the full-screen activity. Example: tapping the
     * third photo of row 4 sends index 4 and photoPosition 2.
     */
    private void gotoVideo(int postion,int mposition){
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        List<StateListBean.DataBean.DataBeanX> myVideoBeanList = new ArrayList<>();
        for (int i = 0; i < stateListAdapter.getData().size(); i++) {
            myVideoBeanList.add(stateListAdapter.getData().get(i));
        }
        startVideoPost = postion;

        // Cancels any resume still pending from an earlier return, so that a video does not start
        // behind the new activity.
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) myVideoBeanList);
        intent.putExtra("index", postion);
        intent.putExtra("photoPosition", mposition);
        intent.putExtra("startType", Constants.startTypeState);
        intent.putExtra("categoryId", mMemberId);
        intent.putExtra("pager", pager);
        // Sends the current playback offset so the activity can continue from the same point, or 0
        // when no player is active.
        intent.putExtra("videoDuration",Jzvd.CURRENT_JZVD != null ? Jzvd.CURRENT_JZVD.mediaInterface.getCurrentPosition() : 0L);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            getListTeachVideo(1);
        }
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                mRecyclerView.scrollToPosition(startVideoPost);
                startTime = data.getLongExtra("videoDuration",0);
                handler.postDelayed(runnable, 800);
            }
        }
    }
    /**
     * Returns without any message when the user is logged out. It reuses the inherited paramsMap
     * and headerMap. The dialog opens only for a success body with code 200, and that body's data
     * is taken as the current follow state.
     */
    private void isFollows(StateListBean.DataBean.DataBeanX Item, int position) {
        if (!GlobalConfigUtils.isLogin()) {
            return;
        }
        paramsMap.put("memberId", Item.getMemberId() + "");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETISFOLLOW, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                FollowsBean followsBean = new Gson().fromJson(response, FollowsBean.class);
                if (followsBean.isSuccess() && followsBean.getCode() == 200) {
                    // This dialog shows the follow option with its current state and hides the pin
                    // and delete options.
                    actionSheetDialogNoTitle(true,followsBean.isData(),
                            false, false, false, Item.getMemberId(), position, Item.getId(), Item);
                }
            }
        });
    }

    /**
     * Requests a share link for this resource as type 6. The share dialog opens only for a
     * code-200 success with non-empty data; any other response, including an empty link, shows the
     * failure toast.
     */
    public void addShare(StateListBean.DataBean.DataBeanX item) {
        setShowDialog();
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        map.put("resourceId", "" + item.getId());
        map.put("type", "6");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Api.ADDSHARE, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("aa",response);
                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);
                if (deleteFile.getCode() == 200 && deleteFile.isSuccess() && !StringUtils.isEmpty(deleteFile.getData())) {
                    dialogShare(item, deleteFile.getData());
                }else {
                    showToast("获取分享链接失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Builds one web share item for the link, with the app name as description and the app icon as
     * thumbnail. For a type-2 item the title comes from its resource file; otherwise it comes from
     * the item. Either way the content is used when the title is empty. Example: an empty title
     * with content "hi" gives the share title "hi".
     */
    private void dialogShare(StateListBean.DataBean.DataBeanX item, String url) {
        StateShareDialog stateShareDialog = new StateShareDialog(getActivity(), item);
        UMWeb web = new UMWeb(url);
        web.setDescription(getResources().getString(R.string.app_name));
        web.setThumb(new UMImage(getActivity(), R.mipmap.icon));
        if (item.getType() == 2 && item.getResourceFile() != null) {
            web.setTitle(StringUtils.isEmpty(item.getResourceFile().getTitle()) ? item.getResourceFile().getContent() : item.getResourceFile().getTitle());
        } else {
            web.setTitle(StringUtils.isEmpty(item.getTitle()) ? item.getContent() : item.getTitle());
        }
        stateShareDialog.setOnButtonClickListener(new StateShareDialog.OnButtonClickListener() {
            @Override
            public void onSendClick() {
                // Reposting a type-2 item sends its resource file's chirdId; every other item
                // sends its own id.
                if (item.getType() == 2) {
                    sendState(item.getResourceFile().getChirdId());
                } else {
                    sendState(item.getId());
                }
            }

            @Override
            public void onContentClick() {
                // Opens CurrencyActivity2 in "audioState" mode with the item attached and
                // startType 9.
                Intent intent = new Intent(getActivity(), CurrencyActivity2.class);
                intent.putExtra("type", "audioState");
                intent.putExtra("stateList", item);
                intent.putExtra("startType",9);
                startActivity(intent);
            }

            @Override
            public void onShareQQClick() {
                // Each platform button shares the same web item. Only the SHARE_MEDIA platform
                // changes, and all of them report to the one shareListener.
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
        stateShareDialog.show();
    }

    /**
     * Appends a new type-2 post that references resourceID with resourceType 6. On success the
     * list reloads page 1 and isClear is set, so onStop will notify listeners; on failure the
     * server message is added to the toast.
     */
    private void sendState(int resourceID) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        map.put("type", "2");
        map.put("content", "转发动态");
        map.put("resourceID", "" + resourceID);
        map.put("resourceType", "6");
        OkhttpUtil.okHttpGet(Api.APPENDFESCIRCLE, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("ssdd", response);
                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);
                if (deleteFile.isSuccess() && deleteFile.getCode() == 200) {
                    getListTeachVideo(1);
                   isClear = true;
                } else {
                    showToast("发布失败，请稍后重试！" + deleteFile.getMessage());
                }
            }
        });
    }

    /**
     * The query carries ifLogin (1 with the token header, 0 without), a fixed limit of 10,
     * memberId and the page. Page 1 replaces the list, sets pager back to 1, clears the
     * no-more-data state and toggles the empty image. Later pages are appended. Example: if page 3
     * returns 4 items, they are added at the end and load-more stops because 4 < 10.
     */
    private void getListTeachVideo(int mPage) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        if (GlobalConfigUtils.isLogin()) {
            map.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        } else {
            map.put("ifLogin", "0");
        }
        map.put("limit", "10");
        if (isMe) {
            map.put("memberId", "");
        } else {
            map.put("memberId", "" + mMemberId);
        }

        map.put("page", "" + mPage);
        OkhttpUtil.okHttpGet(Api.MYCIRCLELIST, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed request shows the empty-state image only when nothing is listed, and a
                // failed later page gives back its step. Both refresh indicators are still stopped.
                if (stateListAdapter.getData().isEmpty()) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // The equality check leaves pager alone when an older request fails. Example:
                // load-more moved pager to 3 and page 3 failed, so pager returns to 2 and the next
                // load-more asks for page 3 again.
                if (mPage > 1 && mPage == pager) {
                    pager = mPage - 1;
                }
                // The profile fragment is reached through its own static accessor, which may be
                // null when this list is not shown inside it.
                if (MeinfoFragment.newInstance() != null) MeinfoFragment.newInstance().finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                // Both indicators are stopped before the body is parsed, so they stop whether or
                // not the body reports success.
                if (MeinfoFragment.newInstance() != null) MeinfoFragment.newInstance().finishRefresh();
                mRefreshLayout.finishLoadMore();
                StateListBean stateListBean = new Gson().fromJson(response, StateListBean.class);
                // A body that is not a success with code 200 leaves the list and the empty image
                // as they were.
                if (stateListBean.isSuccess() && stateListBean.getCode() == 200) {
                    if (mPage == 1) {
                        pager = 1;
                        mRefreshLayout.setNoMoreData(false);
                        if (stateListBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        stateListAdapter.setList(stateListBean.getData().getData());
                    } else {
                        stateListAdapter.addData(stateListBean.getData().getData());
                    }
                    // 10 matches the limit sent in the query, so a short page means the server has
                    // no more items.
                    if (stateListBean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Sends the like or unlike to the endpoint chosen by the caller, using the inherited parameter
     * maps. On success the change is made locally instead of reloading: the liked flag at position
     * is flipped and the count moves by one, and only that row is redrawn. Example: a liked item
     * with count 5 becomes unliked with count 4. On failure the server message is shown.
     */
    public void AddTHUMB(String VideoID, int position, String Url, int thumbId) {
        if (thumbId > 0) {
            paramsMap.put("thumbId", String.valueOf(thumbId));
        }
        paramsMap.put("resourceId", VideoID);
        paramsMap.put("type", "6");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Url, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                DeleteFile deleteFile = new Gson().fromJson(response, DeleteFile.class);
                if (deleteFile.getCode() == 200 && deleteFile.isSuccess()) {
                    if (stateListAdapter.getData().get(position).isIfThumbs()) {
                        stateListAdapter.getData().get(position).setIfThumbs(false);
                        stateListAdapter.getData().get(position).setThumbCount(stateListAdapter.getData().get(position).getThumbCount() - 1);
                    } else {
                        stateListAdapter.getData().get(position).setIfThumbs(true);
                        stateListAdapter.getData().get(position).setThumbCount(stateListAdapter.getData().get(position).getThumbCount() + 1);
                    }
                    stateListAdapter.notifyItemChanged(position);
                } else {
                    ToastUtils.onDefaultWithoutIconShowToast(deleteFile.getMessage());
                }
            }
        });
    }

    /**
     * The flags decide which options the dialog shows. Each option is routed to delete, pin,
     * unpin, follow, unfollow or share. The share option repeats the deleted-content, login and
     * status checks of the row's share button, in the same order.
     */
    private void actionSheetDialogNoTitle(boolean isShowFollows,boolean isFollows,boolean isShowTop,boolean isTop,boolean isClear,
                                          int mMemberId,int pos,int id,StateListBean.DataBean.DataBeanX item) {
        StateMoreDialog stateMoreDialog = new StateMoreDialog(getActivity(),isShowFollows,isFollows, isShowTop, isTop, isClear);
        stateMoreDialog.setOnButtonClickListener(new StateMoreDialog.OnButtonClickListener() {
            @Override
            public void onClearClick() {
                clearMyState(id,pos);
            }

            @Override
            public void onSetTopClick() {
                setTopState(id, Api.TOPSTATE);
            }

            @Override
            public void onClearTopClick() {
                setTopState(id, Api.CLEARTOPSTATE);
            }

            @Override
            public void onFollowsClick() {
                AddFOLLOW(mMemberId + "", Api.ADDFOLLOW);
            }

            @Override
            public void onClearFollowsClick() {
                AddFOLLOW(mMemberId + "", Api.CANCELFOLLOW);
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
                if (item.getStatus() != 1) {
                    showToast("视频审核中");
                    return;
                }
                addShare(item);
            }
        });
        stateMoreDialog.show();
    }

    /**
     * Trims the member id before sending it. The response body is not parsed: any response closes
     * the progress dialog, and when viewing another member's list it also posts stateFollows so
     * other screens can update.
     */
    public void AddFOLLOW(String resqquestID, String Url) {
        setShowDialog();
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();

        map.put("memberId", StringUtils.removeTrim(resqquestID));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Url, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }
            @Override
            public void onResponse(String response) {
                dismissDialog();
                if (!isMe)
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.stateFollows));
                Log.d("", response);
            }
        });
    }

    /**
     * On success the row is removed locally and isClear is set. If that leaves the list empty,
     * page 1 is requested again, which refills the list or shows the empty image.
     */
    private void clearMyState(int resqquestID, int position) {
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        paramsMap.put("id", "" + resqquestID);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CLEARSTATE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }
            @Override
            public void onResponse(String response) {
                DeleteFile clearComment = new Gson().fromJson(response, DeleteFile.class);
                if (clearComment.getCode() == 200 && clearComment.isSuccess()) {
                    stateListAdapter.removeAt(position);
                    isClear = true;
                    if (stateListAdapter.getData().size() == 0) {
                        getListTeachVideo(1);
                    }
                }
            }
        });

    }

    /**
     * Pin and unpin use the same request and differ only in the endpoint the caller passes. On
     * success the list reloads page 1 instead of reordering rows locally.
     */
    private void setTopState(int resqquestID, String Uri) {
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + resqquestID);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Uri, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                DeleteFile deleteFile = new Gson().fromJson(response, DeleteFile.class);
                if (deleteFile.getCode() == 200 && deleteFile.isSuccess()) {
                    getListTeachVideo(1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fullscreen orientation is a static player setting, so it is set again on every
        // resume.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//配置横屏还是竖屏
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are told to refresh only after this fragment has deleted or reposted
        // something.
        if (isClear)
            EventBus.getDefault().post(new MessageEvent(MessageEvent.stateResult));
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the player consumes the back press, the fragment is not popped.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        // For startType 2 playback is paused so it can continue elsewhere. Otherwise the toolbar
        // flag and the autoplay position are reset and every player is released. The pending
        // resume is removed, so the runnable cannot run against this fragment's layout manager
        // after its view is destroyed.
        if (startType == 2) {
            Jzvd.goOnPlayOnPause();
        } else {
            Jzvd.TOOL_BAR_EXIST = true;
            AutoPlayUtils.positionInList = -1;
            Jzvd.releaseAllVideos();
        }
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void videoRefresh() {
        pager = 1;
       getListTeachVideo(pager);
    }

    @Override
    public void videoLoadMore() {

    }

    /**
     * Only errors and cancellations produce a toast. An error whose message contains the
     * not-installed text gets a fixed message; any other error shows its own message.
     */
    private com.umeng.socialize.UMShareListener shareListener = new com.umeng.socialize.UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareBoardlistener) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t.getMessage().trim().contains("没有安装应用")) {
                showToast("分享失败:没有安装应用");
            } else {
                showToast("分享失败:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
        }
    };
}
