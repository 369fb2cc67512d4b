/*
 * Hosts the search box above a four-page results pager and passes the keyword to those pages.
 * onCreate settles the keyword from the arguments, or else from the last value stored under Hawk
 * "query", and writes it back to Hawk. The child pages are built later in onCreateView, so they
 * can read that stored value. Submitting a search from the keyboard or the button checks the text,
 * stores it, adds it to the history, and posts it to the pages that already exist. A static field
 * tracks this page's current instance: it is claimed on view creation and when the page is shown
 * again, and released on view destruction.
 */
package com.galnelio.mall.fragment.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.event.MessageEvent;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * Search results: a search box over the tabs 全部, 视频, 曲谱 and 用户. The pages read the keyword
 * from Hawk "query" when they are made, and a new search from the box reaches them as a
 * search_home_all event.
 */
public class SearchHomeFragment extends BaseBackFragment {
    /**
     * Bundle key under which newInstance(String) stores the initial keyword.
     */
    private static final String ARG_FROM = "arg_from";
    private static final String[] TITLES = {"全部", "视频", "曲谱", "用户"};

    /**
     * The results page last shown; newInstance() hands it to SearchAllFragment, whose section
     * headers switch its tabs.
     */
    private static SearchHomeFragment fragment;

    protected String query;
    private EditText mEdit;
    private ViewPager mPager;

    /**
     * A null query is allowed; onCreate then falls back to the stored Hawk value, or to "" if
     * nothing is stored.
     */
    public static SearchHomeFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM, query);
        // This local shadows the static field, so building an instance here does not register it;
        // onCreateView does that.
        SearchHomeFragment fragment = new SearchHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until some instance has created its view, and again after that instance's view
     * is destroyed, so callers must check the result.
     */
    public static SearchHomeFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing Bundle and a missing key are handled the same way, by falling through to the
        // stored keyword.
        query = args == null ? null : args.getString(ARG_FROM);
        if (query == null) {
            query = Hawk.get("query", "");
        }
        // Written back even when it came from Hawk, so the value that pages read when they are
        // created always matches what the box shows.
        Hawk.put("query", query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Claimed here rather than in the constructor, so the instance handed out always has
        // mPager set.
        fragment = this;
        View view = inflater.inflate(R.layout.fragment_search_home, container, false);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mEdit = (EditText) view.findViewById(R.id.search_edit);
        mEdit.setText(query);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mPager = (ViewPager) view.findViewById(R.id.search_pager);
        // A limit equal to the page count keeps all four pages alive while the user switches tabs.
        // Each page therefore keeps its list and stays subscribed for search events.
        mPager.setOffscreenPageLimit(TITLES.length);
        mPager.setAdapter(new TabAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.search_tab)).setupWithViewPager(mPager);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When another results page has taken the static slot, this page claims it back once
            // it is shown again.
            fragment = this;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only when the slot still points here, so a newer instance's reference survives
        // this one's teardown.
        if (fragment == this) {
            fragment = null;
        }
    }

    /**
     * Shows the tab at index: 0 all, 1 video, 2 score, 3 member.
     */
    public void setCurrentPager(int index) {
        // Needs the view to exist, because mPager is assigned only in onCreateView.
        mPager.setCurrentItem(index);
    }

    private void search() {
        // Whitespace-only input counts as empty: it shows a toast and keeps the previous keyword.
        String text = mEdit.getText().toString().trim();
        if (text.isEmpty()) {
            showToast("请输入搜索内容");
            return;
        }
        query = text;
        // Hawk is updated before the event is posted, so pages created after this point read the
        // new keyword, and live pages get it from the event.
        Hawk.put("query", text);
        SearchFragment.addHistory(text);
        hideSoftInput();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.search_home_all, text));
    }

    class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return SearchVideoFragment.newInstance();
                case 2:
                    return SearchScoreFragment.newInstance();
                case 3:
                    return SearchUserFragment.newInstance();
                default:
                    return SearchAllFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position runs from 0 to 3 and matches the order used in getItem.
            return TITLES[position];
        }
    }
}
