/*
 * Hosts a two-tab history screen: a TabLayout linked to a ViewPager whose adapter supplies a
 * video-history child page and a score-history child page. A single right-hand header button
 * switches the child on the current tab into and out of editing. The host tracks the selected tab
 * and a separate editing flag for each tab, and the button reads currentTab to pick which child to
 * drive. Any tab or page change first takes both children out of editing. The children call back
 * through the HistoryPagerListener methods to reset the flags and button text, and the host
 * reaches them through their no-argument newInstance() methods.
 */
package com.galnelio.mall.fragment.me.history;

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
import com.galnelio.mall.listener.HistoryPagerListener;
import com.google.android.material.tabs.TabLayout;

public class HistoryHome extends BaseBackFragment implements HistoryPagerListener {
    /**
     * Shared static instance returned by newInstance(); onCreateView overwrites it with whichever
     * instance builds its view, so later newInstance() calls return that one.
     */
    public static HistoryHome fragment;


    private ImageView mFinish;
    private TextView mTitle;
    private TabLayout mHistoryTab;
    private TextView mRightButton;
    private ViewPager mHistoryVp;

    /**
     * Tab titles in page order; their count drives getCount(), and indexes 0 and 1 must stay the
     * positions the adapter and the button handler treat as video and score.
     */
    String[] tabTitles = new String[]{"视频","曲谱"};
    //标记
    private int currentTab = 0;
    /**
     * True while the video tab is editing; a second button press in that state ends editing
     * through itemClear().
     */
    private boolean videoEditing;
    /**
     * True while the score tab is editing; a second press in that state ends editing through
     * itemScoreClear().
     */
    private boolean scoreEditing;
    /**
     * Starts at 3, then set to 0 by the video callback and to 1 by the score callback.
     */
    private int clearMode = 3;


    /**
     * Creates an instance only when none is stored yet, so repeated calls return the same object.
     */
    public static HistoryHome newInstance(){
        if (fragment == null)
            fragment = new HistoryHome();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores this instance so the static field points at the fragment whose views are live,
        // even if it was created without newInstance().
        fragment = this;
        View view = inflater.inflate(R.layout.fragment_historyhome,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initView(View view) {
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRightButton = (TextView) view.findViewById(R.id.rightButton);
        mHistoryTab = (TabLayout) view.findViewById(R.id.history_tab);
        mHistoryVp = (ViewPager) view.findViewById(R.id.history_vp);

        mRightButton.setVisibility(View.VISIBLE);

        mTitle.setText("历史足迹");

        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so these tabs
        // are replaced by tabs with the same titles.
        for (String title :tabTitles){
            mHistoryTab.addTab(mHistoryTab.newTab().setText(title));
        }
        mHistoryVp.setAdapter(new HistoryFragmentAdapter(getChildFragmentManager(),tabTitles));
        mHistoryTab.setupWithViewPager(mHistoryVp);

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Toggles edit mode for the history list of the current tab
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: on tab 0 with videoEditing false, a press sets the flag, shows the
                // cancel label and puts the video child into editing; the next press calls
                // itemClear(), which resets the flag and label and takes the child out of editing.
                if (currentTab == 0){
                    if (videoEditing){
                        itemClear();
                    }else {
                        videoEditing = true;
                        mRightButton.setText("取消");
                        HistoryChildFragment.newInstance().historyClear();
                    }
                }

                // Neither branch changes currentTab, so at most one of the two branches runs per
                // press.
                if (currentTab == 1){
                    if (scoreEditing){
                        itemScoreClear();
                    }else {
                        scoreEditing = true;
                        mRightButton.setText("取消");
                        HistoryScoreFragment.newInstance().historyClear();
                    }
                }

            }
        });

        mHistoryTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Both children leave editing before the index changes, so no editing state or
                // cancel label carries over to the other tab; positions other than 0 and 1 leave
                // currentTab unchanged.
                itemClear();
                itemScoreClear();
                switch (tab.getPosition()){
                    case 0:
                        currentTab = 0;
                        break;
                    case 1:
                        currentTab = 1;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mHistoryVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Repeats the tab listener's reset for swipes between pages; the reset only sets
                // flags and labels, so it is harmless when both listeners run for one change.
                itemClear();
                itemScoreClear();

                switch (position){
                    case 0:
                        currentTab = 0;
                        break;
                    case 1:
                        currentTab = 1;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void historyedrightbutton() {
        // Callback from the video child; it resets the flag and label but, unlike itemClear(),
        // does not call back into the child.
        videoEditing = false;
        mRightButton.setText("编辑");
        clearMode = 0;
    }

    @Override
    public void historyedrightbuttonScore() {
        // Callback from the score child; same reset as the video callback, for the score flag.
        scoreEditing = false;
        mRightButton.setText("编辑");
        clearMode = 1;
    }

    @Override
    public void historyNoEditor() {
        itemClear();
    }

    @Override
    public void historyScoreNoEditor() {
        itemScoreClear();
    }


    /**
     * Pager adapter that maps position 0 to the video child and position 1 to the score child;
     * getCount() follows the title array.
     */
    class HistoryFragmentAdapter extends FragmentPagerAdapter {
        String[] mTitles;

        public HistoryFragmentAdapter(@NonNull FragmentManager fm ,String[] titles) {
            super(fm);
            this.mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position){
                case 0:
                    return HistoryChildFragment.newInstance(0);
                case 1:
                    return HistoryScoreFragment.newInstance(1);
            }

            // Reached only for positions past 1, which exist only if tabTitles gains more entries.
            return NewFragment.CycleFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the same array that getCount() measures, so every valid position has a
            // title.
            return mTitles[position];
        }
    }

    private void itemScoreClear() {

        // Clears the flag, restores the edit label and takes the score child out of editing; the
        // label is shared by both tabs, so this also resets it while on the video tab.
        scoreEditing = false;
        mRightButton.setText("编辑");
        HistoryScoreFragment.newInstance().historyed();

    }

    private void itemClear() {

        // Video counterpart of itemScoreClear(), run on every tab change and by historyNoEditor().
        videoEditing = false;
        mRightButton.setText("编辑");
        HistoryChildFragment.newInstance().historyed();

    }


}
