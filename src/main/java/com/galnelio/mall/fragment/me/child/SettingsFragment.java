/*
 * Account settings page. Password change and account cancellation both open RegistActivity2 and
 * are told apart by the int extra "type" (2 and 3); only cancellation waits for a result. Logging
 * out and a confirmed cancellation both end in leave, which posts the change over EventBus and
 * then closes this page.
 */
package com.galnelio.mall.fragment.me.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.RegistActivity2;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.event.MessageEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: change password and cancel account (RegistActivity2 types 2 and 3), help, log out.
 */
public class SettingsFragment extends BaseBackFragment {

    /**
     * Request code for the cancellation screen; onActivityResult matches on it.
     */
    private static final int REQUEST_CANCEL = 3;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((TextView) view.findViewById(R.id.title)).setText("设置");
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        view.findViewById(R.id.settings_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, RegistActivity2.class);
                intent.putExtra("Title", "修改密码");
                intent.putExtra("pwsd", "请输入新密码");
                intent.putExtra("to", "确认");
                intent.putExtra("type", 2);
                // Started without a result, so this page stays open through the password change.
                startActivity(intent);
            }
        });
        view.findViewById(R.id.settings_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, RegistActivity2.class);
                intent.putExtra("Title", "注销账号");
                intent.putExtra("to", "注销账号");
                intent.putExtra("type", 3);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CANCEL);
            }
        });
        view.findViewById(R.id.settings_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, CurrencyActivity2.class).putExtra("type", "help"));
            }
        });
        view.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    /**
     * Drops the member's keys that the logins write; "first" (privacy consent) and "phone" (the
     * login form's default) stay.
     */
    private void logout() {
        Hawk.delete("token");
        Hawk.delete("islogin");
        Hawk.delete("logindata");
        Hawk.delete("memberId");
        Hawk.delete("vipGrade");
        Hawk.delete("pwd");
        Hawk.delete("name");
        Hawk.delete("sex");
        showToast("已退出登录");
        // Called after the deletes, so the events go out only once the stored login is gone.
        leave();
    }

    /**
     * The me tab resets its avatar and reloads as logged out, and this page closes.
     */
    private void leave() {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.photo));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.homeManResult));
        pop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistActivity2 has already cleared Hawk when the account is cancelled.
        if (requestCode == REQUEST_CANCEL && resultCode == Activity.RESULT_OK) {
            // Any other result, such as RESULT_CANCELED from backing out, keeps this page open.
            leave();
        }
    }
}
