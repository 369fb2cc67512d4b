/*
 * Shows one announcement page from a title, body text, time string and type number passed in as
 * fragment arguments. newInstance packs the four values into a Bundle and onCreate reads them back
 * into fields. onCreateView then inflates the layout and hands it to initView, which fills the
 * views, shows or hides the image by type, and wires the back and copy buttons.
 */
package com.galnelio.mall.fragment.msg;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.utils.StringUtils;
import com.lihang.ShadowLayout;
import com.mengpeng.mphelper.ToastUtils;

public class MassgFragment extends BaseBackFragment {
    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mRightButton;
    private TextView mTime;
    private TextView mTitleText;
    private TextView mText;
    private ImageView mImg;
    private String title,text,time;
    private int type;
    private TextView mClip;

    /**
     * The Bundle keys here must match the ones onCreate reads back. type is stored as an int, so a
     * missing key reads back as 0.
     */
    public static MassgFragment newInstance(String title,String text,String time,int type) {
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("text",text);
        args.putString("time",time);
        args.putInt("type",type);
        MassgFragment fragment=new MassgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        // Without arguments the strings stay null and type stays 0, which initView treats as the
        // no-image case.
        if (args!=null){
            title=args.getString("title");
            text=args.getString("text");
            time=args.getString("time");
            type=args.getInt("type");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_massg,container,false);
        // The toast helper is given the host activity before initView wires the copy button that
        // shows a toast.
        ToastUtils.getInstance().initToast(getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        mShadowLayoutHead= (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mFinish=(ImageView)view. findViewById(R.id.finish);
        mTitle=(TextView) view.findViewById(R.id.title);
        mRightButton=(TextView) view.findViewById(R.id.rightButton);
        mTime=(TextView)view. findViewById(R.id.time);
        mTitleText=(TextView)view. findViewById(R.id.title_text);
        mText=(TextView) view.findViewById(R.id.text);
        mImg=(ImageView)view. findViewById(R.id.img);
        mTitle.setText("公告");
      mFinish.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              pop();
          }
      });
      // Only type 1 shows the image and hides the header layout's bottom shadow; any other value,
      // including the default 0, hides the image.
      if (type==1){
          mImg.setVisibility(View.VISIBLE);
          mShadowLayoutHead.setShadowHiddenBottom(true);
      }else {
          mImg.setVisibility(View.GONE);
      }
      // The raw time string goes through StringUtils.getDate with a year-month-day pattern before
      // it is shown.
      String date= StringUtils.getDate(time,"yyyy-MM-dd");
      mTime.setText(date);
      mText.setText(text);
      mTitleText.setText(title);
      mClip= (TextView) view.findViewById(R.id.clip);
        mClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a fixed literal under the clip label "Label", then confirms the copy with
                // a toast.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", "10000000000"));
                ToastUtils.onDefaultWithoutIconShowToast("微信号已复制至粘贴板");
            }
        });
        // Sizes the copy button to width 180 and height 180 * 4 / 5 = 144, in pixels as
        // LayoutParams take them.
        setWidthHeightWithRatio(mClip,180,5,4);
    }

    /**
     * Height follows width in the ratio verticalValue:horizontalValue. A newWidth of 0 or less
     * falls back to the view's current width, which is 0 before the first layout pass and then
     * gives height 0. Integer division truncates: width 181 at 5:4 gives 724 / 5 = 144. A
     * horizontalValue of 0 throws ArithmeticException.
     */
    public void setWidthHeightWithRatio(View view, int newWidth, int horizontalValue, int verticalValue) {
        int width;
        if (newWidth > 0) {
            width = newWidth;
        } else {
            width = view.getWidth();
        }
        int height = (width * verticalValue) / horizontalValue;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // When the view has no LayoutParams, its size is left unchanged.
        if (params != null) {
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        }
    }


}
