/*
 * Drives one screen that serves four flows, chosen by the Intent's "type" extra: 0 and 1 show the
 * agreement checkbox row, 2 hides the phone field, and 3 hides phone and password and shows a tip
 * for account cancellation. onCreate calls initView to bind the views, and doBusiness configures
 * them from the Intent, so doBusiness depends on initView having run first. The submit button
 * validates the fields. It then either confirms and posts a cancellation (type 3), or posts a
 * reset or registration request and logs in on success. The countdown button sends the SMS code
 * request, and typeRegist and isck are the state that the click handlers share.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelio.mall.MainActivity;
import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.RegisterBean;
import com.galnelio.mall.bean.SmsBean;
import com.galnelio.mall.bean.UserBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.CountDownTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.lai.library.ButtonStyle;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RegistActivity extends BaseActivity {
    /**
     * Phone input. doBusiness prefills it from the Hawk "phone" entry, which login writes after a
     * successful sign-in.
     */
    private EditText mRegistPhone;
    private EditText mRegistPwsd;
    /**
     * Code input, capped at 8 characters in doBusiness and sent as the "code" parameter by doGet
     * and clearInfo.
     */
    private EditText mRegistYzm;
    /*注册按钮*/
    private ButtonStyle mToButto;
    /*getYZM*/
    private CountDownTextView mTvCountDown;
    /*同意按钮*/
    private CheckBox mCheck;
    private LinearLayout mLayutCh;
    /*判断是注册还是忘记密码*/
    private int typeRegist;
    private ImageView mFinish;
    private TextView mTitle;
    private static final String TAG = "RegistActivity";
    private TextView mLoginHelp;
    private TextView mLoginYs;
    private TextView mTis;



    @Override
    public int bindLayout() {
        return R.layout.activity_regist;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        mRegistPhone = findViewById(R.id.regist_phone);
        mRegistPwsd = findViewById(R.id.regist_pwsd);
        mRegistYzm = findViewById(R.id.regist_yzm);
        mToButto = findViewById(R.id.toButto);
        mTvCountDown = findViewById(R.id.tvCountDown);
        mLayutCh = findViewById(R.id.layutCh);
        mFinish = findViewById(R.id.finish);
        mTitle = findViewById(R.id.title);
        mCheck = findViewById(R.id.check);
        mTis = findViewById(R.id.tis);

        // Mirrors the checkbox into isck, which the submit handler reads for types 0 and 1. While
        // the box is unchecked, those types stop at the agreement toast and never reach
        // validation.
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isck = isChecked;
            }
        });

        //用户协议
        mLoginHelp = findViewById(R.id.login_help);
        // Opens WebActivity with "url" and "title" extras, which it uses to show the agreement
        // page.
        mLoginHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistActivity.this, WebActivity.class);
                intent.putExtra("url", "http://www.piano-mall.example/#/agreement");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        //隐私政策
        mLoginYs = findViewById(R.id.login_ys);
        // Same pattern as the agreement link, but passes the privacy page address and title.
        mLoginYs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistActivity.this, WebActivity.class);
                intent.putExtra("url", "http://piano-mall.example/#/Privacy");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        Intent intent = getIntent();
        // The same extra is read again in doGet and its callback. Every read defaults to 0, so a
        // missing extra behaves like type 0 everywhere.
        typeRegist = intent.getIntExtra("type", 0);
        mTitle.setText(intent.getStringExtra("Title"));
        mRegistPwsd.setHint(intent.getStringExtra("pwsd"));
        mToButto.setText(intent.getStringExtra("to"));

        //验证码长度限制为8
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        mRegistYzm.setFilters(filters);
        // For types 2 and 3 the phone field is hidden, so this stored number is what must pass the
        // empty and format checks on submit.
        mRegistPhone.setText((CharSequence)Hawk.get("phone" ));

        switch (typeRegist){
            case 0:
                mLayutCh.setVisibility(View.VISIBLE);
                break;
                //注册接口
            case 1:
                mLayutCh.setVisibility(View.VISIBLE);

                break;
                //修改密码
            case 2:
                mToButto.setText("确认");
                mRegistPhone.setVisibility(View.GONE);
                break;
                //注销账号
            case 3:
                mRegistPwsd.setVisibility(View.GONE);
                mRegistPhone.setVisibility(View.GONE);
                mTis.setVisibility(View.VISIBLE);
                // A fixed six-character value lets the hidden password field pass the non-empty
                // check and the minimum length of 6 on submit in this mode.
                mRegistPwsd.setText("123456");
                break;
        }

        //返回关闭当前Activity
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistActivity.this.finish();
            }
        });

        /*点击注册*/
        mToButto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //接口请求
                if ((typeRegist==1||typeRegist==0)&&(!isck)) {
                    showToastMsg("请阅读并同意《示例钢琴用户协议》\n"+"《示例钢琴隐私政策》");
                }else {

                    if (mRegistPhone.getText().toString().isEmpty()) {
                        showToastMsg("请输入您的手机号码！");
                        return;
                    }
                    if (!StringUtils.isMobileNO(mRegistPhone.getText().toString().trim())) {
                        showToastMsg("手机号格式错误！");
                        return;
                    }
                    if (mRegistPwsd.getText().toString().isEmpty()) {
                        showToastMsg("请输入密码！");
                        return;
                    }
                    if (mRegistYzm.getText().toString().isEmpty()) {
                        showToastMsg("请输入验证码！");
                        return;
                    }
                    // Example: the password "12345" has length 5, below 6, so it is rejected here
                    // even though the code field was filled.
                    if (mRegistPwsd.getText().toString().length() < 6) {
                        showToastMsg("密码过于简单");
                        return;
                    }
                    // Type 3 goes through a confirmation dialog to clearInfo; every other type
                    // posts through doGet.
                    if (typeRegist==3) {
                        //清除信息
                        showDialog();
                    }else {
                        doGet();

                    }


                }


            }
        });

        /*短信计时*/
        //设置默认文字和倒计时文字
        mTvCountDown.setNormalText("获取验证码")
                .setCountDownText("重新获取(","s)")
                //关闭页面后保持倒计时
                .setCloseKeepCountDown(true)
                //CountDown状态点击是否生效，默认不开启
                .setCountDownClickable(false)
                //设置时间格式，是否显示HH:mm:ss
                .setShowFormatTime(false)
                //时间单位为秒
                .setIntervalUnit(TimeUnit.SECONDS);

        // Validates only the phone. For type 3 the hidden, prefilled phone is what gets checked,
        // even though the cancellation code request does not send it.
        mTvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtils.isEmpty(mRegistPhone.getText().toString().trim())) {
                    showToastMsg("请填写手机号");

                    return;
                }
                if (!StringUtils.isMobileNO(mRegistPhone.getText().toString().trim())) {
                    showToastMsg("手机号码格式错误！");
                    return;
                }

                // The SMS request is sent from the start listener that count installs, not from
                // this click. With a seconds interval unit, startCountDown(60) counts 60 seconds,
                // and clicks during the countdown are disabled by setCountDownClickable(false).
                count(typeRegist);
                //开始倒计时
                mTvCountDown.startCountDown(60);
            }
        });

    }

    /**
     * Shows a two-button confirmation. The first button only dismisses it, and the second calls
     * clearInfo before dismissing, so no cancellation request is sent unless the user confirms.
     */
    private void showDialog() {
        NormalDialog dialog = new NormalDialog(this);
        dialog
              .content("确认注销账号吗？")
              .style(1)
              .titleTextColor(getResources().getColor(R.color.homered))
              .showAnim(StringUtils.getAnim())
              .widthScale(0.7f)
              .titleTextSize(17)
              .contentTextSize(15)
              .btnTextSize(15f, 15f)
              .dismissAnim(StringUtils.getAnimDismiss())
              .show();


        dialog.setOnBtnClickL(
              new OnBtnClickL() {
                  @Override
                  public void onBtnClick() {
                      Log.i("=======","点击取消");

                      dialog.dismiss();
                  }
              },
              new OnBtnClickL() {
                  @Override
                  public void onBtnClick() {
                      clearInfo();
                      Log.i("=======","点击确定");
                      dialog.dismiss();
                  }
              });
    }

    /**
     * Shows the loading dialog, then posts phone and code with the stored token as a "token"
     * header. Both the failure and response callbacks dismiss the dialog, so it never stays up
     * after the request ends.
     */
    private void clearInfo() {
        setShowDialog();
        HashMap<String, String> parmas = new HashMap<>();
        HashMap<String, String> heads = new HashMap<>();
        heads.put("token",GlobalConfigUtils.getHeaderMap());
        parmas.put("phone",mRegistPhone.getText().toString().trim());
        parmas.put("code",mRegistYzm.getText().toString().trim());

       OkhttpUtil.okHttpPost(Api.CANCELACCOUNT, parmas,heads, new CallBackUtil.CallBackString() {
           @Override
           public void onFailure(Call call, Exception e) {
               dismissDialog();
           }

           @Override
           public void onResponse(String response) {
               dismissDialog();
               Log.d(TAG, response);

               // On code 200 the account is ended locally. Hawk.deleteAll removes every stored
               // value, including the token and login flag, a MessageEvent.photo event is posted,
               // and the result is set to -1 (the value of RESULT_OK) before finishing.
               DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);
               if (deleteFile.getCode()==200){
                   showToastMsg("账号已注销！");
                   Hawk.deleteAll();
                   EventBus.getDefault().post(new MessageEvent(MessageEvent.photo));
                   setResult(-1,getIntent());
                   finish();
               }else {
                   showToastMsg(deleteFile.getMessage());
               }

           }
       });


    }

    /**
     * Builds the request URL with code and phone as query parameters, and the password goes in the
     * body. On success the callback either logs in or reports the server message.
     */
    private void doGet() {
        Intent intent = getIntent();
        String url;
        // Any type other than 1 uses the reset endpoint, including type 0. Type 3 never reaches
        // here because submit routes it to showDialog.
        if (intent.getIntExtra("type", 0)!=1){
            url = Api.RESETPWD.concat("?code=")
                    .concat(mRegistYzm.getText()
                            .toString()).concat("&phone=")
                    .concat(mRegistPhone.getText().toString());
            Log.d(TAG, "地址:忘记密码 ".concat(Api.RESETPWD));
        }else {
            //注册接口
            url = Api.REGISTER.concat("?code=")
                    .concat(mRegistYzm.getText()
                            .toString()).concat("&phone=")
                    .concat(mRegistPhone.getText().toString())
                    .concat("&inviteCode=111");
            Log.d(TAG, "地址:注册请求 ".concat(Api.REGISTER));


        }
        // The password goes in the form body, not in the URL that servers and proxies log.
        HashMap<String, String> body = new HashMap<>();
        body.put("password", mRegistPwsd.getText().toString());
        OkhttpUtil.okHttpPost(url, body, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d(TAG, "onResponse: " + e.toString());
                // Network failures only toast; no loading dialog is shown in this method, so there
                // is none to dismiss.
                Toast.makeText(RegistActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                // Both branches parse the same RegisterBean shape and test getCode against 200.
                RegisterBean RegisterBean = new Gson().fromJson(response,
                        com.galnelio.mall.bean.RegisterBean.class);
                if (intent.getIntExtra("type",0)!=1){
                    Log.d(TAG, "忘记密码 ".concat(response));
                    // After a successful reset the new password is stored under "pwd" and the user
                    // is logged in with it. Only type 2 also closes this screen with RESULT_OK;
                    // type 0 stays open and relies on login to navigate.
                    if (RegisterBean.getCode() == 200) {
                        showToastMsg("修改成功");
                        Hawk.put("first", true);
                        Hawk.put("pwd",mRegistPwsd.getText().toString());

                        login(mRegistPwsd.getText().toString().trim(),mRegistPhone.getText().toString().trim());

                        if (intent.getIntExtra("type", 0)==2) {
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else showToastMsg(RegisterBean.getMessage());
                } else {

                    Log.d(TAG, "注册返回 ".concat(response));
                    //注册成功
                    if (RegisterBean.getCode() == 200) {

                        //登录
                        login(mRegistPwsd.getText().toString(),mRegistPhone.getText().toString());

                    } else showToastMsg(RegisterBean.getMessage());
                }
            }
        });
    }

    /**
     * Package-private flag for the agreement checkbox. It starts false, so types 0 and 1 require
     * an explicit check before submit proceeds.
     */
    boolean isck;



    /**
     * Replaces the countdown's start and finish listeners on every code-button click, so the
     * latest type decides which request the start callback sends.
     */
    private void count(int type) {
        mTvCountDown.setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart:开始计时 ");
                // Type 3 asks for a cancellation code using only the token header; every other
                // type sends the phone typed or prefilled in the field.
                if (type==3) {
                    ToSMS();
                }else {
                    ToSMS(mRegistPhone.getText().toString());

                }

            }
        }).setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: 倒计时完毕");
            }
        });
    }




    /**
     * 登录
     */

    private void login(String password, String phone) {
        // Shows the loading dialog and posts phone and password. Both callbacks dismiss the dialog
        // before doing anything else.
        setShowDialog();

        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("phone", phone);
        parmas.put("password", password);

        OkhttpUtil.okHttpPost(Api.MEMBERLOGIN, parmas, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToastMsg("网络异常！");
            }

            @Override
            public void onResponse(String response) {

                dismissDialog();
                Log.d(TAG, response);

                UserBean userBean = gson.fromJson(response, UserBean.class);

                // On code 200 the token, memberId and vipGrade are read from the response and
                // stored, together with the login flags and the phone. The phone is what
                // doBusiness prefills on later visits.
                if (userBean.getCode() == 200) {
                    //保存登录状态和信息
                    Hawk.put("islogin", true);
                    Hawk.put("first", true);
                    Hawk.put("token", userBean.getData().getToken());
                    Hawk.put("memberId", userBean.getData().getCurrMember().getMemberId());
                    Hawk.put("vipGrade", userBean.getData().getCurrMember().getVipGrade());
                    Hawk.put("phone", phone);

                    /**
                     * 初始化UM配置
                     */
                    PianoApplication.getInstance().initUMConfigure();
                    showToastMsg("登录成功");
                    // Types 0 and 2 open MainActivity without finishing here. Type 1 finishes and
                    // posts registFinish so other listeners can react to a completed registration.
                    if (typeRegist!=1){
                        startActivity(new Intent(RegistActivity.this, MainActivity.class));//跳转首页
                    }else {
                        finish();
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.registFinish));
                    }

                } else showToastMsg(userBean.getMessage());

            }
        });

    }


    /**
     * 请求注销账号的短信验证码
     */
    public void ToSMS() {
        // Sends no body, only the stored token as a "token" header. On failure nothing is shown;
        // on a response, only a code other than 200 produces a toast with the server message.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token",GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpPost(Api.CANCELCODE, null,hashMap,new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                SmsBean smsBean = gson.fromJson(response, SmsBean.class);
                {
                    if (smsBean.getCode() != 200) showToastMsg(smsBean.getMessage());
                }
            }
        });
    }
    /**
     * 向后台发送短信请求验证码
     */
    public void ToSMS(String phone) {
        // Posts the phone to the verification-code endpoint. A failure toasts a network error, and
        // a response code other than 200 toasts the server message; a 200 response shows nothing,
        // since the countdown already gives feedback.
        Log.d(TAG, "ToSMS: "+phone);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone",phone);
        OkhttpUtil.okHttpPost(Api.VERIFYCODE, hashMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                showToastMsg("网络异常！");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                SmsBean smsBean = gson.fromJson(response, SmsBean.class);
                {
                    if (smsBean.getCode() != 200) showToastMsg(smsBean.getMessage());
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

}
