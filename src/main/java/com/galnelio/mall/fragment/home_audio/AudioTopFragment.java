/*
 * Builds a ranking screen with two tabs, each backed by its own paged list. The view is inflated,
 * the header title is set, and the back icon is wired to the host activity's back handling. The
 * titles array drives the whole setup: it is passed to an inner pager adapter, and that adapter
 * maps each title to a ranking list fragment with type 0 or 1. The tab strip is then bound to the
 * pager so that tabs and pages stay in step.
 */
package com.galnelio.mall.fragment.home_audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.fragment.NewFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 排行榜
 */
public class AudioTopFragment extends BaseBackFragment {


    private ViewPager mHotVp;
    private TabLayout mHotTab;
    private ImageView mFinish;
    private TextView mTitle;
    private ImageView mNoimg;
    private TextView mRightButton;

    public static AudioTopFragment newInstance() {
        return new AudioTopFragment();
    }

    /**
     * These titles label the tabs and also choose each page's content in getItem. Their order sets
     * the tab order, and the array length sets the page count, so renaming a title here also means
     * updating the switch cases.
     */
    private String[] mTitles = {"总排行", "月排行"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        
        
        initView(view);

        return view;
    }

    private void initView(View view) {
        mHotVp = (ViewPager) view.findViewById(R.id.hot_vp);
        mHotTab = (TabLayout) view.findViewById(R.id.hot_tab);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRightButton = (TextView) view.findViewById(R.id.rightButton);
        mTitle.setText("排行榜");

        // The back icon defers to the host activity's back handling instead of closing this
        // fragment directly.
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        for (String title : mTitles) {
            mHotTab.addTab(mHotTab.newTab().setText(title));


        }

        // The child fragment manager owns the page fragments, so they follow this fragment's
        // lifecycle. setupWithViewPager links selection both ways and takes its tab labels from
        // getPageTitle.
        mHotVp.setAdapter(new HomeTabAdapter(getChildFragmentManager(), mTitles));
        mHotTab.setupWithViewPager(mHotVp);
    }


    /**
     * Pages are built lazily from the shared titles array. The position indexes that array
     * directly, so getCount and getItem must agree on its length.
     */
    class HomeTabAdapter extends FragmentPagerAdapter {
        String[] mTitles;

        public HomeTabAdapter(@NonNull FragmentManager fm, String[] titles) {
            super(fm);
            mTitles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The page type follows the title: "总排行" gives type 0 and "月排行" gives type 1. Any
            // title not matched here falls through to a NewFragment.CycleFragment for that
            // position.
            switch (mTitles[position]) {
                case "总排行":
                    return AudioTopRankingFragment.newInstance(0);
                case "月排行":
                    return AudioTopRankingFragment.newInstance(1);

            }
            return NewFragment.CycleFragment.newInstance(position);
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
}
