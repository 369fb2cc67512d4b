/*
 * Shows the detail page of one course group and lets the user buy it. newInstance(int) stores an
 * id that onCreate reads into videoId. 800 ms after each view is created, a Handler message starts
 * a GET of the details. A code-200 reply fills the header views and price, and sets up a three-tab
 * pager whose pages are built from that reply. The pay row, the buy button and a resultPay
 * EventBus message all open a WeChat/Alipay chooser; the chosen endpoint's reply goes to that
 * payment SDK, and a successful payment loads the details again. The isShow flag is shared between
 * the view lifecycle and the network callbacks; it makes the details callbacks leave the views
 * alone once the view is destroyed.
 */
package com.galnelio.mall.fragment.home_live;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnelio.mall.R;
import com.galnelio.mall.alipay.Alipay;
import com.galnelio.mall.alipay.JPay;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.TeachVideoDetailsBean;
import com.galnelio.mall.bean.WechatDataBean;
import com.galnelio.mall.bean.WechatPayData;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.NewFragment;
import com.galnelio.mall.listener.RefreshListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lai.library.ButtonStyle;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveDetailsFragment extends BaseBackFragment implements RefreshListener {

    /**
     * The int stored under this key becomes videoId, which both the details request and the pay
     * request send as groupId.
     */
    private static final String ARG_FROM = "arg_from";
    private TabLayout mHotTab;
    private ViewPager mMainVpContainer;
    private TextView mPayText;
    private TextView mNumber;
    private ImageView mPic;
    private TextView mVideoTitle;
    private TextView mContent;
    private ButtonStyle mPayButton;
    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The length of this array (3) sets the adapter's page count and the stride of its item ids.
     * Each position's title lines up with the page that getItem builds for that position.
     */
    private String[] tabTitles = {"简介", "课程", "心得"};

    private TeachVideoDetailsBean teachVideoDetailsBean;
    private RelativeLayout mPlay;
    private LinearLayout mPlayLayout;

    /**
     * This stays 0 when the fragment is made with the no-argument newInstance, because onCreate
     * then finds no arguments.
     */
    private int videoId;
    private LinearLayout mPay;

    /**
     * No arguments are set here, so the requests go out with groupId "0".
     */
    public static LiveDetailsFragment newInstance() {
        LiveDetailsFragment fragment = new LiveDetailsFragment();
        return fragment;
    }

    public static LiveDetailsFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FROM, from);
        LiveDetailsFragment teams = new LiveDetailsFragment();
        teams.setArguments(bundle);
        return teams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent.
            videoId = args.getInt(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_details, container, false);
        initView(view);
        // This registration is paired with the unregister call in onDestroyView, so each new view
        // registers exactly once.
        EventBus.getDefault().register(this);
        // While isShow is false, the details callbacks may touch views.
        isShow = false;
        // The details load runs 800 ms later on the handler's thread. onDestroyView removes the
        // message if the view goes away first.
        handler.sendEmptyMessageDelayed(1122, 800);
        return view;
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread. Only the resultPay message opens the
     * payment chooser; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent event) {

        if (event.getMessage().equals(MessageEvent.resultPay)) {
            payListDialogNoTitle();
        }

    }

    private void initView(View view) {
        mHotTab = (TabLayout) view.findViewById(R.id.hot_tab);
        mMainVpContainer = (ViewPager) view.findViewById(R.id.main_vp_container);
        mPayText = (TextView) view.findViewById(R.id.payText);
        mNumber = (TextView) view.findViewById(R.id.number);
        mPic = (ImageView) view.findViewById(R.id.pic);
        mVideoTitle = (TextView) view.findViewById(R.id.videoTitle);
        mContent = (TextView) view.findViewById(R.id.content);
        mPayButton = (ButtonStyle) view.findViewById(R.id.payButton);

        for (String tab : tabTitles) {
            mHotTab.addTab(mHotTab.newTab().setText(tab));
        }

        mShadowLayoutHead = (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mShadowLayoutHead.setShadowHiddenBottom(true);

        mFinish = (ImageView) view.findViewById(R.id.finish);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);

        mPlayLayout = (LinearLayout) view.findViewById(R.id.playLayout);
        mPlay = (RelativeLayout) view.findViewById(R.id.play);

        mPay = (LinearLayout) view.findViewById(R.id.pay);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payListDialogNoTitle();
            }
        });

        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payListDialogNoTitle();
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. Message 1122 is the only one acted on, and it starts the details load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1122) {
                getListTeachVideoDetails();
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes onResponse drop any later details response, so nothing touches the destroyed
        // views. onCreateView sets it back to false for the next view.
        isShow = true;
        // This drops a pending load that has not fired yet, so no request starts for a view that
        // no longer exists.
        handler.removeMessages(1122);
        EventBus.getDefault().unregister(this);
    }

    boolean isShow;

    /** Counts the tab adapters set so far; each new adapter gives its pages new item ids. */
    private int adapterCount;

    /**
     * The groupId and token are written into the paramsMap and headerMap fields that getPayData
     * also fills. This runs from the 1122 message and again after each successful payment.
     */
    private void getListTeachVideoDetails() {
        paramsMap.put("groupId", "" + videoId);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.TEACHVIDEODETAILS, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            // Failures show a toast; the page then stays without pager content.
            @Override
            public void onFailure(Call call, Exception e) {
                // Failure toasts appear only while the view is alive.
                if (!isShow) {
                    showToastMsg("加载失败");
                }
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                if (!isShow) {
                    teachVideoDetailsBean = new Gson().fromJson(response, TeachVideoDetailsBean.class);

                    // Any code other than 200 leaves the previous views and pager unchanged.
                    if (teachVideoDetailsBean.getCode() == 200) {
                        // A new adapter is made on each successful load. Its higher adapter number
                        // gives new item ids, so FragmentPagerAdapter builds fresh pages from the
                        // new bean instead of reusing pages made from an older reply.
                        mMainVpContainer.setAdapter(new TabAdapter(getChildFragmentManager(), tabTitles));
                        mHotTab.setupWithViewPager(mMainVpContainer);
                        // An ifBuy of 0 shows the buy button; any other value hides it. The pay
                        // row's visibility is not changed here.
                        if (teachVideoDetailsBean.getData().getIfBuy() == 0) {
                            mPayButton.setVisibility(View.VISIBLE);
                        } else {
                            mPayButton.setVisibility(View.GONE);
                        }

                        BigDecimal big_1 = new BigDecimal(teachVideoDetailsBean.getData().getFee());
                        // Setting the scale to 2 pads or rounds the fee, for example 12.5 becomes
                        // "12.50" and 3 becomes "3.00".
                        big_1 = big_1.setScale(2, BigDecimal.ROUND_HALF_UP);//先四舍五入,保留2位小数点.
                        mPayText.setText("支付￥" + big_1);
                        mPayButton.setText("购买课程￥" + big_1);
                        mVideoTitle.setText(teachVideoDetailsBean.getData().getTitle());
                        mContent.setText(teachVideoDetailsBean.getData().getContent());
                        mNumber.setText(StringUtils.getnumber(String.valueOf(teachVideoDetailsBean.getData().getNumberRead())) + "人气");
                        GlideUtil.itemImg(getActivity(), teachVideoDetailsBean.getData().getPic(), mPic);

                    }


                }

            }
        });
    }


    /**
     * Pull-to-refresh starts disabled in initView, and this callback is the only place that
     * switches it on or off.
     */
    @Override
    public void onScrollChanged(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }


    /**
     * Pages are built lazily by FragmentPagerAdapter. getItem reads teachVideoDetailsBean, which
     * the details reply has already set before this adapter is installed.
     */
    class TabAdapter extends FragmentPagerAdapter {
        String[] mTitles;
        final int mAdapterNumber;

        public TabAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.mTitles = titles;
            // The post-increment gives the first adapter number 0, the next 1, and so on.
            this.mAdapterNumber = adapterCount++;
        }

        @Override
        public long getItemId(int position) {
            // Ids are unique across adapters, for example the third adapter (number 2) with three
            // titles gets ids 6, 7 and 8.
            return (long) mAdapterNumber * mTitles.length + position;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = LiveImgFragment.newInstance(teachVideoDetailsBean);
                    break;
                case 1:
                    fragment = LiveListFragment.newInstance(teachVideoDetailsBean);
                    break;
                case 2:
                    // Unlike the first two pages, the third page receives only the data id rather
                    // than the whole bean.
                    fragment = LiveLearnedFragment.newInstance(teachVideoDetailsBean.getData().getId());
                    break;
                // This branch is reached only for positions of 3 or more, which getCount allows
                // only if the title array has more than three entries.
                default:
                    fragment = NewFragment.CycleFragment.newInstance(position);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * A new dialog is built on each call. The menu order decides the endpoint: position 0 (WeChat)
     * goes to TOWECHATPAYTEACH and position 1 (Alipay) goes to TOALIPAYTEACH.
     */
    private void payListDialogNoTitle() {
        final String[] stringItems = {"微信", "支付宝"};
        final ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        mMenuItems.add(new DialogMenuItem("微信", R.mipmap.umeng_socialize_wechat));
        mMenuItems.add(new DialogMenuItem("支付宝", R.mipmap.umeng_socialize_alipay));

        final NormalListDialog dialog = new NormalListDialog(getActivity(), mMenuItems);

        dialog.title("请选择支付方式")
                .titleBgColor(Color.parseColor("#F73931"))
                .itemPressColor(Color.parseColor("#bdbdbd"))
                .itemTextColor(Color.parseColor("#424242"))
                .itemTextSize(18)
                .cornerRadius(4)
                .widthScale(0.67f)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    getPayData(videoId + "", Api.TOWECHATPAYTEACH);
                }

                if (position == 1) {
                    getPayData(videoId + "", Api.TOALIPAYTEACH);
                }

                // The dialog is dismissed after any item click, including positions that start no
                // request.
                dialog.dismiss();
            }
        });
    }

    /**
     * vipId carries the videoId string as groupId. PayUrl picks the endpoint and, in onResponse,
     * which SDK receives the reply's data string. A failed request produces no visible result.
     */
    private void getPayData(String vipId, String PayUrl) {

        paramsMap.put("groupId", vipId);

        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(PayUrl, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                Log.d(TAG, "onResponse: " + response);
                // Both endpoints are parsed as WechatPayData. For Alipay the data string is passed
                // on as the order info; for WeChat it is parsed again in ToWechat.
                WechatPayData wechatPayData = gson.fromJson(response, WechatPayData.class);

                if (PayUrl.equals(Api.TOALIPAYTEACH)) {
                    Log.d(TAG, "onResponse: 去支付宝");
                    ToAliPay(wechatPayData.getData());
                }

                if (PayUrl.equals(Api.TOWECHATPAYTEACH)) {
                    ToWechat(wechatPayData.getData());
                    Log.d(TAG, "onResponse: " + wechatPayData.getData());
                    Log.d(TAG, "onResponse: 去微信");
                }

            }
        });
    }

    /**
     * On success the details are loaded again, so the buy button follows the server's new ifBuy
     * value.
     */
    private void ToAliPay(String orderInfo) {
        Alipay.getInstance(getActivity()).startAliPay(orderInfo, new JPay.AliPayListener() {
            @Override
            public void onPaySuccess() {

                getListTeachVideoDetails();
                showToastMsg("支付成功");

            }

            @Override
            public void onPayError(int error_code, String message) {
                showToastMsg("支付失败" + ">" + error_code + " " + message);
            }

            @Override
            public void onPayCancel() {
                showToastMsg("取消了支付");
            }
        });
    }

    private void ToWechat(String payParameters) {

        // The data string is itself JSON. Its appid, partnerid, prepayid, noncestr, timestamp and
        // sign are passed to toWxPay in that order.
        WechatDataBean wechatDataBean = gson.fromJson(payParameters, WechatDataBean.class);
        com.galnelio.mall.wxPay.JPay.getIntance(getActivity()).toWxPay(wechatDataBean.getAppid(), wechatDataBean.getPartnerid(), wechatDataBean.getPrepayid(),
                wechatDataBean.getNoncestr(), wechatDataBean.getTimestamp(), wechatDataBean.getSign(), new com.galnelio.mall.wxPay.JPay.WxPayListener() {
                    @Override
                    public void onPaySuccess() {

                        // Reloading after payment refreshes ifBuy and the pager just as the Alipay
                        // path does.
                        getListTeachVideoDetails();
                        showToastMsg("支付成功");
                    }

                    @Override
                    public void onPayError(int error_code, String message) {
                        showToastMsg("支付失败" + ">" + error_code + " " + message);
                    }

                    @Override
                    public void onPayCancel() {
                        showToastMsg("取消了支付");
                    }
                });

    }


}
