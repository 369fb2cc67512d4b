/*
 * Shows the favourites screen: a title bar with a back button above a TabLayout tied to a
 * ViewPager with three pages. The pager adapter picks each page by its title: "视频" gets a
 * CollectAudioFragment of type 3, "钢圈" gets a MyStateFragment of type 6, and the remaining title
 * gets a CollectAudioFragment of type 2. A public static field holds one instance so that
 * newInstance can reuse it.
 */
package com.galnelio.mall.fragment.collect;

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
import com.google.android.material.tabs.TabLayout;

public class CollectHome  extends BaseBackFragment {
    /**
     * Shared static instance. newInstance hands back the same object until onCreateView stores a
     * newer one or that object is destroyed.
     */
    public static CollectHome fragment;
    /**
     * A new object is created only while the static field is null; otherwise the stored one is
     * returned.
     */
    public static CollectHome newInstance() {
        if (null==fragment){
            fragment=new CollectHome();
        }
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each instance that builds its view becomes the stored one.
        fragment=this;
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so destroying an older instance
        // leaves a newer stored one in place.
        if (fragment == this) {
            fragment = null;
        }
    }

    private ImageView mFinish;
    private TextView mTitle;
    private TabLayout mHistoryTab;
    private ViewPager mHistoryVp;
    /**
     * These titles set both the tab labels and the choice of page in getItem.
     */
    String[] tabTitles = new String[]{"视频","曲谱","钢圈"};
    private void initView(View view) {
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mHistoryTab = (TabLayout) view.findViewById(R.id.history_tab);
        mHistoryVp = (ViewPager) view.findViewById(R.id.history_vp);
        mTitle.setText("收藏");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity, which can route it to onBackPressedSupport.
                getActivity().onBackPressed();
            }
        });

        for (String tabTitle : tabTitles) {
            mHistoryTab.addTab(mHistoryTab.newTab().setText(tabTitle));
        }
        mHistoryVp.setAdapter(new HistoryFragmentAdapter(getChildFragmentManager(), tabTitles));
        // setupWithViewPager links tab selection and page swipes in both directions, using the
        // adapter's getPageTitle for the labels.
        mHistoryTab.setupWithViewPager(mHistoryVp);


        // Starts on the first tab, "视频".
        mHistoryTab.getTabAt(0).select();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled after this fragment is popped.
        pop();
        return true;
    }

    class HistoryFragmentAdapter extends FragmentPagerAdapter {
        String[] mTitles;

        public HistoryFragmentAdapter(@NonNull FragmentManager fm, String[] mTitles) {
            super(fm);
            this.mTitles = mTitles;
        }
        @Override
        public int getCount() {
            // The page count follows the titles array passed in, three here.
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem reads the outer tabTitles, not mTitles, and both are the same array as
            // passed at construction.
            if (tabTitles[position].equals("视频")) {
                return CollectAudioFragment.newInstance(3);
            }else if (tabTitles[position].equals("钢圈")){
                return MyStateFragment.newInstance(6);
            }else {
                return CollectAudioFragment.newInstance(2);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
