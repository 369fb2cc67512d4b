/*
 * Shows a course's intro images in a vertical list, one row per image, or a placeholder image when
 * there are none. The course comes in as a serialized TeachVideoDetailsBean in the arguments.
 */
package com.galnelio.mall.fragment.home_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.LiveImgAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.TeachVideoDetailsBean;
import com.galnelio.mall.utils.StringUtils;

import java.util.Arrays;

/**
 * 简介: the course intro images, one under the other.
 */
public class LiveImgFragment extends BaseBackFragment {

    private static final String ARG_FROM = "arg_from";

    /**
     * Stays null when the fragment is made without arguments; onCreateView then shows the
     * placeholder.
     */
    private TeachVideoDetailsBean videoDetailsBean;

    public static LiveImgFragment newInstance(TeachVideoDetailsBean from) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FROM, from);
        LiveImgFragment fragment = new LiveImgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoDetailsBean = (TeachVideoDetailsBean) args.getSerializable(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_img, container, false);
        ImageView noimg = (ImageView) view.findViewById(R.id.noimg);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LiveImgAdapter adapter = new LiveImgAdapter();
        // LinearLayoutManager is vertical by default, which puts one image under the other.
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(adapter);
        // introPic is a single comma-separated string, so "a.jpg,b.jpg" splits into two rows. When
        // the bean is missing or that string is empty, the list stays empty and noimg is shown.
        if (videoDetailsBean != null && !StringUtils.isEmpty(videoDetailsBean.getData().getIntroPic())) {
            noimg.setVisibility(View.GONE);
            adapter.setList(Arrays.asList(videoDetailsBean.getData().getIntroPic().split(",")));
        } else {
            noimg.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
