/*
 * Shows one user's browsing history as a paged list that supports pull-to-refresh, filtered by the
 * resource type passed in at creation. It also lets the user check entries in an edit mode and
 * delete them, either in a batch or all at once. initData loads one page into the adapter: page 1
 * replaces the list, and later pages append to it. After any successful delete, the list reloads
 * from page 1. Edit mode is switched on by historyClear and off by historyed, both called through
 * ChildAddListener. While it is on, the selection lives in each item's chick flag plus the shared
 * index counter and isSelectAll flag. Tapping an item outside edit mode opens Activity2TikTok with
 * the entries that have a spectrum URL.
 */
package com.galnelio.mall.fragment.me.history;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.activity.Activity2TikTok;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.adapter.HistoryScoreAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.HistoryBean;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.listener.ChildAddListener;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The page counter, selection count and edit flags below are shared by the network callbacks, the
 * item-click handler and the dialog. Those callbacks read and write them directly, so the fields
 * are never passed around.
 */
public class HistoryScoreFragment extends BaseBackFragment implements View.OnClickListener, ChildAddListener {
    /**
     * 非编辑
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * 编辑
     */
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Assigned by newInstance(int) and again in onCreateView. The no-argument newInstance
     * therefore returns the instance whose view was created most recently, or null if none has
     * been created yet.
     */
    public static HistoryScoreFragment fragment;
    /**
     * Current page, starting at 1. Load-more increments it, refresh and initData(1) reset it to 1,
     * and a failed load-more rolls it back.
     */
    int pager = 1;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecy;
    private static final String ARG_FROM = "arg_from";
    /**
     * Sent as resourceType on every page request. It stays 0 when the fragment was built without
     * arguments.
     */
    private int mFrom;
    HistoryScoreAdapter mAdapter;
    HistoryBean data;
    private RelativeLayout mHistoryLin;
    private TextView mAll, mOver;//全选
    OnItemDragListener listener;
    OnItemSwipeListener onItemSwipeListener;
    private ImageView mNoimg;

    /**
     * Stores the resource type in the arguments so onCreate can read it back after the fragment is
     * recreated.
     */
    public static HistoryScoreFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        fragment = new HistoryScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the shared static instance as it stands and creates nothing, so the result may be
     * null.
     */
    public static HistoryScoreFragment newInstance() {
        return fragment;
    }

    /**
     * Reads the resource type before onCreateView, because the first initData call there needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getInt(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes the static reference, so callers of newInstance() reach this live view even if
        // another instance was created earlier.
        fragment = this;
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        // The first load is page 1, which also clears any list content.
        initData(1);
        return view;
    }

    /**
     * The parameter shadows the pager field. Both callbacks compare the page they captured with
     * the field to tell an initial load from a load-more.
     */
    private void initData(int pager) {
        //我的-访问历史
        // Loading page 1 also resets the pager field that load-more continues from.
        if (pager == 1) {
            this.pager = 1;
        }
        // The shared paramsMap keeps entries across requests. Each put here overwrites only its
        // own key, so the page and type always match this call.
        paramsMap.put("limit", "");
        paramsMap.put("page", "" + pager);
        paramsMap.put("resourceType", "" + mFrom);
        // The ifLogin flag and the token header are added only for a logged-in user. Otherwise
        // this call leaves both maps' existing entries as they are.
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.VISITHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // An empty list after a failure shows the empty-state image, so the screen is
                // never blank.
                if (mAdapter.getStringList().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Example: load-more moved pager from 2 to 3 and the request for 3 failed, so the
                // field drops back to 2 and the next load-more asks for 3 again. The equality
                // check skips the rollback when a refresh has already reset the field.
                if (pager > 1 && HistoryScoreFragment.this.pager == pager) {
                    HistoryScoreFragment.this.pager = pager - 1;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                // A null or unsuccessful response adds nothing, but the code below still runs, so
                // the refresh and load-more spinners always stop.
                NewAddBean newAddBean = gson.fromJson(response, NewAddBean.class);
                if (newAddBean != null && newAddBean.isSuccess()) {
                    // Page 1 replaces the list. An empty first page shows the empty image, tells
                    // HistoryHome to update its right button, and hides the edit bar.
                    if (pager == 1) {
                        mAdapter.clearListData();
                        if (newAddBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                            HistoryHome.newInstance().historyedrightbuttonScore();
                            mHistoryLin.setVisibility(View.GONE);
                        }
                    }
                    // For pages after the first, the new items are appended after the existing
                    // ones.
                    mAdapter.addListData(newAddBean.getData().getData());
                }
                // Any reload while editing resets the label and recounts the selection from the
                // items' checked flags.
                if (editorStatus) {
                    clearAll();
                    recountChecked();
                }
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });

        // The drag callbacks have empty bodies, so a drag triggers nothing in this fragment.
        listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int fromPosition) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int toPosition) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }
        };

        // When a swipe starts, a delete request goes out for the history id at that position in
        // data. While the swipe moves, the space behind the row is painted in colorPrimary.
        onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "view swiped start: " + pos);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                Delete(data.getData().getData().get(pos).getHistroyId() + "");
                Log.d(TAG, "clearView: " + data.getData().getData().get(pos).getHistroyId() + "");
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "View reset: " + pos);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "View Swiped: " + pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                canvas.drawColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            }
        };

    }

    /**
     * Sends a single id through the same endpoint and histroyIdStr key used by the batch delete.
     * The response is only logged, and the list is not reloaded.
     */
    private void Delete(String histroyId) {
        Log.d(TAG, "Delete: " + histroyId);
        paramsMap.put("histroyIdStr", histroyId);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.DELETEHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
            }
        });
    }

    /**
     * Wires the views, the adapter, item clicks and the refresh and load-more listeners. The
     * second setLayoutManager call replaces the first one.
     */
    private void initView(View view) {
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        LinearLayoutManager manager2 = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(manager2);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mHistoryLin = (RelativeLayout) view.findViewById(R.id.historyLin);
        mAll = (TextView) view.findViewById(R.id.all);
        mOver = (TextView) view.findViewById(R.id.over);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mAll.setOnClickListener(this);
        mOver.setOnClickListener(this);
        // initData reads this adapter in its callbacks, so it must exist before the first request
        // is made, as it does in onCreateView.
        mAdapter = new HistoryScoreAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecy.setLayoutManager(manager);
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        // In check mode a tap opens the player. In edit mode it toggles the item's chick flag and
        // updates index. Example: with 3 items, 2 already checked, tapping the third makes index
        // 3, which equals the size, so isSelectAll turns on and the label changes. Unchecking any
        // item always clears isSelectAll.
        mAdapter.setOnItemClickListener(new HistoryScoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(_mActivity, CurrencyActivity2.class);
                if (mAdapter.getmEditMode() == MYLIVE_MODE_CHECK) {
                    gotoAct(position);
                } else if (editorStatus) {
                    NewAddBean.DataBean.DataBeanX menuBean = mAdapter.getStringList().get(position);
                    if (!menuBean.isChick()) {
                        index++;
                        menuBean.setChick(true);
                        if (index == mAdapter.getStringList().size()) {
                            isSelectAll = true;
                            mAll.setText("取消全选");
                        }
                    } else {
                        menuBean.setChick(false);
                        index--;
                        isSelectAll = false;
                        mAll.setText("全选");
                    }
                    setBtnBackground(index);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        //下拉刷新监听
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // Load-more asks for the next page. Refresh resets the counter to 1, so the reload
        // replaces the list.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pager = 1;
                initData(pager);
            }
        });
    }

    /**
     * Builds the player's list from only the items that have a spectrum URL. playIndex counts the
     * included items before the tapped position. Example: items 0 to 3 where item 1 has no URL;
     * tapping item 3 counts items 0 and 2, giving index 2, which is item 3's slot in the new list.
     */
    private void gotoAct(int position) {
        List<StateListBean.DataBean.DataBeanX> stateBean = new ArrayList<>();
        int playIndex = 0;
        for (int i = 0; i < mAdapter.getStringList().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getStringList().get(i).getSpectrumUrl())) {
                StateListBean.DataBean.DataBeanX stateBeanChild = new StateListBean.DataBean.DataBeanX();
                if (i < position) {
                    playIndex++;
                }
                stateBeanChild.setContent(mAdapter.getStringList().get(i).getContent());
                stateBeanChild.setCreateTime(mAdapter.getStringList().get(i).getCreateTime());
                stateBeanChild.setNumberRead(mAdapter.getStringList().get(i).getNumberRead());
                stateBeanChild.setCommentCount(mAdapter.getStringList().get(i).getCommentCount());
                stateBeanChild.setThumbCount(mAdapter.getStringList().get(i).getThumbCount());
                stateBeanChild.setType(1);
                // A thumb id of 0 means not thumbed. Any other value marks the item as thumbed and
                // is also passed through as the thumb id.
                if (mAdapter.getStringList().get(i).getThumbId() == 0) {
                    stateBeanChild.setIfThumbs(false);
                } else {
                    stateBeanChild.setIfThumbs(true);
                }
                stateBeanChild.setTitle(mAdapter.getStringList().get(i).getTitle());
                // The collection id follows the same rule: 0 means not collected, and any other
                // value means collected.
                if (mAdapter.getStringList().get(i).getCollectionId() == 0) {
                    stateBeanChild.setCollection(false);
                } else {
                    stateBeanChild.setCollection(true);
                }
                stateBeanChild.setShareCount(mAdapter.getStringList().get(i).getShareCount());
                stateBeanChild.setCollectionId(mAdapter.getStringList().get(i).getCollectionId());
                stateBeanChild.setCollectedCount(mAdapter.getStringList().get(i).getCollectedCount());
                stateBeanChild.setAcpurl(mAdapter.getStringList().get(i).getAcpurl());
                stateBeanChild.setVideoId(mAdapter.getStringList().get(i).getVideoId());
                stateBeanChild.setAudioId(mAdapter.getStringList().get(i).getAudioId());
                stateBeanChild.setSimpleAudioId(mAdapter.getStringList().get(i).getSimpleAudioId());
                stateBeanChild.setMemberId(mAdapter.getStringList().get(i).getCreatememberId());
                stateBeanChild.setThumbId(mAdapter.getStringList().get(i).getThumbId());
                // The start type tags each entry with the history-audio source, and the entry id
                // is taken from the audio id.
                stateBeanChild.setStartType(Constants.startTypeMyHistoryAudio);
                stateBeanChild.setId(mAdapter.getStringList().get(i).getAudioId());
                stateBeanChild.setAvatar(mAdapter.getStringList().get(i).getAvatar());
                stateBeanChild.setCreatedMemberName(mAdapter.getStringList().get(i).getCreatedMemberName());
                stateBeanChild.setUrl(mAdapter.getStringList().get(i).getSpectrumUrl());
                stateBeanChild.setWidth(0);
                stateBeanChild.setHeight(1);
                stateBean.add(stateBeanChild);
            }
        }
        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        intent.putExtra("stateBean", (Serializable) stateBean);
        // The index extra is the tapped item's position in the player list.
        intent.putExtra("index", playIndex);
        intent.putExtra("startType", Constants.startTypeMyHistoryAudio);
        intent.putExtra("photoPosition", 0);
        // The current page is passed along with the list, so the player knows how far the history
        // has been loaded.
        intent.putExtra("pager", pager);
        startActivityForResult(intent, Constants.startTiktokBack);
    }

    /**
     * Other request codes and non-OK results leave the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the player reloads page 1, which also resets the pager field.
        if (requestCode == Constants.startTiktokBack) {
            if (resultCode == RESULT_OK) {
                //刷新数据
                initData(1);
            }
        }
    }

    /**
     * 删除所有的数据
     */
    private void DeleteAll() {
        //我的-访问历史-删除(全部)
        paramsMap.put("resourceType", "1");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        // Requests deletion of all history with resourceType 1. A failure is ignored, and a
        // response reloads page 1.
        OkhttpUtil.okHttpGet(Api.DELETEALLHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                initData(1);
            }
        });
    }


    /**
     * True from historyClear until historyed. Item taps and reloads only touch the selection while
     * it is set.
     */
    private boolean editorStatus = false;
    /**
     * Set when every item is checked. This choice decides whether confirming the dialog deletes
     * everything or only the checked ids.
     */
    private boolean isSelectAll = false;
    /**
     * Number of checked items. It drives the dialog wording and the early return when nothing is
     * selected.
     */
    private int index = 0;

    /**
     * 清理全选数据
     */
    private void clearAll() {
        //全选状态
        isSelectAll = false;
        //选中数量
        index = 0;
        mAll.setText("全选");
        //底部显示状态
        setBtnBackground(index);
    }

    /**
     * Rebuilds index from the items' chick flags. This keeps the count correct after a reload, or
     * after a failed delete leaves items checked.
     */
    private void recountChecked() {
        index = 0;
        for (NewAddBean.DataBean.DataBeanX item : mAdapter.getStringList()) {
            if (item.isChick()) {
                index++;
            }
        }
        setBtnBackground(index);
    }

    /**
     * 全选
     */
    private void selectAllMain() {
        // A null adapter means the view is not set up yet, so there is nothing to toggle.
        if (null == mAdapter) {
            return;
        }
        // Checks every item, or unchecks every item, depending on isSelectAll, then sets the field
        // index to match. The local variables named index exist only inside each branch, so the
        // setBtnBackground call after them receives the field.
        if (!isSelectAll) {
            int index = mAdapter.getMyLiveList().size();
            for (int i = 0; i < index; i++) {
                mAdapter.getMyLiveList().get(i).setChick(true);
            }

            this.index = mAdapter.getMyLiveList().size();
            mAll.setText("取消全选");
            isSelectAll = true;
        } else {
            int index = mAdapter.getMyLiveList().size();
            for (int i = 0; i < index; i++) {
                mAdapter.getMyLiveList().get(i).setChick(false);
            }
            this.index = 0;
            mAll.setText("全选");
            isSelectAll = false;
        }
        setBtnBackground(index);
        mAdapter.notifyDataSetChanged();


    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
    }

    /**
     * The all button toggles select-all, and the over button opens the delete confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                selectAllMain();
                break;
            case R.id.over:
                showDialog();
                break;
        }
    }

    /**
     * 删除确认弹窗
     */
    public void showDialog() {
        // With nothing selected, a toast is shown and no dialog opens.
        if (index == 0) {
            Toast.makeText(getActivity(), "请选择删除历史条目！", Toast.LENGTH_SHORT).show();
            return;
        }
        String string = "";
        // The message depends on the selection. One item gets the single-item text, select-all
        // gets the delete-everything text, and any other count is written into the text. Example:
        // 3 of 5 items checked gives the "这3个" message.
        if (index == 1) {
            string = "您确定要删除该条浏览历史吗？";
        } else {
            if (isSelectAll) {
                string = "您确定要删除全部浏览历史吗？";
            } else {
                string = "您确定要删除这" + index + "个浏览历史吗？";
            }
        }

        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(string)
                .title("温馨提示")
                .titleTextColor(getActivity().getResources().getColor(R.color.maintone))
                .titleLineColor(getActivity().getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .widthScale(0.78f)
                .style(NormalDialog.STYLE_TWO)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Select-all goes to the delete-all endpoint. Any other selection sends
                        // only the checked ids.
                        if (isSelectAll) {
                            DeleteAll();
                        } else {
                            List<String> ids = new ArrayList<>();
                            // Walks the list from the end, so the ids come out in reverse list
                            // order. index is reduced once for each checked item found.
                            for (int i = mAdapter.getMyLiveList().size(); i > 0; i--) {
                                NewAddBean.DataBean.DataBeanX pathossBean = mAdapter.getMyLiveList().get(i - 1);
                                if (pathossBean.isChick()) {
                                    ids.add(String.valueOf(pathossBean.getHistroryId()));
                                    index--;
                                }
                            }
                            // Example: ids ["12", "7"] become "12,7", which is sent as
                            // histroyIdStr.
                            String sids = listToString(ids, ",");
                            //删除浏览历史
                            DeleteHistroy(sids);
                            // The counter is cleared right away, even though the items keep their
                            // checked flags until the reload.
                            index = 0;
                            setBtnBackground(index);
                            // The list itself is not changed here, so the bar is hidden only if it
                            // was already empty. Removed rows disappear when DeleteHistroy reloads
                            // page 1.
                            if (mAdapter.getMyLiveList().size() == 0) {
                                mHistoryLin.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
    }


    /**
     * list转String
     *
     * @return String
     */
    public static String listToString(List list, String separatorStr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(separatorStr);
            }
        }
        return sb.toString();
    }

    /**
     * On failure, the items are still checked, so index is recounted from their flags and a toast
     * is shown. On success, page 1 is reloaded, and in edit mode that reload recounts the
     * selection.
     */
    private void DeleteHistroy(String sids) {
        //我的-访问历史-删除(批量)
        paramsMap.put("histroyIdStr", ""+sids);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.DELETEHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                recountChecked();
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                initData(1);

            }
        });
    }

    /**
     * 退出编辑
     */
    @Override
    public void historyed() {
        // Leaving edit mode hides the bar, clears the counters and every checked flag, then
        // switches the adapter back so taps open the player again.
        mHistoryLin.setVisibility(View.GONE);
        editorStatus = false;
        clearAll();
        int index = mAdapter.getMyLiveList().size();
        for (int i = 0; i < index; i++) {
            mAdapter.getMyLiveList().get(i).setChick(false);
        }
        mAdapter.setEditMode(MYLIVE_MODE_CHECK);
    }

    /**
     * 显示编辑
     */
    @Override
    public void historyClear() {
        // Edit mode starts only when the list has items. With an empty list, HistoryHome is told
        // there is nothing to edit and a toast explains why.
        if (mAdapter.getStringList().size() != 0) {
            mHistoryLin.setVisibility(View.VISIBLE);
            editorStatus = true;
            mAdapter.setEditMode(MYLIVE_MODE_EDIT);
        } else {
            HistoryHome.newInstance().historyScoreNoEditor();
            Toast.makeText(getActivity(), "没有可编辑的曲谱浏览历史", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The body is empty, so the selection count passed here changes nothing on screen.
     */
    private void setBtnBackground(int num) {
    }

}
