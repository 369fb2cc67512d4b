/*
 * Builds a tabbed pager of video categories, one page per category, each page being an
 * OtherFragment for that category id. A fixed one-entry category list is parsed from the embedded
 * JSON, and the categories fetched from the server are appended after it. The tabs and pager are
 * only filled in after a successful, non-empty response; on failure or an empty list the
 * empty-state image is shown instead.
 */
package com.galnelio.mall.fragment.home_top;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.VideoTitelBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import okhttp3.Call;

/**
 * 更多视频fragment
 */
public class ToMoreFragment extends BaseBackFragment {

    private TabLayout mHotTab;
    private ViewPager mHotVp;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mRightButton;
    private ImageView mNoimg;
    /**
     * Fixed category entry with id 404; initData places it before the server categories as the
     * first tab.
     */
    private String newStr = "{\"code\":200,\"data\":[{\"categoryId\":404,\"createTime\":1578635609000,\"deleteTime\":null,\"ifDel\":0,\"name\":\"综合\",\"sort\":\"3\",\"status\":\"ENABLE\",\"updateTime\":null}],\"message\":\"请求成功\",\"success\":true}";

    public ToMoreFragment() {
        // Required empty public constructor
    }

    public static ToMoreFragment newInstance() {
        return new ToMoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        initView(view);
        initData();
        return view;
    }

    //解析数据
    private void initData() {
        VideoTitelBean fromJson = gson.fromJson(newStr, VideoTitelBean.class);
        List<VideoTitelBean.DataTitle> data = fromJson.getData();
        // newList is the same list object as data, and a new one is parsed on each call, so
        // inserting it into the response does not change any list used by earlier calls.
        List<VideoTitelBean.DataTitle> newList=data;
        OkhttpUtil.okHttpGet(Api.VIDEOCATEGORY, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                mNoimg.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                VideoTitelBean bean = gson.fromJson(response, VideoTitelBean.class);
                // A null bean, an unsuccessful reply or an empty category list all fall through to
                // the empty-state image.
                if (bean != null && bean.isSuccess() && bean.getData().size() > 0) {
                    Log.d(TAG, bean.getCode()+"");
                    List<VideoTitelBean.DataTitle> data = bean.getData();
                    // Puts the fixed entry at position 0, so the first tab is always that
                    // category, followed by the server's categories in their order.
                    data.addAll(0,newList);
                    mNoimg.setVisibility(View.GONE);
                    for (int i = 0; i < data.size(); i++) {
                        mHotTab.addTab(mHotTab.newTab().setText(data.get(i).getName()));
                        // Setting the offscreen limit to the page count keeps every category page
                        // alive while swiping between them.
                        mHotVp.setOffscreenPageLimit(data.size());
                    }
                    mHotVp.setAdapter(new ToMoreAdapter(getChildFragmentManager(), data));
                    // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the
                    // tab labels follow the same list as the pages.
                    mHotTab.setupWithViewPager(mHotVp);
                } else {
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initView(View view) {
        mHotVp = view.findViewById(R.id.hot_vp);
        mHotTab = view.findViewById(R.id.hot_tab);
        mFinish = view.findViewById(R.id.finish);
        mTitle = view.findViewById(R.id.title);
        mNoimg = view.findViewById(R.id.noimg);
        mRightButton = view.findViewById(R.id.rightButton);
        mTitle.setText("视频分类");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Each page position maps to an OtherFragment created with that entry's category id, and the
     * page title is the entry's name.
     */
    class ToMoreAdapter extends FragmentPagerAdapter {

        List<VideoTitelBean.DataTitle> mTitles;

        public ToMoreAdapter(FragmentManager fm, List<VideoTitelBean.DataTitle> mTitles) {
            super(fm);
            this.mTitles = mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            return OtherFragment.newInstance(mTitles.get(position).getCategoryId());
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).getName();
        }
    }
}
