package com.galnelio.mall.fragment.msg;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.SystemMsgAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.MsgNumberBean;
import com.galnelio.mall.bean.SystemMsgBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.Call;

/**
 * 消息: tabs over the comments and likes on my content and the system notices, each with its
 * unread count (MSGNUMBER). Each page keeps its own title bar.
 */
public class MsgHomeFragment extends BaseBackFragment {
    private static final String[] TITLES = {"评论", "赞", "通知"};

    private TabLayout mTab;

    public static MsgHomeFragment newInstance() {
        return new MsgHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_home, container, false);
        mTab = (TabLayout) view.findViewById(R.id.msg_tab);
        ViewPager pager = (ViewPager) view.findViewById(R.id.msg_pager);
        pager.setOffscreenPageLimit(TITLES.length);
        pager.setAdapter(new TabAdapter(getChildFragmentManager()));
        mTab.setupWithViewPager(pager);
        getUnreadNumber();
        return view;
    }

    private void getUnreadNumber() {
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.MSGNUMBER, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                MsgNumberBean bean = gson.fromJson(response, MsgNumberBean.class);
                if (bean != null && bean.isSuccess() && bean.getData() != null) {
                    int[] counts = {bean.getData().getCommentCount(), bean.getData().getThumbCount(),
                            bean.getData().getNoticeCount()};
                    for (int i = 0; i < TITLES.length; i++) {
                        if (counts[i] > 0 && mTab.getTabAt(i) != null) {
                            mTab.getTabAt(i).setText(TITLES[i] + "(" + counts[i] + ")");
                        }
                    }
                }
            }
        });
    }

    class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return MsgChildDiscussFragment.newInstance();
            }
            if (position == 1) {
                return MsgChildFabulousFragment.newInstance();
            }
            return SystemFragment.newInstance();
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * The system notices (SYSTEMMSG), ten a page. A tap marks the notice read (SETNOTICEREADED)
     * and opens it in MassgFragment over the tabs.
     */
    public static class SystemFragment extends BaseBackFragment {
        private SmartRefreshLayout mRefreshLayout;
        private ImageView mNoimg;
        private SystemMsgAdapter mAdapter;
        private int pager = 1;

        public static SystemFragment newInstance() {
            return new SystemFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.refresh_layout_titlebar, container, false);
            ((TextView) view.findViewById(R.id.title)).setText("系统通知");
            view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            mNoimg = (ImageView) view.findViewById(R.id.noimg);
            mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            RecyclerView recy = (RecyclerView) view.findViewById(R.id.recy);
            mAdapter = new SystemMsgAdapter(getActivity());
            recy.setLayoutManager(new LinearLayoutManager(getActivity()));
            recy.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new SystemMsgAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    SystemMsgBean.DataBean.DataSycBean item = mAdapter.getStringList().get(position);
                    setNoticeReaded(item);
                    ((MsgHomeFragment) getParentFragment()).start(MassgFragment.newInstance(item.getTitle(),
                            item.getContent(), item.getCreateTime(), 0));
                }
            });
            mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    pager++;
                    initData(pager);
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pager = 1;
                    initData(1);
                }
            });
            initData(1);
            return view;
        }

        private void initData(int pager) {
            paramsMap.put("limit", "10");
            paramsMap.put("page", "" + pager);
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
            OkhttpUtil.okHttpGet(Api.SYSTEMMSG, paramsMap, headerMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    if (mAdapter.getItemCount() == 0) {
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                    if (pager > 1 && SystemFragment.this.pager == pager) {
                        SystemFragment.this.pager = pager - 1;
                    }
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    SystemMsgBean bean = gson.fromJson(response, SystemMsgBean.class);
                    if (bean != null && bean.isSuccess() && bean.getData() != null && bean.getData().getData() != null) {
                        // Page 1 replaces the list, later pages append.
                        if (pager == 1) {
                            mAdapter.clearListData();
                        }
                        mAdapter.addListData(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        mNoimg.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        if (bean.getData().getData().size() < 10) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                }
            });
        }

        private void setNoticeReaded(SystemMsgBean.DataBean.DataSycBean item) {
            paramsMap.clear();
            paramsMap.put("noticeId", "" + item.getId());
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
            OkhttpUtil.okHttpGet(Api.SETNOTICEREADED, paramsMap, headerMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                    if (bean != null && bean.isSuccess()) {
                        item.setIsReaded("Y");
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
