package com.galnelio.mall.fragment.home_audio;

import android.os.Bundle;

import com.galnelio.mall.fragment.search.SearchHomeFragment;
import com.orhanobut.hawk.Hawk;

/**
 * A fulfilled song request: the search results for its title, which WallItemFragment leaves in
 * Hawk "WallItemtitle".
 */
public class AudioWallItemFragment extends SearchHomeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = Hawk.get("WallItemtitle", "");
        // The result pages read the keyword from "query".
        Hawk.put("query", query);
    }
}
