/*
 * Runs the home tab: a banner carousel and two two-column video grids, filled from a paged
 * recommendation request of ten items per page. One shared page counter feeds both grids. Page 1
 * replaces the lower grid and load-more appends later pages to it, while pull-to-refresh fetches
 * the next page into the upper grid. The flags isOverSize and isTwo, set by response sizes and by
 * the reset paths, decide whether a gesture fetches another page or starts over from page 1. A
 * reset also runs on an EventBus message and on resume after ten minutes in the background.
 * Tapping an item copies the playable entries of its grid into beans and opens the player at the
 * matching position.
 */
package com.galnelio.mall.fragment.home_top;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.WebActivity;
import com.galnelio.mall.adapter.HomeTopAdapter;
import com.galnelio.mall.adapter.HotBannerAdapter;
import com.galnelio.mall.adapter.LoadMoreAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.BannerBean;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.fragment.msg.MassgFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页界面----1
 */
public class HomeTopFragment extends BaseBackFragment implements OnBannerListener {
    /**
     * Last page number requested. Load-more and refresh both advance it, so each page lands in
     * only one of the two grids; the value is also passed to the player.
     */
    private int pager = 1;//翻页页数
    private SmartRefreshLayout mRefreshLayout;
    private HomeTopAdapter homeTopAdapter;
    private LoadMoreAdapter mAdapter;
    /**
     * mRecy is the lower grid, backed by mAdapter; mRecytTop is the upper grid, backed by
     * homeTopAdapter.
     */
    private RecyclerView mRecy,mRecytTop;//内容
    private TextView mMore;

    /**
     * Last banner response that had at least one item. OnBannerClick reads the clicked entry's URL
     * from it by position, so it must be set before a banner click arrives.
     */
    private BannerBean dataBean;
    Banner mBanner;

    private ImageView mBannereer;//显示无网
    /**
     * Shown when a request fails, when the server reports no success, or when a page comes back
     * empty while the lower grid holds nothing.
     */
    private ImageView mNoimg;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mMoreLayout;

    private TextView mMoreTop;
    private LinearLayout mMoreView;

    /**
     * True after a page returns fewer than 10 items. It is recomputed on each non-empty response
     * and forced back to false by the first response after a reset.
     */
    private boolean isOverSize=false;//是否还有数据
    /**
     * Set by every reset path. The next response not from load-more clears it, and load-more
     * clears it after one request when isOverSize is true.
     */
    private boolean isTwo=false;//是否跳过刷第一页

    public static HomeTopFragment newInstance() {
        return new HomeTopFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all1, container, false);
        // The guard keeps a second register call from throwing when the view is created again
        // while this instance is still registered. onDestroy undoes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initView must run first, because the request callbacks started below use the views and
        // adapters it creates.
        initView(view);
        initTop(1,false);
        initBanner();
        return view;
    }

    /**
     * Runs on the main thread, so upData may touch views and adapters directly. Any other message
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        //这里接收方法参数需要和发送方法参数一致
        if (messageEvent.getMessage().equals(MessageEvent.exitHomeUp)) {
            upData();
        }

    }

    /**
     * Starts paging over: it empties both grids and reloads page 1 into the lower grid with isTwo
     * set. Unlike the resume path, it does not reload the banner.
     */
    public void upData(){
        isTwo=true;//跳过点击历史记录去刷第一页
        pager=1;
        // The lists are cleared before the request, so both grids stay empty if the request fails,
        // and the failure path then shows mNoimg.
        mAdapter.setList(new ArrayList<>());
        homeTopAdapter.setList(new ArrayList<>());
        initTop(1,false);
    }


    /**
     * Set only when the ten-minute background timer fires; read and cleared in onResume.
     */
    private boolean isApplicationBroughtToBackground;

    /**
     * Message 12 is the timer posted by onStop. When it fires, the fragment is flagged for a full
     * reload on its next resume.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12) {
                isApplicationBroughtToBackground =true;
            }

        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Only a stop that lasted until the timer fired triggers this full reset, banner included.
        if (isApplicationBroughtToBackground){
            isTwo=true;//跳过点击历史记录去刷第一页
            pager=1;
            mAdapter.setList(new ArrayList<>());
            homeTopAdapter.setList(new ArrayList<>());
            initTop(1,false);
            initBanner();
        }
        // Clearing the flag and cancelling the pending message on every resume means a shorter
        // trip away starts the ten-minute count fresh next time.
        isApplicationBroughtToBackground =false;
        handler.removeMessages(12);

    }
    @Override
    public void onStop() {
        super.onStop();
        // The timer is armed only when the top task belongs to another package, that is, when the
        // whole app left the foreground and not just this fragment.
        if (isApplicationBroughtToBackground(getActivity())) {
            handler.removeMessages(12);
            //发送消息
            handler.sendEmptyMessageDelayed(12, 10*60*1000);

        } else {
            isApplicationBroughtToBackground =false;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks ActivityManager for the single most recent task and returns true when its top activity
     * comes from a different package than context. A null or empty task list counts as still in
     * the foreground.
     */
    public static boolean isApplicationBroughtToBackground(final Context context ) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

        if(runningTasks != null && !runningTasks.isEmpty()){

            if(!runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())){

                return true;

            }

        }

        return false;

    }

    /**
     * Requests one page of ten recommended videos and routes it by intPager and isMore. With
     * isMore the page is appended to the lower grid; otherwise page 1 replaces the lower grid,
     * page 2 replaces the upper grid, and page 3 or later is inserted at the front of the upper
     * grid. The token header and ifLogin are added only when logged in.
     */
    private void initTop(int intPager,boolean isMore) {
        Map<String, String> paramsMap = new HashMap<>();
        Map<String, String> heaMap = new HashMap<>();
        paramsMap.put("limit", "10");
        paramsMap.put("page", "" + intPager);
        paramsMap.put("sort",""+ StringUtils.getNumBer100(101));
        paramsMap.put("recommend","1");
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            heaMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETRECOMMENDINDEXVIDEOS, paramsMap, heaMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the empty image appears only when the lower grid has nothing yet, so
                // content already loaded stays visible. Both spinners stop either way.
                if (mAdapter.getData().size()==0){
                    mNoimg.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // Spinners stop before parsing, so they end even when the body holds no usable
                // data.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // gson is inherited. A null result, as from an empty body, falls through to
                // showing the empty image.
                NewAddBean bean = gson.fromJson(response, NewAddBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        if (bean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                            // A short page marks the end: with limit 10, a page of 7 items sets
                            // isOverSize and shows the no-more toast.
                            if (bean.getData().getData().size() < 10) {
                                isOverSize=true;
                                showToast("没有更多数据了！");
                            }else {
                                isOverSize=false;
                            }
                            // Load-more pages always append, whatever their page number, so the
                            // upper grid changes only through refresh or a reset.
                            if (isMore) {
                                mAdapter.addData(bean.getData().getData());
                            } else {
                                // After a reset, the first response clears isTwo and forces
                                // isOverSize to false, so the next gesture keeps paging even if
                                // this page was short. It also swaps mMoreLayout out for
                                // mMoreView.
                                if (isTwo){
                                    isOverSize=false;
                                    isTwo=false;
                                    mMoreLayout.setVisibility(View.GONE);
                                    mMoreView.setVisibility(View.VISIBLE);
                                }
                                if (intPager==1){
                                    mAdapter.setList(bean.getData().getData());
                                    // The scroll to top is posted so it runs after the new list
                                    // has been laid out rather than before.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mNestedScrollView.fullScroll(View.FOCUS_UP);
                                        }
                                    });

                                }else {
                                    // Any page past 1 that did not come from load-more shows
                                    // mMoreLayout, makes it focusable and hides mMoreView.
                                    mMoreLayout.setVisibility(View.VISIBLE);
                                    mMoreLayout.setFocusable(true);
                                    mMoreLayout.setFocusableInTouchMode(true);
                                    mMoreView.setVisibility(View.GONE);
                                }
                                // From a fresh start with pager at 1, one pull sets pager to 2 and
                                // page 2 fills the upper grid. A second pull sets pager to 3, and
                                // its items go in at index 0, ahead of page 2.
                                if (intPager==2) {
                                    homeTopAdapter.setList(bean.getData().getData());
                                }
                                if (intPager>2){
                                    homeTopAdapter.addData(0,bean.getData().getData());
                                    homeTopAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            // An empty page shows the empty image only if the lower grid is empty.
                            // A pager value the caller already advanced is not rolled back.
                            if (mAdapter.getData().size()==0){
                                mNoimg.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                }else {
                    mNoimg.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Fetches the ad list. A failure, an unsuccessful response or an empty list shows mBannereer.
     * Otherwise the list is stored in dataBean and the banner is rebuilt with a new adapter, a
     * circle indicator and this fragment as click listener, then started.
     */
    private void initBanner() {
        mBanner.addBannerLifecycleObserver(this);
        OkhttpUtil.okHttpGet(Api.AD, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d("Success", "");
                mBannereer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(String response) {
                Log.d("Success", response);
                BannerBean bannerBean = gson.fromJson(response, BannerBean.class);
                if (bannerBean != null) {
                    if (bannerBean.isSuccess()) {
                        if (bannerBean.getData().size() != 0) {
                            // dataBean is replaced only here, so a failed reload keeps the
                            // previous list for click handling.
                            dataBean = bannerBean;
                            mBannereer.setVisibility(View.GONE);
                            mBanner.addBannerLifecycleObserver(HomeTopFragment.this)//添加生命周期观察者
                                    .setAdapter(new HotBannerAdapter(dataBean.getData(), getActivity()))
                                    .setIndicator(new CircleIndicator(_mActivity))
                                    .setOnBannerListener(HomeTopFragment.this)
                                    .start();
                        }else {
                            mBannereer.setVisibility(View.VISIBLE);
                        }
                    }else {
                        mBannereer.setVisibility(View.VISIBLE);
                    }
                }else {
                    mBannereer.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Binds the views, then sets up both two-column grids with their item clicks, the two more
     * buttons and the refresh and load-more listener.
     */
    private void initView(View view) {
        mRecytTop=view.findViewById(R.id.recytTop);
        mRecy=view.findViewById(R.id.recy);
        mMore=view.findViewById(R.id.more);
        mBanner = view.findViewById(R.id.hot_banner);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mBannereer = view.findViewById(R.id.bannereer);
        mNestedScrollView=view.findViewById(R.id.nestedScrollView);
        mMoreLayout=view.findViewById(R.id.moreLayout);
        mMoreTop=view.findViewById(R.id.moreTop);
        mMoreView=view.findViewById(R.id.moreView);
        mAdapter=new LoadMoreAdapter(R.layout.item_list_video,0);
        mNoimg=view.findViewById(R.id.noimg);
        mRecy.setLayoutManager(new GridLayoutManager(_mActivity,2));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        homeTopAdapter=new HomeTopAdapter();
        mRecytTop.setLayoutManager(new GridLayoutManager(_mActivity,2));
        mRecytTop.setItemAnimator(new DefaultItemAnimator());
        mRecytTop.setAdapter(homeTopAdapter);
        homeTopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                gotoTopAct(position);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                gotoAct(position);
            }
        });

        // Both more buttons open ToMoreFragment through the grandparent fragment, which the cast
        // requires to be a MainFragment.
        mMore.setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMore.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_button));
                ((MainFragment)(getParentFragment().getParentFragment())).startBrotherFragment(ToMoreFragment.newInstance());
            }
        });
        mMoreTop.setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreTop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_button));
                ((MainFragment)(getParentFragment().getParentFragment())).startBrotherFragment(ToMoreFragment.newInstance());
            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pager advances on every load-more gesture, including one that only shows the
                // toast.
                pager++;
                // Once the last page was short, load-more fetches only while a reset is still
                // pending (isTwo) and clears isTwo after that one request; otherwise it shows the
                // toast.
                if (isOverSize){
                    if (isTwo){
                        initTop(pager, true);
                        isTwo=false;
                    }else {
                        showToast("没有更多数据了！");
                    }
                }else {
                    initTop(pager, true);
                }
                // Ends the load-more animation after 1000 ms, whatever the request does; the
                // response ends it as well.
                mRefreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // While more pages remain, a pull fetches the next page into the upper grid. After
                // a short page it starts over instead: it clears the upper grid and reloads page 1
                // and the banner.
                if (isOverSize){
                    isTwo=true;
                    pager=1;
                    homeTopAdapter.setList(null);
                    initTop(1, false);
                    initBanner();
                }else {
                    pager++;
                    initTop(pager,false);
                }
                mRefreshLayout.finishRefresh(1000);
                Log.e("----",""+isOverSize+pager);
            }
        });
    }
    /**
     * Copies every upper-grid item with a non-empty URL into a player bean and opens
     * Activity2TikTok for a result. listIndex counts the playable items before the tapped one, so
     * it indexes the filtered list. For items [A without URL, B, C], tapping C (index 2) gives
     * listIndex 1. A tapped item without a URL maps to the next playable one.
     */
    private void gotoTopAct(int index) {
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        int listIndex = 0;
        for (int i = 0; i < homeTopAdapter.getData().size(); i++) {
            if (i == index) {
                listIndex = list.size();
            }
            if (!StringUtils.isEmpty(homeTopAdapter.getData().get(i).getUrl())) {
                StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                dataBeanX.setContent(homeTopAdapter.getData().get(i).getContent());
                dataBeanX.setCreateTime(homeTopAdapter.getData().get(i).getCreateTime());
                dataBeanX.setNumberRead(homeTopAdapter.getData().get(i).getNumberRead());
                dataBeanX.setCommentCount(homeTopAdapter.getData().get(i).getCommentCount());
                dataBeanX.setThumbCount(homeTopAdapter.getData().get(i).getThumbCount());
                // ifThumbs is true exactly when thumbId is nonzero, and collection likewise
                // follows collectionId. The bean's id is the video id.
                if (homeTopAdapter.getData().get(i).getThumbId() == 0) {
                    dataBeanX.setIfThumbs(false);
                } else {
                    dataBeanX.setIfThumbs(true);
                }
                dataBeanX.setTitle(homeTopAdapter.getData().get(i).getTitle());
                dataBeanX.setMemberId(homeTopAdapter.getData().get(i).getCreatememberId());
                dataBeanX.setCollectionId(homeTopAdapter.getData().get(i).getCollectionId());
                dataBeanX.setCollectedCount(homeTopAdapter.getData().get(i).getCollectedCount());
                dataBeanX.setAcpurl(homeTopAdapter.getData().get(i).getAcpurl());
                dataBeanX.setAudioId(homeTopAdapter.getData().get(i).getAudioId());
                dataBeanX.setVideoId(homeTopAdapter.getData().get(i).getVideoId());
                dataBeanX.setShareCount(homeTopAdapter.getData().get(i).getShareCount());
                dataBeanX.setSimpleAudioId(homeTopAdapter.getData().get(i).getSimpleAudioId());
                if (homeTopAdapter.getData().get(i).getCollectionId() == 0) {
                    dataBeanX.setCollection(false);
                } else {
                    dataBeanX.setCollection(true);
                }
                dataBeanX.setThumbId(homeTopAdapter.getData().get(i).getThumbId());
                dataBeanX.setType(0);
                dataBeanX.setStartType(Constants.startTypeVideo);
                dataBeanX.setId(homeTopAdapter.getData().get(i).getVideoId());
                dataBeanX.setAvatar(homeTopAdapter.getData().get(i).getAvatar());
                dataBeanX.setCreatedMemberName(homeTopAdapter.getData().get(i).getCreatedMemberName());
                dataBeanX.setUrl(homeTopAdapter.getData().get(i).getUrl());
                dataBeanX.setWidth(homeTopAdapter.getData().get(i).getWidth());
                dataBeanX.setHeight(homeTopAdapter.getData().get(i).getHeight());
                list.add(dataBeanX);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        // ArrayList implements Serializable, so the cast succeeds and the whole filtered list
        // travels in the intent.
        intent.putExtra("stateBean", (Serializable) list);
        intent.putExtra("index", listIndex);
        intent.putExtra("startType", Constants.startTypeVideo);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("categoryId", 998);
        intent.putExtra("pager", pager);
        // The result returns to onActivityResult under Constants.startTiktokBack.
        startActivityForResult(intent, Constants.startTiktokBack);
    }
    /**
     * Same conversion as gotoTopAct, applied to the lower grid, so a tapped position is always
     * resolved against its own grid's list.
     */
    private void gotoAct(int index) {
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        int listIndex = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (i == index) {
                listIndex = list.size();
            }
            if (!StringUtils.isEmpty(mAdapter.getData().get(i).getUrl())) {
                StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                dataBeanX.setContent(mAdapter.getData().get(i).getContent());
                dataBeanX.setCreateTime(mAdapter.getData().get(i).getCreateTime());
                dataBeanX.setNumberRead(mAdapter.getData().get(i).getNumberRead());
                dataBeanX.setCommentCount(mAdapter.getData().get(i).getCommentCount());
                dataBeanX.setThumbCount(mAdapter.getData().get(i).getThumbCount());
                dataBeanX.setType(0);
                if (mAdapter.getData().get(i).getThumbId() == 0) {
                    dataBeanX.setIfThumbs(false);
                } else {
                    dataBeanX.setIfThumbs(true);
                }
                if (mAdapter.getData().get(i).getCollectionId() == 0) {
                    dataBeanX.setCollection(false);
                } else {
                    dataBeanX.setCollection(true);
                }
                dataBeanX.setThumbId(mAdapter.getData().get(i).getThumbId());
                dataBeanX.setTitle(mAdapter.getData().get(i).getTitle());
                dataBeanX.setMemberId(mAdapter.getData().get(i).getCreatememberId());
                dataBeanX.setCollectionId(mAdapter.getData().get(i).getCollectionId());
                dataBeanX.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
                dataBeanX.setAcpurl(mAdapter.getData().get(i).getAcpurl());
                dataBeanX.setVideoId(mAdapter.getData().get(i).getVideoId());
                dataBeanX.setAudioId(mAdapter.getData().get(i).getAudioId());
                dataBeanX.setShareCount(mAdapter.getData().get(i).getShareCount());
                dataBeanX.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
                dataBeanX.setStartType(Constants.startTypeVideo);
                dataBeanX.setId(mAdapter.getData().get(i).getVideoId());
                dataBeanX.setAvatar(mAdapter.getData().get(i).getAvatar());
                dataBeanX.setCreatedMemberName(mAdapter.getData().get(i).getCreatedMemberName());
                dataBeanX.setUrl(mAdapter.getData().get(i).getUrl());
                dataBeanX.setWidth(mAdapter.getData().get(i).getWidth());
                dataBeanX.setHeight(mAdapter.getData().get(i).getHeight());
                list.add(dataBeanX);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) list);
        intent.putExtra("index", listIndex);
        intent.putExtra("startType", Constants.startTypeVideo);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("categoryId", 998);
        intent.putExtra("pager", pager);
        startActivityForResult(intent, Constants.startTiktokBack);
    }


    /**
     * Tries to open url in a fixed external app's detail activity, named by class. If starting it
     * throws, as when that app is not installed, the URL opens in WebActivity instead.
     */
    void toshop(String url){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            getActivity().startActivity(intent);
        }catch (Exception e){
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "详情");
            startActivity(intent);
        }
    }


    @Override
    public void OnBannerClick(Object data, int position) {
        if (dataBean.getData().get(position).getUrl().contains("home/join/join")){
            ((MainFragment)(getParentFragment().getParentFragment())).startBrotherFragment(MassgFragment.newInstance("版本更新公告","1、简易流行版块新增简谱转换功能\n2、修复了相关bug","2021-5-29",1));
        }else if (dataBean.getData().get(position).getUrl().contains("/message/detail")){
            ((MainFragment)(getParentFragment().getParentFragment())).startBrotherFragment(MassgFragment.newInstance("版本更新公告","1、简易流行版块新增简谱转换功能\n2、修复了相关bug","2021-5-29",2));
        }else if (dataBean.getData().get(position).getUrl().contains("http")){
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", dataBean.getData().get(position).getUrl());
            intent.putExtra("title", "公告");
            startActivity(intent);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the player with RESULT_OK reloads page 1 into the grid, and paging starts
        // over from it. The upper list is left as it is.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            pager=1;
            initTop(1,false);
        }

    }
}
