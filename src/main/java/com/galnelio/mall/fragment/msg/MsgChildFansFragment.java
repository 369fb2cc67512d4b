/*
 * Shows a paged list of followers for the member whose id is passed to newInstance, with
 * pull-to-refresh and load-more. The id travels in the arguments bundle, is read in onCreate and
 * sent with every page request. Comparing it with the signed-in member decides the title and the
 * adapter mode. Tapping a row passes that follower's member id to GlobalConfigUtils.GoToinfo.
 */
package com.galnelio.mall.fragment.msg;

import android.annotation.SuppressLint;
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
import com.galnelio.mall.adapter.UserListAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.FansListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

public class MsgChildFansFragment extends BaseBackFragment {

    private RecyclerView mRecy;
    private ImageView mFinish, mNoimg;
    private TextView mTitle;
    private UserListAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private static final String ARG_FROM = "arg_from";
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int memberId;
    public static MsgChildFansFragment newInstance(int memberId) {
        Bundle args = new Bundle();
        // Stored in the arguments rather than only in a field, so it is restored when the system
        // recreates the fragment.
        args.putInt(ARG_FROM, memberId);
        MsgChildFansFragment fragment = new MsgChildFansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            memberId = bundle.getInt(ARG_FROM);
        }
        // Logged before any view exists, so it shows the id that will be used for every page
        // request.
        Log.d(TAG, "onCreate: "+memberId);
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout_titlebar, container, false);
        initView(view);
        initData(1);
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops this fragment and returns true, so the back press is treated as handled and goes no
        // further.
        pop();
        return true;
    }

    /**
     * Current page, starting at 1; load-more increments it before requesting, and failures step it
     * back.
     */
    int pager = 1;

    /**
     * Unlike the likes list, the token header is always sent here, and memberId selects whose
     * followers are listed, 10 rows per page.
     */
    private void initData(int index) {
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        paramsMap.put("limit", "10");
        paramsMap.put("memberId", String.valueOf(memberId));
        paramsMap.put("page", "" + index);
        OkhttpUtil.okHttpGet(Api.FANSLIST, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                // Rolls pager back only if no refresh has reset it since. For example, a failed
                // page 4 leaves pager at 3, so the next load-more retries page 4.
                if (index > 1 && index == pager) {
                    pager = index - 1;
                }
                if(mAdapter.getData().size() == 0){
                    mNoimg.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                FansListBean bean = gson.fromJson(response, FansListBean.class);
                if (bean.isSuccess()) {
                    if (bean.getCode() == 200) {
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
                        if(bean.getData().getData().size()< 10){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                // A parsed response that is not successful, or has a code other than 200, is
                // treated like a failure for paging: pager steps back so the same page is retried.
                if ((!bean.isSuccess() || bean.getCode() != 200) && index > 1 && index == pager) {
                    pager = index - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void initView(View view) {
        setShowDialog();
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        // Sets this list's own empty-state image, shown when page 1 is empty or the first load
        // fails.
        mNoimg.setImageResource(R.mipmap.no_fs);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        // The member's own list gets adapter mode 0 and the plain title. Another member's list
        // gets mode 1 and a title marking it as theirs.
        if (GlobalConfigUtils.isOneself(String.valueOf(memberId))){
            mTitle.setText("粉丝");
            mAdapter = new UserListAdapter(0);
        }else{
            mTitle.setText("Ta的粉丝");
            mAdapter = new UserListAdapter(1);
        }
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the member id from the tapped row and passes it as a string, with 0 as the
                // third argument.
                GlobalConfigUtils.GoToinfo(_mActivity, String.valueOf(mAdapter.getData().get(position).getMemberId()), 0);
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
                // Incremented before the request; a failed or unsuccessful response steps it back.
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
}
