/*
 * Hosts phone login as two tabs, a password page and a verification-code page, paged by a
 * ViewPager, plus links that open the user agreement and privacy policy in WebActivity.
 * BaseActivity2 drives the overridden hooks: initView finds the views and, when Hawk holds no
 * "first" key, shows the privacy dialog; setListener wires the links and the checkbox; doBusiness
 * attaches the pager adapter. The checkbox state is mirrored into the static isCh, readable
 * through isIsCh. The activity registers with EventBus in initParms, unregisters in onDestroy, and
 * closes itself when a registFinish message is posted.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.galnelio.mall.MainActivity;
import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.dialog.AppPrivacyDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.login.CodeLoginFragment;
import com.galnelio.mall.fragment.login.PwdLoginFragment;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户手机登录
 */
public class LoginActivity2 extends BaseActivity2 {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    private TextView mLoginHelp;
    private ImageView mFinish;
    private TextView mTitle;
    private CheckBox mCheck;
    private TextView mLoginYs;
    /**
     * Tab order here decides which fragment each page gets: index 0 is the password page and index
     * 1 the code page in LoginAdapter.
     */
    String[] titles = new String[]{"密码登录", "验证登录"};
    /**
     * Static, so it outlives any single instance; that is why initParms resets it to false each
     * time.
     */
    public static boolean isCh;

    public static boolean isIsCh() {
        return isCh;
    }

    @Override
    public void initParms(Bundle parms) {
        // Each login screen starts as its box shows: unticked.
        isCh = false;
        JzvdStd.goOnPlayOnPause();
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * POSTING runs the handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals(MessageEvent.registFinish)) {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        // The 500 ms explode transition plays as this screen exits when another activity is
        // started from it.
        Explode explode = new Explode();
        explode.setDuration(500);
        /** 离场效果 */
        getWindow().setExitTransition(explode);
        return R.layout.activity_login;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setListener() {
        // Relies on initView having already assigned mLoginHelp, mLoginYs and mCheck; if this ran
        // first, these calls would throw a NullPointerException.
        mLoginHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity2.this, WebActivity.class);
                intent.putExtra("url", "http://www.shop.example/#/agreement");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        mLoginYs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity2.this, WebActivity.class);
                intent.putExtra("url", "http://shop.example/#/Privacy");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);

            }
        });
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps isCh in step with the box, including when the privacy dialog ticks it
                // programmatically, since setChecked also fires this listener.
                isCh=isChecked;
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, and those come from
        // the same titles array, so the labels stay the same.
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
        mViewPager.setAdapter(new LoginAdapter(getSupportFragmentManager(), titles));
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.login_tab);
        mViewPager = findViewById(R.id.login_vp);
        mLoginHelp = findViewById(R.id.login_help);
        mFinish = findViewById(R.id.finish);
        mTitle = findViewById(R.id.title);
        mTitle.setText("登录");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCheck = findViewById(R.id.check);
        mLoginYs = findViewById(R.id.login_ys);
        // With no "first" key stored, the lookup falls back to false, so the dialog appears
        // whenever that key is absent.
        if (!Hawk.contains("first")) {
            if (!Hawk.get("first", false)) {
                showAppPrivacyDialog();
            }
        }
    }

    private void showAppPrivacyDialog() {
        AppPrivacyDialog appPrivacyDialog=new AppPrivacyDialog(this);
        appPrivacyDialog.setOnButtonClickListener(new AppPrivacyDialog.OnButtonClickListener() {
            @Override
            public void onAgreeClick() {
                // Agreeing ticks the checkbox, which also sets isCh through the listener added in
                // setListener.
                mCheck.setChecked(true);
            }

            @Override
            public void onBackClick() {
                // Backing out of the dialog closes the login screen.
                finish();
            }
        });
        appPrivacyDialog.show();
    }

    /**
     * Finishes after starting MainActivity so Back from the main screen does not return to login.
     */
    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    class LoginAdapter extends FragmentPagerAdapter {

        String[] mTitles;

        public LoginAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the code-login page; getCount limits positions to 0
            // and 1 with the two titles.
            if (position == 0) {
                return PwdLoginFragment.newInstance(0);
            } else {
                return CodeLoginFragment.newInstance(1);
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

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key-down action closes the screen; the event is still handed to the
                // superclass, whose result is returned.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
