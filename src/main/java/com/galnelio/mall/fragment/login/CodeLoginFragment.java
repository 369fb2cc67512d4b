/*
 * Lets a user sign in with a phone number and an SMS code. Tapping the countdown label checks the
 * number and the consent flag on LoginActivity2, registers listeners through count(), then starts
 * the countdown; its start listener sends the code request through ToSMS. Tapping login runs the
 * same checks and also requires a non-empty code. login() then posts the phone and code, stores
 * session values in Hawk on code 200, and asks the hosting LoginActivity2 to go to the main
 * screen. The register button and a code-0 SMS reply both open RegistActivity2 with the
 * registration extras.
 */
package com.galnelio.mall.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.RegistActivity2;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.SmsBean;
import com.galnelio.mall.bean.UserBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.CountDownTextView;
import com.lai.library.ButtonStyle;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class CodeLoginFragment extends BaseBackFragment {

    /**
     * Key under which newInstance stores the caller's int in the fragment arguments.
     */
    private static final String ARG_FROM = "arg_from";

    private static final String TAG ="CodeLoginFragment" ;
    private EditText mCodeLoginPhone;
    private EditText mCodeLoginPwsd;
    private CountDownTextView mCodeLoginTvCountDown;
    private ButtonStyle mTologin;
    private ButtonStyle mToregist;


    /**
     * The value goes through setArguments rather than a constructor parameter, because Android
     * restores fragment arguments when it recreates the fragment with its no-argument constructor.
     */
    public static CodeLoginFragment newInstance(int from) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FROM, from);
        CodeLoginFragment fragment = new CodeLoginFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_codelogin, container, false);
        // initView must run before initClick, because initClick attaches listeners to buttons that
        // initView looks up; in the other order those fields would still be null.
        initView(view);
        initClick();
        return view;
    }

    private void initView(View convertView) {
        mCodeLoginPhone = (EditText) convertView.findViewById(R.id.code_login_phone);
        mCodeLoginPwsd = (EditText) convertView.findViewById(R.id.code_login_pwsd);
        mCodeLoginTvCountDown = (CountDownTextView) convertView.findViewById(R.id.code_login_tvCountDown);
        mTologin = (ButtonStyle)convertView.findViewById(R.id.tologin);
        mToregist = (ButtonStyle)convertView.findViewById(R.id.toregist);
        // The code_login_pwsd field is reused for the verification code, so it gets a code hint
        // and number-only input here.
        mCodeLoginPwsd.setHint("输入验证码");
        mCodeLoginPwsd.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Chained setters on the countdown label. With the interval unit set to TimeUnit.SECONDS,
        // the 60 passed to startCountDown below means a 60-second count.
        mCodeLoginTvCountDown.setNormalText("获取验证码")
                .setCountDownText("重新获取(", "s)")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS);

        mCodeLoginTvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check reads the raw text, while the format check below reads the
                // trimmed text.
                if(mCodeLoginPhone.getText().toString().isEmpty()){
                    showToastMsg("请填写手机号码");
                    return;
                }
                // isIsCh is a static flag on LoginActivity2 that is read as the user's agreement
                // consent; no code is requested until it is true.
                if(!LoginActivity2.isIsCh()){
                    showToastMsg("请阅读并同意《示例应用用户协议》\n《示例应用隐私政策》");
                    return;
                }
                    if (StringUtils.isMobileNO(mCodeLoginPhone.getText().toString().trim())){

                        // count() must run before startCountDown so that its start listener, which
                        // calls ToSMS, is in place when the countdown begins. The SMS request is
                        // sent from that listener, not directly from this click.
                        count();
                        mCodeLoginTvCountDown.startCountDown(60);

                    }else{
                        showToastMsg("手机号码格式错误！");
                    }

            }
        });
    }

    /**
     * 监听事件
     */
    private void initClick() {
        // Opens RegistActivity2 with type 1 and the registration labels. ToSMS builds the same
        // four extras again and adds the phone.
        mToregist.setOnClickListener(view -> {
            Intent intent=new Intent(_mActivity, RegistActivity2.class);
            intent.putExtra("Title", "注册");
            intent.putExtra("pwsd", "请输入密码");
            intent.putExtra("to", "注册并登录");
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        mTologin.setOnClickListener(view -> {
            // The checks run in a fixed order (consent, empty phone, phone format, empty code) and
            // stop at the first failure, so only one toast is shown.
            if(!LoginActivity2.isIsCh()){
                showToastMsg("请阅读并同意《示例应用用户协议》\n《示例应用隐私政策》");
                return;
            }
            if (StringUtils.isEmpty(mCodeLoginPhone.getText().toString().trim())) {
                showToastMsg("请输入您的手机号码");
                return;
            }
            if (!StringUtils.isMobileNO(mCodeLoginPhone.getText().toString().trim())) {
                showToastMsg("手机号码格式错误");
                return;
            }
            if (StringUtils.isEmpty(mCodeLoginPwsd.getText().toString().trim())) {
                showToastMsg("请输入验证码");
                return;
            }
            login();
        });
    }

    /**
     * 登陆请求
     */
    public void login() {
        // The progress dialog opened here is closed by both onFailure and onResponse.
        setShowDialog();
        // The host is read and cast before the request is sent, and the success callback uses this
        // captured reference. The fragment must be attached to LoginActivity2, or this cast
        // throws.
        LoginActivity2 parentActivity = (LoginActivity2) getActivity();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", mCodeLoginPhone.getText().toString().trim());
        map.put("code", mCodeLoginPwsd.getText().toString());
        OkhttpUtil.okHttpPost(Api.LOGINFORCODE, map, new CallBackUtil.CallBackString() {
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
                // Only code 200 counts as success; any other code shows the server message. On
                // success the raw response is kept under logindata, next to the token and the
                // trimmed phone. initUMConfigure and gotoMain run only after those writes.
                if (bean.getCode() == 200) {
                    Hawk.put("islogin", true);
                    Hawk.put("first", true);
                    Hawk.put("logindata", response);
                    Hawk.put("token", bean.getData().getToken());
                    Hawk.put("phone", mCodeLoginPhone.getText().toString().trim());
                    showToastMsg("登录成功");
                    PianoApplication.getInstance().initUMConfigure();
                    parentActivity.gotoMain();
                } else {
                    showToastMsg(bean.getMessage());
                }
            }
        });

    }

    /**
     * Only registers listeners and starts nothing by itself. The tick and finish listeners just
     * log, so the ToSMS call in onStart is the only listener that does anything beyond logging.
     */
    private void count(){
        mCodeLoginTvCountDown.setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart:开始计时 ");
                // The phone is read again when the countdown starts, not taken from the click that
                // started it.
                ToSMS(mCodeLoginPhone.getText().toString().trim());
            }
        })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long l) {
                        Log.e(TAG, "onTick: "+l );
                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        Log.d(TAG, "onFinish: 倒计时完毕");
                    }
                });
    }

    /**
     * Sends a login code request. A failure is logged and shown. Any code other than 0 gives no
     * feedback.
     */
    public void ToSMS(String phone) {
        Log.d(TAG, "ToSMS: "+phone);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        OkhttpUtil.okHttpPost(Api.VERIFYCODELOGIN, map, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.d(TAG, "onResponse: "+e);
                showToastMsg("网络异常！");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: "+response);
                SmsBean bean =gson.fromJson(response, SmsBean.class);
                // Success here is code 0, unlike the 200 that login() checks. On 0 the server
                // message is shown, and RegistActivity2 opens with the registration extras plus
                // the untrimmed phone.
                if (bean.getCode() == 0) {
                    Toast.makeText(_mActivity, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(_mActivity, RegistActivity2.class);
                    intent.putExtra("Title", "注册");
                    intent.putExtra("pwsd", "请输入密码");
                    intent.putExtra("to", "注册并登录");
                    intent.putExtra("type", 1);
                    intent.putExtra("phone", mCodeLoginPhone.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }
}
