/*
 * Shows one ranking list in a RecyclerView, with the list kind chosen by the int argument set in
 * newInstance. With 10 it loads GAMESORT 20 rows per page and appends further pages when the user
 * scrolls down to the last row. Any other value loads GAMESORTMONTH once, with up to 100 rows.
 * Both loaders share one rule: page 1 replaces the adapter list and decides whether the empty
 * image shows, while later pages append. The pager field, the page of the last paged request, is
 * shared between onCreateView and the scroll listener.
 */
package com.galnelio.mall.fragment.home;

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

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.RankingAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.RankBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;

import okhttp3.Call;

public class TopPageFragment extends BaseBackFragment {

    private ImageView mNoimg;
    private RecyclerView mRecy;
    private RankingAdapter mAdapter;
    private static final String ARG_FROM = "arg_from";
    /**
     * The value stays 0 when no arguments were set, and 0 selects the month list because only 10
     * selects paging.
     */
    private int mFrom;
    private LinearLayoutManager manager;
    /**
     * The scroll listener advances this before each request for the next page, and onCreateView
     * resets it.
     */
    private int pager = 1;
    private int pagerMonth = 1;
    public static TopPageFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        TopPageFragment fragment = new TopPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null){
            mFrom = arguments.getInt(ARG_FROM);
        }
        Log.d(TAG, "onCreate: " + mFrom);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_recyclerview, container, false);

        initView(view);
        if (mFrom == 10){
            // onCreateView can run again on the same instance when the ViewPager rebuilds the
            // page's view. The field would otherwise keep the last page, so paging restarts here
            // at 1 along with the page-1 request.
            pager = 1;
            initGeneral(1);
        }else{
            initGeneralMonth(1);
        }
        return view;
    }


    /**
     * The shown callers pass only 1 here, and the scroll listener never calls this, so the month
     * list is one request of up to 100 rows.
     */
    private void initGeneralMonth(int pager) {
        paramsMap.put("limit", "100");
        paramsMap.put("page", pager + "");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GAMESORTMONTH, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                mNoimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                RankBean rankBean = gson.fromJson(response, RankBean.class);
                if (rankBean != null && rankBean.isSuccess()){
                    // This pager is the method parameter captured by the callback, not the field,
                    // so it is the page this request asked for.
                    if (pager == 1){
                        if (rankBean.getData().getData().size() != 0){
                            mNoimg.setVisibility(View.GONE);
                        }else{
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(rankBean.getData().getData());
                    }else {
                        mAdapter.addData(rankBean.getData().getData());
                    }
                }else{
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each page holds up to 20 rows. The scroll listener stops after page 5, so this list reaches
     * at most 100 rows.
     */
    private void initGeneral(int pager){
        paramsMap.put("limit", "20");
        paramsMap.put("page", pager + "");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GAMESORT, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                mNoimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                RankBean rankBean = gson.fromJson(response, RankBean.class);
                if (rankBean != null && rankBean.isSuccess()){
                    // Only the first page replaces the list and sets the empty image. A later page
                    // appends and leaves the image as it is, even when that page comes back empty.
                    if (pager == 1){
                        if (rankBean.getData().getData().size() != 0){
                            mNoimg.setVisibility(View.GONE);
                        }else{
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(rankBean.getData().getData());
                    }else {
                        mAdapter.addData(rankBean.getData().getData());
                    }
                }else{
                    // A failed or unsuccessful response shows the empty image but does not clear
                    // rows already in the adapter.
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView(View view){
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mAdapter = new RankingAdapter();
        // _mActivity is the base fragment's activity reference, used here as the layout manager's
        // context.
        manager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(manager);
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This is the same manager that was set on the RecyclerView above, read back from
                // the view.
                manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A load happens only when scrolling settles with the last row fully visible
                    // after a downward scroll. Trace: pager goes 1→2 and requests page 2, and so
                    // on to 5. At the next bottom it becomes 6, fails the check and stops, and
                    // later bottoms keep raising it without requesting.
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                        // 判断是否滚动到底部，并且是向下滚动
                        if (isSlidingToLast) {
                            if (mFrom == 10){
                                pager++;
                                if (pager < 6){
                                    initGeneral(pager);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved down the list. A zero or negative dy
                // clears the flag, so reaching the bottom while scrolling back up loads nothing.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }
}
