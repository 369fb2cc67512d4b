/*
 * Shows video search results in a two-column pull-to-refresh grid and opens a tapped video in
 * Activity2TikTok. A search starts from a stored "query" when the view is created, from a
 * search_home_all event while the fragment is started, or from refresh and load-more. Each of
 * these ends in DoSearch, which replaces the adapter list and stops the animations. gotoActVideo
 * converts the adapter's items into StateListBean entries for the player and passes the clicked
 * index. When the player returns RESULT_OK for startTiktokBack, the stored query is searched
 * again.
 */
package com.galnelio.mall.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.adapter.SearchAllVideoAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.SearchBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchVideoFragment extends BaseBackFragment {

    private String text;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    private SearchAllVideoAdapter mAdapter;
    private ImageView mNoimg;
    /**
     * Load-more counter: the request limit is pager times 10, and the same value is passed to the
     * player as the "pager" extra. For example, after one load-more pager is 2 and 20 items are
     * requested.
     */
    int pager = 1;

    public static SearchVideoFragment newInstance() {
        SearchVideoFragment fragment = new SearchVideoFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecy = view.findViewById(R.id.recy);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoimg = view.findViewById(R.id.noimg);
        mNoimg.setImageResource(R.mipmap.no_seacr);
        mAdapter = new SearchAllVideoAdapter(getActivity());
        // Two items per row.
        mRecy.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        // Taps pass the position in the adapter's unfiltered list, and gotoActVideo remaps it.
        mAdapter.setOnItemClickListener(new SearchAllVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gotoActVideo(position);

            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // Refresh resets pager to 1 and requests 10 items; load-more requests pager times 10.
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
     * Builds the player's list only from items with a non-empty url, so the clicked position must
     * be remapped to its place in the filtered list. For example, with four items where item 1 has
     * no url and position 2 is tapped, the list gets three entries and index is 1. If the tapped
     * item itself has no url, index stays 0.
     */
    private void gotoActVideo(int position) {
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mAdapter.getStringList().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getStringList().get(i).getUrl())) {
                StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                dataBeanX.setContent(mAdapter.getStringList().get(i).getContent());
                dataBeanX.setCreateTime(mAdapter.getStringList().get(i).getCreateTime());
                dataBeanX.setNumberRead(mAdapter.getStringList().get(i).getNumberRead());
                dataBeanX.setCommentCount(mAdapter.getStringList().get(i).getCommentCount());
                dataBeanX.setThumbCount(mAdapter.getStringList().get(i).getThumbCount());
                dataBeanX.setType(0);
                // A thumbId of 0 sets ifThumbs false and any other value sets it true;
                // collectionId drives the collection flag the same way.
                if (mAdapter.getStringList().get(i).getThumbId() == 0) {
                    dataBeanX.setIfThumbs(false);
                } else {
                    dataBeanX.setIfThumbs(true);

                }
                if (mAdapter.getStringList().get(i).getCollectionId() == 0) {
                    dataBeanX.setCollection(false);
                } else {
                    dataBeanX.setCollection(true);

                }
                dataBeanX.setTitle(mAdapter.getStringList().get(i).getTitle());
                dataBeanX.setCollectionId(mAdapter.getStringList().get(i).getCollectionId());
                dataBeanX.setCollectedCount(mAdapter.getStringList().get(i).getCollectedCount());
                dataBeanX.setAcpurl(mAdapter.getStringList().get(i).getAcpurl());
                dataBeanX.setVideoId(mAdapter.getStringList().get(i).getVideoId());
                dataBeanX.setAudioId(mAdapter.getStringList().get(i).getAudioId());
                dataBeanX.setSimpleAudioId(mAdapter.getStringList().get(i).getSimpleAudioId());
                // The creator's id fills memberId, and videoId fills both videoId and id.
                dataBeanX.setMemberId(mAdapter.getStringList().get(i).getCreatememberId());
                dataBeanX.setThumbId(mAdapter.getStringList().get(i).getThumbId());
                dataBeanX.setShareCount(mAdapter.getStringList().get(i).getShareCount());
                dataBeanX.setStartType(Constants.startTypesearchResourceVideo);
                dataBeanX.setId(mAdapter.getStringList().get(i).getVideoId());
                dataBeanX.setAvatar(mAdapter.getStringList().get(i).getAvatar());
                dataBeanX.setCreatedMemberName(mAdapter.getStringList().get(i).getCreatedMemberName());
                dataBeanX.setUrl(mAdapter.getStringList().get(i).getUrl());
                dataBeanX.setWidth(mAdapter.getStringList().get(i).getWidth());
                dataBeanX.setHeight(mAdapter.getStringList().get(i).getHeight());
                // index is taken before the add, so list.size() is this entry's position in the
                // new list.
                if (i == position) {
                    index = list.size();
                }
                list.add(dataBeanX);

            }
        }

        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        // The cast passes the ArrayList through the Serializable overload, which relies on the
        // list and its entries being Serializable.
        intent.putExtra("stateBean", (Serializable) list);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypesearchResourceVideo);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the player reloads. The reload uses the stored query and a
        // limit of 10, whatever pager held.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // Without a stored "query" nothing is requested here, and the grid stays empty until an
        // event or a refresh.
        if (Hawk.contains("query")) {
            text = Hawk.get("query");
            DoSearch(text, 10);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String Message = event.getMessage();
        // Only search_home_all starts a search, and its text replaces the text that refresh and
        // load-more reuse.
        if (Message.equals(MessageEvent.search_home_all)) {
            text = event.getText();
            DoSearch(text, 10);
        }
    }

    /**
     * Closes both the refresh and load-more animations, since the first load, a refresh and a
     * load-more all end here.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * The pager parameter is the item count sent as limit: page stays "1", and type "3" asks for
     * video results. The ifLogin flag and token header are added only when the user is signed in.
     */
    private void DoSearch(String text, int pager) {
        paramsMap.put("keyword", text);
        paramsMap.put("page", "1");
        paramsMap.put("type", "3");
        paramsMap.put("limit", pager + "");
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.SEARCHRESOURCE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure empties the grid and shows the empty-state image.
                mNoimg.setVisibility(View.VISIBLE);
                mAdapter.clearListData();
                notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                SearchBean bean = gson.fromJson(response, SearchBean.class);
                // Non-empty video data replaces the adapter contents. A null bean, success false
                // or an empty list each clear the grid and show the image.
                if (null != bean && bean.isSuccess()) {
                    if (bean.getData().getVideo().getData().size() != 0) {
                        mNoimg.setVisibility(View.GONE);
                        mAdapter.clearListData();
                        mAdapter.addListData(bean.getData().getVideo().getData());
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
        // Registration lasts from onStart to onStop, and events posted in between reach both
        // subscriber methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A second subscriber for MessageEvent, using the default posting-thread mode. Its body is
     * empty, so events delivered here have no effect.
     */
    @Subscribe
    public void handleSomethingElse(MessageEvent event) {

    }
}
