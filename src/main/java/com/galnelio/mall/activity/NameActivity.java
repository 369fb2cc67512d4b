/*
 * Nickname editor: it receives the current name under the "name" extra, prefills an input, and
 * when the 完成 button is tapped it returns the trimmed text to the caller under "edName" with
 * RESULT_OK. A clear icon empties the field and is shown only while the text is non-empty. The
 * back arrow and the 完成 button both hide the keyboard before finishing.
 */
package com.galnelio.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseActivity;
import com.galnelio.mall.utils.StringUtils;
import com.lihang.ShadowLayout;

public class NameActivity extends BaseActivity {

    //头部布局
    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mRightButton;
    private EditText mEdtext;
    private ImageView mCancel;
    /**
     * Name passed in by the caller; read in initParms and used only to prefill the input.
     */
    private String nameString;



    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        nameString = parms.getString("name");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_name;
    }

    @Override
    public void initView() {
        mShadowLayoutHead = findViewById(R.id.ShadowLayoutHead);
        mFinish = findViewById(R.id.finish);
        mTitle = findViewById(R.id.title);
        mRightButton = findViewById(R.id.rightButton);
        mEdtext = findViewById(R.id.edtext);
        mCancel = findViewById(R.id.cancel);

        // The prefill runs before the TextWatcher is attached below, so the prefill does not
        // itself change the clear icon's visibility.
        mEdtext.setText(nameString);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                finish();
            }
        });

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("完成");
        mTitle.setText("修改昵称");


        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input such as "  Ann " returns "Ann", while input of only spaces
                // trims to empty and is refused with a toast instead of closing.
                if (!StringUtils.isEmpty(mEdtext.getText().toString().trim())) {
                    hideSoftInput(v);
                    Intent intent = new Intent();
                    intent.putExtra("edName", mEdtext.getText().toString().trim());
                    // The caller reads the new name from this result intent; finishing without
                    // setResult, as the back arrow does, leaves the default canceled result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请输入昵称");
                }
            }
        });


        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtext.getText().clear();
            }
        });

        mEdtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible for any length above zero, including pure whitespace,
                // and gone when the field is empty.
                if (s.length() > 0) {
                    mCancel.setVisibility(View.VISIBLE);
                } else {
                    mCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View context) {
        // Uses the given view's window token so the keyboard attached to that window closes;
        // getSystemService may return null, hence the check.
        InputMethodManager imm = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(context.getWindowToken(), 0);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
