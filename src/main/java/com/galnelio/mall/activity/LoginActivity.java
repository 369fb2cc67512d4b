/*
 * Login screen that hosts a password-login page and a verification-login page in a swipeable pager
 * with matching tabs, plus a consent checkbox for the user agreement and privacy policy.
 * BaseActivity hooks split the setup: initParms registers for events, bindLayout sets the exit
 * animation, initView binds views and may open the privacy dialog, setListener wires the links and
 * checkbox, and doBusiness builds the tabs and pager. The checkbox state is mirrored into the
 * static isCh flag.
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
import com.galnelio.mall.base.BaseActivity;
import com.galnelio.mall.dialog.AppPrivacyDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.login.CodeLoginFragment;
import com.galnelio.mall.fragment.login.PwdLoginFragment;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    private TextView mLoginHelp;//登录帮助
    private ImageView mFinish;
    private TextView mTitle;
    private CheckBox mCheck;
    private TextView mLoginYs;
    /**
     * Static copy of the consent checkbox, written by its change listener; being static, it keeps
     * the last value across instances of this screen and can be read without one.
     */
    public static boolean isCh = false;

    public static boolean isIsCh() {
        return isCh;
    }

    /**
     * Tab and page labels; their order must match LoginAdapter.getItem, where index 0 is the
     * password page and index 1 the code page.
     */
    String[] titles = {"密码登录", "验证登录"};


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // Pauses any video playing through the JzvdStd player, then registers for events; the
        // registration is balanced by unregister in onDestroy.
        JzvdStd.goOnPlayOnPause();
        EventBus.getDefault().register(this);
    }

    /**
     * POSTING delivers on the thread that posted the event; a registration-finished message closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals(MessageEvent.registFinish)) {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        // The explode animation, lasting 500 ms, is set as the window's exit transition before the
        // layout id is handed back.
        Explode explode = new Explode();
        explode.setDuration(500);
        getWindow().setExitTransition(explode);
        return R.layout.activity_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding this destroyed activity and delivering further
        // events to it.
        EventBus.getDefault().unregister(this);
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

        // If the key "first" exists, contains short-circuits to true; otherwise Hawk.get returns
        // its default false, so the privacy dialog opens exactly when "first" has never been
        // stored.
        boolean aBoolean = Hawk.contains("first") || Hawk.get("first", false);

        if (!aBoolean) {
            //同意隐私条款弹框
            showAppPrivacyDialog();
        }

    }

    private void showAppPrivacyDialog() {
        AppPrivacyDialog randomDialog = new AppPrivacyDialog(this);
        randomDialog.setOnButtonClickListener(new AppPrivacyDialog.OnButtonClickListener() {
            @Override
            public void onAgreeClick() {
                // Agreeing ticks the consent box, which in turn sets isCh through the change
                // listener once setListener has attached it; declining instead leaves the login
                // screen.
                mCheck.setChecked(true);
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        randomDialog.show();

    }

    @Override
    public void setListener() {
        mLoginHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                // Both links open the same WebActivity, passing the page address and the page
                // title as extras.
                intent.putExtra("url", "http://www.mall.example/#/agreement");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        mLoginYs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", "http://mall.example/#/Privacy");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });

        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCh = isChecked;
            }
        });
    }


    @Override
    public void doBusiness(Context mContext) {
        // Tabs are added by hand, but once setupWithViewPager links the pager, the tab text
        // follows the adapter's getPageTitle, which reads the same titles array.
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
        LoginAdapter findPagerAdapter = new LoginAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(findPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void widgetClick(View v) {

    }

    class LoginAdapter extends FragmentPagerAdapter {
        String[] mTitles;

        public LoginAdapter(FragmentManager supportFragmentManager, String[] mTitles) {
            super(supportFragmentManager);
            this.mTitles = mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the password fragment; any other position, here only 1 since
            // getCount is 2, gives the code fragment.
            if (position == 0)
                return PwdLoginFragment.newInstance(0);
            else
                return CodeLoginFragment.newInstance(1);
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
     * Finishing after starting MainActivity removes login from the back stack, so pressing back on
     * the main screen does not return here.
     */
    public void gotoMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back press finishes the screen on key down and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
