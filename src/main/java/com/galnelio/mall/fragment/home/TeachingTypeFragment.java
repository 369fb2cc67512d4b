/*
 * Shows a landscape screen of three teaching modes in a three-column grid, and each tile pushes
 * its own fragment onto the back stack with start. When the view is built in portrait, it asks the
 * activity for landscape. onConfigurationChanged then sets fullscreen for landscape and clears it
 * for portrait. The finish text hands back navigation to the activity.
 */
package com.galnelio.mall.fragment.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.TeachingAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.TeachingBean;

import java.util.ArrayList;
import java.util.List;

public class TeachingTypeFragment extends BaseBackFragment {

    private TextView mTextfinish;
    private RecyclerView mRecyclerView;
    private TeachingAdapter mAdapter;

    public static TeachingTypeFragment newInstance() {
        return new TeachingTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching_home, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        // Requesting landscape from portrait triggers a configuration change, which either
        // recreates the activity or reaches onConfigurationChanged below. In landscape nothing is
        // requested.
        int screen = getResources().getConfiguration().orientation;
        if (screen == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mTextfinish = view.findViewById(R.id.finish);
        mTextfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling rather than popping this fragment
                // directly.
                getActivity().onBackPressed();
            }
        });

        mAdapter = new TeachingAdapter(R.layout.item_teach_type);
        // Three columns with the three entries below give a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity,3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        List<TeachingBean> list = new ArrayList<>();
        list.add(new TeachingBean(R.mipmap.jxms,"教学模式"));
        list.add(new TeachingBean(R.mipmap.teaching_type,"闯关模式"));
        list.add(new TeachingBean(R.mipmap.teaching_top,"排行榜"));
        mAdapter.setList(list);

        // Positions follow the list order: 0 opens the read-choose screen, 1 the checkpoint screen
        // and 2 the ranking screen. A tap outside 0 to 2 does nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(position == 0){
                    start(TeachingReadChooseFragment.newInstance());
                }

                if(position == 1){
                    start(TeachingCheckpointFragment.newInstance());
                }
                if(position == 2){
                    start(TopFragment.newInstance());
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // setFlags with the fullscreen bit as both value and mask sets that one bit and leaves
            // the other window flags unchanged.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // AND with the inverted bit clears only fullscreen. The attributes must be set back on
            // the window for the change to apply.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
        }
    }
}
