/*
 * Shows a paged list of the members that a given member follows, ten per page, with
 * pull-to-refresh and load-more. The member id comes through the arguments Bundle, and the pager
 * field holds the last requested page: refresh resets it to 1, load-more increments it, and a
 * failed later page rolls it back so the same page is requested again. Page 1 replaces the
 * adapter's data and later pages append. The progress dialog opened in initView closes when the
 * first response or failure arrives, and the ShowDialogListener methods open and close the same
 * dialog.
 */
package com.galnelio.mall.fragment.detail;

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
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.UserListAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.FansListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.listener.ShowDialogListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

public class FollowFragment extends BaseBackFragment implements ShowDialogListener {


    /**
     * Bundle key for the member whose follows are listed.
     */
    private static final String ARG_FROM = "arg_from";
    private ImageView mFinish;
    private TextView mTitle;
    private RecyclerView mRecy;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mNoimg;
    private UserListAdapter mAdapter;

    /**
     * Shared static handle: set by the argument-taking newInstance and again in onCreateView, and
     * returned by the no-argument newInstance.
     */
    public static FollowFragment fragment;
    private int memberId;
    /**
     * Last requested page, starting at 1; pages are 1-based.
     */
    private int pager = 1;

    public static FollowFragment newInstance(int MemberId) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, MemberId);
        fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FollowFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            memberId = args.getInt(ARG_FROM);
        }
        Log.d(TAG, "onCreate: " + memberId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = this;
        View view = inflater.inflate(R.layout.refresh_layout_titlebar, container, false);
        initView(view);
        initData(1);
        return view;
    }

    /**
     * The parameter shadows the field, so the callbacks can compare the page this request asked
     * for with the page now current.
     */
    private void initData(final int pager) {
        // Reuses the inherited maps, overwriting the same keys on every call so each request
        // carries only the current page.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        paramsMap.put("limit", "10");
        paramsMap.put("memberId", String.valueOf(memberId));
        paramsMap.put("page", pager + "");

        OkhttpUtil.okHttpGet(Api.GETFOLLOWS, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                // Example: load-more moves the field to 3 and page 3 fails, so the field drops
                // back to 2 and the next load-more asks for 3 again. If a refresh has reset the
                // field to 1 in the meantime, the values differ and nothing is changed.
                if (pager > 1 && FollowFragment.this.pager == pager) {
                    FollowFragment.this.pager--;
                }
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }

                mRefreshLayout.finishLoadMore();//加载完成
                mRefreshLayout.finishRefresh();//加载完成
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                FansListBean fansListBean = gson.fromJson(response, FansListBean.class);
                // Both the success flag and code 200 are required; anything else is treated like a
                // failure for the page counter.
                if (fansListBean.isSuccess() && fansListBean.getCode() == 200) {
                    // The first page decides the empty image; later pages never change it.
                    if (pager == 1) { //第一页数据
                        if (fansListBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(fansListBean.getData().getData());
                    } else {
                        mAdapter.addData(fansListBean.getData().getData());
                    }

                    // A page shorter than the requested limit of 10 is taken as the last one. For
                    // example, 7 items disables further load-more.
                    if (fansListBean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();//加载完成

                    }
                } else if (pager > 1 && FollowFragment.this.pager == pager) {
                    FollowFragment.this.pager--;
                }
                // Both animations are finished after every response, so whichever gesture started
                // the request stops spinning.
                mRefreshLayout.finishLoadMore();//加载完成
                mRefreshLayout.finishRefresh();//加载完成
            }
        });
    }

    private void initView(View view) {
        // Opened before the first request; the request's callbacks close it.
        setShowDialog();
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);

        mTitle.setText("关注列表");

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pager = 1;
                initData(1);
            }
        });

        // Clicks on a row open that member's profile through the listener below.
        mAdapter = new UserListAdapter(1);
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GlobalConfigUtils.GoToinfo(_mActivity, String.valueOf(mAdapter.getData().get(position).getMemberId()), 0);

            }
        });
    }

    @Override
    public void showDialogAd() {
        setShowDialog();
    }

    @Override
    public void dismissDialogAd() {
        dismissDialog();
    }
}
