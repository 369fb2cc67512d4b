/*
 * Builds a screen where users post score requests by title, like entries in a horizontal strip of
 * top requests, and page through the full request list. Once the view is built, a delayed handler
 * message starts two GET requests: one sizes the ViewPager and its row of indicator dots from the
 * total count, and the other fills the top strip. Posting a request and toggling a like each show
 * a progress dialog, send a GET with the shared parameter and header maps, and update the UI from
 * the parsed success flag. A successful post broadcasts a refresh event on EventBus and does not
 * reload the list here.
 */
package com.galnelio.mall.fragment.home_audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.WallTopAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.WallBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.lihang.ShadowLayout;
import com.mengpeng.mphelper.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AudioWallFragment extends BaseBackFragment {


    private ShadowLayout mShadowLayoutHead;
    private ImageView mFinish;
    private TextView mTitle;
    private EditText mText;
    private TextView mComment;
    private RecyclerView mTopRecyclerView;
    private WallTopAdapter wallTopAdapter;
    private ViewPager mViewpager;
    private LinearLayout mLin;
    /**
     * One entry per list page, holding 0 to n-1. It is null until the first list response arrives,
     * and its size sets the page count, the dot count and the dot index used in onPageSelected.
     */
    private List<Integer> mList;
    private ImageView mNoimg;

    /**
     * Message 111 runs both initial loads. The handler is built without a Looper argument, so it
     * posts to the thread that constructs the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111){
                initData();
                initTop();
            }
        }
    };


    public static AudioWallFragment newInstance() {
        AudioWallFragment fragment = new AudioWallFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wall, container, false);

        ToastUtils.getInstance().initToast(getActivity());

        initView(view);

        // The loads run 250 ms later, after initView has bound every widget their callbacks touch.
        handler.sendEmptyMessageDelayed(111,250);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops a still-pending 111, so a view torn down within the 250 ms never starts loads that
        // would write into its released widgets.
        handler.removeMessages(111);
        super.onDestroyView();
    }


    private void initView(View view) {

        mShadowLayoutHead = (ShadowLayout) view.findViewById(R.id.ShadowLayoutHead);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTitle.setText("求谱墙");


        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard before popping, while the input field is still attached.
                hideSoftInput();

                pop();
            }
        });

        mText = (EditText) view.findViewById(R.id.text);
        mText.setHint("寻求心仪的谱子吧~");

        // Caps the typed title at 20 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        mText.setFilters(filters);

        mComment = (TextView) view.findViewById(R.id.comment);

        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trims before testing, so a title made only of spaces is rejected and surrounding
                // spaces are never sent.
                if (StringUtils.isEmpty(mText.getText().toString().trim())){
                    showToast("请输入谱名");
                    return;
                }


                newWall(mText.getText().toString().trim());


            }
        });






        mTopRecyclerView = (RecyclerView) view.findViewById(R.id.topRecyclerView);

        wallTopAdapter = new WallTopAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mTopRecyclerView.setLayoutManager(layoutManager);
        mTopRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopRecyclerView.setAdapter(wallTopAdapter);

        // The star callback hands over both the bean and its position; thumbs mutates the bean in
        // place.
        wallTopAdapter.setOnItemStarClickListener(new WallTopAdapter.OnItemStarClickListener() {
            @Override
            public void onItemClick(WallBean.DataBean.DataBeanA item, int position) {
                thumbs(item,position);
            }
        });

        wallTopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Only an item whose status is exactly "ENABLE" opens the next screen with its
                // title. Any other status shows the title as a toast.
                if (wallTopAdapter.getData().get(position).getStatus().equals("ENABLE")){
                    gotoAct(wallTopAdapter.getData().get(position).getTitle());
                }else {
                    ToastUtils.onDefaultWithoutIconShowToast(wallTopAdapter.getData().get(position).getTitle());
                }

            }
        });



        /**
         * 翻页
         * */
        mLin = (LinearLayout) view.findViewById(R.id.lin);

        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);



        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to gray, then marks the selected page's dot red. position %
                // size maps the page index onto the dot row.
                for (int i = 0; i < mList.size(); i++) {//重置图片

                    ((ImageView) mLin.getChildAt(i)).setImageResource(R.drawable.ic_baseline_brightness_gray);
                }
                ((ImageView) mLin.getChildAt(position % mList.size())).setImageResource(R.drawable.ic_baseline_brightness_red);//设置选中的图片
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mNoimg = (ImageView) view.findViewById(R.id.noimg);
    }

    private void initData() {

        // Requests the first page with an empty title filter. The same paramsMap and headerMap are
        // reused by every request in this class, so each method puts the keys it needs before
        // sending.
        paramsMap.put("limit","10");
        paramsMap.put("page","1");
        paramsMap.put("title","");

        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.DEMANDAUDIO, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

                // A failed call shows the empty-state image.
                mNoimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);

                WallBean wallBean = gson.fromJson(response, WallBean.class);

                if (wallBean != null && wallBean.isSuccess()){

                    mNoimg.setVisibility(View.GONE);

                    // Scale 0 with rounding mode 0 (ROUND_UP) turns the total into a page count at
                    // 50 per page. For example, 120 gives 2.4, which rounds up to 3, and 100 gives
                    // exactly 2.
                    int integer = new BigDecimal(wallBean.getData().getCount())
                            .divide(new BigDecimal("50"),0,0).intValue();//每页50条,向上取整得到页数

                    // A count of 0 yields 0 pages, so it is raised to 1 to keep one page and one
                    // dot.
                    if (integer <1){
                        integer = 1;
                    }

                    mList = new ArrayList<>();

                    for (int i = 0; i < integer; i++) {
                        mList.add(i);
                    }

                    // Dots are added before the adapter is set, so page 0 already has its red dot
                    // when it appears.
                    src(mList);

                    mViewpager.setAdapter(new PagerAdapter(getChildFragmentManager(),mList));//给ViewPager设置适配器
                    // The limit equals the page count, so every page stays alive and swiping back
                    // never rebuilds one.
                    mViewpager.setOffscreenPageLimit(mList.size());//把几页当成一组保存在缓存里


                    // A successful response with an empty item list still shows the empty-state
                    // image.
                    if (wallBean.getData().getData().size() != 0){
                        mNoimg.setVisibility(View.GONE);
                    }else {
                        mNoimg.setVisibility(View.VISIBLE);
                    }


                }else {
                    mNoimg.setVisibility(View.VISIBLE);
                }



            }
        });

    }

    private void initTop() {

        // Asks for up to 100 top requests in one page. A failed call leaves the strip unchanged.
        paramsMap.put("limit","100");
        paramsMap.put("page","1");
        paramsMap.put("title","");

        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.DEMANDAUDIOTOP, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {


            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);

                WallBean wallBean = gson.fromJson(response, WallBean.class);

                if (wallBean != null && wallBean.isSuccess()){


                    // Replaces the strip's whole list with the returned items.
                    wallTopAdapter.setList(wallBean.getData().getData());

                }


            }
        });

    }

    private void thumbs(WallBean.DataBean.DataBeanA item, int position) {


        setShowDialog();

        String status;
        // An unliked item (ifThumbs 0) sends ENABLE to add the like. Any other value sends DISABLE
        // to remove it.
        if (item.getIfThumbs() == 0){
            status = "ENABLE";
        }else {
            status = "DISABLE";
        }

        paramsMap.put("demandId",item.getDemandId()+"");
        paramsMap.put("status",status);

        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.THUMBSDEMAND, paramsMap,headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

                dismissDialog();
                showToast("连接失败， 请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);

                dismissDialog();

                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);

                if (deleteFile != null && deleteFile.isSuccess()){


                    // The local bean is changed only after the server confirms. For example,
                    // ifThumbs 0 with totol 5 becomes ifThumbs 1 with totol 6, and the reverse
                    // path subtracts one.
                    if (item.getIfThumbs() == 0){
                        item.setIfThumbs(1);
                        item.setTotol(item.getTotol()+1);
                    }else {
                        item.setTotol(item.getTotol()-1);
                        item.setIfThumbs(0);
                    }


                    // Redraws the whole strip, since the position passed in is not used to target
                    // a single row.
                    wallTopAdapter.notifyDataSetChanged();


                }else if (deleteFile != null){
                    showToast(deleteFile.getMessage());
                }


            }
        });


    }

    private void newWall(String toString) {

        setShowDialog();

        paramsMap.put("title",toString);

        headerMap.put("token", GlobalConfigUtils.getHeaderMap());


        OkhttpUtil.okHttpGet(Api.ADDDEMAND, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

                dismissDialog();


                showToast("连接失败， 请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);

                dismissDialog();


                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);

                if (deleteFile != null && deleteFile.isSuccess()){

                    // Signals a refresh to EventBus subscribers, then clears the field and hides
                    // the keyboard.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.wallRefresh));

                    mText.getText().clear();

                    hideSoftInput();

                }else if (deleteFile != null){
                    // A parsed failure shows the server's message. An unparseable response only
                    // closes the dialog.
                    showToast(deleteFile.getMessage());
                }

            }
        });

    }

    /**
     * 添加图片，初始第一个选中其他非选中
     */
    private void src(List<Integer> mlist) {

        // Adds one gray dot per page to mLin with 5 px side margins and 3 px top and bottom
        // margins, then turns the first dot red to match page 0.
        for (int i = 0; i < mlist.size(); i++) {//每页添加一个圆点

            ImageView imageView = new ImageView(getActivity());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置上下左右边距
            layoutParams.setMargins(5, 3, 5, 3);
            imageView.setLayoutParams(layoutParams);


            imageView.setImageResource(R.drawable.ic_baseline_brightness_gray);//设置普通点
            mLin.addView(imageView);//把每一个点添加到它的父控件
        }

        ((ImageView) mLin.getChildAt(0)).setImageResource(R.drawable.ic_baseline_brightness_red);

    }


    /**
     * Maps each 0-based entry of the list to a page. getItem passes entry + 1, so page fragments
     * receive 1-based page numbers, while getPageTitle returns the 0-based value as text.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        List<Integer> mTitles;

        public PagerAdapter(FragmentManager fm, List<Integer> list) {
            super(fm);
            mTitles = list;
        }

        @Override
        public Fragment getItem(int position) {
            return WallItemFragment.newInstance(mTitles.get(position) + 1);
        }

        @Override
        public int getCount() {
            // The page count is the list size, which is at least 1 after initData's clamp.
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position) + "";
        }
    }





}
