/*
 * Shows member search results in a pull-to-refresh list and lets the user follow or unfollow a
 * result. A search can start from the keyword stored under "query" when the view is built, from a
 * search_home_all event received while the fragment is started, or from pull-to-refresh and
 * load-more. Each of these goes through DoSearch, which replaces the whole adapter list with the
 * response and then ends the refresh or load-more animation. Follow buttons go through AddFOLLOW,
 * which flips the item's follow flag in place once the server accepts. The text and pager fields
 * are shared between the refresh listener and the event handler.
 */
package com.galnelio.mall.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.SearchAllMenAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.SearchBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends BaseBackFragment {


    private static final String ARG_FROM = "arg_from";

    private String text;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    private SearchAllMenAdapter mAdapter;
    private ImageView mNoimg;
    /**
     * Load-more counter: it is multiplied by 10 to form the request limit and reset to 1 on
     * refresh. For example, after two load-mores pager is 3 and the limit sent is 30.
     */
    int pager = 1;

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
    }

    /**
     * Views are wired before initData so that a response for the stored query already has an
     * adapter and an empty-state image to fill.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(final View view) {
        mRecy = view.findViewById(R.id.recy);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mAdapter = new SearchAllMenAdapter(getActivity());
        mNoimg = view.findViewById(R.id.noimg);
        mNoimg.setImageResource(R.mipmap.no_seacr);
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        // Positions index the adapter's current list, so they refer to whatever the last search
        // returned.
        mAdapter.setOnItemClickListener(new SearchAllMenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GlobalConfigUtils.GoToinfo(getActivity(), String.valueOf(mAdapter.getStringList().get(position).getMemberId()), 0);
            }

            @Override
            public void onItemButtonClick(View view, int position) {
                // Guests are sent to the login screen and no request is made. For a signed-in user
                // the item's current follow flag picks the endpoint: CANCELFOLLOW when already
                // followed, ADDFOLLOW otherwise.
                if (GlobalConfigUtils.isLogin()) {
                    if (mAdapter.getStringList().get(position).isIsFollow()) {
                        AddFOLLOW(String.valueOf(mAdapter.getStringList().get(position).getMemberId()), Api.CANCELFOLLOW, position);
                    } else {
                        AddFOLLOW(String.valueOf(mAdapter.getStringList().get(position).getMemberId()), Api.ADDFOLLOW, position);

                    }

                } else {
                    startActivity(new Intent().setClass(_mActivity, LoginActivity2.class));

                }

            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // Both callbacks search with the current text; refresh restarts at a limit of 10.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // loading more re-requests the first page with a larger limit
                pager++;
                int page = pager * 10;
                DoSearch(text, page);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                DoSearch(text, 10);
            }
        });
    }

    /**
     * On a successful response the item's isFollow is flipped locally; a refused one shows the
     * server's message. On failure only the dialog is closed and the state stays as it was.
     */
    public void AddFOLLOW(String memberId, String Url, int position) {
        setShowDialog();

        // The member id is trimmed before it is sent, and the token header is added
        // unconditionally; the only caller shown checks login first.
        paramsMap.put("memberId", StringUtils.removeTrim(memberId));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Url, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (!bean.isSuccess()) {
                    showToastMsg(bean.getMessage());
                    return;
                }
                // Flips whatever state the item at the clicked position holds when the success
                // arrives.
                if (mAdapter.getStringList().get(position).isIsFollow()) {
                    mAdapter.getStringList().get(position).setIsFollow(false);
                } else {
                    mAdapter.getStringList().get(position).setIsFollow(true);
                }
                // Redraws the whole list rather than the single changed row.
                mAdapter.notifyDataSetChanged();

                Log.d("", response);


            }


        });
    }

    /**
     * Brings item n into view. Positions above or below the visible range are reached with
     * scrollToPosition, while a visible item is scrolled by its child's top offset so that it
     * lands at the top. The child index is relative to the first visible item: with first visible
     * 3 and n 5, child 2 is measured.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void initData() {
        // Without a stored "query" nothing is requested here, and the list stays empty until an
        // event or a pull-to-refresh.
        if (Hawk.contains("query")) {
            text = Hawk.get("query");
            DoSearch(text, 10);

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String Message = event.getMessage();
        // Only search_home_all starts a search, and its text replaces the text that refresh and
        // load-more reuse later.
        if (Message.equals(MessageEvent.search_home_all)) {
            text = event.getText();
            DoSearch(text, 10);

        }
    }

    /**
     * Ends both animations whichever of them started the request, so one helper serves refresh,
     * load-more and the first load.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * The pager parameter is the item limit, not a page number: page is always sent as "1", and
     * type "4" selects member results. Being logged in adds the ifLogin flag and the token header.
     */
    private void DoSearch(String text, int pager) {
        Log.d(TAG, "DoSearch: ----》" + text);


        paramsMap.put("keyword", text);
        paramsMap.put("page", "1");
        paramsMap.put("type", "4");
        paramsMap.put("limit", pager + "");
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.SEARCHRESOURCE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On a network failure the previous results are dropped and the empty-state image
                // is shown.
                mNoimg.setVisibility(View.VISIBLE);
                mAdapter.clearListData();
                notifyDataSetChanged();


            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                SearchBean bean = gson.fromJson(response, SearchBean.class);
                // A non-empty member list replaces the adapter contents. A null bean, success
                // false or an empty list each clear the list and show the empty-state image.
                if (bean != null && bean.isSuccess()) {
                    if (bean.getData().getMember().getData().size() != 0) {
                        mNoimg.setVisibility(View.GONE);
                        mAdapter.clearListData();
                        mAdapter.addListData(bean.getData().getMember().getData());

                    } else {
                        mAdapter.clearListData();
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.clearListData();
                    mNoimg.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();

            }


        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // Registered only between onStart and onStop, so search events posted while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


}
