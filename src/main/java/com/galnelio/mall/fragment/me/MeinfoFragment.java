/*
 * Shows a member's profile: a header with avatar, name, signature, follow and fan counts, and a
 * tab strip bound to a ViewPager of three child pages. onCreate reads the arguments and fetches
 * either the logged-in user's own profile or another member's profile by id. setDataText then
 * fills the header, rebuilds the pager adapter with the returned member id, and wires the click
 * handlers. Follow/unfollow requests and EventBus messages trigger a re-fetch. Pull-to-refresh is
 * routed to the current child page through the shared `item` index.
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

/**
 * Implements RefreshFinishListener so its finishRefresh and LoadMoreWithNoMoreData callbacks can
 * stop this screen's refresh header.
 */
public class MeinfoFragment extends BaseBackFragment implements RefreshFinishListener {

    private ImageView mUserInfoImg;
    private TextView mUserInfoName;
    private TextView mUserInfoQm;
    private TextView mUserInfoGz;
    private TextView mUserInfoFs;
    private ImageView mFinish;
    private ImageView mMiniIconImgVip;
    private ImageView mInfoEdit;
    private SmartRefreshLayout mRefreshLayout;
    private TabLayout mUserinfoTab;
    private ViewPager mUserinfoVp;
    /**
     * Member id received under the "data" argument key; initDataOther sends it as the memberId
     * query parameter.
     */
    private String memberId;

    /**
     * Tab order sets the indices that the refresh switch uses (0, 1, 2). MeinfoTabAdapter picks
     * each page by matching this text, and the adapter's page count follows this array's length.
     */
    String[] titles = {"视频", "曲谱", "钢圈"};

    /**
     * Index of the current page, written by both the pager and the tab listeners. It is read by
     * the refresh handler and copied into gzClick when the follow button is pressed.
     */
    private int item = 0;
    /**
     * Becomes true after the first follow-state event and is never reset, so every later
     * setDataText selects tab 2.
     */
    private boolean isResult;
    private boolean isMe;
    private int startType;
    /**
     * -1 until the follow button is pressed; after that it holds the page index that was current
     * at the press, so the reload can return to that page.
     */
    private int gzClick = -1;
    /**
     * Latest instance, assigned both here and in onCreateView; the no-argument newInstance returns
     * it, or null if none was created.
     */
    public static MeinfoFragment fragment;

    /**
     * Packs the arguments under the keys "data", "startType" and "isMe", which onCreate reads
     * back.
     */
    public static MeinfoFragment newInstance(String memName, boolean isMe, int startCode) {
        Bundle args = new Bundle();
        args.putString("data", memName);
        args.putInt("startType", startCode);
        args.putBoolean("isMe", isMe);
        fragment = new MeinfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MeinfoFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup, repeated in onHiddenChanged when the fragment is shown again.
        setSteepStatusBar(true);
        setStatusBarColorForBar(getResources().getColor(R.color.startbg));
        // 得到传来的值
        Bundle bundle = getArguments();
        if (bundle != null) {
            memberId = bundle.getString("data");
            isMe = bundle.getBoolean("isMe");
            startType = bundle.getInt("startType");
        }
        // Chooses the own-profile endpoint or the by-id endpoint; both response handlers write
        // into the views that initView binds.
        if (isMe) {
            initData();
        } else {
            initDataOther();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reassigns the static reference so newInstance() returns the instance whose view now
        // exists.
        fragment = this;
        View view = inflater.inflate(R.layout.fragment_userinfo2, container, false);
        // Registration here is undone by the unregister calls in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    private void initListener() {
        mUserinfoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps item in step when the user swipes the pager rather than tapping a tab.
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
            public void onRefresh(RefreshLayout refreshlayout) {
                // Uses each child class's static newInstance() accessor to reach the page matching
                // item; the indices follow the titles order.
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

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    private void initView(View view) {
        mUserInfoImg = (ImageView) view.findViewById(R.id.user_info_img);
        mUserInfoName = (TextView) view.findViewById(R.id.user_info_name);
        mUserInfoQm = (TextView) view.findViewById(R.id.user_info_qm);
        mUserInfoGz = (TextView) view.findViewById(R.id.user_info_gz);
        mUserInfoFs = (TextView) view.findViewById(R.id.user_info_fs);
        mFinish = view.findViewById(R.id.finish);
        mMiniIconImgVip = view.findViewById(R.id.mini_icon_img_vip);
        mInfoEdit = view.findViewById(R.id.info_edit);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mUserinfoTab = view.findViewById(R.id.userinfo_tab);
        mUserinfoVp = view.findViewById(R.id.userinfo_vp);
        // The tab strip's first child is the LinearLayout holding the tab views. Dividers are
        // drawn between tabs with 17dp of padding, converted to pixels by dip2px.
        LinearLayout linearLayout = (LinearLayout) mUserinfoTab.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(StringUtils.dip2px(17));
        // Only pull-down refresh is used; onLoadMore below is empty.
        mRefreshLayout.setEnableLoadMore(false);
        for (String title : titles) {
            mUserinfoTab.addTab(mUserinfoTab.newTab().setText(title));
        }
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
        mUserinfoVp.setOffscreenPageLimit(titles.length);
        // After this link, the tabs are filled from the pager adapter's getPageTitle whenever
        // setDataText sets a new adapter.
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
     * Runs only when logged in. It sends the token header with no query parameters. On failure or
     * an unsuccessful reply, the pager still gets an adapter with member id 0, so the tabs appear.
     */
    private void initData() {
        if (GlobalConfigUtils.isLogin()) {
            HashMap<String, String> mheaderMap = new HashMap<>();
            mheaderMap.put("token", GlobalConfigUtils.getHeaderMap());
            OkhttpUtil.okHttpGet(Api.GETMEMBER, null, mheaderMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    mUserinfoVp.setAdapter(new MeinfoTabAdapter(getChildFragmentManager(), titles, 0));
                }

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "onResponse: " + response);
                    final UserinfoBean fromJson = gson.fromJson(response, UserinfoBean.class);
                    // The header is filled only when the reply has both data and a success flag.
                    if (fromJson.getData() != null && fromJson.isSuccess()) {
                        setDataText(fromJson);
                    } else {
                        mUserinfoVp.setAdapter(new MeinfoTabAdapter(getChildFragmentManager(), titles, 0));
                    }
                }
            });
        }
    }

    /**
     * Uses the shared paramsMap and headerMap. Logged-in users send isLogin "1" and their token;
     * otherwise both values are empty strings. The memberId is added in either case.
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

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                final UserinfoBean fromJson = gson.fromJson(response, UserinfoBean.class);
                if (fromJson.isSuccess() && fromJson.getData() != null) {
                    setDataText(fromJson);
                } else {
                    // An unsuccessful reply only shows the server's message, leaving the views
                    // untouched.
                    showToast(fromJson.getMessage());
                }
            }
        });
    }

    /**
     * 关注状态和头像更新的消息接收
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent messageEvent) {
        // A follow-state change reloads the profile in either mode and marks isResult, so the
        // reload jumps to tab 2.
        if (messageEvent.getMessage().equals(MessageEvent.stateFollows)) {
            isResult = true;
            if (isMe) {
                initData();
            } else {
                initDataOther();
            }
        }
        // Avatar updates reload the profile only when viewing one's own profile.
        if (isMe && messageEvent.getMessage().equals(MessageEvent.photoUp)) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call builds a fresh adapter and replaces every click listener. The listeners capture
     * this particular response, so they act on the data from the latest load.
     */
    private void setDataText(final UserinfoBean fromJson) {
        mUserInfoName.setText(fromJson.getData().getNickName());
        mUserInfoQm.setText(fromJson.getData().getSigns());
        mUserinfoVp.setAdapter(new MeinfoTabAdapter(getChildFragmentManager(), titles, fromJson.getData().getMemberId()));
        // isResult is applied first and gzClick second, so when both are set the page saved by the
        // follow click ends up selected.
        if (isResult) {
            mUserinfoTab.getTabAt(2).select();
        }
        if (gzClick != -1) {
            mUserinfoTab.getTabAt(gzClick).select();
        }
        mUserInfoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the avatar URL in a full-screen preview with the download button hidden.
                ImagePreview.getInstance().setContext(_mActivity).setImage(fromJson.getData().getAvatar()).setaBoolean(false).setShowDownButton(false).start();
            }
        });
        if (isMe) {
            mInfoEdit.setImageResource(R.mipmap.edtext);
            mInfoEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(_mActivity, EditMeActivity2.class));
                }
            });
        } else {
            // The icon reflects ifFollow from this response; AddFOLLOW's reload redraws it after a
            // follow change.
            if (fromJson.getData().isIfFollow()) {
                mInfoEdit.setImageResource(R.mipmap.tgz);
            } else {
                mInfoEdit.setImageResource(R.mipmap.fgz);
            }
            mInfoEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (GlobalConfigUtils.isLogin()) {
                        // Saves the current page, then sends the cancel or add endpoint according
                        // to the follow state captured in this response.
                        gzClick = item;
                        if (fromJson.getData().isIfFollow()) {
                            AddFOLLOW(String.valueOf(fromJson.getData().getMemberId()), Api.CANCELFOLLOW);
                        } else {
                            AddFOLLOW(String.valueOf(fromJson.getData().getMemberId()), Api.ADDFOLLOW);
                        }
                    } else {
                        // Logged-out users are sent to the login screen instead of following.
                        startActivity(new Intent().setClass(_mActivity, LoginActivity2.class));
                    }
                }
            });
        }
        // The VIP badge shows for any non-zero grade, including negative values.
        if (fromJson.getData().getVipGrade() != 0) {
            mMiniIconImgVip.setVisibility(View.VISIBLE);
        } else {
            mMiniIconImgVip.setVisibility(View.GONE);
        }
        mUserInfoGz.setText("关注 " + fromJson.getData().getFollowCount());
        mUserInfoFs.setText("粉丝 " + fromJson.getData().getFansCount());
        // Loads the avatar through GlideUtil, passing sex along with the URL.
        GlideUtil.User2img(fromJson.getData().getSex(), fromJson.getData().getAvatar(), mUserInfoImg);
        mUserInfoGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the follow list for this member's id.
                start(FollowFragment.newInstance(fromJson.getData().getMemberId()));
            }
        });
        mUserInfoFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(MsgChildFansFragment.newInstance(fromJson.getData().getMemberId()));
            }
        });
    }

    /**
     * Picks each page by its title text, not its position. Reordering titles reorders the pages
     * without touching getItem, and an unmatched title falls back to NewFragment.CycleFragment.
     */
    class MeinfoTabAdapter extends FragmentPagerAdapter {

        String[] mTitles;
        int MemberId;

        public MeinfoTabAdapter(FragmentManager fm, String[] titleChannel, int memberId) {
            super(fm);
            mTitles = titleChannel;
            this.MemberId = memberId;
        }

        @Override
        public Fragment getItem(int position) {
            switch (mTitles[position]) {
                case "视频":
                    return MePageFragment.newInstance(1, MemberId);
                case "曲谱":
                    return MePageAudioFragment.newInstance(2, MemberId);
                case "钢圈":
                    // The third page also receives isMe and startType from this fragment's
                    // arguments.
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
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

    }

    /**
     * Strips trailing zeros after a decimal point, then a dangling dot. For example, "12.500"
     * becomes "12.5", and "12.0" becomes "12." and then "12". "120" has no dot and is returned
     * unchanged. A leading dot such as ".50" fails the > 0 test and is also returned as-is.
     */
    public static String removeTrim(String value) {
        return value.indexOf(".") > 0 ? value.replaceAll("0+?$", "").replaceAll("[.]$", "") : value;
    }

    /**
     * Sends the same trimmed id as memberId, resourceId and collectionId with type "3" to the
     * given endpoint, showing a progress dialog. Any response, whatever its body, dismisses the
     * dialog and re-fetches the other member's profile.
     */
    public void AddFOLLOW(String MemId, String Url) {
        setShowDialog();
        paramsMap.put("memberId", removeTrim(MemId));
        paramsMap.put("resourceId", removeTrim(MemId));
        paramsMap.put("collectionId", removeTrim(MemId));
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
     * Stops both the refresh header and the load-more footer.
     */
    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void LoadMoreWithNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the onCreate status bar settings each time the fragment becomes visible again.
        if (!hidden) {
            setSteepStatusBar(true);
            setStatusBarColorForBar(getResources().getColor(R.color.startbg));
        }
    }
}
