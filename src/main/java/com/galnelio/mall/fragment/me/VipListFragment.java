/*
 * Shows a paged list of VIP order records fetched from the server, with pull-to-refresh and
 * load-more. onCreateView builds the views through initView and then requests page 1. The refresh
 * listener resets the pager field to 1, and the load-more listener raises it before calling
 * getVipList. getVipList asks for ten records per page; it replaces the adapter's list for page 1
 * and appends for any later page. Both its success and failure callbacks close the refresh and
 * load-more indicators, and the failure callback may roll the pager field back.
 */
package com.galnelio.mall.fragment.me;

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

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.VipListAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.VipOrderBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

public class VipListFragment extends BaseBackFragment {
    private RecyclerView mRecy;
    private SmartRefreshLayout mRefreshLayout;
    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private TextView mTextfinish;
    private TextView mTitle;
    private ImageView mNoimg;


    public static VipListFragment newInstance() {
        return new VipListFragment();
    }

    private VipListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.refresh_layout_titlebar, container, false);
        initView(view);
        // The pager field already starts at 1, so this first request and a later pull-to-refresh
        // ask for the same page.
        getVipList(1);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page most recently requested. Load-more raises it before the request, and refresh sets it
     * back to 1.
     */
    private int pager = 1;


    /**
     * The pager parameter shadows the field, so the callbacks can compare the page this request
     * was for with whatever the field holds when the reply arrives. The limit and page keys are
     * put again on each call, so their old values are overwritten.
     */
    private void getVipList(int pager) {
        paramsMap.put("limit", "10");
        paramsMap.put("page", "" + pager);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETVIPORDERLIST, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the empty-state image appears only if nothing is listed yet; rows
                // already loaded stay visible.
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Roll back only for load-more pages, and only if the field still holds the failed
                // page. If a refresh reset it to 1 while page 3 was in flight, a late failure for
                // page 3 leaves 1 in place.
                if (pager > 1 && VipListFragment.this.pager == pager) {
                    VipListFragment.this.pager = pager - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                VipOrderBean vipOrderBean = gson.fromJson(response, VipOrderBean.class);
                // A reply that is not successful or not code 200 leaves the list as it is, but the
                // indicators below still close.
                if (vipOrderBean.isSuccess() && vipOrderBean.getCode() == 200) {
                    if (pager == 1) {
                        // The empty-state image is decided only on page 1, from whether that first
                        // page has any rows.
                        if (vipOrderBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(vipOrderBean.getData().getData());
                    } else {
                        mAdapter.addData(vipOrderBean.getData().getData());
                    }
                    // A short page marks the end. With limit 10, a page of 7 rows stops further
                    // load-more, while exactly 10 rows allows one more request that may come back
                    // empty.
                    if (vipOrderBean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }


    private void initView(View view) {

        mShadowLayoutHead = (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTextfinish = (TextView) view.findViewById(R.id.textfinish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);

        // The adapter must exist before the first getVipList reply, because both callbacks read or
        // fill it.
        mAdapter = new VipListAdapter();
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);

        mTitle.setText("\u8d2d\u4e70\u8bb0\u5f55");
        mRefreshLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.grey_50));
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The counter is raised before the request and rolled back on failure, so the
                // next load-more asks for the same page again.
                pager++;
                getVipList(pager);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh starts over at page 1, so its reply replaces the whole list instead of
                // appending.
                pager = 1;
                getVipList(pager);

            }
        });


    }

}
