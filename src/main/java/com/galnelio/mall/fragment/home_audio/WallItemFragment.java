/*
 * Shows one page of an audio wall as tags in a flow layout, inside a scroll view that drifts 1
 * pixel every 70 ms and reverses direction at the top and bottom. Releasing a touch pauses the
 * drift for 4 seconds through a Handler message. Each tag shows a title, a like count, a status
 * icon and an avatar. Its heart toggles a like on the server, and tapping the tag opens
 * AudioWallItemFragment when the entry is enabled. The page number comes from the fragment
 * arguments, and an EventBus wallRefresh message reloads that page.
 */
package com.galnelio.mall.fragment.home_audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnelio.mall.R;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.WallBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.fragment.MainFragment;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.view.MyAutoScrollView;
import com.galnelio.mall.widget.history.FlowLayout;
import com.galnelio.mall.widget.history.TagAdapter;
import com.galnelio.mall.widget.history.TagFlowLayout;
import com.mengpeng.mphelper.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * //声音墙
 */
public class WallItemFragment extends BaseBackFragment {
    private static final String ARG_FROM = "arg_from";
    private TagFlowLayout mFlSearchRecords;
    private ImageView mNoimg;
    /**
     * Empty list given to the tag adapter at construction; initData later replaces the adapter's
     * data with each response.
     */
    private List<WallBean.DataBean.DataBeanA> recordList = new ArrayList<>();
    private TagAdapter mRecordsAdapter;
    private MyAutoScrollView mScrollView;
    /**
     * Page number from the arguments; it stays 0 when there are no arguments.
     */
    private int mFrom;
    /**
     * Scroll direction: true moves up by negative steps. onScroll sets it at the bottom and clears
     * it at the top.
     */
    private boolean isUp;
    private LinearLayout mLin;

    /**
     * @param from 请求的页码
     * @return A new instance of fragment WallItemFragment.
     */
    public static WallItemFragment newInstance(int from) {
        // Kept in the arguments Bundle so the page number is restored when Android recreates the
        // fragment.
        WallItemFragment fragment = new WallItemFragment();
        Bundle arg = new Bundle();
        arg.putInt(ARG_FROM, from);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mFrom = arg.getInt(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_item, container, false);
        ToastUtils.getInstance().initToast(getActivity());
        // The guard prevents a second registration when the view is created again for the same
        // instance, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData runs before initView, and its callbacks use mRecordsAdapter and mNoimg, which
        // initView sets.
        initData(mFrom);
        initView(view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the wallRefresh message is handled; it reloads the same page.
        if (messageEvent.getMessage().equals(MessageEvent.wallRefresh)) {
            initData(mFrom);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mScrollView.removeCallbacks(scrollRunnable);
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        mFlSearchRecords = view.findViewById(R.id.fl_search_records);

        mRecordsAdapter = new TagAdapter<WallBean.DataBean.DataBeanA>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, WallBean.DataBean.DataBeanA wall) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_audio_wall, mFlSearchRecords, false);
                TextView title = view.findViewById(R.id.title);
                LinearLayout lin = view.findViewById(R.id.lin);
                title.setText(wall.getTitle());

                TextView number = view.findViewById(R.id.number);
                // A count of 0 hides the badge instead of showing "0".
                if (wall.getTotol() != 0) {
                    number.setVisibility(View.VISIBLE);
                    number.setText("" + wall.getTotol());
                } else {
                    number.setVisibility(View.GONE);
                }

                ImageView isopen = view.findViewById(R.id.type);
                // Only the status "ENABLE" shows the icon; the click handler below uses the same
                // check.
                if (wall.getStatus().equals("ENABLE")) {
                    isopen.setVisibility(View.VISIBLE);
                } else {
                    isopen.setVisibility(View.GONE);
                }

                ImageView avatar = view.findViewById(R.id.avatar);
                GlideUtil.UserImgForList("M", wall.getAvatar(), avatar, position);

                ImageView star = view.findViewById(R.id.star);
                // ifThumbs 0 means not liked and shows the outlined heart.
                if (wall.getIfThumbs() == 0) {
                    star.setImageResource(R.drawable.ic_baseline_favorite_border);
                } else {
                    star.setImageResource(R.drawable.ic_baseline_favorite);
                }

                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thumbs(wall);
                    }
                });

                lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled entries only show their title as a toast.
                        if (wall.getStatus().equals("ENABLE")) {
                            gotoAct(wall.getTitle());
                        } else {
                            ToastUtils.onDefaultWithoutIconShowToast(wall.getTitle());
                        }
                    }
                });

                return view;
            }
        };
        mFlSearchRecords.setAdapter(mRecordsAdapter);

        mNoimg = view.findViewById(R.id.noimg);
        mScrollView = view.findViewById(R.id.scrollView);
        mLin = view.findViewById(R.id.lin);

        mScrollView.setOnMyScrollListener(new MyAutoScrollView.OnMyScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY == 0) {
                    isUp = false;
                }
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, content of 1500 and a viewport of 1000 flip direction at
                // scrollY 500.
                if (mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight() == scrollY) {
                    isUp = true;
                }
            }

            @Override
            public void onTouch(boolean isDown) {
                // On release, the running loop is stopped and any pending resume is cancelled
                // before a new one is scheduled for 4000 ms later, so repeated touches never start
                // a second loop.
                if (!isDown) {
                    mScrollView.removeCallbacks(scrollRunnable);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 4000);
                }
            }
        });
        // Posting waits until the view is laid out before the first scroll step.
        mScrollView.post(scrollRunnable);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 restarts the auto-scroll loop after the pause set in onTouch.
            if (msg.what == 1) {
                mScrollView.post(scrollRunnable);
            }
        }
    };

    /**
     * Moves 1 pixel per step and posts itself again every 70 ms. removeCallbacks with this
     * runnable is the only way to stop it.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isUp) {
                mScrollView.smoothScrollBy(0, -1);
            } else {
                mScrollView.smoothScrollBy(0, 1);
            }
            mScrollView.postDelayed(this, 70);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop is stopped with the view, because it keeps posting to mScrollView.
        mScrollView.removeCallbacks(scrollRunnable);
    }

    private void initData(int pager) {
        // Up to 50 entries per page, and the token header is sent whether or not the user is
        // logged in.
        paramsMap.put("limit", "50");
        paramsMap.put("page", "" + pager);
        paramsMap.put("title", "");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.DEMANDAUDIO, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the empty image is shown, but the tags already loaded stay.
                mNoimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                WallBean bean = gson.fromJson(response, WallBean.class);
                if (bean != null && bean.isSuccess()) {
                    // setData swaps the list and notifyDataChanged rebuilds every tag view.
                    mRecordsAdapter.setData(bean.getData().getData());
                    mRecordsAdapter.notifyDataChanged();

                    if (bean.getData().getData().size() != 0) {
                        mNoimg.setVisibility(View.GONE);
                    } else {
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void gotoAct(String title) {
        // AudioWallItemFragment receives the title through this Hawk key. The wall page that holds
        // this pager page sits on MainActivity's stack itself, so it starts the result page.
        Hawk.put("WallItemtitle", title);
        ((BaseBackFragment) getParentFragment()).start(new AudioWallItemFragment());
    }

    private void thumbs(WallBean.DataBean.DataBeanA dataBeanA) {
        // The dialog stays open until either callback dismisses it.
        setShowDialog();

        String status = "";
        // The request asks for the opposite of the current state: ENABLE to like and DISABLE to
        // unlike.
        if (dataBeanA.getIfThumbs() == 0) {
            status = "ENABLE";
        } else {
            status = "DISABLE";
        }
        paramsMap.put("demandId", "" + dataBeanA.getDemandId());
        paramsMap.put("status", status);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.THUMBSDEMAND, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                showToast("连接失败， 请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                dismissDialog();
                DeleteFile bean = gson.fromJson(response, DeleteFile.class);
                if (bean != null && bean.isSuccess()) {
                    // Local state changes only after the server succeeds. For example, ifThumbs 0
                    // with a total of 4 becomes 1 and 5, and the redraw then shows the filled
                    // heart.
                    if (dataBeanA.getIfThumbs() == 0) {
                        dataBeanA.setIfThumbs(1);
                        dataBeanA.setTotol(dataBeanA.getTotol() + 1);
                    } else {
                        dataBeanA.setIfThumbs(0);
                        dataBeanA.setTotol(dataBeanA.getTotol() - 1);
                    }
                    mRecordsAdapter.notifyDataChanged();
                } else if (bean != null) {
                    showToast(bean.getMessage());
                }
            }
        });
    }
}
