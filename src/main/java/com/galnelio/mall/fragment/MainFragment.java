package com.galnelio.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.base.BaseMainFragment;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.home.TeachingFragment;
import com.galnelio.mall.fragment.home_state.StateFragment;
import com.galnelio.mall.fragment.me.child.AvatarFragment;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.google.android.material.tabs.TabLayout;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * MainActivity's root: four tab pages (home, teaching, circle, me) switched by the bottom bar with
 * show/hide, and the search and message entries above the home tab. Pages the tabs open are
 * started from here, so they cover the tabs on MainActivity's stack.
 */
public class MainFragment extends BaseMainFragment {
    private static final String[] TITLES = {"首页", "教学", "钢圈", "我的"};
    private static final int TAB_HOME = 0;
    private static final int TAB_ME = 3;

    private final SupportFragment[] mFragments = new SupportFragment[TITLES.length];
    private int mCurrent = TAB_HOME;
    private View mTop;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mTop = view.findViewById(R.id.main_top);
        view.findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, CurrencyActivity2.class).putExtra("type", "search"));
            }
        });
        view.findViewById(R.id.main_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConfigUtils.isLogin()) {
                    startActivity(new Intent(_mActivity, CurrencyActivity2.class).putExtra("type", "msg"));
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a recreation the child manager brings the pages back by tag with their hidden state.
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < TITLES.length; i++) {
            mFragments[i] = (SupportFragment) fm.findFragmentByTag(TITLES[i]);
            if (mFragments[i] != null && !mFragments[i].isHidden()) {
                mCurrent = i;
            }
        }
        if (mFragments[TAB_HOME] == null) {
            mFragments[0] = NewFragment.newInstance();
            mFragments[1] = TeachingFragment.newInstance();
            mFragments[2] = StateFragment.newInstance();
            mFragments[3] = AvatarFragment.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < TITLES.length; i++) {
                ft.add(R.id.main_container, mFragments[i], TITLES[i]);
                if (i != mCurrent) {
                    ft.hide(mFragments[i]);
                }
            }
            ft.commit();
        }
        mTop.setVisibility(mCurrent == TAB_HOME ? View.VISIBLE : View.GONE);

        TabLayout tab = view.findViewById(R.id.main_tab);
        tab.setTabTextColors(getResources().getColor(R.color.grey_600), getResources().getColor(R.color.home_red));
        tab.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < TITLES.length; i++) {
            tab.addTab(tab.newTab().setText(TITLES[i]), i == mCurrent);
        }
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                showTab(t.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
                // Tapping the home tab again reloads the recommendations.
                if (t.getPosition() == TAB_HOME) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.exitHomeUp));
                }
            }
        });
    }

    private void showTab(int position) {
        // A video playing in the page being left would go on behind the new one.
        Jzvd.releaseAllVideos();
        getChildFragmentManager().beginTransaction()
                .hide(mFragments[mCurrent]).show(mFragments[position]).commit();
        mCurrent = position;
        mTop.setVisibility(position == TAB_HOME ? View.VISIBLE : View.GONE);
        // A shown page gets no onStart, so the me tab is told to reload the member data.
        if (position == TAB_ME) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.homeManResult));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app is in front again, so the lock-screen player closes.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.musicHomePause));
    }

    /**
     * Starts the target over the tabs for a result; the me tab reloads its counts when it returns.
     */
    public void startBrotherFragmentFor(SupportFragment targetFragment, int requestCode) {
        startForResult(targetFragment, requestCode);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.homeManResult));
    }
}
