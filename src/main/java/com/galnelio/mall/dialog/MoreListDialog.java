/*
 * Bottom sheet that lists, posts, replies to and deletes comments on one resource, chosen by an id
 * and a startType. The constructor fetches the resource's comment count and the first page of
 * comments. Once the dialog is shown, setUiBeforShow wires the adapter, the send button and scroll
 * paging. Sending goes through show, which posts either a new comment or a reply depending on
 * typeSend and CommentId; textCler then raises the displayed count and reloads page one. Count
 * changes are pushed to an optional OnButtonClickListener together with the input text.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.CommentAdapter;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.DetailBean;
import com.galnelio.mall.bean.StateDetailsBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.gson.Gson;
import com.mengpeng.mphelper.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 评论弹出框
 */
public class MoreListDialog extends BottomBaseDialog<MoreListDialog> {
    private Context context;
    private TextView mCommentNumber;
    private ImageView mNoimg;
    private ImageView mClose;
    private RecyclerView mRecy;
    private EditText mText;
    private TextView mComment;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager manager;
    /**
     * 1 sends a new top-level comment. onAddClick sets it to 2 so that the next send is a reply,
     * and a successful reply sets it back to 1.
     */
    int typeSend = 1;
    /**
     * Id of the comment being replied to, sent as parentCommentId; it is 0 while posting a
     * top-level comment.
     */
    int CommentId = 0;
    /**
     * Count last reported by a detail request. numberA counts comments posted here since then, and
     * the label shows their sum.
     */
    int comment_number = 0;
    int numberA = 0;
    /**
     * Last page requested by scrolling; it is reset to 1 whenever a full reload replaces the list.
     */
    int pager = 1;


    /**
     * Resource id, sent as resourceId, id or videoId depending on the request.
     */
    private int videoid;
    /**
     * 0 selects the circle detail request and resourceType 6. 1 selects the video detail request
     * and resourceType 0. Values above 100 skip the detail request and use resourceType 1, and any
     * other value skips it and uses resourceType 0.
     */
    private int startType;


    public MoreListDialog(Context context, int id, int startType1) {
        super(context);
        this.context = context;
        this.videoid = id;
        startType = startType1;
        // Requests start here, before the dialog is shown; their callbacks write to the views and
        // the adapter that onCreateView and setUiBeforShow create.
        upData();
        ToastUtils.getInstance().initToast(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.comment_list_dialog, null);
        mCommentNumber = (TextView) view.findViewById(R.id.comment_number);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mClose = (ImageView) view.findViewById(R.id.close);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mText = (EditText) view.findViewById(R.id.textEdd);
        mComment = (TextView) view.findViewById(R.id.comment);
        return view;
    }

    /**
     * Refreshes the count label through the detail request for the current startType, then reloads
     * page one, replacing the list. For example, startType 101 matches neither case, so only the
     * comment list is fetched. It is also called when a delete request gets a response.
     */
    public void upData() {
        switch (startType) {
            case 0:
                //圈子详情接口
                initDataState();
                break;
            case 1:
                //视频详情页
                initData();
                break;
            default:
                break;
        }
        initComment(1, true);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }


    @Override
    public void setUiBeforShow() {
        commentAdapter = new CommentAdapter(context);
        commentAdapter.setStartType(11);
        manager = new LinearLayoutManager(context);
        mRecy.setLayoutManager(manager);
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(commentAdapter);

        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表评论
                if (GlobalConfigUtils.isLogin()) {
                    // Blank or whitespace-only input is rejected before any request is sent.
                    if (StringUtils.isEmpty(mText.getText().toString().trim())) {
                        ToastUtils.onDefaultWithoutIconShowToast("请输入评论内容");
                    } else {
                        // typeSend and CommentId decide whether this posts a new comment or a
                        // reply to the comment picked in onAddClick.
                        show(typeSend, CommentId);
                        // 隐藏软键盘
                        hideSoftInput(v);
                    }
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的item position
                    int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    int itemCount = manager.getItemCount();

                    // Loads the next page only when the list is idle, the last item is fully
                    // visible and the last scroll step moved downward. For example, at pager 1,
                    // reaching the bottom requests page 2 and appends it.
                    if (lastItemPosition == (itemCount - 1) && isSlidingToLast) {
                        //加载更多数据
                        pager = pager + 1;
                        initComment(pager, false);
                    }
                }
            }

            // Tracks the direction of the most recent scroll step, so coming to rest at the bottom
            // after scrolling up does not load more.
            private boolean isSlidingToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //dx为正时向右滑动，dx为负时向左滑动
                //dy为正时向下滑动，dy为负时向上滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }

        });
    }


    /**
     * Hides the keyboard for the window holding view, and returns early when view or its context
     * is null.
     */
    public static void hideSoftInput(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*获取评论数据*/
    public void initComment(int initPager, boolean isLodmore) {
        // Fetches one page of comments for the resource. isLodmore true clears the list and resets
        // pager to 1 before adding. False appends, which is what scroll paging uses.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        // Page size is 20. Pages start at 1, and upData and textCler always request page 1.
        stringStringHashMap.put("limit", "20");
        stringStringHashMap.put("page", "" + initPager);

        if (startType == 0) {
            stringStringHashMap.put("resourceType", "6");
        } else if (startType > 100) {
            stringStringHashMap.put("resourceType", "1");
        } else {
            stringStringHashMap.put("resourceType", "0");
        }

        stringStringHashMap.put("resourceId", String.valueOf(videoid));

        // Logged-in requests add the isLogin flag and the token header; anonymous requests send
        // neither.
        if (GlobalConfigUtils.isLogin()) {
            stringStringHashMap.put("isLogin", "1");
            header.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETCOMMENTLIST, stringStringHashMap, header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the empty image appears only when nothing is listed yet, so earlier
                // pages stay visible.
                if (commentAdapter.getStringList().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onResponse(String response) {
                Log.e("sdf", response);
                // Gson returns null for an empty body, and the null check below sends that case to
                // the empty state.
                CommentListBean commentListBean = new Gson().fromJson(response, CommentListBean.class);

                if (commentListBean != null && commentListBean.isSuccess()) {

                    setDataList(commentListBean, isLodmore);
                    // The empty-state image follows the size of the whole list.
                    if (commentAdapter.getStringList().size() == 0) {
                        mNoimg.setVisibility(View.VISIBLE);
                    } else {
                        mNoimg.setVisibility(View.GONE);
                    }
                } else {
                    // A null or unsuccessful result shows the empty image whatever is already
                    // listed.
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setDataList(CommentListBean commentListBean, boolean isLodmore) {
        // Setting pager back to 1 keeps scroll paging in step after a full reload.
        if (isLodmore) {
            pager = 1;
            commentAdapter.clearListData();
        }
        // Each response appends its page; on a full reload the list has just been cleared.
        commentAdapter.addListData(commentListBean.getData().getData());
        commentAdapter.notifyDataSetChanged();

        // The listener is set again on every response, and each handler reads the adapter's
        // current list by position.
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onAddClick(View view, int position) {
                //点击回复
                if (GlobalConfigUtils.isLogin()) {
                    StringUtils.showInput(context, mText);
                    // Marks the next send as a reply to this comment and shows the author's name
                    // in the hint; nothing is sent until the send button is tapped.
                    String name = "回复" + commentAdapter.getStringList().get(position).getMemberName();
                    mText.setHint(name);
                    typeSend = 2;
                    CommentId = commentAdapter.getStringList().get(position).getCommentId();
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }
            }

            @Override
            public void onClearScoreClick(CommentListBean.DataBean.DataListBean.ReplyListBean view, int position) {

            }

            @Override
            public void onClearClick(View view, int position, int commentId) {
                //删除评论
                if (GlobalConfigUtils.isLogin()) {
                    // Deletion goes through a confirmation prompt, using the comment id read from
                    // the list at position.
                    showDialog(String.valueOf(commentAdapter.getStringList().get(position).getCommentId()));
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }
            }

            @Override
            public void onPhotoClick(View view, int position) {

                //点击头像
                if (GlobalConfigUtils.isLogin()) {
                    GlobalConfigUtils.GoToinfo(context, String.valueOf(commentAdapter.getStringList().get(position).getMemberId()), 0);
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }

            }

            @Override
            public void onMoreClick(View view, int position) {
                // Opens the comment screen with the whole comment object, its resource id and its
                // comment id. Unlike the other handlers, this one does not check login.
                Intent type = new Intent(context, CurrencyActivity2.class).putExtra("type", "comment");
                type.putExtra("bean", (Serializable) commentAdapter.getStringList().get(position));
                type.putExtra("VideoId", commentAdapter.getStringList().get(position).getResourceId());
                type.putExtra("commentID", commentAdapter.getStringList().get(position).getCommentId());
                context.startActivity(type);
            }

            @Override
            public void onClearItemClick(CommentListBean.DataBean.DataListBean.ReplyListBean view, int position) {
                //删除评论点击
                showDialog(String.valueOf(view.getCommentId()));
            }
        });
    }

    /**
     * Reads the circle's comment count and resets numberA so that the label shows the server count
     * alone. It then reports the count and the current input to the listener. Only code 200 on a
     * successful result is applied, and failures are ignored.
     */
    private void initDataState() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();

        stringStringHashMap.put("id", "" + videoid);

        header.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CIRCLEDETAIL, stringStringHashMap, header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("", response);
                StateDetailsBean stateDetailsBean = new Gson().fromJson(response, StateDetailsBean.class);

                if (stateDetailsBean != null && stateDetailsBean.isSuccess()) {
                    if (stateDetailsBean.getCode() == 200) {
                        comment_number = stateDetailsBean.getData().getCommentCount();
                        mCommentNumber.setText(comment_number + "条评论");
                        numberA = 0;
                        if (mOnButtonClickListener != null) {
                            mOnButtonClickListener.onNumberClick(comment_number, mText.getText().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Works like initDataState for a video, except that success alone is enough and an isLogin
     * value is sent whether or not the user is logged in.
     */
    private void initData() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        stringStringHashMap.put("videoId", String.valueOf(videoid));
        header.put("token", GlobalConfigUtils.getHeaderMap());

        if (GlobalConfigUtils.isLogin()) {
            stringStringHashMap.put("isLogin", "1");
        } else {
            stringStringHashMap.put("isLogin", "111");
        }
        OkhttpUtil.okHttpGet(Api.VIDEODETAIL, stringStringHashMap, header, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d("", "onResponse: " + response);
                DetailBean detailBean = new Gson().fromJson(response, DetailBean.class);

                if (detailBean != null && detailBean.isSuccess()) {
                    comment_number = detailBean.getData().getCommentCount();
                    mCommentNumber.setText(comment_number + "条评论");
                    numberA = 0;
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.onNumberClick(comment_number, mText.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation. The first button only closes the prompt. The second sends the delete
     * request and closes the prompt without waiting for it.
     */
    public void showDialog(String commentId) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("commentId", commentId);
        NormalDialog dialog = new NormalDialog(context);
        dialog.content("是否删除评论！").title("温馨提示")
                .titleTextColor(context.getResources().getColor(R.color.maintone)).titleLineColor(context.getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss()).style(NormalDialog.STYLE_TWO).widthScale(0.68f).show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                OkhttpUtil.okHttpGet(Api.DELETERESOURCECOMMENT, stringStringHashMap, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Any response, whatever its content, triggers a full refresh of the count
                        // and page one; a failed request changes nothing.
                        upData();
                    }
                });
                dialog.dismiss();
            }
        });
    }

    /**
     * resourceType follows startType as in initComment. parentCommentId is 0 for a new
     * top-level comment.
     */
    private void show(int type, int commentId) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        stringStringHashMap.put("resourceId", String.valueOf(videoid));
        if (startType == 0) {
            stringStringHashMap.put("resourceType", "6");
        } else if (startType > 100) {
            stringStringHashMap.put("resourceType", "1");
        } else {
            stringStringHashMap.put("resourceType", "0");
        }
        stringStringHashMap.put("content", mText.getText().toString().trim());
        stringStringHashMap.put("parentCommentId", String.valueOf(commentId));
        header.put("token", GlobalConfigUtils.getHeaderMap());
        // Type 1 adds a comment. Any other value posts a reply, and once it is posted the reply
        // target and hint are reset.
        if (type == 1) {
            OkhttpUtil.okHttpGet(Api.ADDRESOURCECOMMENT, stringStringHashMap, header, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtils.onDefaultWithoutIconShowToast("评论发送失败，请重试");

                }

                @Override
                public void onResponse(String response) {
                    // Only a successful result counts as a posted comment.
                    DeleteFile bean = new Gson().fromJson(response, DeleteFile.class);
                    if (!bean.isSuccess()) {
                        ToastUtils.onDefaultWithoutIconShowToast(bean.getMessage());
                        return;
                    }
                    textCler();

                }
            });

        } else {
            OkhttpUtil.okHttpGet(Api.REPLYRESOURCECOMMENT, stringStringHashMap, header, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtils.onDefaultWithoutIconShowToast("评论发送失败，请重试");

                }

                @Override
                public void onResponse(String response) {
                    DeleteFile bean = new Gson().fromJson(response, DeleteFile.class);
                    if (!bean.isSuccess()) {
                        ToastUtils.onDefaultWithoutIconShowToast(bean.getMessage());
                        return;
                    }
                    // Resetting before textCler makes the next send a top-level comment again and
                    // restores the default hint.
                    typeSend = 1;
                    CommentId = 0;
                    mText.setHint("吱个声吧~");
                    textCler();
                }
            });

        }

    }

    /**
     * Counts one more local post and shows comment_number plus numberA; for example, a server
     * count of 5 and two posts here give 7. It then reloads page one, replacing the list, and
     * reports the new total with the input not yet cleared, so the listener receives the text just
     * posted. The input is cleared last.
     */
    private void textCler() {
        numberA = numberA + 1;
        mCommentNumber.setText((comment_number + numberA) + "条评论");
        initComment(1, true);
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onNumberClick(comment_number + numberA, mText.getText().toString());
        }

        mText.getText().clear();
    }


    /**
     * Optional; every call site checks it for null before use.
     */
    private OnButtonClickListener mOnButtonClickListener = null;

    public interface OnButtonClickListener {
        /**
         * Receives the comment total to display and the text in the input box at that moment.
         */
        void onNumberClick(int commentNumber, String content);

    }
}
