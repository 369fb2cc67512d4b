/*
 * Loads help content from the server and shows the first entry as HTML in an HtmlTextView, with
 * inline images resolved through the assets image getter. initData runs from onCreateView after
 * initView, so mHtmlText exists when the reply reaches setDataText. After rendering, setDataText
 * rebuilds the text so that each former link range carries a MyClickSpan. A MyClickSpan shows a
 * toast on tap instead of opening the link.
 */
package com.galnelio.mall.fragment.me.child;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.HelpDetatlBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;

import java.util.List;

import okhttp3.Call;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AgreementFragment extends BaseBackFragment {
    private static final String ARG_NUMBER = "arg_number";

    private HtmlTextView mHtmlText;
    private ImageView mFinish;
    private TextView mTitle;
    private int mNumber;

    /**
     * The number is stored in the arguments under ARG_NUMBER and read back in onCreate, so it
     * survives the fragment being recreated.
     */
    public static AgreementFragment newInstance(int number) {
        AgreementFragment fragment = new AgreementFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mNumber = args.getInt(ARG_NUMBER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agreement, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // A failed request is ignored, leaving the text view empty.
        OkhttpUtil.okHttpGet(Api.HELP_DETAIL, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                HelpDetatlBean helpDetatlBean = gson.fromJson(response, HelpDetatlBean.class);
                // These checks guard setDataText, which reads index 0 of the list without a check
                // of its own.
                if (helpDetatlBean != null && helpDetatlBean.isSuccess()
                        && helpDetatlBean.getData() != null && !helpDetatlBean.getData().isEmpty()) {
                    setDataText(helpDetatlBean.getData());
                }
            }
        });
    }

    private void setDataText(List<HelpDetatlBean.DataBean> data) {
        mHtmlText.setHtml(data.get(0).getContent(), new HtmlAssetsImageGetter(mHtmlText));
        // LinkMovementMethod routes taps on the text to its clickable spans; without it
        // MyClickSpan never fires.
        mHtmlText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = mHtmlText.getText();
        // Only a Spannable result carries link spans to swap; any other text is left as rendered.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mHtmlText.getText();
            // The link spans and their start and end positions are read from the rendered text
            // before the copy below drops them.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span on the copy, HTML styling included, so afterwards only
            // the link ranges carry a span.
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyClickSpan myURLSpan = new MyClickSpan();
                // Each new span covers exactly the old link's range. EXCLUSIVE_EXCLUSIVE keeps
                // text inserted at either edge outside the span.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mHtmlText.setText(style);
        }
    }

    /**
     * Click span that replaces each link. It keeps the default link color but drops the underline.
     * On tap it shows the whole text of mHtmlText as a toast rather than the link's own target.
     */
    private class MyClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//links are drawn without underline
        }

        @Override
        public void onClick(View widget) {
            showToastMsg(mHtmlText.getText() + "");
        }
    }

    private void initView(View view) {
        mHtmlText = (HtmlTextView) view.findViewById(R.id.html_text);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTitle.setText("\u7528\u6237\u534f\u8bae");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through the activity's back handling rather than finishing
                // the activity directly.
                getActivity().onBackPressed();
            }
        });
    }
}
