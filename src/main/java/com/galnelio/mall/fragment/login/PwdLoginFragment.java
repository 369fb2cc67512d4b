/*
 * Lets a user sign in with a phone number and a password. initView looks up the views, initClick
 * wires the register and login buttons, and onStart wires the forgot-password link each time the
 * fragment starts. The login button runs the consent and input checks. login() then posts the
 * phone and password, stores session fields in Hawk on code 200, and calls gotoMain on the hosting
 * LoginActivity2. On failure the server message is shown, and one particular message also opens
 * registration with the phone passed along.
 */
package com.galnelio.mall.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.RegistActivity2;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.UserBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.StringUtils;
import com.lai.library.ButtonStyle;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import okhttp3.Call;

public class PwdLoginFragment extends BaseBackFragment {

    private static final String ARG_FROM = "arg_from";
    TextView mLoginForget;
    ButtonStyle mToregist;
    ButtonStyle mTologin;
    EditText mLoginPhone;
    EditText mLoginPwsd;
    TextView tv_name;
    private int mFrom;

    /**
     * Same argument pattern as CodeLoginFragment: the int is stored under ARG_FROM in the
     * arguments bundle.
     */
    public static PwdLoginFragment newInstance(int from) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FROM, from);
        PwdLoginFragment fragment = new PwdLoginFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Sets the soft input mode on the host activity's window before the layout is inflated;
        // the setting applies to that whole window, not only to this fragment.
        _mActivity.getWindow().setSoftInputMode(34);
        View view = inflater.inflate(R.layout.fragment_pwdlogin, container, false);
        initView(view);
        initClick();
        return view;
    }

    private void initView(View convertView) {
        mLoginPhone = (EditText) convertView.findViewById(R.id.login_phone);
        mLoginPwsd = (EditText) convertView.findViewById(R.id.login_pwsd);
        mLoginForget = (TextView) convertView.findViewById(R.id.login_forget);
        mTologin = (ButtonStyle)convertView.findViewById(R.id.tologin);
        mToregist = (ButtonStyle)convertView.findViewById(R.id.toregist);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLoginForget.setText("忘记密码");
        // Set in onStart, so this listener is replaced each time the fragment starts. The reset
        // labels with type 0 set these extras apart from the type 1 registration extras used by
        // the register button and the failure path.
        mLoginForget.setOnClickListener(view -> {

            Intent intent=new Intent(_mActivity, RegistActivity2.class);
            intent.putExtra("Title", "找回密码");
            intent.putExtra("pwsd", "请输入新密码");
            intent.putExtra("to", "确认并登录");
            intent.putExtra("type", 0);
            startActivity(intent);
        });

    }


    /**
     * 监听事件
     */
    private void initClick() {
        mToregist.setOnClickListener(view -> {

            Intent intent=new Intent(_mActivity, RegistActivity2.class);
            intent.putExtra("Title", "注册");
            intent.putExtra("pwsd", "请输入密码");
            intent.putExtra("to", "注册并登录");
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        mTologin.setOnClickListener(view -> {
            // Same order as the code login (consent, empty phone, phone format, empty password);
            // the first failure shows one toast and stops.
            if(!LoginActivity2.isIsCh()){
                showToastMsg("请阅读并同意《示例应用用户协议》\n《示例应用隐私政策》");
                return;
            }
            if (StringUtils.isEmpty(mLoginPhone.getText().toString().trim())) {
                showToastMsg("请输入您的手机号码");
                return;
            }
            if (!StringUtils.isMobileNO(mLoginPhone.getText().toString().trim())) {
                showToastMsg("手机号码格式错误");
                return;
            }
            if (StringUtils.isEmpty(mLoginPwsd.getText().toString().trim())) {
                showToastMsg("请输入密码");
                return;
            }
            login();
        });
    }


    /**
     * 登陆请求
     */
    private void login() {
        setShowDialog();
        LoginActivity2 parentActivity = (LoginActivity2) getActivity();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", mLoginPhone.getText().toString().trim());
        // The password is sent untrimmed, although the emptiness check used the trimmed text. A
        // password of only spaces is rejected, but one with spaces around it is sent exactly as
        // typed.
        map.put("password", mLoginPwsd.getText().toString());
        OkhttpUtil.okHttpPost(Api.MEMBERLOGIN, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToastMsg("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // the response carries the login token, so it is not logged
                Log.d(TAG, "login response received");
                UserBean bean = gson.fromJson(response, UserBean.class);
                // On code 200, memberId and vipGrade are read from the nested current-member
                // object and stored. The code login stores the raw response instead. A success
                // reply must carry non-null data and currMember, or these reads throw.
                if (bean.getCode() == 200) {
                    Hawk.put("islogin", true);
                    Hawk.put("first", true);
                    Hawk.put("token", bean.getData().getToken());
                    Hawk.put("memberId", bean.getData().getCurrMember().getMemberId());
                    Hawk.put("vipGrade", bean.getData().getCurrMember().getVipGrade());
                    Hawk.put("phone", mLoginPhone.getText().toString().trim());
                    showToastMsg("登录成功");
                    PianoApplication.getInstance().initUMConfigure();
                    parentActivity.gotoMain();
                } else {

                    showToastMsg(bean.getMessage());
                    // A failure whose message contains this text leads, after the toast, to
                    // RegistActivity2 with type 1 and the untrimmed phone.
                    if (bean.getMessage().contains("未找到注册信息")){
                        Intent intent=new Intent(_mActivity, RegistActivity2.class);
                        intent.putExtra("Title", "注册");
                        intent.putExtra("pwsd", "请输入密码");
                        intent.putExtra("to", "注册并登录");
                        intent.putExtra("type", 1);
                        intent.putExtra("phone", mLoginPhone.getText().toString());
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
