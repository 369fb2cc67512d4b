/*
 * Builds the home tab's pager: a ViewPager fed by HomeTabAdapter through the child fragment
 * manager, with a TabLayout that mirrors its pages and titles. mTitles is the single source for
 * the page count, the tab labels and the offscreen limit, so adding a page means extending both it
 * and the switch in getItem.
 */
package com.galnelio.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.base.BaseMainFragment;
import com.galnelio.mall.fragment.home_audio.HomeAudioFragment;
import com.galnelio.mall.fragment.home_live.LiveFragment;
import com.galnelio.mall.fragment.home_top.HomeTopFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The home tab of MainFragment: a pager over recommendations, scores and courses. Its pages reach
 * MainFragment as their grandparent.
 */
public class NewFragment extends BaseMainFragment {
    /**
     * The order matches getItem: 0 recommendations, 1 scores, 2 courses. Its length also sets
     * getCount.
     */
    private final String[] mTitles = {"推荐", "曲谱", "课程"};

    public static NewFragment newInstance() {
        return new NewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        ViewPager pager = view.findViewById(R.id.new_vp);
        TabLayout tab = view.findViewById(R.id.new_tab);
        // All three pages stay loaded, so switching back does not reload them.
        pager.setOffscreenPageLimit(mTitles.length);
        // The child manager owns the pages, so they are hidden and shown together with this
        // fragment when MainFragment switches tabs.
        pager.setAdapter(new HomeTabAdapter(getChildFragmentManager()));
        // setupWithViewPager builds the tabs from getCount and getPageTitle, so no tabs are added
        // by hand.
        tab.setupWithViewPager(pager);
        return view;
    }

    /**
     * Inner rather than static, so it reads this fragment's mTitles for the count and the titles.
     */
    class HomeTabAdapter extends FragmentPagerAdapter {

        HomeTabAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when the manager has none for that
            // position. Every position past 1 falls to the default, so position 2 gives the
            // courses page.
            switch (position) {
                case 0:
                    return HomeTopFragment.newInstance();
                case 1:
                    return HomeAudioFragment.newInstance();
                default:
                    return LiveFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * The plain page pagers fall back to for a position they have no page for: the empty view.
     */
    public static class CycleFragment extends BaseBackFragment {

        public static CycleFragment newInstance(int position) {
            return new CycleFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.empty_view, container, false);
        }
    }
}
