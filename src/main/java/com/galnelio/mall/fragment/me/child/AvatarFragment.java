/*
 * Shows the user's profile header, counts and VIP status, and routes each menu entry either to a
 * screen or to login. onCreateView registers for EventBus and wires the views, then onStart calls
 * initData. When logged out, initData fills placeholder text and points taps at LoginActivity2;
 * when logged in, it fetches the member record and hands it to setTextData. setTextData fills the
 * views, caches member fields in Hawk, and rebinds the profile, fans, follow and collect taps to
 * the fetched member. initData runs again on a homeManResult event and after the payment screen
 * returns RESULT_OK for request 777.
 */
package com.galnelio.mall.fragment.me.child;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.ToPay;
import com.galnelio.mall.base.BaseMainFragment;
import com.galnelio.mall.bean.UserinfoBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.fragment.collect.CollectHome;
import com.galnelio.mall.fragment.detail.FollowFragment;
import com.galnelio.mall.fragment.home_state.MyStateFragment;
import com.galnelio.mall.fragment.me.FileFragment;
import com.galnelio.mall.fragment.me.TeachListFragment;
import com.galnelio.mall.fragment.me.history.HistoryHome;
import com.galnelio.mall.fragment.msg.MsgChildFansFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.lai.library.ButtonStyle;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment must sit as a child of MainFragment. The menu and count taps cast
 * getParentFragment to MainFragment to open sibling screens, so any other parent would throw
 * ClassCastException on tap.
 */
public class AvatarFragment extends BaseMainFragment {
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserSigns;
    private TextView mUserGz;
    private TextView mUserFs;
    private TextView mUserSc;
    private LinearLayout mMeTopaylinear;
    private ButtonStyle mMeTopaybtn;
    private TextView mMeTvLs;
    private TextView mMeTvXz;
    private TextView mMeTvKf;
    private TextView mMeTvSy;
    private TextView mVipstart;
    private TextView mViptime;
    private TextView mGrzy;
    private TextView mMeWall;
    private ImageView mMiniIconImgVip;
    private TextView mMeState;

    public static AvatarFragment newInstance() {
        Bundle args = new Bundle();
        AvatarFragment fragment = new AvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_avatar, container, false);
        // Registration is made on the first created view and is undone only in onDestroy. EventBus rejects
        // registration unless this class keeps at least one @Subscribe method.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView(view);


        return view;
    }

    /**
     * Fetching here instead of in onCreateView refreshes the header every time the fragment
     * starts, such as after returning from LoginActivity2.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        initData();
    }

    private void initData() {
        // One intent serves every logged-out listener below; it is built on each call even when
        // the logged-in branch does not use it.
        Intent intent = new Intent(getActivity(), LoginActivity2.class);
        if (GlobalConfigUtils.isLogin()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", GlobalConfigUtils.getHeaderMap());
            // The member endpoint gets no query parameters, only the token header.
            OkhttpUtil.okHttpGet(Api.GETMEMBER, null, map, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    // Only the code is checked here; a reply with code 200 is passed on with its
                    // data as parsed.
                    UserinfoBean userinfoBean = gson.fromJson(response, UserinfoBean.class);
                    if (userinfoBean.getCode() == 200) {
                        setTextData(userinfoBean.getData());
                    }
                }
            });
        } else {
            // The logged-out placeholders use the same VIP texts that setTextData sets for grade
            // 0, with zero counts.
            mUserName.setText("\u767b\u5f55/\u6ce8\u518c");
            mUserSigns.setText("\u51e1\u97f3 - \u4e3a\u4e16\u754c\u521b\u9020\u97f3\u4e50");
            mUserFs.setText("0\n\u7c89\u4e1d");
            mUserGz.setText("0\n\u5173\u6ce8");
            mUserSc.setText("0\n\u6536\u85cf");
            mVipstart.setText("VIP\u4f1a\u5458");
            mViptime.setText("| \u4eab\u4e13\u5c5e\u6743\u76ca");
            mMeTopaybtn.setText("\u7acb\u5373\u5f00\u901a");
            mMiniIconImgVip.setVisibility(View.GONE);
            // setOnClickListener replaces the previous listener, so these overwrite the
            // member-specific listeners that an earlier logged-in setTextData installed.
            mUserName.setOnClickListener(view -> startActivity(intent));
            mUserIcon.setOnClickListener(view -> startActivity(intent));
            mUserFs.setOnClickListener(view -> startActivity(intent));
            mUserGz.setOnClickListener(view -> startActivity(intent));
            mGrzy.setOnClickListener(view -> startActivity(intent));
            mUserSc.setOnClickListener(view -> startActivity(intent));
            mUserSigns.setOnClickListener(view -> startActivity(intent));
        }


    }

    /**
     * POSTING mode runs this handler on whichever thread posted the event, so the view calls below
     * need the poster to be on the main thread. A photo event resets the icon to the bundled
     * drawable, and a homeManResult event refetches the member record.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals(MessageEvent.photo)) {
            mUserIcon.setImageResource(R.drawable.icon);
        }
        if (messageEvent.getMessage().equals(MessageEvent.homeManResult)) {
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any Glide load still targeting the icon before the fragment goes away.
        if (mUserIcon != null) Glide.with(_mActivity.getApplicationContext()).clear(mUserIcon);
        // Pairs with the guarded register in onCreateView. Registration is per fragment instance,
        // so a view recreated before onDestroy does not register twice.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Called only from the logged-in fetch reply. The listeners set here capture this data object,
     * so each tap uses the member id from the most recent reply.
     */
    private void setTextData(UserinfoBean.DataDataList dataDataList) {


        mUserFs.setText(dataDataList.getFansCount() + "\n\u7c89\u4e1d");
        mUserGz.setText(dataDataList.getFollowCount() + "\n\u5173\u6ce8");
        mUserSc.setText(dataDataList.getCollectCount() + "\n\u6536\u85cf");
        mUserSigns.setText(dataDataList.getSigns());

        if (GlobalConfigUtils.isLogin()) {
            if (StringUtils.isEmpty(dataDataList.getAvatar()) || !dataDataList.getAvatar().isEmpty()) {
                GlideUtil.User2img(dataDataList.getSex(), dataDataList.getAvatar(), mUserIcon);
            }
        }
        // Grade 0 gets the same non-VIP texts as the logged-out state and hides the small VIP
        // badge. Any other grade shows the badge and an end date formatted as yyyy-MM-dd.
        if (dataDataList.getVipGrade() == 0) {
            mVipstart.setText("VIP\u4f1a\u5458");
            mViptime.setText("| \u4eab\u4e13\u5c5e\u6743\u76ca");
            mMeTopaybtn.setText("\u7acb\u5373\u5f00\u901a");
            mMiniIconImgVip.setVisibility(View.GONE);
        } else {
            String date = StringUtils.getDate(dataDataList.getVipEndDate(), "yyyy-MM-dd");
            mMiniIconImgVip.setVisibility(View.VISIBLE);
            mVipstart.setText("VIP\u4f1a\u5458");
            mViptime.setText("|  " + date + "\u5230\u671f");
            mMeTopaybtn.setText("\u7acb\u5373\u7eed\u8d39");
        }
        // This check must follow the if/else. For grade 4 the else branch first writes the end
        // date, then this replaces it with a fixed label, so the date never shows for that grade.
        if (dataDataList.getVipGrade() == 4) {
            mViptime.setText("|  \u7ec8\u8eab\u4f1a\u5458");
            mMeTopaybtn.setText("\u7acb\u5373\u7eed\u8d39");
        }
        mUserName.setText(dataDataList.getNickName());
        // Cached for other screens; the state entry in initView reads memberId back with 0 as the
        // default.
        Hawk.put("memberId", dataDataList.getMemberId());
        Hawk.put("vipGrade", dataDataList.getVipGrade());
        Hawk.put("sex", dataDataList.getSex());
        Hawk.put("name", dataDataList.getNickName());
        // RecognitionActivity shows the player's photo from this key.
        Hawk.put("Avatar", dataDataList.getAvatar());
        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalConfigUtils.GoToinfo(_mActivity, String.valueOf(dataDataList.getMemberId()), 0);
            }
        });


        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalConfigUtils.GoToinfo(_mActivity, String.valueOf(dataDataList.getMemberId()), 0);
            }
        });
        mGrzy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tap rechecks login at click time, unlike the icon and name taps above.
                if (GlobalConfigUtils.isLogin()) {
                    GlobalConfigUtils.GoToinfo(_mActivity, String.valueOf(dataDataList.getMemberId()), 0);
                }
            }
        });
        // The fans and follow screens open through startBrotherFragmentFor with the member id from
        // this reply; the collect screen takes no id.
        mUserFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainFragment) getParentFragment()).startBrotherFragmentFor(MsgChildFansFragment.newInstance(dataDataList.getMemberId()), 99999);

            }
        });
        mUserGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainFragment) getParentFragment()).startBrotherFragmentFor(FollowFragment.newInstance(dataDataList.getMemberId()), 99999);
            }
        });

        mUserSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainFragment) getParentFragment()).startBrotherFragment(CollectHome.newInstance());
            }
        });

    }

    /**
     * The menu listeners are bound once and check login on each tap, so they need no rebinding
     * when the user logs in or out. Logged-out taps open LoginActivity2.
     */
    private void initView(View view) {
        mUserIcon = (ImageView) view.findViewById(R.id.user_icon);
        mUserName = (TextView) view.findViewById(R.id.user_name);
        mUserSigns = (TextView) view.findViewById(R.id.user_signs);
        mUserGz = (TextView) view.findViewById(R.id.user_gz);
        mUserFs = (TextView) view.findViewById(R.id.user_fs);
        mUserSc = (TextView) view.findViewById(R.id.user_sc);
        mMeTopaylinear = (LinearLayout) view.findViewById(R.id.me_topaylinear);
        mMeTopaybtn = (ButtonStyle) view.findViewById(R.id.me_topaybtn);
        mMeTvLs = (TextView) view.findViewById(R.id.me_tv_ls);
        mMeTvXz = (TextView) view.findViewById(R.id.me_tv_xz);
        mMeTvKf = (TextView) view.findViewById(R.id.me_tv_kf);
        mMeTvSy = (TextView) view.findViewById(R.id.me_tv_sy);
        mVipstart = (TextView) view.findViewById(R.id.vipstart);
        mViptime = (TextView) view.findViewById(R.id.viptime);
        mGrzy = (TextView) view.findViewById(R.id.grzy);
        mMeWall = (TextView) view.findViewById(R.id.me_wall);
        mMiniIconImgVip = (ImageView) view.findViewById(R.id.mini_icon_img_vip);
        mMeTvLs.setOnClickListener(view1 -> {
            if (GlobalConfigUtils.isLogin()) {
                ((MainFragment) getParentFragment()).startBrotherFragment(HistoryHome.newInstance());
            } else {
                startActivity(new Intent(_mActivity, LoginActivity2.class));
            }

        });
        mMeTvXz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(FileFragment.newInstance(0));
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        mMeTvKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(ContactMeFragment.newInstance(1));
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        mMeTvSy.setOnClickListener(view1 -> {
            if (GlobalConfigUtils.isLogin()) {
                ((MainFragment) getParentFragment()).startBrotherFragment(SettingsFragment.newInstance());
            } else {
                startActivity(new Intent(_mActivity, LoginActivity2.class));
            }
        });
        mMeTopaylinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfigUtils.isLogin()) {
                    // onActivityResult matches request code 777 and refetches the member record
                    // when payment returns RESULT_OK.
                    startActivityForResult(new Intent(_mActivity, ToPay.class), 777);
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        // The pay button repeats its surrounding row's action, so a tap on either opens the
        // payment screen.
        mMeTopaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfigUtils.isLogin()) {
                    startActivityForResult(new Intent(_mActivity, ToPay.class), 777);
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        mMeWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(TeachListFragment.newInstance());
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });
        mMeState = (TextView) view.findViewById(R.id.me_state);
        mMeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // memberId comes from the Hawk cache written by setTextData and falls back to 0 if
                // no member record has been fetched yet.
                if (GlobalConfigUtils.isLogin()) {
                    ((MainFragment) getParentFragment()).startBrotherFragment(MyStateFragment.newInstance(true, Hawk.get("memberId", 0), 0));
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity2.class));
                }
            }
        });

    }

    /**
     * Other request codes and non-OK results are ignored. The refetch updates the VIP labels and
     * button text through setTextData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
