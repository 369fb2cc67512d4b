/*
 * Loads the VIP plan list from Api.GETVIPLIST into a single-select RecyclerView and keeps the
 * chosen plan's id in vipId. It preselects the first plan and updates the choice on every tap.
 * Either pay button sends vipId and a token header to its own order URL. The reply is handed to
 * the matching payment wrapper. On a successful payment the screen stores vipId under "vipGrade"
 * with Hawk, returns RESULT_OK and closes.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.ToPayAdapter;
import com.galnelio.mall.alipay.Alipay;
import com.galnelio.mall.alipay.JPay;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.bean.PayBean;
import com.galnelio.mall.bean.WechatDataBean;
import com.galnelio.mall.bean.WechatPayData;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.listener.OnItemClickLitener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.orhanobut.hawk.Hawk;

import okhttp3.Call;

/**
 * 充值界面
 */
public class ToPay extends BaseActivity2 {

    private RecyclerView mRecy;
    ToPayAdapter mAdapter;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mToWechatPay;
    private TextView mToAliPay;
    private TextView mMore;
    /**
     * Parsed plan-list response; the item-click handler indexes into the same list that the
     * adapter shows, so positions line up.
     */
    PayBean payBean;
    /**
     * 404 is the "nothing chosen yet" marker that both pay buttons check. A successful, non-empty
     * list load replaces it with the first plan's id, and each tap replaces it with the tapped
     * plan's id.
     */
    int vipId = 404;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_pay;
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
        mRecy = (RecyclerView) findViewById(R.id.recy);
        mFinish = (ImageView) findViewById(R.id.finish);
        mTitle = (TextView) findViewById(R.id.title);
        mToWechatPay = (TextView) findViewById(R.id.toWechatPay);
        mToAliPay = (TextView) findViewById(R.id.toAliPay);
        mTitle.setText("VIP充值");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPay.this.finish();
            }
        });
        mToWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 404 if the list request failed or came back empty, so payment is blocked
                // until a real plan id exists.
                if (vipId == 404) {
                    showToastMsg("先选择您要开通的会员");
                } else {
                    Log.d(TAG, "vipId: " + vipId);
                    // The URL passed here also tells onResponse which payment wrapper to start.
                    getPayData(String.valueOf(vipId), Api.TOWECHATPAY);
                    Log.d(TAG, "TOWECHATPAY: " + Api.TOWECHATPAY);
                }


            }
        });
        mToAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipId == 404) {
                    showToastMsg("先选择您要开通的会员");
                } else {
                    Log.d(TAG, "vipId: " + vipId);
                    getPayData(String.valueOf(vipId), Api.TOALIPAY);
                    Log.d(TAG, "TOALIPAY: " + Api.TOALIPAY);

                }
            }

        });
        mMore = (TextView) findViewById(R.id.more);
        mMore.setOnClickListener(new View.OnClickListener() {
            //查看全部会员列表
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToPay.this, CurrencyActivity2.class);
                intent.putExtra("type", "vipList");
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        initPayList();

    }

    /**
     * Requests the plan list with no parameters or headers. The two callbacks both dismiss the
     * dialog opened just before the request.
     */
    private void initPayList() {
        setShowDialog();
        OkhttpUtil.okHttpGet(Api.GETVIPLIST, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                // When the device is online, a failed request shows nothing beyond closing the
                // dialog.
                if (!StringUtils.isNetworkConnected(ToPay.this)) {
                    StringUtils.showNetworkDialog(ToPay.this);
                }

            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                payBean = gson.fromJson(response, PayBean.class);
                // The adapter and layout manager are installed whether or not the response reports
                // success. Only vipId and the highlight depend on the check below.
                mAdapter = new ToPayAdapter(payBean.getData());
                LinearLayoutManager manager = new LinearLayoutManager(ToPay.this);
                mRecy.setLayoutManager(manager);
                // Example: a successful reply with three plans highlights row 0 and sets vipId to
                // that plan's id, so the user can pay without tapping a row.
                if (payBean != null && payBean.isSuccess() && payBean.getData() != null && payBean.getData().size() != 0) {
                    mAdapter.setSelection(0);
                    vipId = payBean.getData().get(0).getVipId();
                } else {
                    showToast(payBean.getMessage());
                }

                // A tap moves the highlight and copies that row's vipId, keeping the selection and
                // the value sent to the server in step.
                mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mAdapter.setSelection(position);
                        Log.d(TAG, "onItemClick: " + position);
                        vipId = payBean.getData().get(position).getVipId();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });

                mRecy.setAdapter(mAdapter);

            }
        });

    }

    /**
     * The vipId parameter is the String form of the field and shadows it. Both providers' replies
     * are parsed as WechatPayData, and its data string is passed on unchanged.
     */
    private void getPayData(String vipId, final String payUrl) {
        // paramsMap and headerMap come from the base class. This request fills the "vipId"
        // parameter and the "token" header.
        paramsMap.put("vipId", vipId);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(payUrl, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // An offline device gets the network dialog; otherwise a generic "try again later"
                // toast appears.
                if (!StringUtils.isNetworkConnected(ToPay.this)) {
                    StringUtils.showNetworkDialog(ToPay.this);
                } else {
                    showToastMsg("支付请求失败，请稍后重试");
                }
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                WechatPayData data = gson.fromJson(response, WechatPayData.class);
                // Only code 200 starts a payment; any other code shows the server's message
                // instead.
                if (data.getCode() == 200) {
                    // payUrl is compared by value with the two constants to choose the wrapper.
                    if (payUrl.equals(Api.TOALIPAY)) {
                        Log.d(TAG, "onResponse: 去支付宝");
                        ToAliPay(data.getData());
                    }
                    if (payUrl.equals(Api.TOWECHATPAY)) {
                        // For this path the data string is itself JSON that ToWechat parses again.
                        ToWechat(data.getData());
                        Log.d(TAG, "onResponse: " + data.getData());

                        Log.d(TAG, "onResponse: 去微信");

                    }
                } else {
                    showToast(data.getMessage());
                }
            }
        });
    }

    //支付成功
    private void toPaySuccess() {
        // The int vipId is stored under "vipGrade". setResult has to come before finish() so that
        // RESULT_OK reaches the caller.
        Hawk.put("vipGrade", vipId);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    //去支付宝
    private void ToAliPay(String orderInfo) {
        // All three outcomes are handled. Only success stores the grade and closes the screen; an
        // error shows its code and message, and a cancel shows a toast.
        Alipay.getInstance(this)
                .startAliPay(orderInfo, new JPay.AliPayListener() {
                    @Override
                    public void onPaySuccess() {
                        toPaySuccess();
                        showToastMsg("支付成功");

                    }

                    @Override
                    public void onPayError(int error_code,
                                           String message) {
                        showToastMsg("支付失败>"
                                + error_code + " " + message);
                    }

                    @Override
                    public void onPayCancel() {
                        showToastMsg("取消了支付");
                    }
                });

    }

    //去微信支付
    private void ToWechat(String payParameters) {
        // Parses the nested JSON from the order reply into the six fields that toWxPay takes, in
        // the order appid, partnerid, prepayid, noncestr, timestamp, sign.
        WechatDataBean bean = gson.fromJson(payParameters, WechatDataBean.class);
        // The fully qualified name is required because a different class,
        // com.galnelio.mall.alipay.JPay, is imported under the same simple name.
        com.galnelio.mall.wxPay.JPay.getIntance(this).toWxPay(
                bean.getAppid(),
                bean.getPartnerid(),
                bean.getPrepayid(),
                bean.getNoncestr(),
                bean.getTimestamp(),
                bean.getSign(),
                new com.galnelio.mall.wxPay.JPay.WxPayListener() {
                    @Override
                    public void onPaySuccess() {
                        toPaySuccess();
                        showToastMsg("支付成功");

                    }

                    @Override
                    public void onPayError(int error_code,
                                           String message) {
                        showToastMsg("支付失败>"
                                + error_code + " " + message);
                    }

                    @Override
                    public void onPayCancel() {
                        showToastMsg("取消了支付");
                    }
                });

    }

}
