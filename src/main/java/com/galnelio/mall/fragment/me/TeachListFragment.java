/*
 * Shows a paged, pull-to-refresh list of the user's purchased teaching videos. onCreateView binds
 * the views and requests page 1; refresh resets the page counter to 1 and load-more advances it,
 * and both go through getListTeachVideo. That method replaces the list for page 1, appends for
 * later pages, toggles the empty-state image and rolls the counter back when a later page fails.
 * Tapping an item opens its live-details page when logged in, otherwise the login screen.
 */
package com.galnelio.mall.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.TeachVideoAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.TeachVideoBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.fragment.home_live.LiveDetailsFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.google.gson.Gson;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import okhttp3.Call;

public class TeachListFragment extends BaseBackFragment {

    public static TeachListFragment newInstance() {
        return new TeachListFragment();
    }


    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mRightButton;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mNoimg;
    private SwipeRecyclerView mRecyclerView;
    private TeachVideoAdapter teachVideoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_file, container, false);
        initView(view);
        // The first request runs after initView, so the adapter and the refresh layout already
        // exist when its callback arrives.
        getListTeachVideo(1);
        return view;
    }


    /**
     * Last page requested, starting at 1; load-more increments it before requesting, and a failed
     * request may roll it back.
     */
    private int pager = 1;

    private void initView(View view) {
        mShadowLayoutHead = (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRightButton = (TextView) view.findViewById(R.id.rightButton);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
        mTitle.setText("我的课程");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pop();
            }
        });
        teachVideoAdapter = new TeachVideoAdapter();
        mNoimg = (ImageView) view.findViewById(R.id.noimg);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(teachVideoAdapter);
        //刷新开头
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pager += 1;
                getListTeachVideo(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                getListTeachVideo(pager);
            }
        });
        // Details need a login: the item's id is passed on only when signed in, and otherwise the
        // login screen opens.
        teachVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (GlobalConfigUtils.isLogin()) {
                    start(LiveDetailsFragment.newInstance(teachVideoAdapter.getData().get(position).getId()));

                } else {
                    startActivity(new Intent().setClass(_mActivity, LoginActivity2.class));
                }
            }
        });

    }


    /**
     * The page parameter shadows the field, so the callbacks below see the page this call asked
     * for; each page holds at most 10 rows.
     */
    private void getListTeachVideo(int pager) {
        paramsMap.put("page", pager + "");
        paramsMap.put("limit", "10");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.LISTTEACHVIDEOQUERYBUY, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Rolls back only a later page that is still the latest request. If page 3 fails
                // while the field is 3, the field becomes 2 and the next load-more asks for 3
                // again; if a refresh has already reset it to 1, it is left alone.
                if (pager > 1 && TeachListFragment.this.pager == pager) {
                    TeachListFragment.this.pager = pager - 1;
                }
                // On failure the empty-state image appears only when nothing is listed yet, so a
                // failed later page keeps the rows already shown.
                if (teachVideoAdapter.getData().isEmpty()) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);

                // Both animations stop before parsing, whatever the reply contains.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                TeachVideoBean data = new Gson().fromJson(response, TeachVideoBean.class);
                // Only a reply with code 200 and the success flag changes the list; any other
                // reply leaves the rows and the empty-state image as they were.
                if (data.getCode() == 200 && data.isSuccess()) {

                    // Page 1 replaces the whole list and sets the empty-state image from its size;
                    // later pages only append, so an empty later page changes nothing visible.
                    if (pager == 1) {
                        if (data.getData().getData().size() == 0) {
                            mNoimg.setVisibility(View.VISIBLE);
                        } else {
                            mNoimg.setVisibility(View.GONE);
                        }
                        teachVideoAdapter.setList(data.getData().getData());
                    } else {
                        teachVideoAdapter.addData(data.getData().getData());
                    }
                }
            }
        });
    }

}
