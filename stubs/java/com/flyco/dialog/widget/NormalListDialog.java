// Stand-in for the FlycoDialog library: a titled list of DialogMenuItem entries, built in code.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;

/**
 * Builds its views in code: onCreateView makes a vertical layout of a title TextView over a
 * ListView. setUiBeforShow then applies the fields set by the chained setters, such as colours,
 * text size and corner radius. So those setters only take effect if they are called before the
 * dialog is first shown.
 */
public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final ArrayList<DialogMenuItem> mContents;
    private String mTitle = "提示";
    private int mTitleBgColor = Color.parseColor("#303030");
    private int mItemPressColor = Color.parseColor("#FFCCCCCC");
    private int mItemTextColor = Color.parseColor("#303030");
    private float mItemTextSize = 17f;
    private float mCornerRadius = 5f;
    private OnOperItemClickL mOnOperItemClickL;
    private LinearLayout mRoot;
    private TextView mTvTitle;
    private ListView mLv;

    public NormalListDialog(Context context, ArrayList<DialogMenuItem> contents) {
        super(context);
        mContents = contents;
    }

    public NormalListDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalListDialog titleBgColor(int color) {
        mTitleBgColor = color;
        return this;
    }

    public NormalListDialog itemPressColor(int color) {
        mItemPressColor = color;
        return this;
    }

    public NormalListDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    public NormalListDialog itemTextSize(float sp) {
        mItemTextSize = sp;
        return this;
    }

    public NormalListDialog cornerRadius(float dp) {
        mCornerRadius = dp;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mOnOperItemClickL = listener;
    }

    @Override
    public View onCreateView() {
        mRoot = new LinearLayout(mContext);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle.setPadding(dp(18), dp(10), 0, dp(10));
        mRoot.addView(mTvTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLv = new ListView(mContext);
        mLv.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        mLv.setDividerHeight(1);
        mRoot.addView(mLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return mRoot;
    }

    @Override
    public void setUiBeforShow() {
        float radius = dp(mCornerRadius);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(radius);
        mRoot.setBackground(bg);
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(mTitleBgColor);
        // Only the four top corner values are rounded, so the title band follows the rounded top
        // of the white background and meets the list square.
        titleBg.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        mTvTitle.setBackground(titleBg);
        mTvTitle.setText(mTitle);
        mLv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mContents.size();
            }

            @Override
            public Object getItem(int position) {
                return mContents.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                DialogMenuItem item = mContents.get(position);
                tv.setText(item.operName);
                tv.setTextColor(mItemTextColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(dp(18), dp(12), dp(18), dp(12));
                tv.setCompoundDrawablePadding(dp(10));
                // A resId of 0 puts no icon on the left.
                tv.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mItemPressColor));
                states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
                tv.setBackground(states);
                return tv;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When a listener is set, the dialog stays open unless the listener dismisses it;
                // without one, a tap only closes it.
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
    }
}
