/*
 * Runs one phone-number form for registration, password reset and account cancellation, chosen by
 * the integer "type" intent extra: type 1 registers, types 0 and 2 reset the password, and type 3
 * cancels the account. A valid phone number loads a Base64 graphic code through ToCode; the
 * countdown button validates the form and sends an SMS request through count and ToSMS; the main
 * button validates again, then calls doGet or, for type 3, showDialog and clearInfo. After a
 * successful register or reset, login stores the session in Hawk and moves on. typeRegist and isck
 * are shared by every click handler.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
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
import com.galnelio.mall.base.BaseActivity2;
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

/**
 * BaseActivity2's hooks divide the setup: initView looks up views and wires the checkbox and the
 * two agreement links, and doBusiness reads the intent and attaches the remaining listeners, which
 * read typeRegist.
 */
public class RegistActivity2 extends BaseActivity2 {

    private static final String TAG = "RegistActivity";
    private ImageView mImageCode;
    private LinearLayout mLayutCh;
    private CountDownTextView mTvCountDown;
    private EditText mRegistPhone;
    private EditText mRegistYzm;
    private EditText mRegistPwsd;
    private TextView mTitle;
    private ButtonStyle mToButto;
    private ImageView mFinish;
    /**
     * Set once in doBusiness from the "type" extra, defaulting to 0. It picks which fields are
     * shown, whether the agreement check applies, where the main button goes, and which SMS
     * endpoint count uses.
     */
    private int typeRegist;
    private CheckBox mCheck;
    private TextView mLoginHelp;
    private TextView mLoginYs;
    private TextView mTis;
    private EditText mCode;
    private LinearLayout mCodeLayut;
    /**
     * Mirrors mCheck and starts false, so for types 0 and 1 neither the main button nor the
     * countdown proceeds until the box is ticked.
     */
    boolean isck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }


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
    public void initView() {
        mRegistPhone = findViewById(R.id.regist_phone);
        mRegistYzm = findViewById(R.id.regist_yzm);
        mRegistPwsd = findViewById(R.id.regist_pwsd);
        mToButto = findViewById(R.id.toButto);
        mTvCountDown = findViewById(R.id.tvCountDown);
        mLayutCh = findViewById(R.id.layutCh);
        mFinish = findViewById(R.id.finish);
        mTitle = findViewById(R.id.title);
        mCheck = findViewById(R.id.check);
        mTis = findViewById(R.id.tis);
        mCodeLayut = findViewById(R.id.codeLayout);
        mCode = findViewById(R.id.regist_photo);
        mImageCode = findViewById(R.id.baseImage);
        // Only the flag is stored here; nothing else reacts to the checkbox until one of the
        // buttons reads isck.
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isck = isChecked;
            }
        });
        mLoginHelp = findViewById(R.id.login_help);
        mLoginHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegistActivity2.this, WebActivity.class);
                i.putExtra("url", "http://www.app.example/#/agreement");
                i.putExtra("title", "用户协议");
                startActivity(i);
            }
        });
        mLoginYs = findViewById(R.id.login_ys);
        mLoginYs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegistActivity2.this, WebActivity.class);
                i.putExtra("url", "http://app.example/#/Privacy");
                i.putExtra("title", "隐私政策");
                startActivity(i);
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        Intent intent = getIntent();
        // A missing extra yields 0, which takes the password-reset path in doGet rather than
        // registration.
        typeRegist = intent.getIntExtra("type", 0);
        mTitle.setText(intent.getStringExtra("Title"));
        mRegistPwsd.setHint(intent.getStringExtra("pwsd"));
        mToButto.setText(intent.getStringExtra("to"));
        // Caps the SMS verification code at 8 characters; longer input is cut off as it is typed.
        mRegistYzm.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)
        });
        // Prefers the "phone" extra and otherwise uses the number that login last saved under the
        // same Hawk key. This runs before the TextWatcher is added below, so the prefilled text
        // does not trigger ToCode by itself.
        mRegistPhone.setText(intent.hasExtra("phone") ? intent.getStringExtra("phone") : (CharSequence) Hawk.get("phone"));
        switch (typeRegist) {
            case 0:
                mLayutCh.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLayutCh.setVisibility(View.VISIBLE);
                break;
            // Type 2 hides the phone field but keeps its prefilled value. Because setText above
            // ran with no watcher attached, ToCode is called here directly so the graphic code
            // appears without any edit.
            case 2:
                mToButto.setText("确认");
                mRegistPhone.setVisibility(View.GONE);
                ToCode();
                break;
            case 3:
                mRegistPwsd.setVisibility(View.GONE);
                mRegistPhone.setVisibility(View.GONE);
                mCode.setHint("请输入手机号码");
                mTis.setVisibility(View.VISIBLE);
                // Filling the hidden password with six characters lets type 3 pass the non-empty
                // and minimum-length checks in the main button handler. clearInfo never sends this
                // value.
                mRegistPwsd.setText("123456");
                break;
        }
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToButto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure: agreement (types
                // 0 and 1 only), phone empty, phone format, password empty, graphic code empty,
                // SMS code empty, then password length.
                if (typeRegist == 1 || typeRegist == 0) {
                    if (!isck) {
                        showToastMsg("请阅读并同意《示例应用用户协议》\n《示例应用隐私政策》");
                        return;
                    }
                }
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

                if (mCode.getText().toString().isEmpty()) {
                    showToastMsg("请输入图形码！");
                    return;
                }
                if (mRegistYzm.getText().toString().isEmpty()) {
                    showToastMsg("请输入验证码！");
                    return;
                }

                // This check counts untrimmed characters, so a five-letter password followed by a
                // space passes with length 6.
                if (mRegistPwsd.getText().toString().length() < 6) {
                    showToastMsg("密码过于简单");
                    return;
                }

                // Type 3 asks for confirmation first. Every other type sends its request at once,
                // and doGet picks reset or registration from the intent.
                if (typeRegist == 3) {
                    showDialog();

                } else {
                    doGet();
                }

            }
        });

        // The label shows a countdown such as 重新获取(42s) and cannot be tapped while it runs, which
        // limits SMS requests to one per countdown.
        mTvCountDown.setNormalText("获取验证码")
                .setCountDownText("重新获取(", "s)")
                .setCloseKeepCountDown(true)//关闭时保持倒计时
                .setCountDownClickable(false)//倒计时期间是否可点击，false倒计时期间不可以点击
                .setShowFormatTime(false)//是否显示完整时间
                .setIntervalUnit(TimeUnit.SECONDS);//间隔单位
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
                if (mCode.getText().toString().isEmpty()) {
                    showToastMsg("请输入图形码！");
                    return;
                }

                // The countdown checks the agreement last, after the phone and graphic code,
                // unlike the main button, which checks it first.
                if (typeRegist == 1 || typeRegist == 0) {
                    if (!isck) {
                        showToastMsg("请阅读并同意《示例应用用户协议》\n《示例应用隐私政策》");
                        return;
                    }
                }

                // count must run before startCountDown because the SMS request is sent from the
                // start listener that count installs. With SECONDS as the unit, 60 gives a
                // one-minute lockout.
                count(typeRegist);
                mTvCountDown.startCountDown(60);
            }
        });

        mRegistPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the text is exactly 11 characters and passes isMobileNO.
                // Replacing one digit of a complete number goes through a shorter or longer length
                // and back to 11, so it fetches a fresh graphic code.
                if (s.length() == 11 && StringUtils.isMobileNO(mRegistPhone.getText().toString().trim())) {
                    ToCode();
                }
            }
        });

        // Tapping the image reloads the graphic code after the same two phone checks used by the
        // countdown, so an expired or unreadable code can be refreshed.
        mImageCode.setOnClickListener(new View.OnClickListener() {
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
                ToCode();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Only reached for type 3, after every field check has passed. Cancellation happens only if
     * the user confirms.
     */
    private void showDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("确认注销账号吗？")
                .style(1)
                .titleTextColor(getResources().getColor(R.color.homered))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .widthScale(0.7f)
                .titleTextSize(17)
                .contentTextSize(15)
                .btnTextSize(15, 15)
        ;


        dialog.show();

        // The first listener only dismisses the dialog. The second starts the clearInfo request
        // before dismissing, so the progress shown by setShowDialog covers the network call.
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
                        clearInfo();
                        Log.i("=======", "点击确定");
                        dialog.dismiss();
                    }
                }
        );


    }

    /**
     * Posts the current phone number to Api.PHONECODE. The server answers with the graphic code as
     * Base64 in its data field, which is decoded into mImageCode. A network failure or a rejected
     * request shows a toast, and the old image stays.
     */
    public void ToCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", mRegistPhone.getText().toString().trim());
        OkhttpUtil.okHttpPost(Api.PHONECODE, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToastMsg("网络异常！");


            }

            @Override
            public void onResponse(String response) {
                Log.d("", "onResponse: " + response);
                DeleteFile codeBean = gson.fromJson(response, DeleteFile.class);
                // Requires both the success flag and code 200. Any other response shows the
                // server's message instead of an image.
                if (codeBean.isSuccess() && codeBean.getCode() == 200) {
                    Bitmap bitmap = sendImage(codeBean.getData());
                    mImageCode.setImageBitmap(bitmap);
                } else {
                    showToastMsg(codeBean.getMessage());
                }
            }

        });
    }

    /**
     * Sends the phone and SMS code to Api.CANCELACCOUNT, with the login token in a separate header
     * map. On a network failure it only closes the progress dialog and shows nothing.
     */
    private void clearInfo() {
        setShowDialog();
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("token", GlobalConfigUtils.getHeaderMap());
        map.put("phone", mRegistPhone.getText().toString().trim());
        map.put("code", mRegistYzm.getText().toString().trim());
        OkhttpUtil.okHttpPost(Api.CANCELACCOUNT, map, map2, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();

            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);
                // Only the numeric code decides success here, unlike ToCode, which also checks
                // isSuccess.
                if (deleteFile.getCode() == 200) {
                    showToastMsg("账号已注销！");

                    // deleteAll removes every Hawk key, including token, islogin and the saved
                    // phone. The next screen that reads them sees a logged-out state.
                    Hawk.deleteAll();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.photo));

                    // Returns the launching intent with RESULT_OK, so the caller can tell that
                    // cancellation completed rather than being abandoned.
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    showToastMsg(deleteFile.getMessage());
                }
            }
        });

    }

    /**
     * Builds the request URL with code and phone as query parameters, encoded with Uri.encode so
     * characters such as & cannot split the query. The password is sent as a form field. On
     * success it chains into login.
     */
    private void doGet() {
        String url = "";
        Intent i = getIntent();
        // Re-reads the type from the intent instead of typeRegist; the two hold the same value.
        // Type 3 never gets here, so this branch serves types 0 and 2.
        if (i.getIntExtra("type", 0) != 1) {
            url = Api.RESETPWD
                    .concat("?code=")
                    .concat(Uri.encode(mRegistYzm.getText().toString()))
                    .concat("&phone=")
                    .concat(Uri.encode(mRegistPhone.getText().toString()));
            Log.d(TAG, "地址:忘记密码 " + Api.RESETPWD);
        } else {
            // Registration always sends the fixed inviteCode value 111 after the code and phone.
            url = Api.REGISTER
                    .concat("?code=")
                    .concat(Uri.encode(mRegistYzm.getText().toString()))
                    .concat("&phone=")
                    .concat(Uri.encode(mRegistPhone.getText().toString()))
                    .concat("&inviteCode=")
                    .concat("111");
            Log.d(TAG, "地址:注册请求 " + Api.REGISTER);
        }
        // The password goes in the form body, not in the URL that servers and proxies log.
        HashMap<String, String> body = new HashMap<>();
        body.put("password", mRegistPwsd.getText().toString());
        OkhttpUtil.okHttpPost(url, body, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(Call call, Exception e) {
                Log.d(TAG, "onResponse: " + e.toString());
                Toast.makeText(RegistActivity2.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                // Parses with a new Gson rather than the inherited gson field; both map the
                // response onto RegisterBean.
                RegisterBean bean = new Gson().fromJson(response, RegisterBean.class);
                if (i.getIntExtra("type", 0) != 1) {
                    Log.d(TAG, "忘记密码 " + response);
                    if (bean.getCode() == 200) {
                        showToastMsg("修改成功");
                        // The new password is saved under "pwd" before login runs, so it is stored
                        // even if the following login call fails.
                        Hawk.put("first", true);
                        Hawk.put("pwd", mRegistPwsd.getText().toString());
                        // For type 2 the activity finishes right after this call. login keeps
                        // running in the background, and on success it starts MainActivity because
                        // typeRegist is not 1.
                        login(mRegistPwsd.getText().toString().trim(), mRegistPhone.getText().toString().trim());
                        if (i.getIntExtra("type", 0) == 2) {
                            setResult(RESULT_OK, i);
                            finish();
                        }

                    } else {
                        showToastMsg(bean.getMessage());
                    }

                } else {
                    Log.d(TAG, "注册返回 " + response);
                    if (bean.getCode() == 200) {
                        // The registration path passes untrimmed values to login, while the reset
                        // path above trims both.
                        login(mRegistPwsd.getText().toString(), mRegistPhone.getText().toString());
                    } else {
                        showToastMsg(bean.getMessage());
                    }
                }
            }


        });
    }

    /**
     * Replaces the countdown's listeners each time it is tapped. Because t is captured when this
     * runs, the start listener uses the type in force at that tap.
     */
    private void count(int t) {
        mTvCountDown.setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart:开始计时 ");

                // 注销账号时用登录凭证获取验证码，其他情况按手机号获取
                if (t == 3) {
                    ToSMS();
                }else {
                    ToSMS(mRegistPhone.getText().toString());
                }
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
     * Posts the phone and password to Api.MEMBERLOGIN. On code 200 it saves islogin, first, token,
     * memberId, vipGrade and phone in Hawk. A network failure or server error only shows a toast,
     * and the user stays on this screen.
     */
    private void login(String pswd, String phone) {

        setShowDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pswd);
        OkhttpUtil.okHttpPost(Api.MEMBERLOGIN, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToastMsg("网络异常！");

            }

            @Override
            public void onResponse(String response) {

                dismissDialog();
                Log.d(TAG, "login response received");
                UserBean bean;
                bean = gson.fromJson(response, UserBean.class);
                // getData and getCurrMember are dereferenced only after code 200 is confirmed.
                if (bean.getCode() == 200) {
                    Hawk.put("islogin", true);
                    Hawk.put("first", true);
                    Hawk.put("token", bean.getData().getToken());
                    Hawk.put("memberId", bean.getData().getCurrMember().getMemberId());
                    Hawk.put("vipGrade", bean.getData().getCurrMember().getVipGrade());
                    Hawk.put("phone", phone);
                    // Runs after the token and member fields are stored, so the analytics setup
                    // can read the new session.
                    PianoApplication.getInstance().initUMConfigure();
                    showToastMsg("登录成功");
                    // Reset types open MainActivity without finishing this one. Registration
                    // finishes and posts registFinish so that other subscribed screens can close
                    // too.
                    if (typeRegist != 1) {
                        Intent intent = new Intent(RegistActivity2.this, MainActivity.class);
                        startActivity(intent);
                    } else {

                        finish();
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.registFinish));
                    }
                } else {
                    showToastMsg(bean.getMessage());
                }
            }
        });
    }

    /**
     * Used only for type 3. It asks Api.CANCELCODE for an SMS code using only the login token
     * header, so the server identifies the account without a phone number.
     */
    public void ToSMS() {

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("token", GlobalConfigUtils.getHeaderMap());
        // The null body relies on OkhttpUtil accepting a missing parameter map for a header-only
        // post.
        OkhttpUtil.okHttpPost(Api.CANCELCODE, null, map2, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {


            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                SmsBean smsBean = gson.fromJson(response, SmsBean.class);
                // Success is silent because the running countdown is the only feedback. Network
                // failures are silent as well, because onFailure is empty.
                if (smsBean.getCode() != 200) {
                    showToastMsg(smsBean.getMessage());
                }

            }

        });
    }

    /**
     * Sends the phone together with the graphic code the user typed. The server checks that code
     * before sending the SMS, which is why the countdown requires mCode to be non-empty.
     */
    public void ToSMS(String phone) {

        Log.d(TAG, "ToSMS: "+phone);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("vCode", mCode.getText().toString().trim());
        OkhttpUtil.okHttpPost(Api.VERIFYCODE, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToastMsg("网络异常！");


            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                SmsBean smsBean = gson.fromJson(response, SmsBean.class);

                if (smsBean.getCode() != 200) {
                    showToastMsg(smsBean.getMessage());
                }

            }

        });
    }

    // 将 Base64 编码的图形码解码为位图
    public Bitmap sendImage(String imgAddress) {
        // Base64.decode throws IllegalArgumentException on malformed input. If the bytes are not
        // an image, decodeByteArray returns null, and ToCode then sets a null bitmap, which clears
        // the image.
        byte[] bytes = Base64.decode(imgAddress, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
