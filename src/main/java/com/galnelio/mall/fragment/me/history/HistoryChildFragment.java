/*
 * Shows one resource type's browsing history as a paged list that fetches ten rows per request,
 * with pull-to-refresh reloading page 1 and load-more asking for the next page. The
 * ChildAddListener callbacks switch between a check mode and an edit mode. In check mode a tap
 * opens the tapped video in the player. In edit mode taps toggle each row's checked flag, and a
 * bottom bar offers select-all and delete. The fields index, isSelectAll and editorStatus hold
 * that selection and must match the rows' flags, so a reload while editing recounts them.
 * Deletions go out as requests, and the list is then refetched from page 1 rather than edited in
 * place.
 */
package com.galnelio.mall.fragment.me.history;

import android.app.Activity;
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
import com.galnelio.mall.adapter.HistoryVideoAdapter;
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

public class HistoryChildFragment extends BaseBackFragment implements View.OnClickListener, ChildAddListener {
    /**
     * Holds the instance made by newInstance(int), and is replaced by whichever instance last ran
     * onCreateView. newInstance() hands this back, so it is null until one of those has run.
     */
    public static HistoryChildFragment fragment;

    /**
     * 0 check, 1 edit
     **/
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;

    /**
     * Page number last requested. Load-more raises it before sending, and a failed load rolls it
     * back, so going to 2 and then failing returns it to 1.
     */
    int pager = 1;

    HistoryVideoAdapter mAdapter;

    HistoryBean data;

    OnItemDragListener listener;
    OnItemSwipeListener onItemSwipeListener;
    private static final String ARG_FROM = "arg_from";

    private RecyclerView mRecy;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mHistoryLin;
    private TextView mAll;
    private TextView mOver;
    private ImageView mNoimg;

    /**
     * Resource type sent with each list request, read from the arguments. It stays 0 when no
     * arguments were set.
     */
    private int mFrom;
    /**
     * True between historyClear and historyed. Reloads touch the selection counters only while
     * this is set.
     */
    private boolean editorStatus = false;
    /**
     * Set when every row is checked, either by select-all or by tapping the last unchecked row. It
     * decides whether confirming clears all history or only the checked ids.
     */
    private boolean isSelectAll = false;
    /**
     * Count of checked rows. While it is zero the delete dialog will not open.
     */
    private int index = 0;

    /**
     * Stores the new fragment in the static field as well as returning it, so the no-argument
     * newInstance can reach it later.
     */
    public static HistoryChildFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        fragment = new HistoryChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static HistoryChildFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            mFrom = arg.getInt(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-registers this instance each time its view is built, so callers of newInstance()
        // reach the instance that owns the current views.
        fragment = this;
        View view = inflater.inflate(R.layout.refresh_layout, container, false);
        initView(view);
        // initView must run first, because the request callbacks use mAdapter, mNoimg and
        // mRefreshLayout.
        initData(1);
        return view;
    }

    private void initData(int pager) {
        // These keys go into the inherited paramsMap, which other requests here also write to.
        // They are rewritten on every call, so a resourceType of 0 left by DeleteAll is replaced
        // by mFrom here.
        paramsMap.put("limit", "10");
        paramsMap.put("page", pager + "");
        paramsMap.put("resourceType", mFrom + "");
        // The ifLogin flag and token header are added here only when logged in.
        if (GlobalConfigUtils.isLogin()) {
            paramsMap.put("ifLogin", "1");
            headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.VISITHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                // The callback's pager parameter shadows the field. A failed page 2 load sets the
                // field back to 1, so the next load-more asks for page 2 again.
                if (pager > 1)
                    HistoryChildFragment.this.pager = pager - 1;
                // The empty image appears only if nothing is listed yet. Rows from earlier pages
                // stay visible after a failed load-more.
                if (mAdapter.getStringList().size() == 0)
                    mNoimg.setVisibility(View.VISIBLE);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, response);
                NewAddBean bean = null;
                // A response that Gson cannot map to NewAddBean is logged and then treated like an
                // unsuccessful one, so the current rows are left in place.
                try {
                    bean = gson.fromJson(response, NewAddBean.class);
                } catch (RuntimeException e) {
                    Log.e(TAG, "parse failed", e);
                }
                if (bean != null && bean.isSuccess()) {
                    // Page 1 replaces the list and later pages append to it. An empty first page
                    // shows the empty image, tells HistoryHome through historyedrightbutton and
                    // hides the edit bar.
                    if (pager == 1) {
                        mAdapter.clearListData();
                        if (bean.getData().getData().size() != 0)
                            mNoimg.setVisibility(View.GONE);
                        else {
                            mNoimg.setVisibility(View.VISIBLE);
                            HistoryHome.newInstance().historyedrightbutton();
                            mHistoryLin.setVisibility(View.GONE);

                        }
                    }
                    mAdapter.addListData(bean.getData().getData());
                }
                // Any reload while editing resets the select-all label and recounts the selection
                // from the rows' checked flags.
                if (editorStatus) {
                    clearAll();
                    recountChecked();
                }
                // These run whether or not the response was a success, so both the refresh and
                // load-more indicators stop.
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
        listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        };

        // When a swipe starts, a delete goes out for the history id at pos in data. While the row
        // moves, the canvas is filled with colorPrimary.
        onItemSwipeListener = new OnItemSwipeListener() {


            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "view swiped start: " + pos);
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
                Delete(data.getData().getData().get(pos).getHistroyId() + "");
                Log.d(TAG, "clearView: " + data.getData().getData().get(pos).getHistroyId());
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d(TAG, "View reset: " + pos);
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);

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
     * Sends a single id to the delete endpoint. The response is only logged and a failure is
     * ignored, so the list is not reloaded afterwards.
     */
    private void Delete(String pos) {
        Log.d(TAG, "Delete: " + pos);
        paramsMap.put("histroyIdStr", pos);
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

    private void initView(View view) {
        // Pairs with the dismissDialog calls in the first load's callbacks.
        setShowDialog();


        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(linearLayoutManager);


        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mHistoryLin = (RelativeLayout) view.findViewById(R.id.historyLin);
        mAll = (TextView) view.findViewById(R.id.all);
        mOver = (TextView) view.findViewById(R.id.over);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mAll.setOnClickListener(this);
        mOver.setOnClickListener(this);


        mAdapter = new HistoryVideoAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // This manager replaces the one set a few lines above.
        mRecy.setLayoutManager(layoutManager);
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(mAdapter);
        // 设置事件
        mAdapter.setOnItemClickListener(new HistoryVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 如果是选择状态下的
                Intent intent = new Intent(_mActivity, CurrencyActivity2.class);
                // In check mode a tap opens the player. In edit mode it toggles the row's checked
                // flag, but only while editorStatus is set.
                if (mAdapter.getmEditMode() == MYLIVE_MODE_CHECK) {
                    gotoAct(position);

                } else {
                    if (editorStatus) {
                        NewAddBean.DataBean.DataBeanX bean = mAdapter.getStringList().get(position);
                        // 如果之前没有被选中过
                        if (!bean.isChick()) {
                            // Checking the last unchecked row switches to select-all. For example,
                            // with 4 rows and 3 already checked, this tap makes index 4 and the
                            // label switches to cancel-select-all.
                            index++;
                            bean.setChick(true);
                            if (index == mAdapter.getStringList().size()) {
                                isSelectAll = true;
                                mAll.setText("取消全选");
                            }
                        }
                        // 如果之前已经被选中
                        else {
                            // Unchecking a row always leaves the list only partly selected, so
                            // select-all is cleared.
                            bean.setChick(false);
                            index--;
                            isSelectAll = false;
                            mAll.setText("全选");
                        }
                        setBtnBackground(index);
                        mAdapter.notifyDataSetChanged();
                    }


                }
            }
        });
        // 刷新
        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // 加载
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pager++;
                initData(pager);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over from page 1, which replaces the list when the response
                // succeeds.
                pager = 1;
                initData(pager);
            }
        });

    }


    /**
     * Copies only rows with a non-empty url into the player's list. The adapter position is
     * mapped to the row's index within that list.
     */
    private void gotoAct(int position) {
        // Worked case: rows with url, no url, url, url and a tap on position 3. playIndex counts
        // rows 0 and 2, giving 2, which is row 3's place in the three-row list. A tap on row 1,
        // which has no url, gives 1 and so opens row 2.
        List<StateListBean.DataBean.DataBeanX> bean = new ArrayList<StateListBean.DataBean.DataBeanX>();
        int playIndex = 0;
        for (int i = 0; i < mAdapter.getStringList().size(); i++) {
            if (!StringUtils.isEmpty(mAdapter.getStringList().get(i).getUrl())) {
                if (i < position) playIndex++;
                StateListBean.DataBean.DataBeanX x = new StateListBean.DataBean.DataBeanX();
                x.setContent(mAdapter.getStringList().get(i).getContent());

                x.setCreateTime(mAdapter.getStringList().get(i).getCreateTime());
                x.setNumberRead(mAdapter.getStringList().get(i).getNumberRead());
                x.setCommentCount(Integer.valueOf(mAdapter.getStringList().get(i).getCommentCount()));
                x.setThumbCount(mAdapter.getStringList().get(i).getThumbCount());
                x.setType(0);
                // A thumb or collection id of 0 means not thumbed or not collected, and any other
                // id means it is.
                if (mAdapter.getStringList().get(i).getThumbId() == 0) {
                    x.setIfThumbs(false);
                } else
                    x.setIfThumbs(true);
                if (mAdapter.getStringList().get(i).getCollectionId() == 0) {
                    x.setCollection(false);
                } else
                    x.setCollection(true);
                x.setTitle(mAdapter.getStringList().get(i).getTitle());
                x.setShareCount(mAdapter.getStringList().get(i).getShareCount());
                x.setThumbId(mAdapter.getStringList().get(i).getThumbId());
                x.setCollectionId(mAdapter.getStringList().get(i).getCollectionId());
                x.setCollectedCount(mAdapter.getStringList().get(i).getCollectedCount());
                x.setAcpurl(mAdapter.getStringList().get(i).getAcpurl());
                x.setVideoId(mAdapter.getStringList().get(i).getVideoId());
                x.setAudioId(mAdapter.getStringList().get(i).getAudioId());
                x.setSimpleAudioId(mAdapter.getStringList().get(i).getSimpleAudioId());
                x.setMemberId(mAdapter.getStringList().get(i).getCreatememberId());
                // Each row is tagged with the history start type, which is also sent as an intent
                // extra.
                x.setStartType(Constants.startTypeMyHistoryVideo);
                x.setId(mAdapter.getStringList().get(i).getVideoId());
                x.setAvatar(mAdapter.getStringList().get(i).getAvatar());
                x.setCreatedMemberName(mAdapter.getStringList().get(i).getCreatedMemberName());
                x.setUrl(mAdapter.getStringList().get(i).getUrl());
                x.setWidth(mAdapter.getStringList().get(i).getWidth());
                x.setHeight(mAdapter.getStringList().get(i).getHeight());
                bean.add(x);
            }

        }

        Intent intent = new Intent(getContext(), Activity2TikTok.class);
        // bean is an ArrayList, so the Serializable cast holds.
        intent.putExtra("stateBean", (Serializable) bean);
        intent.putExtra("index", playIndex);
        intent.putExtra("startType", Constants.startTypeMyHistoryVideo);
        intent.putExtra("photoPosition", 0);
        intent.putExtra("pager", pager);
        // The request code lets onActivityResult recognise this return and reload.
        startActivityForResult(intent, Constants.startTiktokBack);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads page 1. The pager field is reset to match.
        if (requestCode == Constants.startTiktokBack && resultCode == Activity.RESULT_OK) {
            pager = 1;
            initData(1);

        }
    }

    /**
     * Clears all history in one request, sending resourceType 0 rather than mFrom. Any response
     * reloads page 1, while a failure only dismisses the dialog.
     */
    private void DeleteAll() {
        setShowDialog();
        paramsMap.put("resourceType", "0");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.DELETEALLHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                pager = 1;
                initData(1);
            }
        });
    }

    /**
     * Resets the counters and label but leaves the rows' checked flags alone. historyed unchecks
     * the rows itself, and initData recounts them afterwards.
     */
    private void clearAll() {
        isSelectAll = false;
        index = 0;
        mAll.setText("全选");
        setBtnBackground(0);
    }

    /**
     * Rebuilds index from the checked flags so it matches the rows kept after a reload or a failed
     * delete. isSelectAll is not touched here.
     */
    private void recountChecked() {
        index = 0;
        for (int i = 0, j = mAdapter.getMyLiveList().size(); i < j; i++) {
            if (mAdapter.getMyLiveList().get(i).isChick()) index++;
        }
        setBtnBackground(index);
    }

    /**
     * Toggles between checking and unchecking every row, with index set to the row count or 0 to
     * match.
     */
    private void selectAllMain() {
        if (mAdapter == null) {
            return;
        }
        if (!isSelectAll) {
            for (int i = 0, j = mAdapter.getMyLiveList().size(); i < j; i++) {
                mAdapter.getMyLiveList().get(i).setChick(true);
            }
            index = mAdapter.getMyLiveList().size();
            mAll.setText("取消全选");
            isSelectAll = true;
        } else {
            for (int i = 0, j = mAdapter.getMyLiveList().size(); i < j; i++) {
                mAdapter.getMyLiveList().get(i).setChick(false);
            }
            index = 0;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.over:
                showDialog();
                break;
            case R.id.all:
                selectAllMain();
                break;
        }
    }

    public void showDialog() {
        // With nothing checked, a toast asks for a selection and no dialog opens.
        if (index == 0) {
            Toast.makeText(getActivity(), "请选择删除历史条目！", Toast.LENGTH_SHORT).show();
            return;
        }
        final NormalDialog dialog = new NormalDialog(getActivity());
        // The message is picked by count. An index of 1 uses the single-item text even when
        // isSelectAll is set, as with a one-row list. Otherwise select-all uses the delete-all
        // text, and 3 checked rows give the text naming 3.
        dialog.content(index == 1 ? "您确定要删除该条浏览历史吗？" : isSelectAll ? "您确定要删除全部浏览历史吗？" : "您确定要删除这" + index + "个浏览历史吗？").title("温馨提示").titleTextColor(getActivity().getResources().getColor(R.color.maintone)).titleLineColor(getActivity().getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim()).dismissAnim(StringUtils.getAnimDismiss())
                .widthScale(0.78F)
                .style(NormalDialog.STYLE_TWO)
                .show();
        // The first listener only closes the dialog, and the second carries out the deletion.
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
                        // With everything selected, the whole history is cleared in one call
                        // instead of sending each id.
                        if (isSelectAll) {
                            DeleteAll();
                        } else {
                            List<String> mStringList = new ArrayList<String>();
                            // Walks the list from the end, collecting checked ids. The rows stay
                            // in the adapter until DeleteHistroy's reload replaces the list.
                            for (int i = mAdapter.getMyLiveList().size(); i > 0; i--) {
                                NewAddBean.DataBean.DataBeanX bean = mAdapter.getMyLiveList().get(i - 1);
                                if (bean.isChick()) {
                                    mStringList.add(String.valueOf(bean.getHistroryId()));
                                    index--;
                                }
                            }
                            String match = listToString(mStringList, ",");
                            DeleteHistroy(match);
                            // The loop's decrements already bring a matching count to 0, but index
                            // is set to 0 here either way.
                            index = 0;
                            setBtnBackground(index);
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
     * Puts the separator only between items. ["5", "9"] gives 5,9, a single item comes back on its
     * own, and an empty list gives no text.
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Any response reloads page 1, whatever its content. A failure dismisses the progress
     * dialog, recounts the checked rows and shows a toast.
     */
    private void DeleteHistroy(String match) {
        setShowDialog();
        // The ids arrive comma-joined as built by listToString, for example 5,9.
        paramsMap.put("histroyIdStr", match + "");
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.DELETEHISTROY, paramsMap, headerMap, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                recountChecked();
                Toast.makeText(_mActivity, "删除失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("", response);
                dismissDialog();
                // Resetting the field lets a later load-more ask for page 2 again.
                pager = 1;
                initData(1);
            }
        });
    }


    @Override
    public void historyed() {
        mHistoryLin.setVisibility(View.GONE);
        editorStatus = false;
        clearAll();
        for (int i = 0, j = mAdapter.getMyLiveList().size(); i < j; i++) {
            mAdapter.getMyLiveList().get(i).setChick(false);
        }
        mAdapter.setEditMode(MYLIVE_MODE_CHECK);
    }

    @Override
    public void historyClear() {
        // Edit mode is entered only when there are rows. Otherwise HistoryHome is told to leave
        // its editor state, and a toast says there is nothing to edit.
        if (mAdapter.getStringList().size() != 0) {
            mHistoryLin.setVisibility(View.VISIBLE);
            editorStatus = true;
            mAdapter.setEditMode(MYLIVE_MODE_EDIT);
        } else {
            HistoryHome.newInstance().historyNoEditor();
            Toast.makeText(getActivity(), "没有可编辑的视频浏览历史", Toast.LENGTH_SHORT).show();
        }


    }

    private void setBtnBackground(int size) {
    }

}
