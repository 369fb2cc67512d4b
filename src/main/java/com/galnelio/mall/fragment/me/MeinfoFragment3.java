/*
 * Shows a member profile page: a header (avatar, name, signature, follow and fan counts, VIP
 * badge, edit-or-follow button) above a refreshable three-tab pager. onCreate reads the arguments
 * and starts one of two GET requests: the own-profile request when isMe is set, otherwise the
 * by-id request. Either success runs setDataText, which fills the header and installs a new
 * MeinfoTabAdapter keyed by the returned member id. Pull-to-refresh and load-more go to the child
 * page of the selected tab, tracked in item. EventBus messages and the follow button re-run the
 * requests, and gzClick and isResult decide which tab is reselected after the pager is rebuilt.
 */
package com.galnelio.mall.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.EditMeActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.UserinfoBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.NewFragment;
import com.galnelio.mall.fragment.detail.FollowFragment;
import com.galnelio.mall.fragment.detail.MePageAudioFragment;
import com.galnelio.mall.fragment.detail.MePageFragment;
import com.galnelio.mall.fragment.home_state.MyStateFragment;
import com.galnelio.mall.fragment.msg.MsgChildFansFragment;
import com.galnelio.mall.listener.RefreshFinishListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeinfoFragment3 extends BaseBackFragment implements RefreshFinishListener {

    /**
     * Packs the member id string, the isMe flag and the start type into the arguments that
     * onCreate reads back. It also stores the new instance in the static field, so newInstance()
     * can return it before its view exists.
     */
    public static MeinfoFragment3 newInstance(String data, boolean isMe, int starType) {
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putInt("startType", starType);
        args.putBoolean("isMe", isMe);
        fragment = new MeinfoFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the most recently created or view-inflated instance; onDestroy sets it back to null
     * only while it still points at the instance being destroyed.
     */
    public static MeinfoFragment3 fragment;
    /**
     * Returns the stored instance rather than building one, so the result is null if none has been
     * made or the last one was destroyed.
     */
    public static MeinfoFragment3 newInstance() {
        return fragment;
    }

    private ImageView mFinish;
    private ImageView mMiniIconImgVip;
    private ImageView mUserInfoImg;
    private TextView mUserInfoName;
    private TextView mUserInfoQm;
    private TextView mUserInfoGz;
    private TextView mUserInfoFs;
    private ImageView mInfoEdit;
    private TabLayout mUserinfoTab;
    private ViewPager mUserinfoVp;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 是否是我的个人页
     */
    private boolean isMe;
    private String memberId;


    /**
     * The order of these labels fixes the indexes used by item, by the switch statements in
     * initListener and by the hard-coded tab index 2 in setDataText; MeinfoTabAdapter.getItem
     * matches on these exact strings.
     */
    String[] titles = new String[]{"视频", "曲谱", "钢圈"};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSteepStatusBar(true);
        setStatusBarColorForBar(getResources().getColor(R.color.startbg));

        // Arguments are optional; without them memberId stays null, isMe stays false and startType
        // stays 0, so the by-id request runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            memberId = arguments.getString("data");
            isMe = arguments.getBoolean("isMe");
            startType = arguments.getInt("startType");
        }

        // The request starts here, before onCreateView; its callback writes to the views bound in
        // initView.
        if (isMe) {
            initData();
        } else {
            initDataOther();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-points the static field at this instance each time a view is made, and registers for
        // EventBus messages before the views are bound.
        fragment = this;
        View view = inflater.inflate(R.layout.fragment_userinfo, container, false);
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initListener() {

        // Together with the tab listener below, keeps item equal to the selected index, whether
        // the user swipes the pager or taps a tab.
        mUserinfoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                item = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mUserinfoTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                item = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more goes to the child of the selected tab through its static
                // newInstance(); an index outside 0 to 2 is ignored, and refresh below is routed
                // the same way.
                switch (item) {
                    case 0:
                        MePageFragment.newInstance().videoLoadMore();
                        break;
                    case 1:
                        MePageAudioFragment.newInstance().videoLoadMore();
                        break;

                    case 2:
                        MyStateFragment.newInstance().videoLoadMore();
                        break;
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                switch (item) {
                    case 0:
                        MePageFragment.newInstance().videoRefresh();
                        break;

                    case 1:
                        MePageAudioFragment.newInstance().videoRefresh();
                        break;
                    case 2:
                        MyStateFragment.newInstance().videoRefresh();
                        break;

                }
            }
        });

    }

    private void initView(View view) {
        mUserInfoImg = (ImageView) view.findViewById(R.id.user_info_img);
        mUserInfoName = (TextView) view.findViewById(R.id.user_info_name);
        mUserInfoQm = (TextView) view.findViewById(R.id.user_info_qm);
        mUserInfoGz = (TextView) view.findViewById(R.id.user_info_gz);
        mUserInfoFs = (TextView) view.findViewById(R.id.user_info_fs);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mMiniIconImgVip = (ImageView) view.findViewById(R.id.mini_icon_img_vip);
        mInfoEdit = (ImageView) view.findViewById(R.id.info_edit);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mUserinfoTab = (TabLayout) view.findViewById(R.id.userinfo_tab);
        mUserinfoVp = (ViewPager) view.findViewById(R.id.userinfo_vp);
        // The TabLayout's first child is the strip that holds the tab views, so dividers set on it
        // appear between the tabs.
        LinearLayout linearLayout = (LinearLayout) mUserinfoTab.getChildAt(0);
        //设置分割线的模式，这里设置的是中间 另外还有 无,开头,结尾
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //设置分割线的Drawable对象
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layout_divider_vertical));
        //设置分割线与文字的距离
        linearLayout.setDividerPadding(StringUtils.dip2px(17));

        // These tabs are placeholders; once an adapter is set on the pager, setupWithViewPager
        // makes the tab labels follow the adapter's getPageTitle.
        for (String title : titles) {
            mUserinfoTab.addTab(mUserinfoTab.newTab().setText(title));
        }


        // With the limit equal to the tab count, none of the three child pages is destroyed when
        // the user swipes away from it.
        mUserinfoVp.setOffscreenPageLimit(titles.length);
        mUserinfoTab.setupWithViewPager(mUserinfoVp);

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initListener();
    }


    /**
     * Index of the selected tab, from 0 to 2; it is read when routing refresh and load-more and
     * when storing gzClick.
     */
    private int item = 0;

    private void initData() {
        // Without a login nothing is requested, so this path never sets an adapter and the pager
        // stays empty.
        if (!GlobalConfigUtils.isLogin()) {
            return;
        }
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETMEMBER, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure, or on an unsuccessful reply below, the tabs are still built with
                // member id 0 so the pager is not left without pages.
                mUserinfoVp.setAdapter(new MeinfoTabAdapter(getChildFragmentManager(), titles, 0));
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                UserinfoBean userinfoBean = gson.fromJson(response, UserinfoBean.class);
                if (userinfoBean.getData() != null && userinfoBean.isSuccess()) {
                    setDataText(userinfoBean);
                } else {
                    mUserinfoVp.setAdapter(new MeinfoTabAdapter(getChildFragmentManager(), titles, 0));
                }

            }
        });
    }

    /**
     * Passed unchanged to the third tab's child fragment through MeinfoTabAdapter.
     */
    private int startType;

    /**
     * Fetches another member's profile, sending isLogin "1" and the token when logged in and empty
     * values otherwise. It writes into the inherited paramsMap and headerMap that AddFOLLOW also
     * fills; memberId is set again on each call, replacing whatever AddFOLLOW stored under that
     * key.
     */
    private void initDataOther() {
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("isLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        } else {
            paramsMap.put("isLogin", "");
            headerMap.put("token", "");
        }
        paramsMap.put("memberId", memberId);


        OkhttpUtil.okHttpGet(Api.GETMEMBERBYID, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                UserinfoBean userinfoBean = gson.fromJson(response, UserinfoBean.class);
                if (userinfoBean.isSuccess() && userinfoBean.getData() != null) {
                    setDataText(userinfoBean);
                } else {
                    showToast(userinfoBean.getMessage());
                }
            }
        });
    }

    /**
     * Set when a follow-state event arrives; nothing shown resets it, so every later setDataText
     * selects the tab at index 2.
     */
    private boolean isResult;


    /**
     * Runs on the main thread in posting order. A follow-state change re-fetches the other member
     * and marks tab 2 for selection; a photo update re-fetches the own profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals(MessageEvent.stateFollows)) {
            isResult = true;
            initDataOther();
        }
        if (event.getMessage().equals(MessageEvent.photoUp)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static reference in onCreateView, so it
        // is cleared only while it still points at this one.
        if (fragment == this) {
            fragment = null;
        }

    }

    /**
     * Pager adapter for the three tabs; every successful profile load builds a new one with the
     * returned member id.
     */
    class MeinfoTabAdapter extends FragmentPagerAdapter {
        String[] mTitles;
        int MemberId;

        public MeinfoTabAdapter(FragmentManager fm, String[] titles, int memberId) {
            super(fm);
            this.mTitles = titles;
            MemberId = memberId;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are picked by title text, not by position, so reordering titles moves each
            // page along with its label; an unknown title gets a NewFragment.CycleFragment for
            // that position.
            switch (mTitles[position]) {
                case "视频":
                    return MePageFragment.newInstance(1, MemberId);
                case "曲谱":
                    return MePageAudioFragment.newInstance(2, MemberId);
                case "钢圈":
                    return MyStateFragment.newInstance(isMe, MemberId, startType);

                default:
                    return NewFragment.CycleFragment.newInstance(position);

            }
        }

        @Override
        public int getCount() {

            return mTitles.length;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter names its cached child fragments from this id, so mixing in the
            // member id keeps pages for different members apart. For member 42 and three titles
            // the ids are 126, 127 and 128, while the fallback adapter with member id 0 uses 0, 1
            // and 2, so a real member gets fresh pages instead of reusing those.
            return (long) MemberId * mTitles.length + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fills the header, replaces the pager adapter and then reselects tabs: index 2 if isResult is
     * set, then gzClick if one was stored, so gzClick wins when both apply. The click handlers
     * capture this reply and use its data until the next load.
     */
    private void setDataText(UserinfoBean userinfoBean) {
        mUserInfoName.setText(userinfoBean.getData().getNickName());
        mUserInfoQm.setText(userinfoBean.getData().getSigns());

        mUserinfoVp.setAdapter(new MeinfoTabAdapter(getChildFragmentManager(), titles, userinfoBean.getData().getMemberId()));
        if (isResult == true) {
            mUserinfoTab.getTabAt(2).select();
        }
        // A follow or unfollow reloads the profile and rebuilds the pager; this returns to the tab
        // that was open when the button was pressed.
        if (gzClick != -1) {
            mUserinfoTab.getTabAt(gzClick).select();
        }

        mUserInfoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        .setContext(_mActivity)
                        // 设置数据
                        .setImage(userinfoBean.getData().getAvatar())
                        .setaBoolean(false)
                        .setShowDownButton(false)
                        .start();
            }
        });
        // On the own profile the button opens the editor. For another member the icon shows the
        // current follow state, and a click sends a cancel-follow or add-follow request to match,
        // or opens login when signed out.
        if (isMe) {
            mInfoEdit.setImageResource(R.mipmap.edtext);
            mInfoEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(_mActivity, EditMeActivity2.class));
                }
            });
        } else {
            if (userinfoBean.getData().isIfFollow()) {
                mInfoEdit.setImageResource(R.mipmap.tgz);
            } else {
                mInfoEdit.setImageResource(R.mipmap.fgz);
            }
            mInfoEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalConfigUtils.isLogin()) {
                        // Remembers the current tab so that setDataText can reselect it after
                        // AddFOLLOW reloads the profile.
                        gzClick = item;
                        if (userinfoBean.getData().isIfFollow()){
                            AddFOLLOW(String.valueOf(userinfoBean.getData().getMemberId()), Api.CANCELFOLLOW);
                        }else {
                            AddFOLLOW(String.valueOf(userinfoBean.getData().getMemberId()), Api.ADDFOLLOW);
                        }

                    } else 	startActivity(new Intent().setClass(_mActivity, LoginActivity2.class));
                }
            });
        }
        // The VIP badge shows for any grade other than 0.
        if (userinfoBean.getData().getVipGrade() != 0) {
            mMiniIconImgVip.setVisibility(View.VISIBLE);
        } else {
            mMiniIconImgVip.setVisibility(View.GONE);
        }
        mUserInfoGz.setText("关注 " + userinfoBean.getData().getFollowCount());
        mUserInfoFs.setText("粉丝 " + userinfoBean.getData().getFansCount());

        GlideUtil.User2img(userinfoBean.getData().getSex(), userinfoBean.getData().getAvatar(), mUserInfoImg);

        mUserInfoGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(FollowFragment.newInstance(userinfoBean.getData().getMemberId()));
            }
        });

        mUserInfoFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(MsgChildFansFragment.newInstance(userinfoBean.getData().getMemberId()));
            }
        });


    }

    /**
     * Reapplies the status-bar look from onCreate whenever the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            setSteepStatusBar(true);
            setStatusBarColorForBar(getResources().getColor(R.color.startbg));

        }
    }


    //去掉小数点后无用的0
    public static String removeTrim(String num) {
        // Only strings with a dot after the first character are trimmed: "12.500" becomes "12.5",
        // and "3.00" becomes "3." and then "3". Strings such as "100" and ".50" stay as they are.
        if (num.indexOf(".") > 0) {
            //正则表达
            num = num.replaceAll("0+?$", "");//去掉后面无用的零
            num = num.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return num;
    }

    /**
     * Tab index to reselect after the next profile load; -1 means none, and once set it keeps its
     * value for later loads.
     */
    private int gzClick = -1;

    /**
     * Sends a follow or cancel-follow request to Url, putting the same trimmed id under memberId,
     * resourceId and collectionId, with type "3". A progress dialog covers the call and is
     * dismissed on either outcome. Any reply, whatever its content, triggers initDataOther so the
     * header and button show the new state.
     */
    public void AddFOLLOW(String i, String Url) {
        setShowDialog();
        paramsMap.put("memberId", removeTrim(i));
        paramsMap.put("resourceId", removeTrim(i));
        paramsMap.put("collectionId", removeTrim(i));
        paramsMap.put("type", "3");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Url, paramsMap, headerMap, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();

                initDataOther();

            }
        });
    }


    /**
     * Stops both the refresh header and the load-more footer, since one call serves whichever
     * action is running.
     */
    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Ends load-more and marks the list as having no more data.
     */
    @Override
    public void LoadMoreWithNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
