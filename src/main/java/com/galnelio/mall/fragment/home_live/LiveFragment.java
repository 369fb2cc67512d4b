/*
 * Lists teaching videos page by page in a RecyclerView. Each created view loads page 1;
 * pull-to-refresh reloads page 1 and load-more requests the next page. A page-1 reply replaces the
 * list and later pages are appended. Tapping an item opens LiveDetailsFragment with that item's id
 * when logged in, or the login activity otherwise.
 */
package com.galnelio.mall.fragment.home_live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.TeachVideoAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.TeachVideoBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

public class LiveFragment extends BaseBackFragment {

    private SmartRefreshLayout mRefreshLayout;
    private ImageView mNoimg;
    private RecyclerView mRecy;

    private TeachVideoAdapter teachVideoAdapter;
    /**
     * The 1-based number of the last page requested. onFailure rolls it back one step when a page
     * above 1 fails.
     */
    private int pager = 1;

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        // The list is filled for every new view, so a recreated view starts again from page 1.
        getListTeachVideo(1);
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        teachVideoAdapter = new TeachVideoAdapter();


        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(teachVideoAdapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request. If the request fails, onFailure
                // restores it.
                pager++;
                getListTeachVideo(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                getListTeachVideo(1);
            }
        });

        teachVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // The parent of the parent fragment must be a MainFragment, or the cast throws.
                // The item's id becomes the detail page's groupId.
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment)getParentFragment().getParentFragment()).startBrotherFragment(LiveDetailsFragment.newInstance(teachVideoAdapter.getData().get(position).getId()));
                } else {
                    startActivity(new Intent().setClass(_mActivity, LoginActivity2.class));

                }

            }
        });


    }

    /**
     * The pager parameter shadows the field and is captured by the callback. For example, after
     * load-more moves the field to 3 and that request fails, the field goes back to 2; a failed
     * page 1 leaves it at 1.
     */
    private void getListTeachVideo(int pager) {

        paramsMap.put("page", pager + "");
        // Each page holds at most 10 items.
        paramsMap.put("limit", "10");
        OkhttpUtil.okHttpGet(Api.LISTTEACHVIDEO, paramsMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Any failed request shows the empty-state image, whichever page was asked for.
                mNoimg.setVisibility(View.VISIBLE);
                if (pager > 1) {
                    LiveFragment.this.pager = pager - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);

                // Both indicators stop before parsing, so they stop even if the reply cannot be
                // parsed.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

                TeachVideoBean teachListBeans = new Gson().fromJson(response, TeachVideoBean.class);

                if (teachListBeans != null && teachListBeans.getCode() == 200) {
                    // Only page 1 decides the empty-state image: an empty first page shows it. An
                    // empty later page appends nothing and leaves the image as it was.
                    if (pager == 1) {
                        if (teachListBeans.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        teachVideoAdapter.setList(teachListBeans.getData().getData());
                    } else {
                        teachVideoAdapter.addData(teachListBeans.getData().getData());
                    }
                }
            }
        });
    }


}
