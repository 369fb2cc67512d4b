/*
 * Lists the score results of a search in a RecyclerView inside a pull-to-refresh layout. The
 * keyword comes from Hawk when the view is built, and is replaced by search_home_all events while
 * the fragment is started. Every request asks for page 1 with a limit of pager * 10, so loading
 * more re-fetches one longer list, and the response replaces the adapter's contents. Tapping a row
 * opens the player on the playable rows, and a RESULT_OK return from it triggers a reload.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.adapter.SearchAllScoreAdapter;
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

/**
 * The score tab of the search: search type "2", filled from the "audio" part of the response,
 * like SearchVideoFragment is for videos.
 */
public class SearchScoreFragment extends BaseBackFragment {

    /**
     * Keyword of the current list. It stays null if Hawk holds no "query", and then initData sends
     * no request.
     */
    private String text;
    private SmartRefreshLayout mRefreshLayout;
    private SearchAllScoreAdapter mAdapter;
    private ImageView mNoimg;
    /**
     * Number of 10-item blocks shown; the request limit is pager * 10.
     */
    int pager = 1;

    public static SearchScoreFragment newInstance() {
        return new SearchScoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        RecyclerView recy = view.findViewById(R.id.recy);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoimg = view.findViewById(R.id.noimg);
        // Empty-state image, shown when a request fails or returns no rows.
        mNoimg.setImageResource(R.mipmap.no_seacr);
        mAdapter = new SearchAllScoreAdapter(getActivity());
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        recy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SearchAllScoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                gotoActAudio(position);
            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: from pager 1, two load-mores make pager 3 and request rows 1 to 30
                // again in one call.
                pager++;
                DoSearch(text, pager * 10);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh drops any extra blocks and goes back to the first 10 rows.
                pager = 1;
                DoSearch(text, 10);
            }
        });
        initData();
        return view;
    }

    /**
     * Opens the player on the results that have a score, as SearchAllFragment does (startType 106).
     */
    private void gotoActAudio(int position) {
        // Only rows with a non-empty spectrumUrl are copied, so the tapped adapter position is
        // mapped to its index in this filtered list. Example: if row 1 of rows 0 to 3 has no url,
        // tapping row 2 gives index 1. Tapping a row without a url leaves index at -1 and nothing
        // opens.
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        int index = -1;
        int i = 0;
        for (SearchBean.DataBean.AudioBean.AudioDataBean item : mAdapter.getStringList()) {
            if (!StringUtils.isEmpty(item.getSpectrumUrl())) {
                StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                dataBeanX.setContent(item.getContent());
                dataBeanX.setCreateTime(item.getCreateTime());
                dataBeanX.setNumberRead(item.getNumberRead());
                dataBeanX.setCommentCount(item.getCommentCount());
                dataBeanX.setThumbCount(item.getThumbCount());
                dataBeanX.setType(1);
                // A non-zero thumbId or collectionId is read as "already liked" or "already
                // collected".
                dataBeanX.setIfThumbs(item.getThumbId() != 0);
                dataBeanX.setCollection(item.getCollectionId() != 0);
                dataBeanX.setTitle(item.getTitle());
                dataBeanX.setCollectionId(item.getCollectionId());
                dataBeanX.setCollectedCount(item.getCollectedCount());
                dataBeanX.setAcpurl(item.getAcpurl());
                dataBeanX.setThumbId(item.getThumbId());
                dataBeanX.setVideoId(item.getVideoId());
                dataBeanX.setAudioId(item.getAudioId());
                dataBeanX.setSimpleAudioId(item.getSimpleAudioId());
                dataBeanX.setMemberId(item.getCreatememberId());
                dataBeanX.setShareCount(item.getShareCount());
                dataBeanX.setStartType(Constants.startTypesearchResourceAudio);
                // The id is the audio id, and that is the field DiffDemoCallback uses to match
                // posts.
                dataBeanX.setId(item.getAudioId());
                dataBeanX.setAvatar(item.getAvatar());
                dataBeanX.setCreatedMemberName(item.getCreatedMemberName());
                // The url handed to the player is the same spectrumUrl that let this row into the
                // list.
                dataBeanX.setUrl(item.getSpectrumUrl());
                dataBeanX.setWidth(0);
                dataBeanX.setHeight(1);
                if (i == position) {
                    index = list.size();
                }
                list.add(dataBeanX);
            }
            i++;
        }
        if (index < 0) {
            return;
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) list);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypesearchResourceAudio);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        // The result comes back in onActivityResult under the same request code.
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            // Rereads the stored keyword and fetches the first 10 rows again.
            initData();
        }
    }

    private void initData() {
        // SearchHomeFragment.onCreate always stores "query", so it is normally present when this
        // page is built inside that host.
        if (Hawk.contains("query")) {
            text = Hawk.get("query");
            DoSearch(text, 10);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Posted by SearchHomeFragment.search. It arrives only between onStart and onStop, and any
        // other message is ignored.
        if (event.getMessage().equals(MessageEvent.search_home_all)) {
            text = event.getText();
            // A new keyword starts again from 10 rows.
            pager = 1;
            DoSearch(text, 10);
        }
    }

    private void DoSearch(String text, int limit) {
        // paramsMap and headerMap are inherited and reused between requests, so each put replaces
        // the previous value under that key. ifLogin and token are only ever added here, never
        // removed.
        paramsMap.put("keyword", text);
        // The page number is always "1", and the list grows through limit instead.
        paramsMap.put("page", "1");
        paramsMap.put("type", "2");
        paramsMap.put("limit", limit + "");
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        // CallBackUtil runs these callbacks on the main thread, which is why they can touch the
        // adapter and views directly.
        OkhttpUtil.okHttpGet(Api.SEARCHRESOURCE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failure empties the list instead of keeping the previous rows, and still ends
                // the refresh or load-more animation.
                mAdapter.clearListData();
                mNoimg.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                SearchBean bean = gson.fromJson(response, SearchBean.class);
                // Each response holds the whole list from row 1, so it replaces the old one.
                mAdapter.clearListData();
                // bean is null for an empty body, and a missing audio section leaves the list
                // empty, which then shows the empty image.
                if (bean != null && bean.isSuccess() && bean.getData().getAudio() != null) {
                    mAdapter.addListData(bean.getData().getAudio().getData());
                }
                mNoimg.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Ends both indicators whichever one started the request, since the same request serves
     * refresh, load-more and new searches.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events are received only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
