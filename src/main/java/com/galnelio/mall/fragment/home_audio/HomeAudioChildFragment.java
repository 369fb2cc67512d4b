/*
 * Shows one category of recommended audio posts as a paged list with pull-to-refresh and
 * load-more, and opens a tapped post in the vertical player screen. The category id comes in
 * through the fragment arguments and is sent with every page request. The `pager` field tracks the
 * last page asked for: refresh and a returning player reset it to 1, load-more raises it, and a
 * failed later page lowers it again. The header text, icon and colour theme come from values saved
 * in Hawk under the "All2Child_" keys, which must be present before the view is built.
 */
package com.galnelio.mall.fragment.home_audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.adapter.LoadMoreAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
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

public class HomeAudioChildFragment extends BaseBackFragment {
    private static final String ARG_FROM = "arg_from";
    private ImageView mLift;
    private ImageView mNoimg;
    private TextView mTitle;
    private RecyclerView mAll2RecyclerView;
    private LoadMoreAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    int pager = 1;
    private RelativeLayout mTitleBg,mViewBg;
    private ImageView mAll2IconImg;
    private TextView mAll2ContextTv;
    private int mFrom;

    /**
     * Stores the category id in the arguments bundle so that `onCreate` can read it back into
     * `mFrom`, including when the system re-creates the fragment.
     */
    public static HomeAudioChildFragment newInstance(int from) {
        
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        
        
        HomeAudioChildFragment fragment = new HomeAudioChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSteepStatusBar(true);//设置状态栏
        // If no arguments were set, `mFrom` stays 0 and that value is sent as the category id.
        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getInt(ARG_FROM);
        }
        Log.d(TAG, "onCreate: " + mFrom);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child,container,false);
        // `initView` must run before `initData` because the request callbacks use `mAdapter`,
        // `mNoimg` and `mRefreshLayout`.
        initView(view);
        initData(1);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * The `pager` parameter is the page this request is for, while
     * `HomeAudioChildFragment.this.pager` is the field that load-more keeps raising. The two are
     * compared so that a late reply can tell whether it still matches the latest page.
     */
    private void initData(int pager) {
        // The page size of 10 must match the `< 10` check in `onResponse` that marks the end of
        // the list.
        paramsMap.put("limit","10");
        paramsMap.put("page",""+pager);
        paramsMap.put("categoryId",""+mFrom);
        // The login flag and the token header are added only for a logged-in user.
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.RECOMMENDAUDIOS, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The empty-state image is shown only when nothing is listed yet, so a failed
                // later page leaves the existing items visible.
                if (mAdapter.getData().size()==0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // This steps the page back so the next load-more asks for the same page again. For
                // example, if the field is 3 and the page 3 request fails, the field becomes 2 and
                // the next pull raises it to 3 again. The equality check skips the step back if a
                // refresh has reset the field to 1 in the meantime.
                if (pager > 1 && HomeAudioChildFragment.this.pager == pager) {
                    HomeAudioChildFragment.this.pager = pager - 1;
                }
                //结束刷新
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                NewAddBean newAddBean = gson.fromJson(response, NewAddBean.class);
                if (newAddBean.isSuccess() && newAddBean.getCode() == 200) {
                    // Page 1 replaces the whole list and sets the empty-state image from the
                    // result. Later pages are appended.
                    if (pager==1) {
                        if (newAddBean.getData().getData().size()!=0) {
                            mNoimg.setVisibility(View.GONE);
                        }else{
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(newAddBean.getData().getData());
                    } else {
                        mAdapter.addData(newAddBean.getData().getData());
                    }
                    // A short page means the server has no more items, so load-more is turned off
                    // until the next refresh.
                    if (newAddBean.getData().getData().size()<10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (pager > 1 && HomeAudioChildFragment.this.pager == pager) {
                    HomeAudioChildFragment.this.pager = pager - 1;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });

    }
    /**
     * Builds the list handed to the player from only those adapter items that have a spectrum URL.
     * Each of those items is copied into a `DataBeanX`.
     */
    private void gotoAct(int position) {
        List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i <mAdapter.getData().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getData().get(i).getSpectrumUrl())) {
                StateListBean.DataBean.DataBeanX dataBeanX = new StateListBean.DataBean.DataBeanX();
                dataBeanX.setContent(mAdapter.getData().get(i).getContent());
                dataBeanX.setCreateTime(mAdapter.getData().get(i).getCreateTime());
                dataBeanX.setNumberRead(mAdapter.getData().get(i).getNumberRead());
                // The comment count is converted with `Integer.valueOf` because the setter takes
                // an Integer.
                dataBeanX.setCommentCount(Integer.valueOf(mAdapter.getData().get(i).getCommentCount()));
                dataBeanX.setThumbCount(mAdapter.getData().get(i).getThumbCount());
                // The thumbs-up and collected flags are true whenever the matching id is non-zero.
                if (mAdapter.getData().get(i).getThumbId()==0){
                    dataBeanX.setIfThumbs(false);
                }else {
                    dataBeanX.setIfThumbs(true);
                }
                if (mAdapter.getData().get(i).getCollectionId()==0){
                    dataBeanX.setCollection(false);
                }else {
                    dataBeanX.setCollection(true);
                }
                dataBeanX.setTitle(mAdapter.getData().get(i).getTitle());
                dataBeanX.setCollectionId(mAdapter.getData().get(i).getCollectionId());
                dataBeanX.setCollectedCount(mAdapter.getData().get(i).getCollectedCount());
                dataBeanX.setAcpurl(mAdapter.getData().get(i).getAcpurl());
                dataBeanX.setVideoId(mAdapter.getData().get(i).getVideoId());
                dataBeanX.setAudioId(mAdapter.getData().get(i).getAudioId());
                dataBeanX.setSimpleAudioId(mAdapter.getData().get(i).getSimpleAudioId());
                dataBeanX.setMemberId(mAdapter.getData().get(i).getCreatememberId());
                dataBeanX.setThumbId(mAdapter.getData().get(i).getThumbId());
                dataBeanX.setShareCount(mAdapter.getData().get(i).getShareCount());
                dataBeanX.setType(1);
                dataBeanX.setStartType(Constants.startTypeAudioChild);
                dataBeanX.setId(mAdapter.getData().get(i).getAudioId());
                dataBeanX.setAvatar(mAdapter.getData().get(i).getAvatar());
                dataBeanX.setCreatedMemberName(mAdapter.getData().get(i).getCreatedMemberName());
                dataBeanX.setUrl(mAdapter.getData().get(i).getSpectrumUrl());
                dataBeanX.setWidth(0);
                dataBeanX.setHeight(1);
                // The index is taken before the add, so it equals the tapped item's place among
                // the kept items. For example, with adapter items 0 to 4 where items 1 and 3 have
                // no spectrum URL, tapping position 4 gives a list of items 0, 2 and 4 and an
                // index of 2. If the tapped item itself has no spectrum URL, the index stays 0.
                if (i == position) {
                    index = list.size();
                }
                list.add(dataBeanX);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) list);
        // index is the position of the tapped item within the list handed over.
        intent.putExtra("index", index);
        // Each item is marked with `startTypeAudioChild`, while the intent itself carries
        // `startTypeAudio`.
        intent.putExtra("startType", Constants.startTypeAudio);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("categoryId", mFrom);
        // The category id and current page are passed so the player screen receives the paging
        // position reached here.
        intent.putExtra("pager", pager);
        // The player is started for a result so that `onActivityResult` can reload the list when
        // it comes back.
        startActivityForResult(intent,Constants.startTiktokBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the player request resets paging and reloads page 1. Any other
        // result keeps the current list as it is.
        if (requestCode==Constants.startTiktokBack && resultCode==Activity.RESULT_OK){
            pager = 1;
            initData(1);
        }
    }

    private void initView(View view) {
        mAll2RecyclerView = view.findViewById(R.id.all2_recyclerView);
        mTitleBg = view.findViewById(R.id.title_bg);
        mLift = view.findViewById(R.id.lift);
        mNoimg = view.findViewById(R.id.noimg);
        mTitle = view.findViewById(R.id.title);
        mViewBg = view.findViewById(R.id.view_bg);
        mAll2IconImg = view.findViewById(R.id.all2_icon_img);
        mAll2ContextTv = view.findViewById(R.id.all2_context_tv);
        // The title and description text shown in the header are read from Hawk.
        mTitle.setText(Hawk.get("All2Child_title"));
        mAll2ContextTv.setText(Hawk.get("All2Child_context"));
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // The icon URL is `Api.Icon` followed by the stored image key and ".jpg". The same key
        // picks the colour theme further down.
        GlideUtil.itemImgCorners(Api.Icon.concat(Hawk.get("All2Child_Img").toString().concat(".jpg")),mAll2IconImg);
        Log.d(TAG, "initView: "+Api.Icon.concat(Hawk.get("All2Child_Img").toString().concat(".jpg")));

        // Each row uses the `item_all_audio_list2` layout.
        mAdapter = new LoadMoreAdapter(R.layout.item_all_audio_list2, 7);
        mAll2RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAll2RecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAll2RecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                gotoAct(position);
            }
        });
        mLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        // The image keys "1" to "8" each set a matching status bar colour, content background and
        // title bar colour. Any other value leaves the layout's default colours.
        switch (Hawk.get("All2Child_Img").toString()){
            case "1":
                setStatusBarColor(getResources().getColor(R.color.item1));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item1));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item1));
                break;
            case "2":
                setStatusBarColor(getResources().getColor(R.color.item2));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item2));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item2));
                break;
            case "3":
                setStatusBarColor(getResources().getColor(R.color.item3));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item3));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item3));
                break;
            case "4":
                setStatusBarColor(getResources().getColor(R.color.item4));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item4));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item4));
                break;
            case "5":
                setStatusBarColor(getResources().getColor(R.color.item5));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item5));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item5));
                break;
            case "6":
                setStatusBarColor(getResources().getColor(R.color.item6));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item6));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item6));
                break;
            case "7":
                setStatusBarColor(getResources().getColor(R.color.item7));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item7));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item7));
                break;
            case "8":
                setStatusBarColor(getResources().getColor(R.color.item8));
                mViewBg.setBackground(getResources().getDrawable(R.drawable.bg_item8));
                mTitleBg.setBackground(getResources().getDrawable(R.color.item8));
                break;
        }

        //scwang下拉上拉刷新
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The field is raised before the request. If that page fails, `initData` lowers it
                // again.
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh sets the field back to 1 first, so a late failure from an earlier
                // load-more no longer matches and does not change the page.
                pager = 1;
                initData(1);
            }
        });
    }
}
