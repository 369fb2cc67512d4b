/*
 * Shows a modal consent dialog at 70% of screen width. Its body text carries four tappable links,
 * and each one opens WebActivity with a "url" and "title" extra for either the user agreement or
 * the privacy policy. The caller must register an OnButtonClickListener before the dialog is
 * shown, because setUiBeforShow wires the agree button, the back button and the two link views
 * only when a listener exists. Agreeing calls onAgreeClick and dismisses. The back button and the
 * hardware back key call onBackClick and leave the dialog open, so closing it on refusal is up to
 * the listener.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.WebActivity;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lai.library.ButtonStyle;

public class AppPrivacyDialog extends BaseDialog<AppPrivacyDialog> {

    /**
     * These stay null until onCreateView has inflated the layout and initView has looked them up.
     */
    private TextView mTitle,mContent,mLoginHelp,mLoginYs;
    private ButtonStyle mToregist,mTologin;
    private LinearLayout mPrivacy;

    private String title;
    private String content;
    /**
     * Kept for inflating the layout and for starting WebActivity from every link.
     */
    private Context context;
    /**
     * Stays null unless setOnButtonClickListener is called; setUiBeforShow and onKeyDown both
     * check it before use.
     */
    private OnButtonClickListener mOnButtonClickListener = null;
    public AppPrivacyDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public View onCreateView() {

        //宽度为屏宽的70%
        widthScale(0.7f);

        showAnim(StringUtils.getAnim());
        dismissAnim(StringUtils.getAnimDismiss());

        // Outside taps never close the dialog; the back key is still intercepted in onKeyDown
        // below.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        View view = View.inflate(context, R.layout.dialog_app_privacy, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mTitle 		= (TextView) view.findViewById(R.id.title);
        mContent 	= (TextView) view.findViewById(R.id.content);
        mPrivacy 	= (LinearLayout) view.findViewById(R.id.privacy);
        mLoginHelp = (TextView) view.findViewById(R.id.login_help);
        mLoginYs = (TextView) view.findViewById(R.id.login_ys);
        mToregist 	= (ButtonStyle) view.findViewById(R.id.noButton);
        mTologin 	= (ButtonStyle) view.findViewById(R.id.privacyButton);

        // The offsets passed to setText below are fixed character indices into this exact string,
        // so any change to the wording moves the links onto different characters.
        SpannableStringBuilder ssb=new SpannableStringBuilder();
        ssb.append("感谢您信任并使用星河钢琴APP\n为保障您的隐私安全，了解我们对您个人信息的处理规则及申请权限的目的请您在使用前仔细阅读并已充分理解《星河钢琴用户协议》和《星河钢琴隐私政策》中的内容，我们将按照相关法律法规来合法使用和保护您的个人信息。\n" +
                "我们收集您的搜索，浏览记录，使用习惯等个人信息，用于定向推送或广告精准营销；并依据《星河钢琴》的浏览搜索记录等信息向您提供个性化推荐服务。\n\n" +
                "如您同意《星河钢琴用户协议》和 《星河钢琴隐私政策》请点击“同意”开始使用我们的产品和服务");
        //设置可点击的协议与政策文本
        setText(ssb, 65, 75, true);
        // Each call marks the range from x up to but not including y; true links it to the
        // agreement page and false to the privacy page, e.g. characters 65 to 74 become the
        // agreement link.
        setText(ssb, 76, 86, false);

        //设置可点击的协议与政策文本
        setText(ssb, 193, 203, true);
        setText(ssb, 204, 215, false);

        //使链接可点击
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Set once more after all four spans are in place, so the view shows the fully styled
        // text.
        mContent.setText(ssb);

    }
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    //监听回调
    public interface OnButtonClickListener {
        void onAgreeClick();
        void onBackClick();
    }
    /**
     * Attaches a ClickableSpan to the range [x, y) that opens WebActivity on the agreement page
     * when type is true or the privacy page when false, then lays a black ForegroundColorSpan over
     * the same range.
     */
    private void setText(SpannableStringBuilder ssb,int x,int y,boolean type) {

        //点击后打开协议或隐私政策页面
        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link color and underline from ClickableSpan
                // are not applied, and the underline is explicitly turned off.
                ds.setUnderlineText(false);//去掉下划线
            }
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                if (type) {
                    intent.putExtra("url", "http://www.piano-app.example/#/agreement");
                    intent.putExtra("title","用户协议");
                }else {
                    intent.putExtra("url","http://piano-app.example/#/Privacy");
                    intent.putExtra("title", "隐私政策");

                }
                context.startActivity(intent);
            }
        };
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted exactly at y join the link, but not text
        // inserted at x.
        ssb.setSpan(clickableSpan, x, y,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mContent.setText(ssb);
        // 设置文本颜色，并去掉点击后的背景高亮
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
        // A color of 0 is fully transparent, which removes the background highlight drawn behind a
        // tapped link.
        mContent.setHighlightColor(0);


        ssb.setSpan(fcs, x, y, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    @Override
    public void setUiBeforShow() {
        // Without a listener, none of the four click handlers is attached and these views do
        // nothing when tapped.
        if (mOnButtonClickListener != null) {
            mTologin.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mOnButtonClickListener.onAgreeClick();
                    // Only the agree path dismisses; the refusal handler below leaves the dialog
                    // showing.
                    dismiss();
                }
            });
            mToregist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnButtonClickListener.onBackClick();
                }
            });
            // These two views repeat the in-text links: mLoginYs opens the privacy page and
            // mLoginHelp the agreement page.
            mLoginYs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", "http://piano-app.example/#/Privacy");
                    intent.putExtra("title", "隐私政策");
                    context.startActivity(intent);
                }
            });
            mLoginHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", "http://www.piano-app.example/#/agreement");
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                }
            });

        }

    }


    /**
     * Consumes the back key by returning true, so the dialog is not dismissed, and notifies the
     * listener if one is set; every other key goes to the base dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键交给回调处理，不关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onBackClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
