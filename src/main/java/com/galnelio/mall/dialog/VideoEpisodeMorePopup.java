/*
 * Shows a side popup for one comment's reply thread. The header shows the parent comment, the list
 * shows its replies, and an input row lets the user post a reply. initData fetches replies for
 * commentId and refills CommentaryAdapter, showing mNoimg when there are none. A reply goes
 * through sendComment and show, then textCler clears the input and calls initData again. Deletion,
 * whether from the header's own-comment icon or from a reply's button, passes through the
 * confirmation in showDialogComment and then reloads through initData. The input text itself is
 * edited elsewhere: taps on it are forwarded to OnButtonClickListener, and setText writes text
 * back.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.CommentaryAdapter;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.bean.CommentaryBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.mengpeng.mphelper.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;

public class VideoEpisodeMorePopup extends PopupWindow {
    public VideoEpisodeMorePopup(Context context, CommentListBean.DataBean.DataListBean commentListBean, int videoId, int id) {
        super(context);
        this.commentListBean = commentListBean;
        this.videoId = videoId;
        this.context = context;
        this.commentId = id;
        // commentId is assigned just above because the request reads it. The request callbacks use
        // commentaryAdapter and mNoimg, so those must be assigned by the time a response is
        // delivered.
        initData();
        ToastUtils.getInstance().initToast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popu_commentary, null);
        setContentView(contentView);// 设置View
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        // Converts 320 dp to pixels. At density 1.5 this gives 320 × 1.5 + 0.5 = 480.5, which
        // truncates to 480.
        setWidth(dip2px(context, 320));
        setOutsideTouchable(true);// 设置弹出窗口外部可触摸
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparency)));// 设置背景
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //评论列表
        mRecy = contentView.findViewById(R.id.recy);
        commentaryAdapter = new CommentaryAdapter(context);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(commentaryAdapter);
        mNoimg = contentView.findViewById(R.id.noimg);
        mItemGroupVideoMemberavatar = contentView.findViewById(R.id.item_group_video_memberavatar);
        mItemGroupVideoMembername = contentView.findViewById(R.id.item_group_video_membername);
        mItemGroupVideoIsvip = contentView.findViewById(R.id.item_group_video_isvip);
        mItemGroupVideoCreatetime = contentView.findViewById(R.id.item_group_video_createtime);
        mItemGroupVideoContent = contentView.findViewById(R.id.item_group_video_content);
        mItemGroupVideoIcon1 = contentView.findViewById(R.id.item_group_video_icon1);
        mItemGroupVideoIcon2 = contentView.findViewById(R.id.item_group_video_icon2);
        mLin = contentView.findViewById(R.id.lin);
        //评论框输入
        mText = contentView.findViewById(R.id.textEdd);
        mComment = contentView.findViewById(R.id.comment);
        // Forwards the current input text. The listener is expected to edit it and hand the result
        // back through setText.
        mText.setOnClickListener(v -> {
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.onEdTextClick(mText.getText().toString());
                    }
                }
        );

        commentaryAdapter.setOnItemClickListener(new CommentaryAdapter.OnItemClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                // Deletes the tapped reply by its own commentId, not the thread's parent comment.
                showDialogComment(String.valueOf(commentaryAdapter.getStringList().get(position).getCommentId()));

            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Without a bean the header stays empty, and the send, reply and delete listeners in
        // initParm are never attached.
        if (commentListBean != null) {
            initParm(commentListBean);
        }
    }

    private OnButtonClickListener mOnButtonClickListener = null;
    private CommentaryAdapter commentaryAdapter;
    private RecyclerView mRecy;
    private ImageView mNoimg;

    private ImageView mItemGroupVideoMemberavatar;
    private TextView mItemGroupVideoMembername;
    private ImageView mItemGroupVideoIsvip;
    private TextView mItemGroupVideoCreatetime;
    private TextView mItemGroupVideoContent;
    private ImageView mItemGroupVideoIcon1;
    private ImageView mItemGroupVideoIcon2;
    private LinearLayout mLin;
    private TextView mText, mComment;
    private CommentListBean.DataBean.DataListBean commentListBean;
    /**
     * videoId is sent as resourceId when replying. commentId selects which thread initData loads.
     */
    private int videoId, commentId;
    private Context context;

    private void initData() {
        //获取评论列表
        HashMap<String, String> map = new HashMap<>();
        map.put("commentId", String.valueOf(commentId));
        OkhttpUtil.okHttpGet(Api.COMMENTLIST, map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed reload keeps any replies already shown. The empty image appears only
                // when nothing is listed.
                if (commentaryAdapter.getStringList().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response) {
                Log.d("", "onResponse: " + response);
                CommentaryBean commentaryBean = new Gson().fromJson(response, CommentaryBean.class);
                // Only a successful, non-empty result replaces the list. A failed or empty result
                // clears it and shows the empty image.
                if (commentaryBean != null && commentaryBean.isSuccess() && commentaryBean.getData().size() != 0) {
                    mNoimg.setVisibility(View.GONE);
                    commentaryAdapter.clearListData();
                    commentaryAdapter.addListData(commentaryBean.getData());
                } else {
                    commentaryAdapter.clearListData();
                    mNoimg.setVisibility(View.VISIBLE);
                }
                commentaryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initParm(CommentListBean.DataBean.DataListBean commentListBean) {
        mItemGroupVideoMembername.setText(commentListBean.getMemberName());
        mItemGroupVideoContent.setText(commentListBean.getContent());
        GlideUtil.User2img(commentListBean.getSex(), commentListBean.getMemberAvatar(), mItemGroupVideoMemberavatar);
        //时间
        String timeFormat1 = DateUtils.TimeFormat(commentListBean.getCreateTime(), "MM-dd");
        mItemGroupVideoCreatetime.setText(timeFormat1);
        // The delete icon is shown only when the comment belongs to the current user.
        if (GlobalConfigUtils.isOneself(String.valueOf(commentListBean.getMemberId()))) {
            mItemGroupVideoIcon2.setVisibility(View.VISIBLE);
        } else {
            mItemGroupVideoIcon2.setVisibility(View.GONE);
        }
        if (commentListBean.getVipGrade() > 0) {
            mItemGroupVideoIsvip.setVisibility(View.VISIBLE);
        } else {
            mItemGroupVideoIsvip.setVisibility(View.GONE);
        }
        mText.setHint("回复：" + commentListBean.getMemberName());
        // Resets the hint to reply to the thread's author. Replies always go to commentListBean's
        // comment regardless of the hint.
        mItemGroupVideoIcon1.setOnClickListener(v -> {
            mText.setHint("回复：" + commentListBean.getMemberName());
        });
        mItemGroupVideoIcon2.setOnClickListener(v -> {
            showDialogComment(String.valueOf(commentListBean.getCommentId()));
        });
        mComment.setOnClickListener(v -> {
            sendComment();
        });
        mItemGroupVideoMemberavatar.setOnClickListener(v -> {
        });
    }

    public void sendComment() {
        // Needs a non-null commentListBean, since its commentId becomes the parent of the reply.
        // Input that is blank after trimming triggers a toast instead of a request.
        if (!StringUtils.isEmpty(mText.getText().toString().trim())) {
            show(commentListBean.getCommentId());
        } else {
            ToastUtils.onDefaultWithoutIconShowToast("请输入评论内容！");
        }
    }

    /**
     * 回复评论
     */
    private void show(int parentCommentId) {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        map.put("resourceId", String.valueOf(videoId));
        // resourceType is sent as the fixed value 0, alongside the video as resource and the
        // trimmed input as content.
        map.put("resourceType", String.valueOf(0));
        map.put("content", mText.getText().toString().trim());
        map.put("parentCommentId", String.valueOf(parentCommentId));
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.ADDRESOURCECOMMENT, map, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onResponse(String response) {
                Log.d("", "onResponse: " + response);
                // Only a successful result clears the input and reloads the list. Otherwise the
                // typed text stays in place.
                DeleteFile bean = new Gson().fromJson(response, DeleteFile.class);
                if (!bean.isSuccess()) {
                    ToastUtils.onDefaultWithoutIconShowToast(bean.getMessage());
                    return;
                }
                textCler();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.onDefaultWithoutIconShowToast("回复失败，请稍后重试！");
            }
        });
    }

    /**
     * Clears the sent text, restores the default hint and reloads the thread so the new reply
     * appears.
     */
    private void textCler() {
        mText.setText("");
        mText.setHint("吱个声吧~");
        initData();
    }

    public void showDialogComment(String id) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.content("是否删除评论！")
                .title("温馨提示")
                .titleTextColor(context.getResources().getColor(R.color.maintone))
                .titleLineColor(context.getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .style(1)
                .widthScale(0.38f)
                .show();
        // The first listener cancels. The second performs the delete.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {//是
                        HashMap<String, String> map = new HashMap<>();
                        map.put("commentId", id);
                        // Reloads on any HTTP response without checking a success flag. Only a
                        // transport failure shows the error toast.
                        OkhttpUtil.okHttpGet(Api.DELETERESOURCECOMMENT, map, new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                ToastUtils.onDefaultWithoutIconShowToast("删除失败，请稍后重试！");
                            }

                            @Override
                            public void onResponse(String response) {
                                initData();
                            }
                        });
                        // Closes the confirmation right away rather than waiting for the delete to
                        // finish.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 给输入框填充 text 字符串
     */
    public void setText(String text) {
        mText.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    /**
     * 自定义按钮接口
     */
    public interface OnButtonClickListener {
        /**
         * 文本框点击
         */
        void onEdTextClick(String text);
    }

    /**
     * 弹窗显示的位置
     *
     * @param parent  要依附的 View
     * @param gravity 相对 parent 的方向
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 弹窗消失
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive pixel value to the nearest integer
        // instead of truncating it.
        return (int) (dpValue * scale + 0.5f);
    }
}
