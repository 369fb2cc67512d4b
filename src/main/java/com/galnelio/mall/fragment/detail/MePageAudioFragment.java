/*
 * Shows a paged list of one member's audio entries, fetched from Api.RECOMMENDCREATEDAUDIOS ten at
 * a time and shown in a vertical RecyclerView. onCreate reads the member id from the arguments.
 * onCreateView builds the views in initView and requests page 1 through doBusiness, and each
 * load-more gesture raises the pager counter and requests the next page. Tapping an item converts
 * the loaded entries that have a spectrum URL into StateListBean items and opens Activity2TikTok.
 * A RESULT_OK return from that activity, or a videoRefresh call, resets pager to 1 and reloads,
 * and both network callbacks end by calling finishRefresh on what MeinfoFragment.newInstance()
 * returns.
 */
package com.galnelio.mall.fragment.detail;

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
import com.galnelio.mall.fragment.me.MeinfoFragment;
import com.galnelio.mall.listener.RefreshMoreListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MePageAudioFragment extends BaseBackFragment implements RefreshMoreListener {
    private static final String ARG_NUMBER = "arg_number";
    private static final String ARG_MEMBERID = "arg_memberId";
    /**
     * Holds the most recently created or displayed instance; newInstance() without arguments
     * returns it unchanged, so it stays null until newInstance(int, int) or onCreateView has run.
     */
    public static MePageAudioFragment fragment;
    private int mNumber;
    private int mMemberId;
    /**
     * Last page requested. It starts at 1, is raised before each load-more request, is lowered
     * again when that request fails, and is passed to Activity2TikTok.
     */
    private int pager = 1;
    private RecyclerView mRecy;
    private LoadMoreAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mNoimg;

    public MePageAudioFragment() {
    }

    /**
     * Puts number and memberId into the arguments Bundle so onCreate can read them back, and
     * records the new object in the static field.
     */
    public static MePageAudioFragment newInstance(int number, int memberId) {
        fragment = new MePageAudioFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NUMBER, number);
        args.putInt(ARG_MEMBERID, memberId);
        fragment.setArguments(args);
        return fragment;
    }

    public static MePageAudioFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSteepStatusBar(true);
        setStatusBarColorForBar(getResources().getColor(R.color.startbg));
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNumber = bundle.getInt(ARG_NUMBER);
            mMemberId = bundle.getInt(ARG_MEMBERID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigns the static field so newInstance() returns the fragment whose views exist,
        // including one the system recreated without going through newInstance(int, int).
        fragment = this;
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        // initView must run first, because the doBusiness callbacks use mAdapter, mNoimg and
        // mRefreshLayout.
        doBusiness(1);
        return view;
    }

    /**
     * Requests one page of ten entries for mMemberId. paramsMap and headerMap are shared fields,
     * so each call overwrites the same keys, and the token header and ifLogin flag are added only
     * while logged in. Page 1 replaces the adapter contents and later pages are appended.
     */
    private void doBusiness(int page) {
        paramsMap.put("limit", "10");
        paramsMap.put("memberId", String.valueOf(mMemberId));
        paramsMap.put("page", page + "");
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpPost(Api.RECOMMENDCREATEDAUDIOS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The empty-state image is shown only when nothing is loaded yet, so a failed
                // later page leaves the existing list in view.
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                MeinfoFragment.newInstance().finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Undoes the increment made in onLoadMore so the next gesture retries the same
                // page: if page 3 fails, pager drops to 2 and the next load-more asks for 3 again.
                // The page == pager check skips the rollback when pager has been reset in the
                // meantime, for example by videoRefresh.
                if (page > 1 && page == pager) {
                    pager = page - 1;
                }
            }

            @Override
            public void onResponse(String responses) {
                Log.d(TAG, responses);
                // Load-more is finished before parsing, so the footer stops even when the response
                // reports failure.
                mRefreshLayout.finishLoadMore();
                NewAddBean recommendBean = gson.fromJson(responses, NewAddBean.class);
                if (recommendBean.isSuccess() && recommendBean.getCode() == 200) {
                    if (page == 1) {
                        if (recommendBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(recommendBean.getData().getData());
                    } else {
                        mAdapter.addData(recommendBean.getData().getData());
                    }
                    // A page shorter than the limit of 10 counts as the last one: a response with
                    // 7 items turns off further load-more.
                    if (recommendBean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                MeinfoFragment.newInstance().finishRefresh();
            }
        });
    }

    private void initView(View view) {
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);


        mAdapter = new LoadMoreAdapter(R.layout.item_all_audio_list, 5);
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                gotoAct(position);
            }
        });
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off and onRefresh is empty. Reloading from page 1 goes through
        // videoRefresh or onActivityResult, and this layout handles only load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pager += 1;
                doBusiness(pager);
            }
        });
    }

    /**
     * Builds the list handed to Activity2TikTok from the loaded entries, skipping those with an
     * empty spectrum URL, and maps the tapped adapter position to its place in that filtered list.
     * Example: with entries 0, 1 and 2, where entry 1 has no spectrum URL, the list holds two
     * items and tapping position 2 gives index 1. If the tapped entry itself is skipped, index
     * stays 0.
     */
    private void gotoAct(int position) {
        List<StateListBean.DataBean.DataBeanX> stateBean = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getData().get(i).getSpectrumUrl())) {
                StateListBean.DataBean.DataBeanX stateListBean = new StateListBean.DataBean.DataBeanX();
                stateListBean.setContent(mAdapter.getData().get(i).getContent());
                stateListBean.setCreateTime(mAdapter.getData().get(i).getCreateTime());
                stateListBean.setNumberRead(mAdapter.getData().get(i).getNumberRead());
                stateListBean.setCommentCount(mAdapter.getData().get(i).getCommentCount());
                stateListBean.setThumbCount(mAdapter.getData().get(i).getThumbCount());
                stateListBean.setType(1);
                if (mAdapter.getData().get(i).getThumbId() == 0) {
                    stateListBean.setIfThumbs(false);
                } else {
                    stateListBean.setIfThumbs(true);
                }
                if (mAdapter.getData().get(i).getCollectionId() == 0) {
                    stateListBean.setCollection(false);
                } else {
                    stateListBean.setCollection(true);
                }
                stateListBean.setTitle(mAdapter.getData().get(i).getTitle());
                stateListBean.setThumbId(mAdapter.getData().get(i).getThumbId());
                stateListBean.setCollectionId(mAdapter.getData().get(i).getCollectionId());
                stateListBean.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
                stateListBean.setAcpurl(mAdapter.getData().get(i).getAcpurl());
                stateListBean.setVideoId(mAdapter.getData().get(i).getVideoId());
                stateListBean.setAudioId(mAdapter.getData().get(i).getAudioId());
                stateListBean.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
                stateListBean.setMemberId(mAdapter.getData().get(i).getCreatedMemberId());
                stateListBean.setShareCount(mAdapter.getData().get(i).getShareCount());
                stateListBean.setStartType(Constants.startTypeInfoAudio);
                stateListBean.setId(mAdapter.getData().get(i).getAudioId());
                stateListBean.setAvatar(mAdapter.getData().get(i).getAvatar());
                stateListBean.setCreatedMemberName(mAdapter.getData().get(i).getCreatedMemberName());
                // The spectrum URL becomes the item's url, and width 0 and height 1 are set the
                // same way for every audio entry.
                stateListBean.setUrl(mAdapter.getData().get(i).getSpectrumUrl());
                stateListBean.setWidth(0);
                stateListBean.setHeight(1);
                if (i == position) {
                    // index is read before the add, so it equals the position the entry takes in
                    // stateBean.
                    index = stateBean.size();
                }
                stateBean.add(stateListBean);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) stateBean);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypeInfoAudio);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("categoryId", mMemberId);
        intent.putExtra("pager", pager);
        // Started for a result so that onActivityResult can reload when the activity returns under
        // Constants.startTiktokBack.
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads. doBusiness(1) calls setList, so the reload replaces the
        // whole list rather than appending.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            pager = 1;
            doBusiness(1);
        }
    }

    @Override
    public void videoRefresh() {
        pager = 1;
        doBusiness(pager);
    }

    @Override
    public void videoLoadMore() {
    }
}
