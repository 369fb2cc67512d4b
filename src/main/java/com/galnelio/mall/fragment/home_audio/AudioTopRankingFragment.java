/*
 * Shows one audio ranking list whose type comes from the fragment arguments, loaded ten items per
 * page from the ranking endpoint. The first page is requested by a handler message posted 200 ms
 * after the view is created. After that, pull-to-refresh resets the page counter to 1 and
 * load-more advances it, and both paths go through initData. The pager field is shared between
 * these listeners, the network callbacks, the player launch and onActivityResult. Tapping an item
 * opens the player activity with every item that has a spectrum URL, positioned on the tapped one.
 */
package com.galnelio.mall.fragment.home_audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.adapter.LoadMoreAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.bean.StateListBean;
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

/**
 * 音频排行榜
 */
public class AudioTopRankingFragment extends BaseBackFragment {
    /**
     * Bundle key for the ranking type set in newInstance and read back in onCreate.
     */
    private static final String ARG_FROM = "arg_from";

    private RecyclerView mRecy;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mNoimg;
    private LoadMoreAdapter mAdapter;

    /**
     * Current 1-based page. Load-more advances it before the request, and the failure callback
     * rolls it back.
     */
    int pager = 1;
    /**
     * Ranking type sent to the server as "type" and to the player as "categoryId". It stays 0 when
     * no arguments were set.
     */
    private int mFrom;

    public static AudioTopRankingFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        AudioTopRankingFragment refreshLayoutFragment = new AudioTopRankingFragment();
        refreshLayoutFragment.setArguments(args);
        return refreshLayoutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
            mFrom = arguments.getInt(ARG_FROM);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        // The message is delivered at least 200 ms later on the main looper, after initView below
        // has created the adapter and refresh layout that the response callback uses. It loads
        // page 1.
        handler.sendEmptyMessageDelayed(111, 200);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);

        mAdapter = new LoadMoreAdapter(R.layout.item_all_audio_list2, 6);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                gotoTopAct(position);
            }
        });


        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // One listener handles both gestures. Refresh resets the page to 1, so setList replaces
        // the list, while load-more appends the next page.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The counter moves before the response arrives. If the request fails, onFailure
                // moves it back so the same page is asked for again.
                pager++;
                initData(pager, mFrom);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                initData(pager, mFrom);

            }
        });

    }

    /**
     * Only items with a non-empty spectrum URL go to the player, so the tapped position is
     * converted into an index within that filtered list. Example: five items where item 1 has no
     * URL, and the user taps position 3. Items 0 and 2 count, so index is 2, and the list
     * [0,2,3,4] at index 2 is item 3. If the tapped item itself has no URL, the index lands on the
     * next item that has one.
     */
    private void gotoTopAct(int position) {
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getData().get(i).getSpectrumUrl())) {
                if (i < position) {
                    index++;
                }
                StateListBean.DataBean.DataBeanX data = new StateListBean.DataBean.DataBeanX();
                data.setContent(mAdapter.getData().get(i).getContent());
                data.setCreateTime(mAdapter.getData().get(i).getCreateTime());
                data.setNumberRead(mAdapter.getData().get(i).getNumberRead());
                data.setCommentCount(Integer.valueOf(mAdapter.getData().get(i).getCommentCount()));
                data.setThumbCount(mAdapter.getData().get(i).getThumbCount());
                // A thumb or collection id of 0 is read as "not liked" or "not collected"; any
                // other value sets the flag to true.
                if (mAdapter.getData().get(i).getThumbId() == 0) {
                    data.setIfThumbs(false);
                } else {
                    data.setIfThumbs(true);
                }
                if (mAdapter.getData().get(i).getCollectionId() == 0) {
                    data.setCollection(false);
                } else {
                    data.setCollection(true);
                }
                data.setTitle(mAdapter.getData().get(i).getTitle());
                data.setCollectionId(mAdapter.getData().get(i).getCollectionId());
                data.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
                data.setAcpurl(mAdapter.getData().get(i).getAcpurl());
                data.setVideoId(mAdapter.getData().get(i).getVideoId());
                data.setAudioId(mAdapter.getData().get(i).getAudioId());
                data.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
                data.setMemberId(mAdapter.getData().get(i).getCreatememberId());
                data.setThumbId(mAdapter.getData().get(i).getThumbId());
                data.setShareCount(mAdapter.getData().get(i).getShareCount());
                data.setType(1);
                data.setStartType(Constants.startTypeHomeInfoAudio);
                data.setId(mAdapter.getData().get(i).getAudioId());
                data.setAvatar(mAdapter.getData().get(i).getAvatar());
                data.setCreatedMemberName(mAdapter.getData().get(i).getCreatedMemberName());
                data.setUrl(mAdapter.getData().get(i).getSpectrumUrl());
                data.setWidth(0);
                data.setHeight(1);
                list.add(data);
            }

        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        // ArrayList implements Serializable, so the list itself can travel in the intent extra.
        intent.putExtra("stateBean", (Serializable) list);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypeHomeInfoAudio);
        intent.putExtra("categoryId", mFrom);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        // The request code lets onActivityResult recognise the player's return.
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the player returns RESULT_OK, page 1 is loaded again and replaces the list. The
        // pager field goes back to 1.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            pager = 1;
            initData(pager, mFrom);
        }
    }

    /**
     * The pager parameter shadows the field of the same name. For that reason, the failure
     * callback uses AudioTopRankingFragment.this.pager when it needs the field. paramsMap,
     * headerMap and gson are not declared in this class. The put calls overwrite limit, page and
     * type on every request.
     */
    private void initData(int pager, int type) {
        // The limit of 10 must match the size check in onResponse that detects the last page.
        paramsMap.put("limit", "10");
        paramsMap.put("page", pager + "");
        paramsMap.put("type", type + "");
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.RANKINGAUDIO, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                // The rollback runs only for pages after the first, and only if the field still
                // holds the page that failed. Example: load-more moves the page from 2 to 3 and
                // the request fails, so the field returns to 2 and the next load-more asks for
                // page 3 again. If a refresh reset the field to 1 in the meantime, it is left at
                // 1.
                if (pager > 1 && AudioTopRankingFragment.this.pager == pager) {
                    AudioTopRankingFragment.this.pager = pager - 1;
                }
                // A failure shows the empty image only when nothing is listed yet. Items already
                // shown stay visible.
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Both indicators are stopped because the callback does not know whether refresh
                // or load-more started the request.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                NewAddBean newAddBean = gson.fromJson(response, NewAddBean.class);
                // A response counts only when the success flag is set and the code is 200.
                // Otherwise the list is left unchanged, but the indicators are still stopped
                // below.
                if (newAddBean.isSuccess() && newAddBean.getCode() == 200) {
                    // Page 1 replaces the list and toggles the empty image based on its size.
                    // Later pages are appended.
                    if (pager == 1) {
                        if (newAddBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(newAddBean.getData().getData());
                    } else {
                        mAdapter.addData(newAddBean.getData().getData());
                    }

                    // A page shorter than the limit of 10 is treated as the last one. Example: 7
                    // items on page 3 disable further load-more.
                    if (newAddBean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Only message 111 is acted on. It loads page 1 using the current type and leaves the pager
     * field unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                initData(1, mFrom);
            }
        }
    };
}
