/*
 * Shows the contact text the server returns for a type, rendered from HTML into one TextView with
 * tappable links. The type comes in through the arguments and is read in onCreate. initData sends
 * it each time the view is built, so a rebuilt view fetches the text again.
 */
package com.galnelio.mall.fragment.me.child;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.HelpDetatlBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;

import okhttp3.Call;

/**
 * 客服: the contact details the server keeps (CONTACTME), as HTML like the help page.
 */
public class ContactMeFragment extends BaseBackFragment {
    private static final String ARG_FROM = "arg_from";

    private TextView mText;
    /**
     * The contact type asked for; both callers pass 1.
     */
    private int mType;

    public static ContactMeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, type);
        ContactMeFragment fragment = new ContactMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // mType stays 0 when the fragment has no arguments.
            mType = args.getInt(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_me, container, false);
        ((TextView) view.findViewById(R.id.title)).setText("联系客服");
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's back handling instead of popping this fragment
                // directly.
                getActivity().onBackPressed();
            }
        });
        mText = (TextView) view.findViewById(R.id.text);
        // Without this movement method, links in the HTML are drawn but do not respond to taps.
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        initData();
        return view;
    }

    private void initData() {
        // The int is sent as text, so type 1 becomes "1".
        paramsMap.put("type", "" + mType);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CONTACTME, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Only a network failure shows a toast.
                showToast("连接失败， 请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                HelpDetatlBean bean = gson.fromJson(response, HelpDetatlBean.class);
                // Only the first entry's content is shown. A null, unsuccessful or empty reply
                // leaves the text view unchanged and shows no message.
                if (bean != null && bean.isSuccess() && bean.getData() != null && bean.getData().size() > 0) {
                    mText.setText(Html.fromHtml(bean.getData().get(0).getContent()));
                }
            }
        });
    }
}
