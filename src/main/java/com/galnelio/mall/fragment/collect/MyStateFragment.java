/*
 * A paged list of the user's collected posts, fetched by the collection type passed in at
 * creation, in which inline videos auto-play while the list scrolls. initData loads pages into the
 * adapter, and the refresh layout and several activity results feed back into it. Item taps open a
 * full-screen player activity that receives a copy of the loaded list. When that activity is
 * cancelled, its returned progress is resumed inline through a delayed main-thread runnable. Like,
 * follow, share, repost and delete actions each send one request with the login token header, then
 * patch the affected row or reload page 1.
 */
package com.galnelio.mall.fragment.collect;

import android.app.Activity;
import android.content.Intent;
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
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.fragment.home_state.SendEditorFragment;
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

/**
 * Hosts the collection list. It shares the page counter and the video resume position between the
 * refresh callbacks, the item listeners and onActivityResult.
 */
public class MyStateFragment extends BaseBackFragment {

    private RecyclerView mRecyclerView;
    private StateListAdapter stateListAdapter;
    private LinearLayoutManager mLayoutManager;

    private ImageView mNoimg;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Bundle key under which newInstance stores the collection type. onCreate reads it back into
     * mType.
     */
    private static final String ARG_FROM = "arg_from";
    private int mType;
    private RelativeLayout mLin;
    /**
     * Adapter index of the item last opened in the full-screen player. The list scrolls back to
     * this index and playback resumes there when that player is cancelled.
     */
    private int startVideoPost;

    /**
     * Playback progress returned by the full-screen player. The delayed runnable applies it to the
     * inline video.
     */
    private long startTime;

    /**
     * The type travels through the fragment arguments, so it survives the system re-creating the
     * fragment. It is sent as the "type" query parameter of every page request.
     */
    public static MyStateFragment newInstance(int type) {
        Bundle args = new Bundle();

        args.putInt(ARG_FROM, type);
        MyStateFragment fragment = new MyStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, mType keeps its default of 0, and that value is what the server
            // receives.
            mType = args.getInt(ARG_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        // initView must run before the first request, because the response callbacks use the
        // adapter, the empty image and the refresh layout that it creates.
        initView(view);
        initData(1);
        return view;
    }

    /**
     * Last page requested. Load-more increments it before fetching, pull-to-refresh resets it to
     * 1, and a failed load-more rolls it back.
     */
    int pager = 1;

    /**
     * Page p is requested with a limit of 10. A p of 1 replaces the whole list and any other value
     * appends to it. The parameter and header maps are shared fields, so each call overwrites the
     * previous "page" value rather than adding a new entry.
     */
    private void initData(int p) {
        paramsMap.put("limit", "10");
        paramsMap.put("page", "" + p);
        paramsMap.put("type", String.valueOf(mType));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETCOLLECTIONS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The empty image is shown only when nothing has loaded yet, so a failed load-more
                // keeps the rows already on screen.
                if (stateListAdapter.getData().isEmpty()) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Undoes the increment made by onLoadMore so the same page is retried. For
                // example, if the page 3 load fails while pager is 3, pager returns to 2 and the
                // next load-more asks for page 3 again. The p == pager check skips the rollback
                // when a newer request has already moved the counter on.
                if (p > 1 && p == pager) {
                    pager = p - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // Both spinners are stopped before parsing, so the header or footer stops spinning
                // whether or not the body reports success.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                StateListBean bean = new Gson().fromJson(response, StateListBean.class);
                if (bean.isSuccess() && bean.getCode() == 200) {
                    // Only a first-page load decides the empty image. Appended pages leave it as
                    // it is.
                    if (p == 1) {
                        if (bean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }

                        stateListAdapter.setList(bean.getData().getData());
                    } else {
                        stateListAdapter.addData(bean.getData().getData());
                    }

                    // A page shorter than the limit of 10 marks the end of the list. For example,
                    // 7 returned items disables further load-more until the next refresh.
                    if (bean.getData().getData().size() < 10)
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recy);
        mNoimg = view.findViewById(R.id.noimg);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        stateListAdapter = new StateListAdapter(0);
        stateListAdapter.setTop(false);

        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(stateListAdapter);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mLin = view.findViewById(R.id.lin);
        mLin.setBackgroundResource(R.color.grey_50);
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // Load-more and refresh both go through initData, and the shared pager field keeps the two
        // in step.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                initData(1);
            }
        });
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls off screen, the player is released only if that row's player
                // holds the URL now playing, and only when it is not in fullscreen. A fullscreen
                // video therefore keeps playing while its row is recycled.
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is chosen only once scrolling stops, from the first and last visible
                // positions and the adapter's item count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video, mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), stateListAdapter.getData().size());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement asks the helper to release videos that leave the visible
                // range. Horizontal-only events are ignored.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), (float) 0.2, 0);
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
                // The endpoint follows the current like state: a liked item sends the cancel
                // request, otherwise the add request. The stored thumb id goes along in both
                // cases.
                if (item.isIfThumbs()) {
                    AddTHUMB(String.valueOf(item.getId()), position, Api.CANCELTHUMB, item.getThumbId());
                } else {
                    AddTHUMB(String.valueOf(item.getId()), position, Api.ADDTHUMB, item.getThumbId());
                }
            }

            @Override
            public void onItemMemberClick(StateListBean.DataBean.DataBeanX item, int position) {
                GlobalConfigUtils.GoToinfo(getActivity(), String.valueOf(item.getMemberId()), 0);
            }

            @Override
            public void onItemClearClick(StateListBean.DataBean.DataBeanX item, int position) {
                if (!GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                    return;
                }
                // The follow state is fetched first, so the more-actions dialog opens with the
                // right follow or unfollow option.
                isFollows(item, position);
            }

            @Override
            public void onItemVideoClick(StateListBean.DataBean.DataBeanX item, int position) {
                gotoVideo(position, 0);
            }

            @Override
            public void onItemShareClick(StateListBean.DataBean.DataBeanX item, int position) {
                // For type 2 items, a null resource file is treated as deleted content. No share
                // link is requested for it, and this check comes before the login check.
                if (item.getType() == 2 && item.getResourceFile() == null) {
                    showToast("内容已被删除！");
                    return;
                } else {
                    if (!GlobalConfigUtils.isLogin()) {
                        startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                        return;
                    }
                    addShare(item);
                }
            }

            @Override
            public void onItemPhotoClick(StateListBean.DataBean.DataBeanX item, int position, int pos, List<String> data) {
                // The first argument is the photo index within the post and the second is the item
                // position. Both are passed through unchanged as the "index" and "photoPosition"
                // extras.
                gotoVideo(pos, position);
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
     * The handler is bound to the main looper because the runnable touches views. Being static, it
     * is shared by every instance of this fragment.
     */
    private static Handler handler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Finds the row at startVideoPost and resumes its player at startTime by clicking its start
     * button. If the row is not laid out yet, findViewByPosition returns null and nothing happens.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            View itemView = mLayoutManager.findViewByPosition(startVideoPost);//拿到当前播放的item的布局;
            if (itemView != null) {
                ListBigVideo mCurrentTikView = itemView.findViewById(R.id.jz_video);
                mCurrentTikView.setStartTime(startTime);//设置播放的进度，使用的JZVD的方法；
                mCurrentTikView.startButton.performClick();//相当于点击播放；
            }
        }
    };

    /**
     * The list is copied into a new ArrayList so it can go into the intent as a Serializable
     * extra. The player activity also receives the current page number and the inline player's
     * progress, which is 0 when no player is current.
     */
    private void gotoVideo(int pos, int image) {
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        List<StateListBean.DataBean.DataBeanX> data = new ArrayList<>();
        for (int i = 0; i < stateListAdapter.getData().size(); i++) {
            data.add(stateListAdapter.getData().get(i));
        }
        startVideoPost = pos;
        // Cancels any resume still pending from an earlier return, so it cannot start the inline
        // video after the player activity has opened.
        handler.removeCallbacks(runnable);

        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) data);
        intent.putExtra("index", pos);
        intent.putExtra("photoPosition", image);
        intent.putExtra("startType", Constants.startTypeState);
        intent.putExtra("categoryId", -9);
        intent.putExtra("pager", pager);
        intent.putExtra("videoDuration", Jzvd.CURRENT_JZVD != null ? Jzvd.CURRENT_JZVD.mediaInterface.getCurrentPosition() : 0L);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the player reloads from page 1, replacing the list and resetting pager.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            pager = 1;
            initData(1);
        }

        // A cancel that carries data scrolls back to the opened item and stores the returned
        // progress. The resume is posted after a delay so the scrolled-to row has time to be laid
        // out before the runnable looks it up.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_CANCELED && data != null) {
            mRecyclerView.scrollToPosition(startVideoPost);
            //拿到视频播放的进度；
            startTime = data.getLongExtra("videoDuration", 0L);
            handler.postDelayed(runnable, 800L);

        }
    }

    /**
     * Requests a share link for the item with resource type 6. The link opens the share dialog
     * only when the response succeeds and the data is non-empty. Otherwise a failure toast is
     * shown.
     */
    public void addShare(StateListBean.DataBean.DataBeanX item) {
        setShowDialog();
        Map<String, String> maps = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        maps.put("resourceId", "" + item.getId());
        maps.put("type", "" + 6);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Api.ADDSHARE, maps, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("aa", response);
                final DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (bean.getCode() == 200 && bean.isSuccess() && !StringUtils.isEmpty(bean.getData())) {
                    dialogShare(item, bean.getData());
                } else {
                    showToast("获取分享链接失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Builds a single web card from the share link and reuses it for every platform button. For
     * type 2 items with a resource file, the title comes from that file. Otherwise it comes from
     * the item itself, in both cases falling back to the content when the title is empty.
     */
    private void dialogShare(StateListBean.DataBean.DataBeanX item, String data) {
        StateShareDialog dialog = new StateShareDialog(getActivity(), item);

        UMWeb web = new UMWeb(data);
        web.setDescription(getResources().getString(R.string.app_name));//描述
        web.setThumb(new UMImage(getActivity(), R.mipmap.icon));
        if (item.getType() == 2 && item.getResourceFile() != null) {
            String title = StringUtils.isEmpty(item.getResourceFile().getTitle()) ? item.getResourceFile().getContent() : item.getResourceFile().getTitle();
            web.setTitle(title);
        } else {
            String title = StringUtils.isEmpty(item.getTitle()) ? item.getContent() : item.getTitle();
            web.setTitle(title);
        }
        dialog.setOnButtonClickListener(new StateShareDialog.OnButtonClickListener() {
            @Override
            public void onContentClick() {
                ((CollectHome) getParentFragment()).start(SendEditorFragment.newInstance(item, 1));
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
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).
                        withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onShareWXPClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                        withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onShareWBClick() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(shareListener).share();
            }

            @Override
            public void onSendClick() {
                // A repost of a type 2 item targets its resource file's child id, while other
                // items are reposted by their own id.
                if (item.getType() == 2) {
                    sendState(item.getResourceFile().getChirdId());
                } else {
                    sendState(item.getId());
                }
            }
        });
        dialog.show();

    }

    /**
     * Reposts the resource to the user's circle with fixed content text and resource type 6. A
     * successful response reloads page 1 so the list is refreshed.
     */
    private void sendState(int id) {
        Map<String, String> maps = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        maps.put("type", "2");
        maps.put("content", "转发动态");
        maps.put("resourceID", "" + id);
        maps.put("resourceType", "" + 6);

        OkhttpUtil.okHttpGet(Api.APPENDFESCIRCLE, maps, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("ssdd", response);
                final DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (bean.isSuccess() && bean.getCode() == 200) {
                    initData(1);
                } else {
                    showToast("发布失败，请稍后重试！" + bean.getMessage());
                }
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Errors whose message contains the not-installed text get a fixed toast, and all
            // other errors show their own message.
            if (throwable.getMessage().trim().contains("没有安装应用")) {
                showToast("分享失败:没有安装应用");
            } else {
                showToast("分享失败:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消了");
        }
    };

    /**
     * Returns quietly when the user is logged out. A failed request is ignored, and the dialog
     * opens only when the response succeeds.
     */
    private void isFollows(StateListBean.DataBean.DataBeanX item, int pos) {
        if (!GlobalConfigUtils.isLogin()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        maps.put("memberId", "" + item.getMemberId());
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETISFOLLOW, maps, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                FollowsBean bean = new Gson().fromJson(response, FollowsBean.class);
                if (bean.isSuccess() && bean.getCode() == 200) {
                    actionSheetDialogNoTitle(bean.isData(), item.getMemberId(), pos, item.getId(), item);
                }
            }
        });
    }

    //点赞
    public void AddTHUMB(String Id, int pos, String Urls, int thumbId) {
        Map<String, String> maps = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        // A thumb id of 0 or less is left out of the request, so the server only receives it when
        // the item has one.
        if (thumbId > 0) {
            maps.put("thumbId", String.valueOf(thumbId));
        }
        maps.put("resourceId", Id);
        maps.put("type", "6");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Urls, maps, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                DeleteFile fllows = new Gson().fromJson(response, DeleteFile.class);
                if (fllows.getCode() == 200 && fllows.isSuccess()) {
                    // The row is updated locally instead of being refetched. The like flag flips
                    // and the count moves by one, so a liked item with a count of 5 becomes
                    // unliked with 4. pos is the adapter position captured when the like was
                    // tapped.
                    if (stateListAdapter.getData().get(pos).isIfThumbs()) {
                        stateListAdapter.getData().get(pos).setIfThumbs(false);
                        stateListAdapter.getData().get(pos).setThumbCount(stateListAdapter.getData().get(pos).getThumbCount() - 1);
                    } else {
                        stateListAdapter.getData().get(pos).setIfThumbs(true);
                        stateListAdapter.getData().get(pos).setThumbCount(stateListAdapter.getData().get(pos).getThumbCount() + 1);
                    }
                    stateListAdapter.notifyItemChanged(pos);
                } else {
                    ToastUtils.onDefaultWithoutIconShowToast(fllows.getMessage());
                }
            }
        });
    }

    //更多
    private void actionSheetDialogNoTitle(boolean fllows, int mb, int pos, int id, StateListBean.DataBean.DataBeanX item) {
        // Compares the post's member id with the logged-in user's to decide which options the
        // dialog offers.
        boolean isOneself = GlobalConfigUtils.isOneself(String.valueOf(mb));
        final StateMoreDialog dialog = new StateMoreDialog(getActivity(), !isOneself, fllows, false, false, isOneself);
        dialog.setOnButtonClickListener(new StateMoreDialog.OnButtonClickListener() {
            @Override
            public void onFollowsClick() {
                AddFOLLOW("" + mb, Api.ADDFOLLOW);
            }

            @Override
            public void onClearFollowsClick() {
                AddFOLLOW("" + mb, Api.CANCELFOLLOW);
            }

            @Override
            public void onClearTopClick() {
            }

            @Override
            public void onSetTopClick() {

            }

            @Override
            public void onShareClick() {
                if (item.getType() == 2 && item.getResourceFile() == null) {
                    showToast("内容已被删除！");
                    return;
                } else {
                    if (!GlobalConfigUtils.isLogin()) {
                        startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                        return;
                    }
                    addShare(item);
                }

            }

            @Override
            public void onClearClick() {
                // Deletion uses the item id and the adapter position captured when the dialog
                // opened.
                clearMyState(id, pos);
            }
        });

        dialog.show();

    }

    //关注 / 取消关注
    public void AddFOLLOW(String Id, String Urls) {
        setShowDialog();
        Map<String, String> maps = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        maps.put("memberId", StringUtils.removeTrim(Id));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Urls, maps, headerMap, new CallBackUtil.CallBackString() {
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

    private void clearMyState(int id, int position) {
        if (!GlobalConfigUtils.isLogin()) {
            startActivity(new Intent(_mActivity, LoginActivity2.class));
            return;
        }
        Map<String, String> maps = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        maps.put("id", "" + id);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CLEARSTATE, maps, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                final DeleteFile bean = new Gson().fromJson(response, DeleteFile.class);
                if (bean.getCode() == 200 && bean.isSuccess()) {
                    // On success only the removed row leaves the adapter. If the list becomes
                    // empty, page 1 is reloaded so the empty image or any remaining items appear.
                    stateListAdapter.removeAt(position);
                    if (stateListAdapter.getData().size() == 0) {
                        initData(1);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps fullscreen playback in portrait while this list is showing.
        Jzvd.FULLSCREEN_ORIENTATION = SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.FULLSCREEN_ORIENTATION = SCREEN_ORIENTATION_PORTRAIT;
        // Stops any inline video when the fragment leaves the foreground, including when the
        // player activity is opened.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Lets the video player consume the back press first, such as to leave fullscreen, before
        // the fragment handles it.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.TOOL_BAR_EXIST = true;
        // Resets the auto-play helper's shared position to -1 so that another list does not
        // inherit this one's playing index.
        AutoPlayUtils.positionInList = -1;
        Jzvd.releaseAllVideos();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        // The same reset runs here as in onDestroy, because the view can be destroyed on its own
        // while the fragment instance lives on.
        Jzvd.TOOL_BAR_EXIST = true;
        AutoPlayUtils.positionInList = -1;
        Jzvd.releaseAllVideos();
        super.onDestroyView();
    }
}
