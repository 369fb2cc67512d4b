/*
 * Loads the user's collected items one page of 10 at a time from the collections endpoint,
 * filtered by the type passed in the arguments, and shows them in a list that supports
 * pull-to-refresh and load-more. onCreateView builds the views and requests page 1.
 * Pull-to-refresh resets the shared pager field to 1, and load-more increments it before each
 * request. A tap copies every loaded item into a list of state beans and opens Activity2TikTok at
 * the tapped position. Coming back with RESULT_OK reloads from page 1. Type 3 shows a two-column
 * video grid; any other type shows a one-column audio list.
 */
package com.galnelio.mall.fragment.collect;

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
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectAudioFragment extends BaseBackFragment {
    private RecyclerView mRecy;
    private ImageView mNoimg;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Read from ARG_FROM in onCreate and stays 0 when no arguments were set; 3 selects the video
     * layout and the video fields in gotoAct, and any other value selects audio.
     */
    private int mType;
    private static final String ARG_FROM="arg_from";

    /**
     * The value is stored under ARG_FROM so onCreate can read it back after the fragment is
     * recreated.
     */
    public static CollectAudioFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        CollectAudioFragment fragment = new CollectAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LoadMoreAdapter mAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null){
            mType=bundle.getInt(ARG_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        // initView must run first, because the request callbacks use mAdapter, mNoimg and
        // mRefreshLayout.
        getCollections(1);
        return view;
    }

    /**
     * The page of the latest request: load-more increments it before fetching, a failed request
     * steps it back, and gotoAct passes it on to the player activity.
     */
    int pager = 1;

    /**
     * The parameter shadows the field, so each callback judges by the page it asked for even if
     * the field changes while the request is in flight.
     */
    private void getCollections(int pager) {
        // paramsMap and headerMap are reused across calls; put overwrites the previous limit,
        // page, type and token.
        paramsMap.put("limit", "10");
        paramsMap.put("page", pager + "");
        paramsMap.put("type", String.valueOf(mType));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.GETCOLLECTIONS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The placeholder image appears only when nothing is loaded; items already shown
                // stay in place on failure.
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                // Rollback example: load-more moved the field from 2 to 3, page 3 fails, the field
                // returns to 2, and the next load-more asks for page 3 again. A failed page 1
                // changes nothing.
                if (pager > 1) {
                    CollectAudioFragment.this.pager = pager - 1;
                }
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                NewAddBean newAddBean = gson.fromJson(response, NewAddBean.class);
                // On a body that is not a success or a code other than 200, the list is left as it
                // was, but both indicators are still stopped below.
                if (newAddBean.isSuccess() && newAddBean.getCode() == 200) {
                    // Page 1 replaces the whole list and sets the placeholder from whether it is
                    // empty; later pages append.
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
                    // A short page ends paging: 7 items disables load-more. A full page of 10
                    // keeps load-more on, so it ends on the next, smaller page.
                    if (newAddBean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void initView(View view) {
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Type 3 uses the video item layout in a two-column grid; other types use the audio item
        // layout in a vertical list.
        if (mType==3){
            mAdapter = new LoadMoreAdapter(R.layout.item_list_video2, 0);
            mRecy.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }else {
            mAdapter = new LoadMoreAdapter(R.layout.item_all_audio_list, 5);
            mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the field here means the next load-more asks for page 2.
                pager = 1;
                getCollections(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The field is incremented first, and the new value is the page requested.
                pager++;
                getCollections(pager);
            }
        });
    }

    /**
     * Every loaded item is converted, not just the tapped one, so the player gets the whole list
     * with the tapped position as "index".
     */
    private void gotoAct(int position) {
        //跳转当前元素
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
///////////////////////////////////////////////////////////////////////////
// 设置列表
///////////////////////////////////////////////////////////////////////////


        for (int i = 0; i < mAdapter.getData().size(); i++) {
            StateListBean.DataBean.DataBeanX contentBean = new StateListBean.DataBean.DataBeanX();
            contentBean.setContent(mAdapter.getData().get(i).getContent());
            contentBean.setCreateTime((mAdapter.getData().get(i).getCreateTime()));
            contentBean.setNumberRead(mAdapter.getData().get(i).getNumberRead());
            contentBean.setCommentCount(mAdapter.getData().get(i).getCommentCount());
            contentBean.setThumbCount((mAdapter.getData().get(i).getThumbCount()));
            // A thumbId or collectionId of 0 becomes false and any other value becomes true, while
            // the raw ids are still copied below.
            if (mAdapter.getData().get(i).getThumbId() == 0) {
                contentBean.setIfThumbs(false);
            } else {
                contentBean.setIfThumbs(true);
            }
            if (mAdapter.getData().get(i).getCollectionId() == 0) {
                contentBean.setCollection(false);
            } else {
                contentBean.setCollection(true);
            }
            contentBean.setTitle(mAdapter.getData().get(i).getTitle());
            contentBean.setCollectionId(mAdapter.getData().get(i).getCollectionId());
            contentBean.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
            contentBean.setAcpurl(mAdapter.getData().get(i).getAcpurl());
            contentBean.setVideoId(mAdapter.getData().get(i).getVideoId());
            contentBean.setAudioId(mAdapter.getData().get(i).getAudioId());
            contentBean.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
            contentBean.setMemberId(mAdapter.getData().get(i).getCreatememberId());
            contentBean.setThumbId(mAdapter.getData().get(i).getThumbId());
            contentBean.setShareCount(mAdapter.getData().get(i).getShareCount());
            contentBean.setAvatar(mAdapter.getData().get(i).getAvatar());
            contentBean.setCreatedMemberName(mAdapter.getData().get(i).getCreatedMemberName());
            // Video items take their id from videoId, their own url and real size. Audio items
            // take audioId, the spectrum url and a fixed width of 0 and height of 1.
            if (mType == 3) {
                contentBean.setType(0);
                contentBean.setId(mAdapter.getData().get(i).getVideoId());
                contentBean.setUrl(mAdapter.getData().get(i).getUrl());
                contentBean.setWidth(mAdapter.getData().get(i).getWidth());
                contentBean.setHeight(mAdapter.getData().get(i).getHeight());
                contentBean.setStartType(Constants.startTypeMyVideo);
            } else {
                contentBean.setType(1);
                contentBean.setStartType(Constants.startTypeMyAudio);
                contentBean.setId(mAdapter.getData().get(i).getAudioId());
                contentBean.setUrl(mAdapter.getData().get(i).getSpectrumUrl());
                contentBean.setWidth(0);
                contentBean.setHeight(1);
            }
            list.add(contentBean);
        }


        // The start type is 2 for the video tab and 104 for the others.
        int startType = 2;
        if (mType != 3) {
            startType = 104;
        }


        Intent i = new Intent(getContext(), Activity2TikTok.class);
        i.putExtra("stateBean", (Serializable) list);
        i.putExtra("index", position);
        i.putExtra("startType", startType);
        i.putExtra("photoPosition", 0);
        i.putExtra("pager", pager);
        // Constants.startTiktokBack is the request code onActivityResult matches on.
        startActivityForResult(i, Constants.startTiktokBack);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads from page 1, which drops any appended pages; other
        // results leave the list as it is.
        if(requestCode==Constants.startTiktokBack&&resultCode==Activity.RESULT_OK){
            pager = 1;
            getCollections(1);
        }
    }
}
