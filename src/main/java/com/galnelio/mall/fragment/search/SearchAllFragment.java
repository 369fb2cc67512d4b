/*
 * Shows one combined search result as three sections: videos in a two-column grid, audio items in
 * a list, and members in a list. The query comes from the Hawk key "query" when the view is built,
 * or from a search_home_all MessageEvent; both call DoSearch, which replaces all three adapters'
 * lists with the response. Refresh and load more reuse the stored text and the pager counter.
 * Tapping a video or audio row repackages that adapter's list as StateListBean entries for
 * Activity2TikTok, and a RESULT_OK return reruns the Hawk query. Member rows open a profile or
 * toggle a follow through AddFOLLOW.
 */
package com.galnelio.mall.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.SearchAllMenAdapter;
import com.galnelio.mall.adapter.SearchAllScoreAdapter;
import com.galnelio.mall.adapter.SearchAllVideoAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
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

public class SearchAllFragment extends BaseBackFragment {
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTextVideo;
    private RecyclerView mRecyclerViewVideo;
    private TextView mTextScore;
    private RecyclerView mRecyclerViewScore;
    private TextView mTextMen;
    private ImageView mNoimg;
    private RecyclerView mRecyclerViewMen;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mTextVideoLayout;
    private static final String TAG = "SearchAllFragment";
    private LinearLayout mTextScoreLayout;
    private LinearLayout mTextMenLayout;
    /**
     * Last searched keyword. Refresh and load more resend it, so it must be set by initData or
     * onMessageEvent first; until then it is null.
     */
    private String text;
    /**
     * Number of load-more steps taken. The request limit is pager * 10, refresh resets it to 1,
     * and it is passed on to Activity2TikTok.
     */
    int pager = 1;
    /**
     * Last successfully parsed search response; it is overwritten on every reply.
     */
    SearchBean dataBean;
    SearchAllVideoAdapter searchAllVideoAdapter;
    SearchAllScoreAdapter searchAllScoreAdapter;
    SearchAllMenAdapter searchAllMenAdapter;

    /**
     * Takes no arguments; the query reaches the fragment through Hawk or EventBus instead.
     */
    public static SearchAllFragment newInstance() {
        return new SearchAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_search_all, container, false);
        initView(view);

        // Runs after initView because the search callbacks write into the adapters and views that
        // initView creates.
        initData();
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mTextVideo = (TextView) view.findViewById(R.id.textVideo);
        mRecyclerViewVideo = (RecyclerView) view.findViewById(R.id.recyclerViewVideo);
        mTextScore = (TextView) view.findViewById(R.id.textScore);
        mRecyclerViewScore = (RecyclerView) view.findViewById(R.id.recyclerViewScore);
        mTextMen = (TextView) view.findViewById(R.id.textMen);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecyclerViewMen = (RecyclerView) view.findViewById(R.id.recyclerViewMen);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        searchAllVideoAdapter = new SearchAllVideoAdapter(getActivity());
        // Videos are laid out two per row; the audio and member lists below use one column.
        mRecyclerViewVideo.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerViewVideo.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewVideo.setAdapter(searchAllVideoAdapter);

        searchAllScoreAdapter = new SearchAllScoreAdapter(getActivity());
        mRecyclerViewScore.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewScore.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewScore.setAdapter(searchAllScoreAdapter);

        searchAllMenAdapter = new SearchAllMenAdapter(getActivity());
        mRecyclerViewMen.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewMen.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewMen.setAdapter(searchAllMenAdapter);


        mTextVideoLayout = (LinearLayout) view.findViewById(R.id.textVideoLayout);
        mTextScoreLayout = (LinearLayout) view.findViewById(R.id.textScoreLayout);
        mTextMenLayout = (LinearLayout) view.findViewById(R.id.textMenLayout);

        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loading more re-requests page 1 with a larger limit
                pager++;
                // The first load more moves pager from 1 to 2 and asks for 20 rows, the next for
                // 30. The reply replaces the lists, so the whole larger set is fetched again each
                // time.
                int pager1 = pager * 10;
                DoSearch(text, pager1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh drops back to the first 10 rows. Unlike the load-more path, this does
                // not scroll to the bottom afterward.
                pager = 1;
                DoSearch(text, 10);
            }
        });

        mTextVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each section header passes its own number to setCurrentPager: 1 for videos, 2
                // for audio, 3 for members.
                SearchHomeFragment.newInstance().setCurrentPager(1);
            }
        });
        mTextScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHomeFragment.newInstance().setCurrentPager(2);
            }
        });
        mTextMenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHomeFragment.newInstance().setCurrentPager(3);
            }
        });
        searchAllMenAdapter.setOnItemClickListener(new SearchAllMenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Opens the member's info page by member id, with 0 as the third argument.
                GlobalConfigUtils.GoToinfo(getActivity(), String.valueOf(searchAllMenAdapter.getStringList().get(position).getMemberId()), 0);
            }

            @Override
            public void onItemButtonClick(View view, int position) {
                // A guest is sent to the login screen, and no request is made.
                if (GlobalConfigUtils.isLogin()) {
                    if (searchAllMenAdapter.getStringList().get(position).isIsFollow()) {
                        // The endpoint is chosen from the row's current state: a followed member
                        // gets CANCELFOLLOW, anyone else ADDFOLLOW. The flag itself only changes
                        // after the server accepts.
                        AddFOLLOW(String.valueOf(searchAllMenAdapter.getStringList().get(position).getMemberId()), Api.CANCELFOLLOW, position);
                    } else {
                        AddFOLLOW(String.valueOf(searchAllMenAdapter.getStringList().get(position).getMemberId()), Api.ADDFOLLOW, position);
                    }
                } else {
                    startActivity(new Intent().setClass(_mActivity, LoginActivity2.class));
                }
            }
        });
        searchAllVideoAdapter.setOnItemClickListener(new SearchAllVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gotoActVideo(position);
            }

        });
        searchAllScoreAdapter.setOnItemClickListener(new SearchAllScoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gotoActAudio(position);
            }

        });


    }

    /**
     * Builds the playlist from video rows with a non-empty url only, and shifts the tapped
     * position down by one for each skipped row before it. Example: rows [A url, B empty, C url]
     * and a tap on position 2 give index 2 - 1 = 1, which is C in the list [A, C].
     */
    private void gotoActVideo(int positions) {
        List<StateListBean.DataBean.DataBeanX> nstateBeanList = new ArrayList<>();

        int index = positions;
        for (int i = 0; i < searchAllVideoAdapter.getStringList().size(); i++) {
            if (StringUtils.isEmpty(searchAllVideoAdapter.getStringList().get(i).getUrl()) && i < positions) {
                index--;
            }
            if (!StringUtils.isEmpty(searchAllVideoAdapter.getStringList().get(i).getUrl())) {
                StateListBean.DataBean.DataBeanX stateBean = new StateListBean.DataBean.DataBeanX();
                stateBean.setContent(searchAllVideoAdapter.getStringList().get(i).getContent());
                stateBean.setCreateTime(searchAllVideoAdapter.getStringList().get(i).getCreateTime());
                stateBean.setNumberRead(searchAllVideoAdapter.getStringList().get(i).getNumberRead());
                stateBean.setCommentCount(Integer.valueOf(searchAllVideoAdapter.getStringList().get(i).getCommentCount()));
                stateBean.setThumbCount(searchAllVideoAdapter.getStringList().get(i).getThumbCount());
                // Type 0 marks a video entry; gotoActAudio uses 1.
                stateBean.setType(0);
                // A thumbId of 0 means the user has not liked the item, and any other value means
                // they have. The collectionId test below follows the same rule for collected.
                if (searchAllVideoAdapter.getStringList().get(i).getThumbId() == 0) {
                    stateBean.setIfThumbs(false);
                } else {
                    stateBean.setIfThumbs(true);
                }
                if (searchAllVideoAdapter.getStringList().get(i).getCollectionId() == 0) {
                    stateBean.setCollection(false);
                } else {
                    stateBean.setCollection(true);
                }

                stateBean.setTitle(searchAllVideoAdapter.getStringList().get(i).getTitle());

                stateBean.setCollectionId(searchAllVideoAdapter.getStringList().get(i).getCollectionId());
                stateBean.setCollectedCount(searchAllVideoAdapter.getStringList().get(i).getCollectedCount());
                stateBean.setAcpurl(searchAllVideoAdapter.getStringList().get(i).getAcpurl());
                stateBean.setVideoId(searchAllVideoAdapter.getStringList().get(i).getVideoId());
                stateBean.setAudioId(searchAllVideoAdapter.getStringList().get(i).getAudioId());

                stateBean.setSimpleAudioId(searchAllVideoAdapter.getStringList().get(i).getSimpleAudioId());
                stateBean.setMemberId(searchAllVideoAdapter.getStringList().get(i).getCreatememberId());
                stateBean.setThumbId(searchAllVideoAdapter.getStringList().get(i).getThumbId());
                stateBean.setShareCount(searchAllVideoAdapter.getStringList().get(i).getShareCount());
                stateBean.setStartType(Constants.startTypesearchResourceVideo);
                // For videos the generic id is the video id; the audio path uses the audio id
                // instead.
                stateBean.setId(searchAllVideoAdapter.getStringList().get(i).getVideoId());
                stateBean.setAvatar(searchAllVideoAdapter.getStringList().get(i).getAvatar());
                stateBean.setCreatedMemberName(searchAllVideoAdapter.getStringList().get(i).getCreatedMemberName());
                stateBean.setUrl(searchAllVideoAdapter.getStringList().get(i).getUrl());
                stateBean.setWidth(searchAllVideoAdapter.getStringList().get(i).getWidth());
                stateBean.setHeight(searchAllVideoAdapter.getStringList().get(i).getHeight());
                nstateBeanList.add(stateBean);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        // ArrayList implements Serializable, so the cast holds; the activity reads the list back
        // under "stateBean" and starts at "index".
        intent.putExtra("stateBean", (Serializable) nstateBeanList);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypesearchResourceVideo);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        // The request code lets onActivityResult recognize this return.
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.startTiktokBack:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK return reloads. initData rereads the Hawk query with a
                    // limit of 10 and leaves pager unchanged; if Hawk has no query, nothing is
                    // reloaded.
                    initData();
                }
                break;
            default:
        }
    }

    /**
     * Mirrors gotoActVideo for audio rows. Rows are kept when spectrumUrl is non-empty, and that
     * url becomes the entry's url. Type is 1, the id is the audio id, and width and height are
     * fixed at 0 and 1 instead of taken from the row.
     */
    private void gotoActAudio(int positions) {
        List<StateListBean.DataBean.DataBeanX> nstateBeanList = new ArrayList<>();

        int index = positions;
        for (int i = 0; i < searchAllScoreAdapter.getStringList().size(); i++) {
            if (StringUtils.isEmpty(searchAllScoreAdapter.getStringList().get(i).getSpectrumUrl()) && i < positions) {
                index--;
            }
            if (!StringUtils.isEmpty(searchAllScoreAdapter.getStringList().get(i).getSpectrumUrl())) {
                StateListBean.DataBean.DataBeanX stateBean = new StateListBean.DataBean.DataBeanX();
                stateBean.setContent(searchAllScoreAdapter.getStringList().get(i).getContent());
                stateBean.setCreateTime(searchAllScoreAdapter.getStringList().get(i).getCreateTime());
                stateBean.setNumberRead(searchAllScoreAdapter.getStringList().get(i).getNumberRead());
                stateBean.setCommentCount(Integer.valueOf(searchAllScoreAdapter.getStringList().get(i).getCommentCount()));
                stateBean.setThumbCount(searchAllScoreAdapter.getStringList().get(i).getThumbCount());
                stateBean.setType(1);
                if (searchAllScoreAdapter.getStringList().get(i).getThumbId() == 0) {
                    stateBean.setIfThumbs(false);
                } else {
                    stateBean.setIfThumbs(true);
                }
                if (searchAllScoreAdapter.getStringList().get(i).getCollectionId() == 0) {
                    stateBean.setCollection(false);
                } else {
                    stateBean.setCollection(true);
                }

                stateBean.setTitle(searchAllScoreAdapter.getStringList().get(i).getTitle());

                stateBean.setCollectionId(searchAllScoreAdapter.getStringList().get(i).getCollectionId());
                stateBean.setCollectedCount(searchAllScoreAdapter.getStringList().get(i).getCollectedCount());
                stateBean.setAcpurl(searchAllScoreAdapter.getStringList().get(i).getAcpurl());
                stateBean.setThumbId(searchAllScoreAdapter.getStringList().get(i).getThumbId());

                stateBean.setVideoId(searchAllScoreAdapter.getStringList().get(i).getVideoId());
                stateBean.setAudioId(searchAllScoreAdapter.getStringList().get(i).getAudioId());

                stateBean.setSimpleAudioId(searchAllScoreAdapter.getStringList().get(i).getSimpleAudioId());
                stateBean.setMemberId(searchAllScoreAdapter.getStringList().get(i).getCreatememberId());
                stateBean.setShareCount(searchAllScoreAdapter.getStringList().get(i).getShareCount());
                stateBean.setStartType(Constants.startTypesearchResourceAudio);
                stateBean.setId(searchAllScoreAdapter.getStringList().get(i).getAudioId());
                stateBean.setAvatar(searchAllScoreAdapter.getStringList().get(i).getAvatar());
                stateBean.setCreatedMemberName(searchAllScoreAdapter.getStringList().get(i).getCreatedMemberName());
                stateBean.setUrl(searchAllScoreAdapter.getStringList().get(i).getSpectrumUrl());
                stateBean.setWidth(0);
                stateBean.setHeight(1);
                nstateBeanList.add(stateBean);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) nstateBeanList);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypesearchResourceAudio);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    /**
     * Sends a follow or unfollow request for one member. On a successful response it flips that
     * row's follow flag; a refused one shows the server's message.
     */
    public void AddFOLLOW(String memberId, String Url, int position) {
        // The dialog is dismissed in both the failure and the response callback.
        setShowDialog();
        // paramsMap and headerMap are inherited fields that DoSearch also fills. This method adds
        // only memberId and token, and nothing here removes keys left by earlier requests.
        paramsMap.put("memberId", StringUtils.removeTrim(memberId));
        // The token is sent unconditionally; callers reach this method only after isLogin
        // succeeds.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Url, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure only closes the dialog; the follow flag and the row stay as
                // they were, and no message is shown.
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // Only the success flag and message of the DeleteFile shape are read from the
                // reply.
                DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (!bean.isSuccess()) {
                    showToastMsg(bean.getMessage());
                    return;
                }
                // The flag is flipped locally on success, so the row at position must still be the
                // same member when the reply arrives.
                if (searchAllMenAdapter.getStringList().get(position).isIsFollow()) {
                    searchAllMenAdapter.getStringList().get(position).setIsFollow(false);
                } else {
                    searchAllMenAdapter.getStringList().get(position).setIsFollow(true);
                }
                // Redraws the whole member list so the changed row shows its new follow state.
                searchAllMenAdapter.notifyDataSetChanged();
                Log.d("", response);
            }
        });
    }

    /**
     * Searches only if Hawk holds a "query" key. With no saved query, no request is sent and the
     * lists stay empty.
     */
    private void initData() {
        if (Hawk.contains("query")) {
            text = Hawk.get("query");
            DoSearch(text, 10);
        }
    }

    /**
     * Only search_home_all messages start a search. The new text is stored so that later refresh
     * and load more repeat it, and pager is not reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals(MessageEvent.search_home_all)) {
            text = event.getText();
            DoSearch(text, 10);
        }
    }

    /**
     * Always requests page 1 and varies limit instead, so every reply is a complete list from the
     * top. The limit is 10 for a fresh search and pager * 10 for load more.
     */
    private void DoSearch(String text, int pager1) {
        Log.d(TAG, "DoSearch: ----》" + text);
        paramsMap.put("keyword", text);
        paramsMap.put("page", "1");
        paramsMap.put("type", "0");
        paramsMap.put("limit", pager1 + "");
        // Logged-in users also send ifLogin=1 and their token; guests add neither here.
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.SEARCHRESOURCE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The empty image appears on failure only when all three lists are already empty,
                // so results already on screen are kept.
                if (searchAllVideoAdapter.getStringList().size() + searchAllScoreAdapter.getStringList().size() + searchAllMenAdapter.getStringList().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // A failed load-more gives back its step, so the count matches the rows loaded.
                if (pager1 > 10 && pager1 == pager * 10) {
                    // Example: pager 3 sends limit 30; if that fails, pager returns to 2, so the
                    // next load more asks for 30 again.
                    pager--;
                }
                // The same callback serves refresh and load more, so both indicators are stopped.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);

                dataBean = gson.fromJson(response, SearchBean.class);
                // A null parse result and a reply marked unsuccessful both fall through to the
                // empty image.
                if (dataBean != null && dataBean.isSuccess()) {
                    mNoimg.setVisibility(View.GONE);
                    if (dataBean.getData().getVideo().getData().size() + dataBean.getData().getAudio().getData().size() + dataBean.getData().getMember().getData().size() != 0) {
                        mNoimg.setVisibility(View.GONE);
                    } else {
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                    // Each section header is shown only when its section has results. The three
                    // checks are independent, so any mix of sections can appear.
                    if (dataBean.getData().getVideo().getData().size() > 0) {
                        mTextVideoLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTextVideoLayout.setVisibility(View.GONE);
                    }
                    if (dataBean.getData().getAudio().getData().size() > 0) {
                        mTextScoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTextScoreLayout.setVisibility(View.GONE);
                    }
                    if (dataBean.getData().getMember().getData().size() > 0) {
                        mTextMenLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTextMenLayout.setVisibility(View.GONE);
                    }

                    // Each adapter is cleared before refilling, so a load-more reply replaces the
                    // rows rather than appending to them.
                    searchAllVideoAdapter.clearListData();
                    searchAllVideoAdapter.addListData(dataBean.getData().getVideo().getData());
                    searchAllVideoAdapter.notifyDataSetChanged();

                    searchAllScoreAdapter.clearListData();
                    searchAllScoreAdapter.addListData(dataBean.getData().getAudio().getData());
                    searchAllScoreAdapter.notifyDataSetChanged();

                    searchAllMenAdapter.clearListData();
                    searchAllMenAdapter.addListData(dataBean.getData().getMember().getData());
                    searchAllMenAdapter.notifyDataSetChanged();
                    // A limit above 10 happens only after a load more. The scroll is posted to run
                    // after this callback, so it targets the bottom of the refilled lists.
                    if (pager1 > 10) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                            }
                        });
                    }


                } else {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Reached on both the success and the empty path, so the indicators always stop
                // once a reply arrives.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // The subscription lasts from onStart to onStop. A search_home_all event posted while the
        // fragment is stopped is not delivered, because the subscriber method is not sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
