/*
 * Shows the game-ranking screen: a header panel with one ranking record and a tab pager with two
 * ranking lists. onCreateView builds the views in initView, then initGeneral fills the header from
 * the GAMESORT request. The header views must be found before that callback writes to them. The
 * reset button opens a confirm dialog whose confirm button calls dataClear, and a successful clear
 * reloads the header through initGeneral(1). The inherited paramsMap and headerMap are shared by
 * every request, so each request overwrites the keys it needs before sending.
 */
package com.galnelio.mall.fragment.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.RankBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.fragment.NewFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.utils.UIUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.android.material.tabs.TabLayout;
import com.lihang.ShadowLayout;

import okhttp3.Call;

public class TopFragment extends BaseBackFragment {
    /**
     * These texts are also the keys that TopTabAdapter.getItem switches on, so changing one here
     * without changing the matching case sends that tab to the default page.
     */
    private String[] mTabTitles = {"识谱总榜", "识谱月榜"};
    private TabLayout mHomeTab;
    private ViewPager mHomeVp;
    private ImageView mRankingPhoto;
    private TextView mRanking;
    private ImageView mAvatar;
    private RelativeLayout mRankingLin;
    private TextView mClear;
    private TextView mTitle;
    private ShadowLayout mShadowLayoutHead;
    private LinearLayout mInfo;
    private TextView mName;
    private TextView mGame;
    private TextView mStar;
    private TextView mTotal;

    public static TopFragment newInstance() {
        return new TopFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        initView(view);
        // This runs after initView because the response callback writes into the header fields
        // that initView looks up.
        initGeneral(1);
        return view;
    }

    private void initView(View view) {
        int orientation = getResources().getConfiguration().orientation;
        // Only portrait triggers the request, so a screen already in landscape keeps its current
        // orientation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mShadowLayoutHead = (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mTitle = (TextView) view.findViewById(R.id.title);
        //头部布局
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mName = (TextView) view.findViewById(R.id.name);
        mRanking = (TextView) view.findViewById(R.id.ranking);
        mGame = (TextView) view.findViewById(R.id.game);
        mStar = (TextView) view.findViewById(R.id.star);
        mTotal = (TextView) view.findViewById(R.id.total);
        mAvatar = (ImageView) view.findViewById(R.id.avatar);
        mRankingLin = (RelativeLayout) view.findViewById(R.id.rankingLin);
        mInfo = (LinearLayout) view.findViewById(R.id.info);
        // The info block starts as GONE and only the delayed runnable below makes it visible. Its
        // animation therefore begins 500 ms after the rank panel's animation starts.
        mInfo.setVisibility(View.GONE);
        UIUtils.animation(mRankingLin, 0, 0, -DensityUtil.getWidth(getActivity()) / 2, 0, 600);
        // The Handler is created on the thread running onCreateView, the main thread here, so the
        // runnable may touch views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UIUtils.animation(mInfo, DensityUtil.getWidth(getActivity()) / 2, 0, 0, 0, 500);
                mInfo.setVisibility(View.VISIBLE);
            }
        }, 500);
        mRankingPhoto = (ImageView) view.findViewById(R.id.ranking_photo);
        mClear = (TextView) view.findViewById(R.id.clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        mHomeVp = (ViewPager) view.findViewById(R.id.home_vp);
        mHomeTab = (TabLayout) view.findViewById(R.id.home_tab);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. Those titles are
        // the same array, so the visible labels match these.
        for (String title : mTabTitles) {
            mHomeTab.addTab(mHomeTab.newTab().setText(title));
        }
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        mHomeVp.setAdapter(new TopTabAdapter(getChildFragmentManager(), mTabTitles));
        mHomeTab.setupWithViewPager(mHomeVp);

    }

    //弹窗
    private void showDialog() {
        String content = "重置后成绩将会清空，关卡将会回到未解锁状态，您确定要重置关卡吗？";
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(content)//
                .style(1)
                .titleTextColor(getResources().getColor(R.color.homered))
                .showAnim(StringUtils.getAnim())//
                .widthScale(0.3f)
                .titleTextSize(16)
                .contentTextSize(15)
                .btnTextSize(15, 15)
                .dismissAnim(StringUtils.getAnimDismiss())//
                .show();
        // Listeners are matched to buttons in order. The first only logs and dismisses, and only
        // the second runs dataClear before dismissing.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Log.i("=======", "点击取消");
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dataClear();
                        Log.i("=======", "点击确定");
                        dialog.dismiss();
                    }
                });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Landscape turns
        // fullscreen on. Portrait clears only the FLAG_FULLSCREEN bit with AND-NOT, so the other
        // window flags keep their values.
        if (newConfig.orientation == 2) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == 1) {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
        }
    }

    //清除数据
    private void dataClear() {
        // Asks the server to clear scores and lock levels again. If the request fails, a toast is
        // shown and nothing else changes on screen.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CLEARGAMEINFO, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("重置失败");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);
                // Both the success flag and code 200 are required. On success only this fragment's
                // header is reloaded, since the tab pages hold their own data.
                if (deleteFile.isSuccess() && deleteFile.getCode() == 200) {
                    initGeneral(1);
                } else {
                    showToast(deleteFile.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // This pops this fragment's child stack. Returning false reports the press as not consumed
        // by this fragment.
        popChild();
        return false;
    }

    /**
     * The pager argument becomes the page parameter and limit is fixed at 1. Only the data's
     * "other" section is read below, and the list rows in the payload are ignored here.
     */
    private void initGeneral(int pager) {
        paramsMap.put("limit", "1");
        paramsMap.put("page", pager + "");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GAMESORT, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                RankBean rankBean = gson.fromJson(response, RankBean.class);
                // Only the bean itself is null-checked, so a successful response must carry
                // non-null data and other sections.
                if (rankBean != null) {
                    if (rankBean.isSuccess()) {
                        mName.setText(rankBean.getData().getOther().getNikeName());
                        mStar.setText("" + rankBean.getData().getOther().getTotolstar());
                        mGame.setText("" + rankBean.getData().getOther().getPassNumber());
                        mRanking.setText("" + rankBean.getData().getOther().getRanking());
                        // The plain number is the default, and each check below overrides it for
                        // one rank. For rank 2 the text is hidden and the top2 image is shown; for
                        // rank 7 the text "7" stays.
                        mRanking.setVisibility(View.VISIBLE);
                        mRankingPhoto.setVisibility(View.GONE);
                        if (rankBean.getData().getOther().getRanking() == 1) {
                            mRanking.setVisibility(View.GONE);
                            mRankingPhoto.setVisibility(View.VISIBLE);
                            mRankingPhoto.setImageResource(R.mipmap.top1);
                        }
                        if (rankBean.getData().getOther().getRanking() == 2) {
                            mRanking.setVisibility(View.GONE);
                            mRankingPhoto.setVisibility(View.VISIBLE);
                            mRankingPhoto.setImageResource(R.mipmap.top2);
                        }
                        if (rankBean.getData().getOther().getRanking() == 3) {
                            mRanking.setVisibility(View.GONE);
                            mRankingPhoto.setVisibility(View.VISIBLE);
                            mRankingPhoto.setImageResource(R.mipmap.top3);
                        }
                        mTotal.setText("" + rankBean.getData().getOther().getTotolamout());
                        // The avatar goes to the global Glide helper with "M" passed as its first
                        // argument as it stands.
                        GlideUtil.User2img("M", rankBean.getData().getOther().getAvatar(), mAvatar);
                    }
                }
            }
        });
    }

    class TopTabAdapter extends FragmentPagerAdapter {
        String[] mTitles;

        public TopTabAdapter(@NonNull FragmentManager fm, String[] titles) {
            super(fm);
            mTitles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The page is chosen by title text, not by position. A title matching no case yields
            // NewFragment.CycleFragment for that position.
            String title = mTitles[position];
            switch (title) {
                case "识谱总榜":
                    // 10 puts TopPageFragment in paged total-ranking mode, and 20, like any value
                    // other than 10, selects the month ranking.
                    return TopPageFragment.newInstance(10);
                case "识谱月榜":
                    return TopPageFragment.newInstance(20);

            }
            return NewFragment.CycleFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows the title array, so adding a title adds a page.
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
