/*
 * Shows the game checkpoints as a horizontally scrolling map in landscape, with a strip of
 * background images scrolled in lockstep beside it. Loading is two chained requests. getInfo
 * fetches the player's pass number, or pops and opens login when not logged in. getGameConfig then
 * fetches the level list, cuts it into pages of 12 and lays each page into a 24-slot snaking path
 * for TeachingCheckpointAdapter. Tapping an unlocked level opens RecognitionActivity with the
 * levels in play order, and a RESULT_OK return reruns the load; the move flag and layoutManager
 * field let smoothMoveToPosition hand unfinished scrolls to RecyclerViewListener.
 */
package com.galnelio.mall.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.activity.RecognitionActivity;
import com.galnelio.mall.adapter.GameImageAdapter;
import com.galnelio.mall.adapter.TeachingCheckpointAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.GameConfig;
import com.galnelio.mall.bean.GameInfoBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeachingCheckpointFragment extends BaseBackFragment {
    private LinearLayoutManager layoutManager;
    /**
     * Set when the scroll target lies beyond the last visible item; RecyclerViewListener clears it
     * on its next callback and applies a correcting scroll.
     */
    private boolean move = false;
    private RecyclerView mRecyclerView;
    private TeachingCheckpointAdapter mAdapter;
    private RecyclerView mRecy;
    private GameImageAdapter gameImageAdapter;
    private TextView mFinish;
    private GameConfig config;
    /**
     * The several value reported by GETGAMEPOINT; 0 makes getPassNumber return adapter index 0.
     */
    private int passNumber;
    private TextView mTotal, mStar;
    /**
     * Cleared when an unlocked level is tapped and restored in onActivityResult or on a locked
     * tap, so a second tap cannot start another RecognitionActivity while one is pending.
     */
    boolean isClick = true;

    public static TeachingCheckpointFragment newInstance() {
        return new TeachingCheckpointFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_teaching_checkpoint, container, false);
        initView(inflate);
        getInfo();
        return inflate;
    }

    private void initView(View inflate) {
        // Switches to landscape only when the current configuration is portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//改变当前屏幕为横屏
        }
        mRecyclerView = inflate.findViewById(R.id.recyclerView);
        mFinish = inflate.findViewById(R.id.finish);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        BigDecimal vv = new BigDecimal(0.1);
        int value = vv.setScale(1, BigDecimal.ROUND_DOWN).intValue();
        Log.e("----", "" + value);
        mAdapter = new TeachingCheckpointAdapter();
        // Span 3 with horizontal orientation fills columns of three rows, so adapter position p
        // sits in column p / 3, row p % 3; getData2's slot table depends on this geometry.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());

        mRecy = inflate.findViewById(R.id.recy);
        gameImageAdapter = new GameImageAdapter();
        // This local shadows the field, so the field keeps the grid manager that
        // smoothMoveToPosition and RecyclerViewListener query.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecy.setLayoutManager(layoutManager);
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(gameImageAdapter);
        initClick();

        // An array lets each anonymous listener reach the other from an effectively final local.
        RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];
        // Each listener detaches the other list's sync listener before scrollBy and reattaches it
        // afterwards; without that, scrolling the second list would fire its listener and scroll
        // the first back, ping-ponging between them.
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 先移除要同步滚动的listener
                mRecyclerView.removeOnScrollListener(scrollListeners[1]);
                // 同步滚动
                mRecyclerView.scrollBy(dx, dy);
                // 重新添加要同步滚动的listener
                mRecyclerView.addOnScrollListener(scrollListeners[1]);
            }
        };

        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mRecy.removeOnScrollListener(scrollListeners[0]);
                mRecy.scrollBy(dx, dy);
                mRecy.addOnScrollListener(scrollListeners[0]);
            }
        };

        mRecy.addOnScrollListener(scrollListeners[0]);
        // mRecyclerView also keeps RecyclerViewListener registered, and the sync listeners never
        // detach it, so mirrored scrolls reach it too.
        mRecyclerView.addOnScrollListener(scrollListeners[1]);

        mTotal = inflate.findViewById(R.id.total);
        mStar = inflate.findViewById(R.id.star);

    }

    /**
     * Chooses between three cases by the currently visible range of the grid. A target at or
     * before the first visible item uses smoothScrollToPosition. A target inside the range is
     * scrolled to the left edge. A target past the range scrolls toward it and leaves the rest to
     * RecyclerViewListener through move.
     */
    private void smoothMoveToPosition(int position) {
        // 第一个可见位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            // 跳转位置 = RecyclerView滚动到可见范围 - 滚动到顶部
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在可视区域中。计算顶部到指定项的偏移量移动RecyclerView
            int movePosition = position - firstItem;
            // The child index is the offset from the first visible position, e.g. target 10 with
            // first visible 6 reads child 4; its left edge is the distance to scroll.
            int left = mRecyclerView.getChildAt(movePosition).getLeft();
            mRecyclerView.smoothScrollBy(left, 0);
        } else {
            // 跳转位置在可见范围的末尾，先滚动到末尾，准备移动到指定位置
            mRecyclerView.smoothScrollToPosition(position);
            move = true;
        }
    }

    private void getInfo() {
        // Without a login the fragment removes itself before starting LoginActivity2, and no
        // request is sent.
        if (!GlobalConfigUtils.isLogin()) {
            pop();
            startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
            return;
        }
        // headerMap is inherited and reused by getGameConfig, which puts the token again.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETGAMEPOINT, null, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("获取关卡信息失败，请稍后重试！");

            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                GameInfoBean bean = new Gson().fromJson(response, GameInfoBean.class);
                // Only code 200 records passNumber and chains to getGameConfig, so the checkpoint
                // grid is built only after the pass number is known.
                if (bean.getCode() == 200) {
                    passNumber = bean.getData().getPassNumber();
                    getGameConfig();
                }
            }
        });
    }

    private void getGameConfig() {
        setShowDialog();
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETGAMECONFIG, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast("获取关卡信息失败，请稍后重试！");
                dismissDialog();

            }

            @Override
            public void onResponse(String response) {
                // The dialog opened in setShowDialog is dismissed on both failure and response.
                dismissDialog();
                Log.e("addd", response);
                config = new Gson().fromJson(response, GameConfig.class);
                if (config.getCode() == 200) {
                    // Background images are appended, so every reload after a RecognitionActivity
                    // result adds another set.
                    gameImageAdapter.addData(config.getData().getBgimage());
                    BigDecimal tt = new BigDecimal(config.getData().getData().size());
                    BigDecimal yy = new BigDecimal("12");
                    // Pages of 12 rounded up: 25 levels give 25 / 12 = 2.08, rounded to 3 pages.
                    // An empty list gives 0, forced to 1 so the grid still receives 24
                    // placeholders.
                    int mPage = tt.divide(yy, 0, BigDecimal.ROUND_UP).intValue();
                    if (mPage < 1) {
                        mPage = 1;
                    }
                    // Page 0 replaces the adapter list through setList and later pages append.
                    // Each page slices [i * 12, min((i + 1) * 12, size)), so 25 levels give slices
                    // 0–12, 12–24 and 24–25, and the adapter ends with 24 * mPage items.
                    for (int i = 0; i < mPage; i++) {
                        if (i == 0) {
                            if (config.getData().getData().size() >= 12) {
                                mAdapter.setList(getData2(getList((i * 12), (i + 1) * 12, config)));
                            } else {
                                mAdapter.setList(getData2(getList((i * 12), config.getData().getData().size(), config)));
                            }
                        } else {
                            if (config.getData().getData().size() - (i * 12) >= 12) {
                                mAdapter.addData(getData2(getList((i * 12), (i + 1) * 12, config)));
                            } else {
                                mAdapter.addData(getData2(getList((i * 12), config.getData().getData().size(), config)));
                            }
                        }
                    }
                    mTotal.setText("总答对数：" + config.getData().getAmoutNum());
                    mStar.setText("获得星星总数：" + config.getData().getSumStar());
                    // Flags the adapter item whose several equals the count of real levels, e.g.
                    // several 25 when 25 levels exist; if several items match, the last one wins.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getSeveral() == getListData().size()) {
                            mAdapter.setNumber(i);
                        }
                    }
                    // Scrolls to the adapter index just after the item holding the passed level.
                    smoothMoveToPosition(getPassNumber() + 1);
                } else {
                    showToast("获取关卡信息失败，请稍后重试！");
                }
            }
        });
    }

    private void initClick() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (  isClick) {
                    isClick = false;
                    // Locked levels restore isClick immediately so the player can tap another.
                    if (mAdapter.getData().get(position).isIfPass()) {
                        Intent intent = new Intent(getActivity(), RecognitionActivity.class);
                        // The extras carry the levels in play order from getListData, a zero-based
                        // index derived from several, and the total level count.
                        intent.putExtra("listBean", (Serializable) getListData());
                        intent.putExtra("position", mAdapter.getData().get(position).getSeveral() - 1);
                        intent.putExtra("overNumber", getListData().size());
                        // Request code 5566 is the one onActivityResult checks before reloading.
                        startActivityForResult(intent, 5566);
                    } else {
                        isClick = true;
                        showToast("关卡未解锁，请选择已解锁关卡！");
                    }
                }
            }
        });
    }

    /**
     * Copies the entries in [num1, num2); callers keep num2 within the list size.
     */
    private List<GameConfig.DataBean.DataBeanX> getList(int num1, int num2, GameConfig config) {
        List<GameConfig.DataBean.DataBeanX> mlist = new ArrayList<>();
        for (int i = num1; i < num2; i++) {
            mlist.add(config.getData().getData().get(i));
        }
        return mlist;
    }

    /**
     * Returns the adapter index of the last item whose several equals passNumber. It also returns
     * 0 when passNumber is 0 or no item matches.
     */
    private int getPassNumber() {
        int number = 0;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).getSeveral() == passNumber) {
                number = i;
            }
        }
        return passNumber == 0 ? 0 : number;
    }

    /**
     * Drops the id -100 placeholders, leaving real levels in adapter order, which is slot order.
     * Within each page slots 13 and 14 hold levels 8 and 7, and slots 15 and 16 hold levels 10 and
     * 9. The loop swaps those pairs back so the list reads in level order.
     */
    private List<GameConfig.DataBean.DataBeanX> getListData() {
        List<GameConfig.DataBean.DataBeanX> mList = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).getId() != -100) {
                mList.add(mAdapter.getItem(i));
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            // For a block starting at b = i * 12, the first four calls swap b + 6 and b + 7. With
            // [L7, L6] there, inserting and removing yields [L6, L7]. The next four calls swap b +
            // 8 and b + 9 only when b + 9 exists. A last block of 7 levels needs no swap and fails
            // the b + 7 < size test.
            if ((i * 12) + 6 <= mList.size()) {
                if ((i * 12) + 6 + 1 < mList.size()) {
                    mList.add((i * 12) + 6, mList.get((i * 12) + 6 + 1));
                    mList.add((i * 12) + 6 + 2, mList.get((i * 12) + 6 + 1));
                    mList.remove((i * 12) + 6 + 1);
                    mList.remove((i * 12) + 6 + 2);
                    if ((i * 12) + 9 < mList.size()) {
                        mList.add((i * 12) + 8, mList.get((i * 12) + 9));
                        mList.add((i * 12) + 10, mList.get((i * 12) + 9));
                        mList.remove((i * 12) + 9);
                        mList.remove((i * 12) + 10);
                    }
                }
            }

        }
        return mList;
    }

    /**
     * Builds one 24-slot page: placeholders with id -100, then copies of up to 12 levels written
     * into fixed slots. strings is indexed by level, so more than 12 levels would run past the
     * table.
     */
    private List<GameConfig.DataBean.DataBeanX> getData2(List<GameConfig.DataBean.DataBeanX> mDataList) {
        // In the 3-row horizontal grid these slots trace a snake. It runs along row 0 through
        // slots 0, 3 and 6, then down column 2 through 7 and 8, along row 2 to 11 and 14. It
        // climbs to 13, steps right to 16, up to 15, and runs along row 0 through 18 and 21.
        Integer[] strings = {0, 3, 6, 7, 8, 11, 14, 13, 16, 15, 18, 21};
        List<GameConfig.DataBean.DataBeanX> mList = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            GameConfig.DataBean.DataBeanX mGar = new GameConfig.DataBean.DataBeanX();
            mGar.setId(-100);
            mList.add(mGar);
        }
        for (int i = 0; i < mDataList.size(); i++) {
            GameConfig.DataBean.DataBeanX mBannerBean = new GameConfig.DataBean.DataBeanX();
            mBannerBean.setSeveral(mDataList.get(i).getSeveral());
            mBannerBean.setIfPass(mDataList.get(i).isIfPass());
            mBannerBean.setDescribed(mDataList.get(i).getDescribed());
            mBannerBean.setStar(mDataList.get(i).getStar());
            mBannerBean.setExp(mDataList.get(i).getExp());
            mBannerBean.setId(mDataList.get(i).getId());
            mBannerBean.setStatus(mDataList.get(i).getStatus());
            mBannerBean.setNotes(mDataList.get(i).getNotes());
            mBannerBean.setMajor(mDataList.get(i).getMajor());
            mBannerBean.setSameNums(mDataList.get(i).getSameNums());
            mBannerBean.setTotolNums(mDataList.get(i).getTotolNums());
            mBannerBean.setIfVip(mDataList.get(i).getIfVip());
            mBannerBean.setAmountNum(mDataList.get(i).getAmountNum());
            mBannerBean.setTotolAmountNum(mDataList.get(i).getTotolAmountNum());
            mBannerBean.setTotolStar(mDataList.get(i).getTotolStar());
            // The line flags mark which sides of a cell connect to its neighbours on the path.
            // Straight row cells get left and right. Slot 6 turns down with left and bottom, slot
            // 7 passes vertically, and slot 8 turns right with top and right. The 13/14 and 15/16
            // pairs form the zigzag corners.
            if (strings[i] == 0 || strings[i] == 3 || strings[i] == 11 || strings[i] == 18 || strings[i] == 21) {
                mBannerBean.setLeftLin(1);
                mBannerBean.setRightLin(1);
            }
            if (strings[i] == 6) {
                mBannerBean.setLeftLin(1);
                mBannerBean.setBottomLin(1);
            }
            if (strings[i] == 7) {
                mBannerBean.setTopLin(1);
                mBannerBean.setBottomLin(1);
            }
            if (strings[i] == 8) {
                mBannerBean.setTopLin(1);
                mBannerBean.setRightLin(1);
            }
            if (strings[i] == 14 || strings[i] == 16) {
                mBannerBean.setTopLin(1);
                mBannerBean.setLeftLin(1);
            }
            if (strings[i] == 13 || strings[i] == 15) {
                mBannerBean.setRightLin(1);
                mBannerBean.setBottomLin(1);
            }
            // Overwrites the placeholder at the level's slot, leaving the other slots as id -100
            // fillers.
            mList.set(strings[i], mBannerBean);
        }
        return mList;
    }

    private List<GameConfig.DataBean.DataBeanX> getData(int num) {
        Integer[] strings = {0, 3, 6, 7, 8, 11, 14, 13, 16, 15, 18, 21};
        List<GameConfig.DataBean.DataBeanX> mList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            GameConfig.DataBean.DataBeanX mGar = new GameConfig.DataBean.DataBeanX();
            mGar.setId(-100);
            mList.add(mGar);
        }
        for (int i = 0; i < num; i++) {
            GameConfig.DataBean.DataBeanX mBannerBean = new GameConfig.DataBean.DataBeanX();
            mBannerBean.setSeveral(config.getData().getData().get(i).getSeveral());
            mBannerBean.setIfPass(config.getData().getData().get(i).isIfPass());
            mBannerBean.setDescribed(config.getData().getData().get(i).getDescribed());
            mBannerBean.setStar(config.getData().getData().get(i).getStar());
            mBannerBean.setExp(config.getData().getData().get(i).getExp());
            mBannerBean.setId(config.getData().getData().get(i).getId());
            mBannerBean.setStatus(config.getData().getData().get(i).getStatus());
            mBannerBean.setNotes(config.getData().getData().get(i).getNotes());
            mBannerBean.setMajor(config.getData().getData().get(i).getMajor());
            mBannerBean.setSameNums(config.getData().getData().get(i).getSameNums());
            mBannerBean.setTotolNums(config.getData().getData().get(i).getTotolNums());
            mBannerBean.setAmountNum(config.getData().getData().get(i).getAmountNum());
            mBannerBean.setTotolAmountNum(config.getData().getData().get(i).getTotolAmountNum());
            mBannerBean.setTotolStar(config.getData().getData().get(i).getTotolStar());
            if (strings[i] == 0 || strings[i] == 3 || strings[i] == 11 || strings[i] == 18 || strings[i] == 21) {
                mBannerBean.setLeftLin(1);
                mBannerBean.setRightLin(1);
            }
            if (strings[i] == 6) {
                mBannerBean.setLeftLin(1);
                mBannerBean.setBottomLin(1);
            }
            if (strings[i] == 7) {
                mBannerBean.setTopLin(1);
                mBannerBean.setBottomLin(1);
            }
            if (strings[i] == 8) {
                mBannerBean.setTopLin(1);
                mBannerBean.setRightLin(1);
            }
            if (strings[i] == 14 || strings[i] == 16) {
                mBannerBean.setTopLin(1);
                mBannerBean.setLeftLin(1);
            }
            if (strings[i] == 13 || strings[i] == 15) {
                mBannerBean.setRightLin(1);
                mBannerBean.setBottomLin(1);
            }
            mList.set(strings[i], mBannerBean);
        }
        return mList;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false does not report the back press as consumed by this fragment.
        popChild();

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the activity window is set to fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result re-enables taps, and only a RESULT_OK for request 5566 triggers a
        // reload.
        isClick = true;
        if (requestCode == 5566) {
            if (resultCode == Activity.RESULT_OK) {
                getInfo();
            }
        }
    }

    /**
     * Finishes scrolls started by smoothMoveToPosition's out-of-range case, acting only while move
     * is set and clearing it at once so each correction runs a single time.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                // 获取要置顶的项在当前屏幕的位置
                int n = 0 - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mRecyclerView.getChildCount()) {
                    // 获取要置顶的项顶部离RecyclerView顶部的距离
                    int left = mRecyclerView.getChildAt(n).getLeft();
                    // 最后的移动
                    mRecyclerView.smoothScrollBy(left, 0);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // Same index rule as the idle handler, but here it reads the child's top and
                // scrolls immediately by that vertical amount.
                int i = 0 - layoutManager.findFirstVisibleItemPosition();
                if (i >= 0 && i < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(i).getTop();
                    // 这里这个滚动是直接滚动，不是平滑滚动
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }

}
