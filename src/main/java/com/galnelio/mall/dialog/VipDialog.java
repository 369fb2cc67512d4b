package com.galnelio.mall.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.ToPay;
import com.galnelio.mall.base.BaseActivity2;

/**
 * Dialog-themed activity that MainActivity opens when a non-VIP user's preview has ended. It only
 * informs: "开通VIP" leads to ToPay, "关闭" closes; playback stays paused either way.
 */
public class VipDialog extends BaseActivity2 {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_vip;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.vip_pay).setOnClickListener(this);
        findViewById(R.id.vip_close).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.vip_pay) {
            startActivity(new Intent(this, ToPay.class));
        }
        finish();
    }
}
