/*
 * Shows the signed-in member's list of liked items in a pull-to-refresh list, and opens a tapped
 * item in Activity2TikTok. onCreateView builds the views, requests page 1 and sends a separate
 * request with no callback. Pull and load-more gestures then request further pages through
 * initData, with the pager field as the current page. A tap looks up the row's resource type and
 * fetches the video, audio or moment by id. Each fetch wraps the answer in a one-item list and
 * starts Activity2TikTok with it. Every request goes through OkhttpUtil with the inherited
 * paramsMap and headerMap.
 */
package com.galnelio.mall.fragment.msg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.adapter.MsgCommentListAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.PLBean;
import com.galnelio.mall.bean.StateDetailsBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.bean.TiktokBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MsgChildFabulousFragment extends BaseBackFragment {

    private MsgCommentListAdapter mAdapter;
    private RecyclerView mRecy;
    private ImageView mFinish, mNoimg;
    private TextView mTitle;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page most recently requested, starting at 1. Load-more increments it before the request, and
     * a failed load-more rolls it back so the same page is asked for again.
     */
    private int pager = 1;

    /**
     * Takes no arguments, so nothing is put into the fragment's arguments bundle and the list
     * always belongs to the signed-in member.
     */
    public static MsgChildFabulousFragment newInstance() {
        MsgChildFabulousFragment fragment = new MsgChildFabulousFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void DeleteAllThumbStatus(){
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CHANGEALLMYRESOURCETHUMBSTATUS, null, headerMap, null);
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout_titlebar, container, false);
        // initView must run before initData, because the request callbacks use mAdapter, mNoimg
        // and mRefreshLayout, which initView assigns.
        initView(view);
        initData(1);
        // Started once per view creation, after the page-1 request has been issued.
        DeleteAllThumbStatus();
        return view;
    }

    /**
     * Requests one page of up to 10 liked items; index 1 replaces the list and any higher index
     * appends to it. The token header and the ifLogin flag are added only when a member is logged
     * in, unlike DeleteAllThumbStatus, which always sets the token.
     */
    private void initData(int index) {
        paramsMap.put("limit", "10");
        paramsMap.put("page", "" + index);
        if(GlobalConfigUtils.isLogin()){
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETMEMBERRESOURCESTHUMBLIST, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                // The empty-state image appears only when no rows were loaded before, so a failed
                // load-more keeps the existing rows visible.
                if(mAdapter.getData().size() == 0){
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Rolls pager back so the next load-more asks for the same page again. For
                // example, if page 3 fails, pager becomes 2 and the next gesture increments it
                // back to 3. The index == pager check skips the rollback when a refresh has reset
                // pager to 1 in the meantime.
                if (index > 1 && index == pager) {
                    pager = index - 1;
                }
                // Both finish calls are made because the failed request may have come from either
                // a refresh or a load-more gesture.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                PLBean bean = gson.fromJson(response, PLBean.class);
                // Rows change only when both the success flag and code 200 hold. Otherwise the
                // list stays as it was, but the refresh indicators are still stopped below.
                if (bean.isSuccess()) {
                    if (bean.getCode() == 200) {
                        // Page 1 comes from the first load or a pull-to-refresh, so it replaces
                        // the whole list and also decides whether the empty-state image shows.
                        if (index == 1) {
                            if (bean.getData().getData().size() != 0) {
                                mNoimg.setVisibility(View.GONE);
                            } else {
                                mNoimg.setVisibility(View.VISIBLE);
                            }
                            mAdapter.setList(bean.getData().getData());
                        } else {
                            mAdapter.addData(bean.getData().getData());
                        }
                        // A page shorter than the limit of 10 marks the end. For example, 7 items
                        // on page 3 disables further load-more. A full page of 10 leaves load-more
                        // on, and the next page then comes back with 0 items, which ends it.
                        if(bean.getData().getData().size()< 10){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                // Reached on every response path, including an unsuccessful body, so the spinner
                // never stays stuck after a reply.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void initView(View view) {
        // Paired with the dismissDialog calls in the request callbacks.
        setShowDialog();
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);

        mTitle.setText("我的赞");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the host activity's back handling instead of popping this
                // fragment directly.
                getActivity().onBackPressed();
            }
        });

        mAdapter = new MsgCommentListAdapter(2);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Resource types 0, 1 and 6 each have a case; any other type has none, so tapping
                // such a row does nothing. Each branch passes the row's resource id to a fetch
                // that opens the player only after the server answers.
                switch (mAdapter.getData().get(position).getResourceType()){
                    case 0://视频
                        initVideo(mAdapter.getData().get(position).getResourceId());
                        break;
                    case 1://音频
                        initAudio(mAdapter.getData().get(position).getResourceId());
                        break;
                    case 6://瞬间
                        initDataState(mAdapter.getData().get(position).getResourceId());
                        break;
                }
            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 上拉加载（加载更多）
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the failure path in initData undoes this.
                pager++;
                initData(pager);
            }

            /**
             * 下拉刷新
             * @param refreshLayout
             */
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1, so a later load-more continues from page 2.
                pager = 1;
                initData(1);
            }
        });
    }

    /**
     * Fetches one audio item by id and opens it in Activity2TikTok as a one-item list, but only if
     * the answer has a non-empty spectrum URL. The audioId key goes into the same inherited
     * paramsMap that initData uses for paging.
     */
    private void initAudio(int audioId) {
        paramsMap.put("audioId", String.valueOf(audioId));
        if(GlobalConfigUtils.isLogin()){
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETAUDIOBYID, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                TiktokBean bean = gson.fromJson(response, TiktokBean.class);
                if (bean.isSuccess()) {
                    if (bean.getCode() == 200 && bean != null) {
                        if (bean.getData() == null) {
                            return;
                        }
                        List<StateListBean.DataBean.DataBeanX> dataBeans = new ArrayList<>();
                        // The spectrum URL becomes the item's url further down, so an item without
                        // one is not opened.
                        if (!StringUtils.isEmpty(bean.getData().getSpectrumUrl())) {
                            StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                            dataBeanX.setContent(bean.getData().getContent());
                            dataBeanX.setCreateTime(bean.getData().getCreateTime());
                            dataBeanX.setNumberRead(bean.getData().getNumberRead());
                            // Both counters are copied from the server object. The comment count
                            // is passed through Integer.valueOf before it is set.
                            dataBeanX.setCommentCount(Integer.valueOf(bean.getData().getCommentCount()));
                            dataBeanX.setThumbCount(bean.getData().getThumbCount());
                            // Type 1 marks this entry as audio. initVideo uses 0, and
                            // initDataState takes the type from the server.
                            dataBeanX.setType(1);
                            // ifThumbs comes from the id: any non-zero thumbId counts as liked, so
                            // 0 gives false and 37 gives true. The collection flag below follows
                            // the same rule for collectionId.
                            if(bean.getData().getThumbId() == 0){
                                dataBeanX.setIfThumbs(false);
                            }else{
                                dataBeanX.setIfThumbs(true);
                            }
                            if(bean.getData().getCollectionId() == 0){
                                dataBeanX.setCollection(false);
                            }else{
                                dataBeanX.setCollection(true);
                            }
                            dataBeanX.setTitle(bean.getData().getTitle());
                            dataBeanX.setShareCount(bean.getData().getShareCount());
                            dataBeanX.setCollectionId(bean.getData().getCollectionId());
                            dataBeanX.setCollectedCount(bean.getData().getCollectedCount());
                            dataBeanX.setAcpurl(bean.getData().getAcpurl());
                            dataBeanX.setVideoId(bean.getData().getVideoId());
                            dataBeanX.setAudioId(bean.getData().getAudioId());
                            dataBeanX.setSimpleAudioId(bean.getData().getSimpleAudioId());
                            dataBeanX.setMemberId(bean.getData().getCreatedMemberId());
                            // The item's startType and id both identify it as an audio detail
                            // keyed by the audio id. The same startType is repeated as an intent
                            // extra below.
                            dataBeanX.setStartType(Constants.startTypeAudioDetail);
                            dataBeanX.setId(bean.getData().getAudioId());
                            dataBeanX.setAvatar(bean.getData().getAvatar());
                            dataBeanX.setThumbId(bean.getData().getThumbId());
                            dataBeanX.setCreatedMemberName(bean.getData().getCreatedMemberName());
                            dataBeanX.setUrl(bean.getData().getSpectrumUrl());
                            // The server width and height are not copied for audio; fixed values 0
                            // and 1 are set instead.
                            dataBeanX.setWidth(0);
                            dataBeanX.setHeight(1);
                            dataBeans.add(dataBeanX);
                            Intent intent = new Intent(getActivity(), Activity2TikTok.class);
                            // The list is passed as Serializable, so the player receives it in the
                            // intent rather than by reference to this fragment.
                            intent.putExtra("stateBean", (Serializable) dataBeans);
                            // Index 0 and photoPosition 0 point the player at the only entry in
                            // the list.
                            intent.putExtra("index", 0);
                            intent.putExtra("startType", Constants.startTypeAudioDetail);
                            intent.putExtra("photoPosition", 0);
                            intent.putExtra("pager", 9);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as initAudio for a video. The request uses the videoId key, and the
     * item is opened only when its url is non-empty.
     */
    private void initVideo(int audioId) {
        paramsMap.put("videoId", String.valueOf(audioId));
        if(GlobalConfigUtils.isLogin()){
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETVIDEOBYID, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                TiktokBean bean = gson.fromJson(response, TiktokBean.class);
                if (bean.isSuccess()) {
                    if (bean.getCode() == 200 && bean != null) {
                        if (bean.getData() == null) {
                            return;
                        }
                        List<StateListBean.DataBean.DataBeanX> dataBeans = new ArrayList<>();
                        // The plain url is checked here, where the audio path checks the spectrum
                        // URL.
                        if (!StringUtils.isEmpty(bean.getData().getUrl())) {
                            StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                            dataBeanX.setContent(bean.getData().getContent());
                            dataBeanX.setCreateTime(bean.getData().getCreateTime());
                            dataBeanX.setNumberRead(bean.getData().getNumberRead());
                            dataBeanX.setCommentCount(Integer.valueOf(bean.getData().getCommentCount()));
                            dataBeanX.setThumbCount(bean.getData().getThumbCount());
                            // Type 0 marks this entry as video. Unlike the audio path, the
                            // server's width and height are copied below.
                            dataBeanX.setType(0);
                            if(bean.getData().getThumbId() == 0){
                                dataBeanX.setIfThumbs(false);
                            }else{
                                dataBeanX.setIfThumbs(true);
                            }
                            if(bean.getData().getCollectionId() == 0){
                                dataBeanX.setCollection(false);
                            }else{
                                dataBeanX.setCollection(true);
                            }
                            dataBeanX.setTitle(bean.getData().getTitle());
                            dataBeanX.setCollectionId(bean.getData().getCollectionId());
                            dataBeanX.setCollectedCount(bean.getData().getCollectedCount());
                            dataBeanX.setAcpurl(bean.getData().getAcpurl());
                            dataBeanX.setVideoId(bean.getData().getVideoId());
                            dataBeanX.setAudioId(bean.getData().getAudioId());
                            dataBeanX.setSimpleAudioId(bean.getData().getSimpleAudioId());
                            dataBeanX.setMemberId(bean.getData().getCreatememberId());
                            // The video id serves as the item id and pairs with the video-detail
                            // startType, which is also sent as an extra.
                            dataBeanX.setStartType(Constants.startTypeVideoDetail);
                            dataBeanX.setId(bean.getData().getVideoId());
                            dataBeanX.setAvatar(bean.getData().getAvatar());
                            dataBeanX.setThumbId(bean.getData().getThumbId());
                            dataBeanX.setCreatedMemberName(bean.getData().getCreatedMemberName());
                            dataBeanX.setUrl(bean.getData().getUrl());
                            dataBeanX.setWidth(bean.getData().getWidth());
                            dataBeanX.setHeight(bean.getData().getHeight());
                            dataBeans.add(dataBeanX);
                            Intent intent = new Intent(getActivity(), Activity2TikTok.class);
                            intent.putExtra("stateBean", (Serializable) dataBeans);
                            intent.putExtra("index", 0);
                            intent.putExtra("startType", Constants.startTypeVideoDetail);
                            intent.putExtra("photoPosition", 0);
                            intent.putExtra("pager", 9);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches one moment by id and always sends the token header, whatever the login state.
     * setShowDialog here is paired with dismissDialog in both callbacks.
     */
    private void initDataState(int stateId) {
        setShowDialog();
        paramsMap.put("id", "" + stateId);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CIRCLEDETAIL, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                StateDetailsBean bean = gson.fromJson(response, StateDetailsBean.class);
                if (bean.isSuccess()) {
                    if (bean.getCode() == 200 && bean != null) {
                        if (bean.getData() == null) {
                            return;
                        }
                        List<StateListBean.DataBean.DataBeanX> dataBeans = new ArrayList<>();
                        // The item is added to the list before its type, size and url are set. The
                        // list holds the same object, so those later setters still reach the
                        // intent extras.
                        StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                        dataBeanX.setContent(bean.getData().getContent());
                        dataBeanX.setCreateTime(bean.getData().getCreateTime());
                        dataBeanX.setNumberRead(bean.getData().getNumberRead());
                        dataBeanX.setCommentCount(Integer.valueOf(bean.getData().getCommentCount()));
                        dataBeanX.setThumbCount(bean.getData().getThumbCount());
                        if(bean.getData().getThumbId() == 0){
                            dataBeanX.setIfThumbs(false);
                        }else{
                            dataBeanX.setIfThumbs(true);
                        }
                        // No collection data is read for a moment, so the collection fields are
                        // forced to false, 0 and empty, and simpleAudioId to -1. audioId and id
                        // both take the moment's id.
                        dataBeanX.setCollection(false);
                        dataBeanX.setCollectionId(0);
                        dataBeanX.setCollectedCount(0);
                        dataBeanX.setAcpurl("");
                        dataBeanX.setVideoId(bean.getData().getVideoId());
                        dataBeanX.setAudioId(bean.getData().getId());
                        dataBeanX.setSimpleAudioId(-1);
                        dataBeanX.setId(bean.getData().getId());
                        dataBeanX.setShareCount(bean.getData().getShareCount());
                        dataBeanX.setAvatar(bean.getData().getAvatar());
                        dataBeanX.setCreatedMemberName(bean.getData().getCreatedMemberName());
                        dataBeanX.setMemberId(bean.getData().getMemberId());
                        dataBeanX.setThumbId(bean.getData().getThumbId());
                        dataBeans.add(dataBeanX);
                        Intent intent = new Intent(getActivity(), Activity2TikTok.class);
                        // The server type decides where the media comes from. Types 0 and 1 copy
                        // width, height and url from the moment itself and keep that type. Type 2
                        // reads them from the attached resource file, mapping its type 0 to 0 and
                        // anything else to 1. For type 2 with no resource file, or any other type,
                        // these fields are left unset.
                        if(bean.getData().getType() == 0){
                            dataBeanX.setWidth(bean.getData().getWidth());
                            dataBeanX.setHeight(bean.getData().getHeight());
                            dataBeanX.setType(0);
                            dataBeanX.setUrl(bean.getData().getUrl());
                        }
                        if(bean.getData().getType() == 1){
                            dataBeanX.setWidth(bean.getData().getWidth());
                            dataBeanX.setHeight(bean.getData().getHeight());
                            dataBeanX.setType(1);
                            dataBeanX.setUrl(bean.getData().getUrl());
                        }
                        if(bean.getData().getType() == 2){
                            if(bean.getData().getResourceFile() != null){
                                dataBeanX.setWidth(bean.getData().getResourceFile().getWidth());
                                dataBeanX.setHeight(bean.getData().getResourceFile().getHeight());
                                if(bean.getData().getResourceFile().getType() == 0){
                                    dataBeanX.setType(0);
                                }else{
                                    dataBeanX.setType(1);
                                }
                                dataBeanX.setUrl(bean.getData().getResourceFile().getUrl());
                            }
                        }
                        // Set after the type branches, but before the intent is started, so the
                        // item always carries the state startType.
                        dataBeanX.setStartType(Constants.startTypeState);
                        intent.putExtra("stateBean", (Serializable) dataBeans);
                        intent.putExtra("index", 0);
                        intent.putExtra("startType", Constants.startTypeState);
                        intent.putExtra("photoPosition", 0);
                        // categoryId -1 is sent only on this path; the audio and video paths do
                        // not add it.
                        intent.putExtra("categoryId", -1);
                        intent.putExtra("pager", 9);
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
