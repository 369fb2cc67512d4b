// Stand-in for the FlycoDialog library: the alert body (title, content, 1-3 buttons) shared by NormalDialog and MaterialDialog, built in code.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    private static final String[][] DEFAULT_BTN_TEXT = {{"确定"}, {"取消", "确定"}, {"取消", "确定", "继续"}};

    private final boolean material;
    protected String mTitle = "温馨提示";
    protected String mContent = "";
    protected int mTitleTextColor = Color.parseColor("#DE000000");
    protected float mTitleTextSize = 20f;
    protected float mContentTextSize = 16f;
    protected int mBtnNum = 2;
    protected String[] mBtnTexts = new String[0];
    protected float[] mBtnTextSizes = new float[0];
    /** Centred title without the line under it (NormalDialog.STYLE_TWO). */
    protected boolean mCentered;
    protected int mTitleLineColor = Color.parseColor("#61AEDC");
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];

    protected TextView mTvTitle;
    protected View mVLineTitle;
    protected TextView mTvContent;
    protected LinearLayout mLlBtns;

    protected BaseAlertDialog(Context context, boolean material) {
        super(context);
        this.material = material;
    }

    public T title(String title) {
        mTitle = title;
        return self();
    }

    public T content(String content) {
        mContent = content;
        return self();
    }

    public T titleTextColor(int color) {
        mTitleTextColor = color;
        return self();
    }

    public T titleTextSize(float sp) {
        mTitleTextSize = sp;
        return self();
    }

    public T contentTextSize(float sp) {
        mContentTextSize = sp;
        return self();
    }

    /** Number of buttons, 1 to 3. */
    public T btnNum(int num) {
        // Out-of-range counts are clamped here, so 0 gives one button and 5 gives three;
        // FlycoDialog's btnNum instead throws an IllegalStateException for any count outside 1 to
        // 3.
        mBtnNum = Math.max(1, Math.min(3, num));
        return self();
    }

    public T btnText(String... texts) {
        mBtnTexts = texts;
        return self();
    }

    public T btnTextSize(float... sizes) {
        mBtnTextSizes = sizes;
        return self();
    }

    /** Listeners of the buttons from left to right; a button without one dismisses the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(material ? 2 : 5));
        root.setBackground(bg);
        mTvTitle = new TextView(mContext);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setPadding(dp(20), dp(16), dp(20), dp(10));
        root.addView(mTvTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVLineTitle = new View(mContext);
        root.addView(mVLineTitle, ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
        mTvContent = new TextView(mContext);
        mTvContent.setTextColor(Color.parseColor("#383838"));
        mTvContent.setPadding(dp(20), dp(12), dp(20), dp(16));
        root.addView(mTvContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!material) {
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#DCDCDC"));
            root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setGravity(material ? Gravity.END : Gravity.CENTER);
        root.addView(mLlBtns, ViewGroup.LayoutParams.MATCH_PARENT, dp(material ? 52 : 45));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        boolean centered = !material && mCentered;
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvTitle.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        mVLineTitle.setBackgroundColor(mTitleLineColor);
        mVLineTitle.setVisibility(material || centered ? View.GONE : View.VISIBLE);
        mTvContent.setText(mContent);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        mTvContent.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        mLlBtns.removeAllViews();
        for (int i = 0; i < mBtnNum; i++) {
            if (i > 0 && !material) {
                View divider = new View(mContext);
                divider.setBackgroundColor(Color.parseColor("#DCDCDC"));
                mLlBtns.addView(divider, 1, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            TextView btn = new TextView(mContext);
            btn.setText(i < mBtnTexts.length ? mBtnTexts[i] : DEFAULT_BTN_TEXT[mBtnNum - 1][i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, i < mBtnTextSizes.length ? mBtnTextSizes[i] : 15f);
            btn.setTextColor(Color.parseColor(material ? "#468ED0" : "#383838"));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(dp(16), 0, dp(16), 0);
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mLlBtns.addView(btn, material ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
