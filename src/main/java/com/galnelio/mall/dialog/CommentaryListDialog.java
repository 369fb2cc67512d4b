/*
 * Shows a bottom sheet with the comments on one resource, lets a logged-in user post comments and
 * replies, and lets them delete comments. The constructor and every refresh go through upData(),
 * which picks one detail request by startType to get the comment count, then loads page 1 of the
 * comment list into CommentAdapter. Scrolling to the bottom appends the next page. A successful
 * post bumps a local counter on top of the fetched count and reloads page 1. Deleting a comment
 * calls upData() again. Each count change goes to the optional OnButtonClickListener together with
 * the current input text.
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
import com.galnelio.mall.bean.AudioDetailBean;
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

public class CommentaryListDialog extends BottomBaseDialog<CommentaryListDialog> {
    private ImageView mClose;
    private RecyclerView mRecy;
    private TextView mComment, mCommentNumber;
    private EditText mText;
    /**
     * Id of the resource whose comments are shown. It is sent as audioId, videoId, id or
     * resourceId depending on the request.
     */
    private int videoid;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager manager;
    /**
     * 1 means the next post is a top-level comment. Any other value (a reply tap sets 2) sends it
     * as a reply to CommentId. Both are reset to 1 and 0 only after a reply succeeds.
     */
    int typeSend = 1;
    /**
     * Sent as parentCommentId. It is 0 for a top-level comment and the tapped comment's id in
     * reply mode.
     */
    int CommentId = 0;
    /**
     * Count from the last detail request. numberA counts the comments posted since then, and the
     * label shows their sum: a fetched 12 plus two posts shows "14条评论". Each detail response
     * resets numberA to 0.
     */
    int comment_number = 0;
    int numberA = 0;
    /**
     * Last page requested. Reaching the bottom increments it, and a replacing load resets it to 1.
     */
    int pager = 1;
    private ImageView mNoimg;
    /**
     * Selects the resource kind in upData, initComment and show with the same split. 0 uses the
     * circle detail request and resourceType 6. Values above 100 use audio detail and resourceType
     * 1. Anything else, including negatives, uses video detail and resourceType 0. For example,
     * 150 means audio and 5 means video.
     */
    private int startType;

    /**
     * Starts both network requests during construction. They are asynchronous, so their callbacks
     * update the views later.
     */
    public CommentaryListDialog(Context context, int videoid, int startType) {
        super(context);
        this.context = context;
        this.videoid = videoid;
        this.startType = startType;
        upData();
        ToastUtils.getInstance().initToast(context);
    }
    /**
     * Runs one detail request chosen by startType for the count, then reloads page 1 and replaces
     * the current list. The delete flow also calls this to refresh both the count and the list.
     */
    public void upData() {
        if (startType==0){
            initDataState();
        }else if (startType> 100){
                initDataAudio();
        }else {
            initData();
        }

        initComment(1, true);
    }
    private Context context;
    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.comment_list_dialog, null);
        mCommentNumber = inflate.findViewById(R.id.comment_number);
        mNoimg = inflate.findViewById(R.id.noimg);
        mClose = inflate.findViewById(R.id.close);
        mRecy = inflate.findViewById(R.id.recy);
        mText = inflate.findViewById(R.id.textEdd);
        mComment = inflate.findViewById(R.id.comment);
        return inflate;
    }

    private OnButtonClickListener mOnButtonClickListener = null;
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        /**
         * Receives the latest total comment count and the text in the input box at that moment. It
         * is called after each successful detail load and each successful post.
         */
        void onNumberClick(int number,String ye);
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
                // Logged-out users are sent to login. Blank or whitespace-only text only shows a
                // toast. Otherwise the current mode (typeSend, CommentId) decides whether the text
                // posts as a comment or a reply.
                if (GlobalConfigUtils.isLogin()) {
                    if (!StringUtils.isEmpty(mText.getText().toString().trim())) {
                        show(typeSend, CommentId);
                        hideSoftInput(v);
                    } else {
                        ToastUtils.onDefaultWithoutIconShowToast("请输入评论内容");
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
            // Records whether the most recent scroll step moved down, so an idle state at the
            // bottom loads more only after a downward drag.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns the same LinearLayoutManager that was set on the list. The field is only
                // reassigned to it.
                manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        pager += 1;
                        initComment(pager, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero or upward step clears the flag. An idle state reached by scrolling up at
                // the bottom therefore loads nothing.
                if (dy > 0) {
                    //大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param view view
     */
    public static void hideSoftInput(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }
    /**
     * Audio variant of the count request. The token header is always sent and isLogin is "1" or
     * "0". On failure, or on an unsuccessful result, the label and listener are left unchanged.
     */
    private void initDataAudio() {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        hashMap.put("audioId", String.valueOf(videoid));
        stringStringHashMap.put("token", GlobalConfigUtils.getHeaderMap());
        if (GlobalConfigUtils.isLogin()) {
            hashMap.put("isLogin", "1");
        } else {
            hashMap.put("isLogin", "0");
        }
        OkhttpUtil.okHttpGet(Api.GETAUDIODETAIL, hashMap, stringStringHashMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AudioDetailBean detailInfo = new Gson().fromJson(response, AudioDetailBean.class);
                if (detailInfo != null && detailInfo.isSuccess()) {
                    comment_number = detailInfo.getData().getCommentCount();
                    mCommentNumber.setText(comment_number + "条评论");
                    numberA = 0;
                    if(mOnButtonClickListener!=null){
                        mOnButtonClickListener.onNumberClick(comment_number,mText.getText().toString());
                    }
                }
            }
        });
    }
    /**
     * Requests up to 20 comments for the given page. The token header is added only when logged
     * in. islodemore == true makes setDataList clear the list and reset pager to 1. false appends
     * the page after the loaded items.
     */
    public void initComment(int pager, boolean islodemore) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        hashMap.put("limit", "20");
        hashMap.put("page", pager+"");
        if (startType==0){
            hashMap.put("resourceType", "6");
        }else if (startType> 100){
            hashMap.put("resourceType", "1");

        }else {
            hashMap.put("resourceType", "0");
        }
        hashMap.put("resourceId", String.valueOf(videoid));
        if (GlobalConfigUtils.isLogin()) {
            hashMap.put("isLogin", "1");
            stringStringHashMap.put("token", GlobalConfigUtils.getHeaderMap());
        }
        OkhttpUtil.okHttpGet(Api.GETCOMMENTLIST, hashMap, stringStringHashMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // The placeholder image appears only if nothing is loaded yet, so comments already
                // shown stay visible after a failed page request.
                if (commentAdapter.getStringList().size()==0){
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response) {
                Log.e("sdf", response);
                CommentListBean commentListBean = new Gson().fromJson(response, CommentListBean.class);
                if (commentListBean != null && commentListBean.isSuccess()) {
                    setDataList(commentListBean, islodemore);
                    // Placeholder visibility follows the size of the page just received.
                    if (commentListBean.getData().getData().size()==0){
                        mNoimg.setVisibility(View.VISIBLE);
                    }else {
                        mNoimg.setVisibility(View.GONE);

                    }
                } else {
                    // Any response that parses but is not successful shows the placeholder.
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * With islodemore true, the list is emptied and pager set to 1 before the new items are added.
     * Otherwise the items are appended. The item click listener is installed again on every call,
     * replacing the previous one.
     */
    private void setDataList(CommentListBean commentInfo, boolean islodemore) {
        if (islodemore) {
            pager = 1;
            commentAdapter.clearListData();
        }
        commentAdapter.addListData(commentInfo.getData().getData());
        commentAdapter.notifyDataSetChanged();
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onClearScoreClick(CommentListBean.DataBean.DataListBean.ReplyListBean view, int position) {

            }

            @Override
            public void onClearItemClick(CommentListBean.DataBean.DataListBean.ReplyListBean view, int position) {
                // A delete on a reply uses the reply's own commentId and, unlike onClearClick,
                // does no login check before asking for confirmation.
                showDialog(String.valueOf(view.getCommentId()));

            }

            @Override
            public void onClearClick(View view, int position, int commentX) {
                if (GlobalConfigUtils.isLogin()) {
                    showDialog(String.valueOf(commentAdapter.getStringList().get(position).getCommentId()));
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }

            }

            @Override
            public void onAddClick(View view, int position) {
                // Opens the keyboard and switches the input into reply mode for the tapped
                // comment, with a hint naming its author. The mode stays until a reply is posted
                // successfully.
                if (GlobalConfigUtils.isLogin()) {
                    StringUtils.showInput(context, mText);
                    String commentNickName = "回复" + commentAdapter.getStringList().get(position).getMemberName();
                    mText.setHint(commentNickName);
                    typeSend = 2;
                    CommentId = commentAdapter.getStringList().get(position).getCommentId();
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }

            }

            @Override
            public void onPhotoClick(View view, int position) {
                if (GlobalConfigUtils.isLogin()) {
                    // Opens the profile of the comment's author by member id. It is only reached
                    // when logged in.
                    GlobalConfigUtils.GoToinfo(context, String.valueOf(commentAdapter.getStringList().get(position).getMemberId()),0);
                } else {
                    context.startActivity(new Intent().setClass(context, LoginActivity2.class));
                }

            }

            @Override
            public void onMoreClick(View view, int Position) {
                // Opens CurrencyActivity2 in "comment" mode with the full comment bean, its
                // resource id and its comment id. The cast requires the bean's class to implement
                // Serializable, or putExtra throws ClassCastException.
                Intent intent = new Intent(context, CurrencyActivity2.class);
                intent.putExtra("type", "comment");
                intent.putExtra("bean", (Serializable) commentAdapter.getStringList().get(Position));
                intent.putExtra("VideoId", commentAdapter.getStringList().get(Position).getResourceId());
                intent.putExtra("commentID", commentAdapter.getStringList().get(Position).getCommentId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Circle variant of the count request. It sends id, always adds the token header, and updates
     * the count only when the result is successful and its code is 200.
     */
    private void initDataState() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        stringHashMap.put("id", videoid+"");
         headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.CIRCLEDETAIL, stringHashMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("", response);
                StateDetailsBean bean = new Gson().fromJson(response, StateDetailsBean.class);
                if (bean != null && bean.isSuccess()) {
                    if (bean.getCode() == 200) {
                        comment_number = bean.getData().getCommentCount();
                        mCommentNumber.setText(comment_number + "条评论");
                        numberA = 0;
                        if(mOnButtonClickListener!=null){
                            mOnButtonClickListener.onNumberClick(comment_number,mText.getText().toString());
                        }
                    }

                }
            }
        });
    }

    /**
     * Video variant of the count request. The isLogin value differs between logged-in and
     * logged-out users. The token header is always added.
     */
    private void initData() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        stringHashMap.put("videoId", String.valueOf(videoid));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        if (GlobalConfigUtils.isLogin()) {
            stringHashMap.put("isLogin", "1");
        } else {
            stringHashMap.put("isLogin", "111");
        }
        OkhttpUtil.okHttpGet(Api.VIDEODETAIL, stringHashMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.d("", "onResponse: " + response);
                DetailBean detailInfo = new Gson().fromJson(response, DetailBean.class);
                if (detailInfo != null && detailInfo.isSuccess()) {
                    comment_number = detailInfo.getData().getCommentCount();
                    mCommentNumber.setText(comment_number + "条评论");
                    numberA = 0;
                    if(mOnButtonClickListener!=null){
                        mOnButtonClickListener.onNumberClick(comment_number,mText.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Builds the request parameters first, then shows a confirmation dialog. The first button only
     * closes it, and the second sends the delete request.
     */
    public void showDialog(String commentId) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("commentId", commentId);


        final NormalDialog dialog = new NormalDialog(context);
        dialog.content("是否删除评论！")
                .title("温馨提示")
                .titleTextColor(context.getResources().getColor(R.color.maintone))
                .titleLineColor(context.getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .style(1)
                .widthScale(0.68f)
                .dismissAnim(StringUtils.getAnimDismiss())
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
                        // Any response, successful or not, triggers upData() to reload the count
                        // and page 1. Failures are ignored. The dialog closes right away without
                        // waiting for the result.
                        OkhttpUtil.okHttpGet(Api.DELETERESOURCECOMMENT, stringHashMap, new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                upData();
                            }
                        });
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the trimmed input text with the resource id, resource kind and parentCommentId. type 1
     * uses the add endpoint and any other value uses the reply endpoint. For a top-level post the
     * parent is "0".
     */
    private void show(int type, int commentId) {
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        hashMap.put("resourceId", String.valueOf(videoid));
        if (startType==0){
            hashMap.put("resourceType", "6");
        }else if (startType> 100){
            hashMap.put("resourceType", "1");
        }else {
            hashMap.put("resourceType", "0");
        }
        hashMap.put("content", mText.getText().toString().trim());
        hashMap.put("parentCommentId", String.valueOf(commentId));
        stringStringHashMap.put("token", GlobalConfigUtils.getHeaderMap());
        if (type == 1) {
            OkhttpUtil.okHttpGet(Api.ADDRESOURCECOMMENT, hashMap, stringStringHashMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {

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
            // Reply path. It is reached when typeSend was set by onAddClick.
            OkhttpUtil.okHttpGet(Api.REPLYRESOURCECOMMENT, hashMap, stringStringHashMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    DeleteFile bean = new Gson().fromJson(response, DeleteFile.class);
                    if (!bean.isSuccess()) {
                        ToastUtils.onDefaultWithoutIconShowToast(bean.getMessage());
                        return;
                    }
                    // Returns the input to top-level mode and restores the default hint after a
                    // posted reply.
                    typeSend = 1;
                    CommentId = 0;
                    mText.setHint("吱个声吧~");
                    textCler();
                }
            });
        }
    }

    /**
     * Runs after each successful post. It adds 1 to numberA, shows the new total, reloads page 1
     * so the new comment appears, and reports the total to the listener.
     */
    private void textCler() {
        numberA++;
        mCommentNumber.setText((comment_number+numberA) + "条评论");
        initComment(1, true);
        if(mOnButtonClickListener!=null){
            mOnButtonClickListener.onNumberClick((comment_number+numberA),mText.getText().toString());
        }
        // Clearing comes last, so the listener above still receives the text that was just posted.
        mText.getText().clear();
    }
}
