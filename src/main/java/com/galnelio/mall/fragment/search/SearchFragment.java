/*
 * Search entry page that shows the stored history as tappable tags. Every search, whether from the
 * keyboard, the button or a tag, goes through search. search trims the text, rejects it if empty,
 * writes it to the history and to Hawk "query", and then starts the results page. The history
 * lives only in Hawk; loadHistory copies it into the tag adapter whenever it may have changed.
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

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.widget.history.FlowLayout;
import com.galnelio.mall.widget.history.TagAdapter;
import com.galnelio.mall.widget.history.TagFlowLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The search input with the history of earlier searches as tags. A search stores the keyword in
 * Hawk "query" and opens SearchHomeFragment with it.
 */
public class SearchFragment extends BaseBackFragment {
    private static final String ARG_FROM = "arg_from";
    /**
     * Hawk key of the search history, newest first.
     */
    private static final String HISTORY = "searchHistory";
    /**
     * The upper bound that addHistory enforces; older entries beyond it are dropped.
     */
    private static final int HISTORY_SIZE = 10;

    private EditText mEdit;
    private TagFlowLayout mFlHistory;
    private TagAdapter<String> mHistoryAdapter;
    /**
     * Optional text to prefill the input, read from the arguments.
     */
    private String query;

    public static SearchFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM, query);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts text first in the stored history, without repeats, keeping the newest ten.
     */
    public static void addHistory(String text) {
        // The stored list is copied before it is edited. With [a, b, c] stored, adding b gives [b,
        // a, c]; with ten stored, a new word goes first and the tenth is dropped.
        List<String> list = new ArrayList<>(Hawk.get(HISTORY, new ArrayList<String>()));
        // remove(Object) drops the first equal entry, so a repeated search moves to the front
        // instead of appearing twice.
        list.remove(text);
        list.add(0, text);
        while (list.size() > HISTORY_SIZE) {
            list.remove(list.size() - 1);
        }
        Hawk.put(HISTORY, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            query = args.getString(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mEdit = (EditText) view.findViewById(R.id.search_edit);
        if (query != null) {
            mEdit.setText(query);
        }
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter. Enter sends a down and
                // an up event, and only the down (or an action with no event) searches, so one
                // press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(mEdit.getText().toString());
                    }
                    // Returns true for both events, so the key is consumed.
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mEdit.getText().toString());
            }
        });
        view.findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the key deleted, the next read falls back to an empty list, so the tags
                // clear.
                Hawk.delete(HISTORY);
                loadHistory();
            }
        });
        mFlHistory = (TagFlowLayout) view.findViewById(R.id.fl_search_history);
        mHistoryAdapter = new TagAdapter<String>(new ArrayList<String>()) {
            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tag = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_search_history, mFlHistory, false);
                tag.setText(text);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag's text fills the input first, so the input shows that word when
                        // the user returns from the results.
                        mEdit.setText(text);
                        search(text);
                    }
                });
                return tag;
            }
        };
        mFlHistory.setAdapter(mHistoryAdapter);
        loadHistory();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back from the results, which may have added searches.
        if (!hidden) {
            loadHistory();
        }
    }

    private void loadHistory() {
        // A copy, so the adapter never holds the list that Hawk returned.
        mHistoryAdapter.setData(new ArrayList<>(Hawk.get(HISTORY, new ArrayList<String>())));
        mHistoryAdapter.notifyDataChanged();
    }

    private void search(String text) {
        // Trimmed before both the check and the storage, so " a " and "a" become the same history
        // entry.
        text = text.trim();
        if (text.isEmpty()) {
            showToast("请输入搜索内容");
            return;
        }
        addHistory(text);
        loadHistory();
        Hawk.put("query", text);
        hideSoftInput();
        start(SearchHomeFragment.newInstance(text));
    }
}
