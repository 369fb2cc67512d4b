/*
 * Shows one video category as a paged two-column grid and opens the tapped video in a full-screen
 * player. newInstance stores a category id in the arguments and onCreate reads it into mFrom,
 * which decides the request parameters here and the start type passed to the player. initData
 * fetches one page into the adapter, while pull-to-refresh, load-more and a successful return from
 * the player all drive it through the shared pager field. gotoAct turns the loaded items into the
 * player's bean type and passes the list, start index and current page.
 */
package com.galnelio.mall.fragment.home_top;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
 * 更多视频分类fragment
 */
public class OtherFragment extends BaseBackFragment {
    /**
     * Bundle key under which newInstance stores the category id that onCreate reads back into
     * mFrom.
     */
    private static final String ARG_FROM = "arg_from";

    private RecyclerView mRecy;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mNoimg;
    private LoadMoreAdapter mAdapter;
    /**
     * Category id from the arguments; it stays 0 if the fragment was created without arguments.
     */
    private int mFrom;
    /**
     * Last page requested: set to 1 on refresh and on return from the player, raised by load-more,
     * lowered again by a failed load-more, and sent to the player as its starting page.
     */
    int pager = 1;

    public static OtherFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FROM, from);

        OtherFragment fragment = new OtherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getInt(ARG_FROM);
        }
        Log.d(TAG, "onCreate: " + mFrom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        initData(1);
        return view;
    }

    //解析数据加载视频
    private void initData(int pager) {
        // The limit of 10 must match the size check in onResponse, which treats a shorter page as
        // the last one.
        paramsMap.put("limit", "10");
        paramsMap.put("page", pager + "");
        // The categoryId filter is only sent for ids below 400; for example, the 404 entry that
        // ToMoreFragment puts first is fetched without it.
        if (mFrom < 400) {
            paramsMap.put("categoryId", mFrom + "");
        }
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin","1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.RECOMMENDVIDEOS, paramsMap, headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again; for example, a failed page 3 leaves the field at 2.
                if (pager > 1) {
                    OtherFragment.this.pager = pager - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                NewAddBean fromJson = gson.fromJson(response, NewAddBean.class);
                // Replies that are not successful with code 200 leave the list unchanged, but the
                // refresh and load indicators below are still closed.
                if (fromJson.isSuccess()) {
                    if (fromJson.getCode() == 200) {
                        // Page 1 replaces the whole list and toggles the empty-state image; later
                        // pages are appended.
                        if (pager == 1) {
                            if (fromJson.getData().getData().size() != 0) {
                                mNoimg.setVisibility(View.GONE);
                            } else {
                                mNoimg.setVisibility(View.VISIBLE);
                            }
                            mAdapter.setList(fromJson.getData().getData());
                        } else {
                            mAdapter.addData((List) fromJson.getData().getData());
                        }
                        // Fewer than 10 items means no further page, so load-more is switched off;
                        // for example, a page of 7 stops it, while a full page of 10 lets the next
                        // pull ask again.
                        if (fromJson.getData().getData().size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Only items with a non-empty url are copied, so index counts the kept items before position;
     * with items 0 (no url), 1 and 2, tapping item 2 gives index 1.
     */
    private void gotoAct(int position) {
        List<StateListBean.DataBean.DataBeanX> list=new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (i == position) {
                index = list.size();
            }
            if (!StringUtils.isEmpty(mAdapter.getData().get(i).getUrl())){
                StateListBean.DataBean.DataBeanX dataBeanX=new StateListBean.DataBean.DataBeanX();
                dataBeanX.setContent(mAdapter.getData().get(i).getContent());
                dataBeanX.setCreateTime(mAdapter.getData().get(i).getCreateTime());
                dataBeanX.setNumberRead(mAdapter.getData().get(i).getNumberRead());
                dataBeanX.setCommentCount(Integer.valueOf(mAdapter.getData().get(i).getCommentCount()));
                dataBeanX.setThumbCount(mAdapter.getData().get(i).getThumbCount());
                dataBeanX.setType(0);
                // A thumb id or collection id other than 0 is turned into the liked or collected
                // flag.
                if (mAdapter.getData().get(i).getThumbId()==0){
                    dataBeanX.setIfThumbs(false);
                }else {
                    dataBeanX.setIfThumbs(true);
                }
                if (mAdapter.getData().get(i).getCollectionId()==0){
                    dataBeanX.setCollection(false);
                }else {
                    dataBeanX.setCollection(true);
                }
                dataBeanX.setTitle(mAdapter.getData().get(i).getTitle());
                dataBeanX.setThumbId(mAdapter.getData().get(i).getThumbId());
                dataBeanX.setCollectionId(mAdapter.getData().get(i).getCollectionId());
                dataBeanX.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
                dataBeanX.setAcpurl(mAdapter.getData().get(i).getAcpurl());
                dataBeanX.setVideoId(mAdapter.getData().get(i).getVideoId());
                dataBeanX.setAudioId(mAdapter.getData().get(i).getAudioId());
                dataBeanX.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
                dataBeanX.setMemberId(mAdapter.getData().get(i).getCreatememberId());
                // The same 400 threshold used in initData picks which start type the player
                // receives.
                if (mFrom >= 400) {
                    dataBeanX.setStartType(Constants.startTypeHomeVideoChild1);
                }else{
                    dataBeanX.setStartType(Constants.startTypeHomeVideoChildOther);
                }
                // The player bean's id is set to the video id, not to a separate item id.
                dataBeanX.setId(mAdapter.getData().get(i).getVideoId());
                dataBeanX.setShareCount(mAdapter.getData().get(i).getShareCount());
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
        intent.putExtra("index", index);
        if (mFrom >= 400) {
            intent.putExtra("startType", Constants.startTypeHomeVideoChild1);
        }else{
            intent.putExtra("startType", Constants.startTypeHomeVideoChildOther);
        }
        intent.putExtra("categoryId", mFrom);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        // The result comes back through onActivityResult under the same request code.
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.startTiktokBack:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the list is reloaded from page 1, so changes made in the player
                    // show up; other result codes leave the list as it is.
                    pager = 1;
                    initData(pager);
                }
        }
    }

    private void initView(View view) {
        mRecy = view.findViewById(R.id.recy);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoimg = view.findViewById(R.id.noimg);
        // The adapter must exist before initData runs, because both response callbacks read its
        // data.
        mAdapter = new LoadMoreAdapter(R.layout.item_list_video, 0);
        // Two-column grid of video items.
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 2);
        mRecy.setLayoutManager(manager);

        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                gotoAct(position);
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pager = 1;
                initData(pager);
            }
        });
    }
}
