/*
 * Shows a four-column grid of audio categories above a paged vertical list of recommended audio
 * items, with pull-to-refresh and load-more. onCreateView wires the views first and then requests
 * the categories and page 1. The pager field holds the last requested page: load-more raises it, a
 * failed later page lowers it again, and refresh or a RESULT_OK return from the player sets it
 * back to 1. Tapping a list item hands the loaded items that have a spectrum URL to
 * Activity2TikTok. The wall and top buttons open sibling fragments through the grandparent
 * MainFragment when logged in, and the login screen otherwise.
 */
package com.galnelio.mall.fragment.home_audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.AudioSortAdapter;
import com.galnelio.mall.adapter.LoadMoreAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.AudioSortBean;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.lihang.ShadowLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * //声音
 */
public class HomeAudioFragment extends BaseBackFragment {
    private RecyclerView mCatalogRecy;
    private RecyclerView mRecy;
    private SmartRefreshLayout mRefreshLayout;
    private AudioSortAdapter audioSortAdapter;
    private LoadMoreAdapter mAdapter;
    /**
     * Last page requested from the recommendation endpoint, starting at 1; initData's failure
     * callback compares against it before rolling it back.
     */
    private int pager = 1;
    private ImageView mNoimg;
    private ShadowLayout mWall;
    private ShadowLayout mTop;

    public static HomeAudioFragment newInstance() {
        return new HomeAudioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all2, container, false);
        // initView has to run before the two requests, because their callbacks write into
        // audioSortAdapter, mAdapter, mNoimg and mRefreshLayout, which initView creates or looks
        // up.
        initView(view);
        initCatalog();
        initData(1);
        return view;
    }

    //获取分类列表
    private void initCatalog() {
        Log.d("initData", Api.AUDIOCATEGORYLIST);
        OkhttpUtil.okHttpGet(Api.AUDIOCATEGORYLIST, new CallBackUtil.CallBackString() {
            // A failed category request is ignored, so the grid keeps whatever it showed before.
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                AudioSortBean bean = gson.fromJson(response, AudioSortBean.class);
                if (bean != null && bean.isSuccess()) {
                    // An empty category list leaves the previous grid contents in place instead of
                    // clearing them.
                    if (bean.getData().getDataInfo().size() > 0) {
                        audioSortAdapter.setList(bean.getData().getDataInfo());
                    }
                }
            }
        });
    }

    private void initData(int pager) {
        Log.d(TAG, Api.RECOMMENDAUDIOS);
        // Pages hold 10 items, and onResponse uses the same 10 to decide whether more pages exist.
        paramsMap.put("limit", "10");
        paramsMap.put("page", "" + pager);
        // The ifLogin flag and the token header are added only for a logged-in user.
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.RECOMMENDAUDIOS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The empty-state image appears only when nothing has been loaded yet; a failed
                // later page keeps the items already shown.
                if (mAdapter.getData().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again. The equality check skips the rollback if pager has moved since, for
                // example when a refresh set it to 1 while page 3 was still in flight.
                if (pager > 1 && HomeAudioFragment.this.pager == pager) {
                    HomeAudioFragment.this.pager = pager - 1;
                }
                // Both indicators are stopped because this one callback serves both refresh and
                // load-more.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                NewAddBean bean = gson.fromJson(response, NewAddBean.class);

                // Both isSuccess and code 200 are required. Otherwise the list is left untouched,
                // but the indicators below still stop.
                if (bean.isSuccess() && bean.getCode() == 200) {
                    // Page 1 replaces the list and decides the empty-state image; later pages only
                    // append.
                    if (pager == 1) {
                        if (bean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }

                        mAdapter.setList(bean.getData().getData());
                    } else {
                        mAdapter.addData(bean.getData().getData());
                    }

                    // A short page marks the end. A page 3 with 4 items disables load-more, but a
                    // final page with exactly 10 items leaves it on, and the end is detected only
                    // when the next request returns 0.
                    if (bean.getData().getData().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void initView(View view) {
        mCatalogRecy = view.findViewById(R.id.catalog_recy);
        mRecy = view.findViewById(R.id.recy);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoimg = view.findViewById(R.id.noimg);

        audioSortAdapter = new AudioSortAdapter();

        //目录列表
        mCatalogRecy.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mCatalogRecy.setItemAnimator(new DefaultItemAnimator());
        mCatalogRecy.setAdapter(audioSortAdapter);
        audioSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // These Hawk entries are stored alongside the intent. The image entry is the
                // 1-based grid position as a string, so the third tile stores "3".
                Hawk.put("All2Child_title", audioSortAdapter.getData().get(position).getName());
                Hawk.put("All2Child_context", audioSortAdapter.getData().get(position).getCategoryDescription());
                Hawk.put("All2Child_Img", String.valueOf(position + 1));
                Intent intent = new Intent(_mActivity, CurrencyActivity2.class);
                intent.putExtra("type", "all2child");
                intent.putExtra("CategoryId", audioSortAdapter.getData().get(position).getCategoryId());
                startActivity(intent);

            }
        });

        mAdapter = new LoadMoreAdapter(R.layout.item_all_audio_list2, 7);
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                gotoAct(position);
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, and initData's failure path lowers
                // it again.
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the categories as well as page 1 of the list.
                pager = 1;
                initCatalog();
                initData(pager);
            }
        });

        mWall = view.findViewById(R.id.wall);
        mTop = view.findViewById(R.id.top);

        mWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes this fragment sits exactly two levels below MainFragment. The
                // new fragment is started through MainFragment so that it lands on that fragment's
                // stack.
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment().getParentFragment()).startBrotherFragment(AudioWallFragment.newInstance());
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        mTop.setShadowColor(ContextCompat.getColor(view.getContext(), R.color.black));
        mWall.setShadowColor(ContextCompat.getColor(view.getContext(), R.color.black));


        mTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment().getParentFragment()).startBrotherFragment(AudioTopFragment.newInstance());
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
    }

    /**
     * Builds the player's list from the loaded items, keeping only those with a non-empty spectrum
     * URL. index counts kept items that come before the tapped position, which makes it the tapped
     * item's place in the filtered list. For example, if items 0 and 2 of four are kept and item 2
     * is tapped, the list has two entries and index is 1. If the tapped item has no spectrum URL,
     * index points at the next kept item instead.
     */
    private void gotoAct(int position) {
        ArrayList<StateListBean.DataBean.DataBeanX> recordList2 = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getData().get(i).getSpectrumUrl())) {
                StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();

                dataBeanX.setContent(mAdapter.getData().get(i).getContent());
                dataBeanX.setCreateTime(mAdapter.getData().get(i).getCreateTime());
                dataBeanX.setNumberRead(mAdapter.getData().get(i).getNumberRead());
                dataBeanX.setCommentCount(Integer.valueOf(mAdapter.getData().get(i).getCommentCount()));
                dataBeanX.setThumbCount(mAdapter.getData().get(i).getThumbCount());

                // A thumb or collection id of 0 is read as "not liked" or "not collected"; any
                // other id as set.
                if (mAdapter.getData().get(i).getThumbId() == 0) {
                    dataBeanX.setIfThumbs(false);
                } else {
                    dataBeanX.setIfThumbs(true);
                }

                dataBeanX.setTitle(mAdapter.getData().get(i).getTitle());

                if (mAdapter.getData().get(i).getCollectionId() == 0) {
                    dataBeanX.setCollection(false);
                } else {
                    dataBeanX.setCollection(true);
                }

                dataBeanX.setCollectionId(mAdapter.getData().get(i).getCollectionId());
                dataBeanX.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
                dataBeanX.setAcpurl(mAdapter.getData().get(i).getAcpurl());
                dataBeanX.setAudioId(mAdapter.getData().get(i).getAudioId());
                dataBeanX.setVideoId(mAdapter.getData().get(i).getVideoId());
                dataBeanX.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
                dataBeanX.setMemberId(mAdapter.getData().get(i).getCreatememberId());
                dataBeanX.setThumbId(mAdapter.getData().get(i).getThumbId());
                dataBeanX.setShareCount(mAdapter.getData().get(i).getShareCount());

                dataBeanX.setType(1);
                dataBeanX.setStartType(Constants.startTypeAudio);
                // The bean's id is the audio id, the same value passed to setAudioId.
                dataBeanX.setId(mAdapter.getData().get(i).getAudioId());

                dataBeanX.setAvatar(mAdapter.getData().get(i).getAvatar());
                dataBeanX.setCreatedMemberName(mAdapter.getData().get(i).getCreatedMemberName());

                // The spectrum URL becomes the bean's url, and it is the field that decided
                // whether this item was kept.
                dataBeanX.setUrl(mAdapter.getData().get(i).getSpectrumUrl());
                dataBeanX.setWidth(0);
                dataBeanX.setHeight(1);
                if (i < position) {
                    index++;
                }
                recordList2.add(dataBeanX);
            }
        }

        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", recordList2);
        intent.putExtra("index", index);
        intent.putExtra("startType", Constants.startTypeAudio);
        intent.putExtra("photoPosition", 0);
        // The current page and the request code go along with the list, so the result comes back
        // to onActivityResult.
        intent.putExtra("pager", pager);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with RESULT_OK reloads page 1 and resets pager, which drops any pages appended
        // by load-more.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            pager = 1;
            initData(1);
        }
    }

    private void setAnimation(float start, float end) {
        RotateAnimation rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setDuration(400);//设置动画持续时间
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在结束时的角度上
    }
}
