/*
 * Lists the videos contained in a video-details bean and opens a playback activity for the tapped
 * one. The bean comes in through the arguments as a Serializable and is read in onCreate. initView
 * then fills the adapter directly, with no network call. A tap marks the row as selected and
 * passes the whole bean and the position on to CurrencyActivity2.
 */
package com.galnelio.mall.fragment.home_live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.adapter.LiveListAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.TeachVideoDetailsBean;

/**
 * 列表
 */
public class LiveListFragment extends BaseBackFragment {

    private static final String ARG_FROM = "arg_from";

    /**
     * Null when the no-argument newInstance is used, in which case the list stays empty and the
     * placeholder shows.
     */
    private TeachVideoDetailsBean videoDetailsBean;

    private ImageView mNoimg;
    private RecyclerView mRecyclerView;
    private LinearLayout mLin;
    private LiveListAdapter liveListAdapter;

    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    public static LiveListFragment newInstance( TeachVideoDetailsBean from ) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FROM, from);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoDetailsBean = (TeachVideoDetailsBean) args.getSerializable(ARG_FROM);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view =inflater.inflate(R.layout.fragment_discuss, container, false);
        initView(view);
        return  view;
    }

    private void initView( View view ) {
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLin = (LinearLayout) view.findViewById(R.id.lin);
        mLin.setVisibility(View.GONE);
        liveListAdapter = new LiveListAdapter();
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(liveListAdapter);
        // The adapter is filled from getTeachVideos only when a bean was passed. Otherwise the
        // empty placeholder is shown, and with no rows there is nothing to tap.
        if (videoDetailsBean != null){
            mNoimg.setVisibility(View.GONE);
            liveListAdapter.setList(videoDetailsBean.getData().getTeachVideos());
        }else {
            mNoimg.setVisibility(View.VISIBLE);
        }
        liveListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter<?, ?> adapter, View view, int position ) {
                // The selection is marked before the activity starts, so the tapped row appears
                // highlighted when the user returns.
                liveListAdapter.setSelection(position);
                Intent intent = new Intent(_mActivity, CurrencyActivity2.class);
                // "liveAudio" is the type key CurrencyActivity2 receives; the full bean and the
                // tapped position let it find the video in getTeachVideos.
                intent.putExtra("type","liveAudio");
                intent.putExtra("videoVean",videoDetailsBean);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }
}
