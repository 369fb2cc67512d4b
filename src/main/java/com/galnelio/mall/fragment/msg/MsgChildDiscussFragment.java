/*
 * Lists comment entries from Api.GETMEMBERRESOURCESCOMMENTLIST in a pull-to-refresh list and, on a
 * tap, opens the resource the comment belongs to. Creating the view shows a loading dialog,
 * requests page 1 and fires a request to Api.CHANGEALLMYRESOURCECOMMETSTATUS. The pager field
 * holds the last requested page: load-more raises it before requesting, refresh resets it to 1,
 * and a failed or unsuccessful response steps it back. A tap sends the row's comment id to
 * Api.CHANGECOMMETSTATUS, then fetches an audio, video or post detail by resource type and starts
 * Activity2TikTok with a one-item list built from it. Every request writes into the inherited
 * paramsMap and headerMap, and this class removes no keys from them.
 */
package com.galnelio.mall.fragment.msg;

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

public class MsgChildDiscussFragment extends BaseBackFragment {

        private ImageView mFinish;
        private TextView mTitle;
        private SmartRefreshLayout mRefreshLayout;
        private ImageView mNoimg;
        private RecyclerView mRecy;
        private MsgCommentListAdapter mAdapter;
        /**
         * Last requested page, starting at 1; only the listener in initView and the rollback in
         * initData's callback change it.
         */
        private int pager=1;

        public static MsgChildDiscussFragment newInstance() {
            return new MsgChildDiscussFragment();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // initView must run first, because initData's callbacks use mAdapter, mNoimg and
            // mRefreshLayout, which initView assigns.
            View view = inflater.inflate(R.layout.refresh_layout_titlebar, container, false);
            initView(view);
            initData(1);
            AllResourceStatus();
            return view;
        }

        /**
         * The parameter shadows the pager field, so the callback reads the page this request was
         * made for. The field is written only through MsgChildDiscussFragment.this.pager.
         */
        private void initData(int pager) {
            // Page size 10 here is tied to the size < 10 check that ends load-more.
            paramsMap.put("limit","10");
            paramsMap.put("page",""+pager);
            // The login flag and token are added only when logged in. Since the maps are never
            // cleared here, they stay set for later requests from this fragment.
            if (GlobalConfigUtils.isLogin()){
                paramsMap.put("ifLogin","1");
                headerMap.put("token",GlobalConfigUtils.getHeaderMap());
            }
            OkhttpUtil.okHttpGet(Api.GETMEMBERRESOURCESCOMMENTLIST, paramsMap,headerMap,new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    dismissDialog();
                    // After a failure the empty image shows only when nothing was loaded before,
                    // so earlier rows stay visible.
                    if (mAdapter.getData().size()==0){
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                    // Undoes the increment from onLoadMore. For example, with the field at 3,
                    // load-more sets 4 and a failure sets it back to 3, so the next load-more asks
                    // for page 4 again. Page 1 is never decremented.
                    if (pager>1){
                        MsgChildDiscussFragment.this.pager=pager-1;
                    }
                    // Both finish calls run on every outcome so whichever of refresh or load-more
                    // is running stops its indicator.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    Log.d(TAG, response);
                    PLBean plBean=gson.fromJson(response,PLBean.class);
                    // A response counts only if both the success flag and code 200 are set;
                    // anything else is treated like a failure for paging.
                    if (plBean.isSuccess()&&plBean.getCode()==200){
                        // Page 1 replaces the whole list, and the empty image follows whether that
                        // page had rows. Later pages append.
                        if (pager==1){
                            if (plBean.getData().getData().size()!=0){
                                mNoimg.setVisibility(View.GONE);
                            }else{
                                mNoimg.setVisibility(View.VISIBLE);
                            }
                            mAdapter.setList(plBean.getData().getData());
                        }else {
                            mAdapter.addData(plBean.getData().getData());
                        }
                        // A short page marks the end of data. A page of exactly 10 leaves
                        // load-more on, so one more request may return an empty page, which then
                        // ends it.
                        if (plBean.getData().getData().size()<10){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else if (pager>1){
                        MsgChildDiscussFragment.this.pager=pager-1;
                    }
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                }
            });
        }

        /**
         * memberId is sent as the audio id. The detail launches the viewer only when a spectrum
         * URL is present; otherwise, and on any failure, nothing visible happens.
         */
        private void initAudio(final int memberId) {
            // Sits in the same paramsMap as videoId, id and commentId from other taps, so keys
            // from earlier requests go along with this one.
            paramsMap.put("audioId",String.valueOf(memberId));
            if (GlobalConfigUtils.isLogin()){
                paramsMap.put("ifLogin","1");
                headerMap.put("token",GlobalConfigUtils.getHeaderMap());
            }
            OkhttpUtil.okHttpGet(Api.GETAUDIOBYID, paramsMap, headerMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    TiktokBean stateDetailsBean=gson.fromJson(response, TiktokBean.class);
                    // The success flag, code 200 and non-null data must all hold before a list
                    // item is built.
                    if (stateDetailsBean!=null){
                        if (stateDetailsBean.isSuccess()&&stateDetailsBean.getCode()==200){
                            if (stateDetailsBean!=null){
                                if (stateDetailsBean.getData()==null){
                                    return;
                                }
                                List<StateListBean.DataBean.DataBeanX> list=new ArrayList<>();
                                // An empty spectrum URL stops here, since that URL becomes the
                                // item's url below.
                                if (!StringUtils.isEmpty(stateDetailsBean.getData().getSpectrumUrl())){
                                    StateListBean.DataBean.DataBeanX dataBeanX=new StateListBean.DataBean.DataBeanX();
                                    dataBeanX.setContent((stateDetailsBean.getData().getContent()));
                                    dataBeanX.setCreateTime(stateDetailsBean.getData().getCreateTime());
                                    dataBeanX.setNumberRead(stateDetailsBean.getData().getNumberRead());
                                    dataBeanX.setCommentCount(stateDetailsBean.getData().getCommentCount());
                                    dataBeanX.setThumbCount(stateDetailsBean.getData().getThumbCount());
                                    // Type 1 marks the item as audio for the viewer, as opposed to
                                    // 0 in initVideo.
                                    dataBeanX.setType(1);
                                    // Thumb and collection states are derived from their ids: 0
                                    // means not set, any other value means set.
                                    if (stateDetailsBean.getData().getThumbId()==0){
                                        dataBeanX.setIfThumbs(false);
                                    }else {
                                        dataBeanX.setIfThumbs(true);
                                    }
                                    if (stateDetailsBean.getData().getCollectionId()==0){
                                        dataBeanX.setCollection(false);
                                    }else {
                                        dataBeanX.setCollection(true);
                                    }
                                    dataBeanX.setTitle(stateDetailsBean.getData().getTitle());
                                    dataBeanX.setShareCount(stateDetailsBean.getData().getShareCount());
                                    dataBeanX.setCollectionId(stateDetailsBean.getData().getCollectionId());
                                    dataBeanX.setCollectedCount(stateDetailsBean.getData().getCollectedCount());
                                    dataBeanX.setAcpurl(stateDetailsBean.getData().getAcpurl());
                                    dataBeanX.setVideoId(stateDetailsBean.getData().getVideoId());
                                    dataBeanX.setAudioId(stateDetailsBean.getData().getAudioId());
                                    dataBeanX.setSimpleAudioId(stateDetailsBean.getData().getSimpleAudioId());
                                    dataBeanX.setThumbId(stateDetailsBean.getData().getThumbId());
                                    // The start type is stored both on the item and in the intent
                                    // extras.
                                    dataBeanX.setStartType(Constants.startTypeAudioDetail);
                                    // The item id is the audio id, the same value as setAudioId
                                    // above.
                                    dataBeanX.setId(stateDetailsBean.getData().getAudioId());
                                    dataBeanX.setAvatar(stateDetailsBean.getData().getAvatar());
                                    dataBeanX.setMemberId(stateDetailsBean.getData().getCreatedMemberId());
                                    dataBeanX.setCreatedMemberName(stateDetailsBean.getData().getCreatedMemberName());
                                    dataBeanX.setUrl(stateDetailsBean.getData().getSpectrumUrl());
                                    // Width 0 and height 1 are fixed here instead of taken from
                                    // the response, unlike initVideo.
                                    dataBeanX.setWidth(0);
                                    dataBeanX.setHeight(1);
                                    list.add(dataBeanX);
                                    // The viewer gets a one-item list, so index and photoPosition
                                    // are 0.
                                    Intent intent=new Intent(getActivity(), Activity2TikTok.class);
                                    // The cast to Serializable is needed because putExtra has no
                                    // List overload. The ArrayList created above is itself
                                    // Serializable.
                                    intent.putExtra("stateBean", (Serializable) list);
                                    intent.putExtra("index",0);
                                    intent.putExtra("startType", Constants.startTypeAudioDetail);
                                    intent.putExtra("photoPosition",0);
                                    intent.putExtra("categoryId",0);
                                    intent.putExtra("pager",9);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                }
            });
        }

        /**
         * Same flow as initAudio but for a video id: it requires a non-empty url and takes width
         * and height from the response.
         */
        private void initVideo(final int memberId) {
            paramsMap.put("videoId",String.valueOf(memberId));
            if (GlobalConfigUtils.isLogin()){
                paramsMap.put("ifLogin","1");
                headerMap.put("token",GlobalConfigUtils.getHeaderMap());
            }
            OkhttpUtil.okHttpGet(Api.GETVIDEOBYID, paramsMap, headerMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    TiktokBean stateDetailsBean=gson.fromJson(response, TiktokBean.class);
                    if (stateDetailsBean!=null){
                        if (stateDetailsBean.isSuccess()&&stateDetailsBean.getCode()==200){
                            if (stateDetailsBean!=null){
                                if (stateDetailsBean.getData()==null){
                                    return;
                                }
                                List<StateListBean.DataBean.DataBeanX> list=new ArrayList<>();
                                // An empty video URL ends the handler with no feedback.
                                if (!StringUtils.isEmpty(stateDetailsBean.getData().getUrl())){
                                    StateListBean.DataBean.DataBeanX dataBeanX=new StateListBean.DataBean.DataBeanX();
                                    dataBeanX.setContent((stateDetailsBean.getData().getContent()));
                                    dataBeanX.setCreateTime(stateDetailsBean.getData().getCreateTime());
                                    dataBeanX.setNumberRead(stateDetailsBean.getData().getNumberRead());
                                    dataBeanX.setCommentCount(stateDetailsBean.getData().getCommentCount());
                                    dataBeanX.setThumbCount(stateDetailsBean.getData().getThumbCount());
                                    // Type 0 marks the item as video. Unlike initAudio, no share
                                    // count is copied.
                                    dataBeanX.setType(0);
                                    if (stateDetailsBean.getData().getThumbId()==0){
                                        dataBeanX.setIfThumbs(false);
                                    }else {
                                        dataBeanX.setIfThumbs(true);
                                    }
                                    if (stateDetailsBean.getData().getCollectionId()==0){
                                        dataBeanX.setCollection(false);
                                    }else {
                                        dataBeanX.setCollection(true);
                                    }
                                    dataBeanX.setTitle(stateDetailsBean.getData().getTitle());
                                    dataBeanX.setCollectionId(stateDetailsBean.getData().getCollectionId());
                                    dataBeanX.setCollectedCount(stateDetailsBean.getData().getCollectedCount());
                                    dataBeanX.setAcpurl(stateDetailsBean.getData().getAcpurl());
                                    dataBeanX.setVideoId(stateDetailsBean.getData().getVideoId());
                                    dataBeanX.setAudioId(stateDetailsBean.getData().getAudioId());
                                    dataBeanX.setSimpleAudioId(stateDetailsBean.getData().getSimpleAudioId());
                                    // The member id comes from getCreatememberId, a different
                                    // getter from the one initAudio uses.
                                    dataBeanX.setMemberId(stateDetailsBean.getData().getCreatememberId());
                                    dataBeanX.setStartType(Constants.startTypeVideoDetail);
                                    dataBeanX.setId(stateDetailsBean.getData().getVideoId());
                                    dataBeanX.setAvatar(stateDetailsBean.getData().getAvatar());
                                    dataBeanX.setThumbId(stateDetailsBean.getData().getThumbId());
                                    dataBeanX.setCreatedMemberName(stateDetailsBean.getData().getCreatedMemberName());
                                    dataBeanX.setUrl(stateDetailsBean.getData().getUrl());
                                    // The video's own size is passed on, where initAudio uses
                                    // fixed 0 and 1.
                                    dataBeanX.setWidth(stateDetailsBean.getData().getWidth());
                                    dataBeanX.setHeight(stateDetailsBean.getData().getHeight());
                                    list.add(dataBeanX);
                                    Intent intent=new Intent(getActivity(), Activity2TikTok.class);
                                    intent.putExtra("stateBean", (Serializable) list);
                                    intent.putExtra("index",0);
                                    intent.putExtra("startType", Constants.startTypeVideoDetail);
                                    intent.putExtra("photoPosition",0);
                                    intent.putExtra("categoryId",0);
                                    intent.putExtra("pager",9);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                }
            });
        }

        /**
         * Fetches a post detail by id and maps it onto the same item type the viewer takes. Unlike
         * the audio and video paths, it shows the loading dialog and always sends the token,
         * logged in or not.
         */
        private void initDataState(final int id) {
            setShowDialog();
            paramsMap.put("id",""+id);
            headerMap.put("token",GlobalConfigUtils.getHeaderMap());

            OkhttpUtil.okHttpGet(Api.CIRCLEDETAIL, paramsMap, headerMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    dismissDialog();
                }

                @Override
                public void onResponse(String response) {
                    // The dialog is dismissed before parsing, so an early return below still
                    // leaves it hidden.
                    dismissDialog();
                    Log.d(TAG, response);
                    StateDetailsBean stateDetailsBean=gson.fromJson(response, StateDetailsBean.class);
                    if (stateDetailsBean!=null){
                        if (stateDetailsBean.isSuccess()&&stateDetailsBean.getCode()==200){
                            if (stateDetailsBean!=null){
                                if (stateDetailsBean.getData()==null){
                                    return;
                                }
                                List<StateListBean.DataBean.DataBeanX> list=new ArrayList<>();
                                StateListBean.DataBean.DataBeanX dataBeanX=new StateListBean.DataBean.DataBeanX();
                                dataBeanX.setContent((stateDetailsBean.getData().getContent()));
                                dataBeanX.setCreateTime(stateDetailsBean.getData().getCreateTime());
                                dataBeanX.setNumberRead(stateDetailsBean.getData().getNumberRead());
                                dataBeanX.setCommentCount(stateDetailsBean.getData().getCommentCount());
                                dataBeanX.setThumbCount(stateDetailsBean.getData().getThumbCount());

                                if (stateDetailsBean.getData().getThumbId()==0){
                                    dataBeanX.setIfThumbs(false);
                                }else {
                                    dataBeanX.setIfThumbs(true);
                                }
                                // Collection fields are fixed to empty values here, and
                                // simpleAudioId is set to -1.
                                dataBeanX.setCollection(false);
                                dataBeanX.setCollectionId(0);
                                dataBeanX.setCollectedCount(0);
                                dataBeanX.setAcpurl("");
                                dataBeanX.setTitle(stateDetailsBean.getData().getTitle());
                                dataBeanX.setVideoId(stateDetailsBean.getData().getVideoId());
                                // The post id fills both the audio id and the item id.
                                dataBeanX.setAudioId(stateDetailsBean.getData().getId());
                                dataBeanX.setSimpleAudioId(-1);
                                dataBeanX.setShareCount(stateDetailsBean.getData().getShareCount());
                                dataBeanX.setId(stateDetailsBean.getData().getId());
                                dataBeanX.setAvatar(stateDetailsBean.getData().getAvatar());
                                dataBeanX.setCreatedMemberName(stateDetailsBean.getData().getCreatedMemberName());
                                dataBeanX.setMemberId(stateDetailsBean.getData().getMemberId());
                                dataBeanX.setThumbId(stateDetailsBean.getData().getThumbId());
                                // The item is already in the list, so the width, height, type and
                                // url set below still reach it through the same reference.
                                list.add(dataBeanX);
                                Intent intent=new Intent(getActivity(), Activity2TikTok.class);
                                // categoryId starts at -1 and a later putExtra with the same key
                                // replaces it. It stays -1 for any post type other than 0, 1 or 2,
                                // and for type 2 without a resource file; url, width and height
                                // are then left unset.
                                intent.putExtra("categoryId",-1);
                                // Post type 0 maps to item type 0 with category 11, and type 1 to
                                // item type 1 with category 22. Size and url come from the post
                                // itself.
                                if (stateDetailsBean.getData().getType()==0){
                                    dataBeanX.setWidth(stateDetailsBean.getData().getWidth());
                                    dataBeanX.setHeight(stateDetailsBean.getData().getHeight());
                                    dataBeanX.setType(0);
                                    intent.putExtra("categoryId",11);
                                    dataBeanX.setUrl(stateDetailsBean.getData().getUrl());
                                }
                                if (stateDetailsBean.getData().getType()==1){
                                    dataBeanX.setWidth(stateDetailsBean.getData().getWidth());
                                    dataBeanX.setHeight(stateDetailsBean.getData().getHeight());
                                    dataBeanX.setType(1);
                                    intent.putExtra("categoryId",22);
                                    dataBeanX.setUrl(stateDetailsBean.getData().getUrl());
                                }
                                // Type 2 takes size, url and kind from its resource file. A file
                                // type of 0 gives item type 0 with category 11; any other value
                                // gives type 1 with category 22.
                                if (stateDetailsBean.getData().getType()==2){
                                    if (stateDetailsBean.getData().getResourceFile()!=null){
                                        dataBeanX.setWidth(stateDetailsBean.getData().getResourceFile().getWidth());
                                        dataBeanX.setHeight(stateDetailsBean.getData().getResourceFile().getHeight());
                                        if (stateDetailsBean.getData().getResourceFile().getType()==0){
                                            dataBeanX.setType(0);
                                            intent.putExtra("categoryId",11);
                                        }else {
                                            dataBeanX.setType(1);
                                            intent.putExtra("categoryId",22);
                                        }
                                        dataBeanX.setUrl(stateDetailsBean.getData().getResourceFile().getUrl());
                                    }
                                }
                                dataBeanX.setStartType(Constants.startTypeState);
                                // The list goes into the intent only after every setter has run.
                                intent.putExtra("stateBean", (Serializable) list);
                                intent.putExtra("index",0);
                                intent.putExtra("startType", Constants.startTypeState);
                                intent.putExtra("photoPosition",0);
                                intent.putExtra("pager",9);
                                startActivity(intent);
                            }
                        }
                    }
                    }
            });
        }

        /**
         * Shows the loading dialog that the first page's callback dismisses.
         */
        private void initView(View view) {
            setShowDialog();
            mFinish = (ImageView)view. findViewById(R.id.finish);
            mTitle = (TextView)view. findViewById(R.id.title);
            mRefreshLayout = (SmartRefreshLayout)view. findViewById(R.id.refreshLayout);
            mNoimg = (ImageView)view. findViewById(R.id.noimg);
            mRecy = (RecyclerView)view. findViewById(R.id.recy);
            mTitle.setText("评论消息");
            mFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            // The adapter exists before initData runs, so its callbacks can read
            // mAdapter.getData().
            mAdapter=new MsgCommentListAdapter(1);
            mNoimg=(ImageView) view.findViewById(R.id.noimg);
            mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecy.setItemAnimator(new DefaultItemAnimator());
            mRecy.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // The comment id is sent for every tapped row before the switch, even for
                    // resource types the switch ignores.
                    setNoticeReaded(String.valueOf(mAdapter.getData().get(position).getCommentId()));
                    // Resource type 6 opens a post, 1 an audio and 0 a video; any other type only
                    // sends the comment id.
                    switch (mAdapter.getData().get(position).getResourceType()){
                        case 6:
                            initDataState(mAdapter.getData().get(position).getResourceId());
                            break;
                        case 1:
                            initAudio(mAdapter.getData().get(position).getResourceId());
                            break;
                        case 0:
                            initVideo(mAdapter.getData().get(position).getResourceId());
                            break;
                    }
                }
            });
            mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // The field is raised before the request; initData's callback lowers it again
                    // if that page fails.
                    pager++;
                    initData(pager);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Refresh resets paging so the response replaces the list instead of
                    // appending.
                    pager=1;
                    initData(1);
                }
            });
        }

    /**
     * Sends only the token header, with no parameters and no callback, so the outcome is ignored.
     */
    private void AllResourceStatus() {
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CHANGEALLMYRESOURCECOMMETSTATUS, null, headerMap, null);
    }

    private void setNoticeReaded(String commentId) {
        paramsMap.put("commentId", commentId);
        // Uses the three-argument okHttpGet overload with no header map, so no token is passed
        // here directly, and the shared paramsMap carries any keys earlier requests left in it.
        OkhttpUtil.okHttpGet(Api.CHANGECOMMETSTATUS, paramsMap, null);
    }
}
