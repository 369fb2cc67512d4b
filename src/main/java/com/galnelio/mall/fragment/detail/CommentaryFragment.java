/*
 * Shows one top-level comment, passed in as a serialized bean, above a list of its replies fetched
 * from the server by commentId, and lets a logged-in user post a reply or delete a reply or the
 * top comment. newInstance packs every value into the arguments Bundle, onCreate unpacks them and
 * starts the reply request, and onCreateView builds the views and fills the header from the bean.
 * A successful reply or delete sets isChange and reloads the list, or closes the screen when the
 * top comment is deleted. When the user leaves with isChange set, the caller is told either by an
 * EventBus message (commentType 9) or by fragment result -1.
 */
package com.galnelio.mall.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.activity.LoginActivity2;
import com.galnelio.mall.adapter.CommentaryAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.bean.CommentaryBean;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CommentaryFragment extends BaseBackFragment {


    /**
     * Id whose replies initData requests; read from the arguments in onCreate.
     */
    private int commentId;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mRightButton;
    private ImageView mNoimg;
    private RecyclerView mRecy;
    private ImageView mItemGroupVideoMemberavatar;
    private TextView mItemGroupVideoMembername;
    private ImageView mItemGroupVideoIsvip;
    private TextView mItemGroupVideoCreatetime;
    private TextView mItemGroupVideoContent;
    private ImageView mItemGroupVideoIcon1;
    private ImageView mItemGroupVideoIcon2;
    private CommentaryAdapter commentaryAdapter;
    private LinearLayout mLin;
    private EditText mText;
    private TextView mComment;
    /**
     * Sent as resourceId when posting a reply, alongside startType as resourceType.
     */
    private int videoId;
    private int startType;
    /**
     * Set after any successful reply or delete; decides whether leaving the screen notifies the
     * caller.
     */
    private boolean isChange;
    /**
     * The value 9 selects the EventBus notification instead of a fragment result.
     */
    private int commentType;
    private CommentListBean.DataBean.DataListBean commentListBean;


    /**
     * Shared static handle: set by the argument-taking newInstance and again in onCreateView, so
     * the no-argument newInstance returns the most recently created or viewed instance, or null if
     * none exists yet.
     */
    public static CommentaryFragment fragment;

    public static CommentaryFragment newInstance(int commentType, CommentListBean.DataBean.DataListBean commentListBean, int startType, int videoId, int commentId) {
        Bundle args = new Bundle();
        args.putSerializable("commentListBean", commentListBean);
        args.putInt("videoId", videoId);
        args.putInt("startType", startType);
        args.putInt("commentType", commentType);
        args.putInt("commentId", commentId);
        fragment = new CommentaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentaryFragment newInstance() {
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is read and no request starts, and onCreateView then skips the
        // header binding because commentListBean stays null.
        Bundle args = getArguments();
        if (args != null) {
            commentId = args.getInt("commentId");
            videoId = args.getInt("videoId");
            startType = args.getInt("startType");
            commentType = args.getInt("commentType");
            commentListBean = (CommentListBean.DataBean.DataListBean) args.getSerializable("commentListBean");
            // The request starts before the views exist; its callbacks use commentaryAdapter and
            // mNoimg, which initView assigns.
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = this;
        View view = inflater.inflate(R.layout.activity_commentary, container, false);
        initView(view);
        if (null != commentListBean) {
            initParm(commentListBean);
        }
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Mirrors the close-button listener so the hardware back key and the title-bar button
        // notify the caller the same way.
        if (isChange) {
            if (commentType == 9) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.verticalVideoResult));
            } else {
                setFragmentResult(-1, new Bundle());
            }
        }
        return super.onBackPressedSupport();
    }

    public void initView(View view) {
        // Changes the host activity's window, so the pan behaviour stays in effect after this
        // fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mFinish = (ImageView) view.findViewById(R.id.finish);
        mTitle = (TextView) view.findViewById(R.id.title);
        mRightButton = (TextView) view.findViewById(R.id.rightButton);
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange) {
                    if (commentType == 9) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.verticalVideoResult));
                    } else {
                        setFragmentResult(-1, new Bundle());
                    }
                }
                // Notification is sent before the back action so the caller receives it while this
                // fragment is still being popped.
                getActivity().onBackPressed();
            }
        });

        mTitle.setText("评论");
        commentaryAdapter = new CommentaryAdapter(getActivity());
        mRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(commentaryAdapter);
        mItemGroupVideoMemberavatar = (ImageView) view.findViewById(R.id.item_group_video_memberavatar);
        mItemGroupVideoMembername = (TextView) view.findViewById(R.id.item_group_video_membername);
        mItemGroupVideoIsvip = (ImageView) view.findViewById(R.id.item_group_video_isvip);
        mItemGroupVideoCreatetime = (TextView) view.findViewById(R.id.item_group_video_createtime);
        mItemGroupVideoContent = (TextView) view.findViewById(R.id.item_group_video_content);
        mItemGroupVideoIcon1 = (ImageView) view.findViewById(R.id.item_group_video_icon1);
        mItemGroupVideoIcon2 = (ImageView) view.findViewById(R.id.item_group_video_icon2);
        mLin = (LinearLayout) view.findViewById(R.id.lin);
        mText = (EditText) view.findViewById(R.id.text);
        mComment = (TextView) view.findViewById(R.id.comment);
        commentaryAdapter.setOnItemClickListener(new CommentaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemButtonClick(View view, int position) {
                if (GlobalConfigUtils.isLogin()) {
                    // The row button deletes that reply; type 1 tells showDialogComment to reload
                    // the list instead of closing the screen.
                    showDialogComment(String.valueOf(commentaryAdapter.getStringList().get(position).getCommentId()), 1);
                } else {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                }
            }
        });
    }

    /**
     * 请求评论数据
     */
    private void initData() {
        // Replies are keyed only by commentId; no paging parameters are sent.
        HashMap<String, String> paramap = new HashMap<>();
        paramap.put("commentId", String.valueOf(commentId));
        OkhttpUtil.okHttpGet(Api.COMMENTLIST, paramap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure keeps any replies already shown and reveals the empty image
                // only when the list has none.
                if (commentaryAdapter.getStringList().size() == 0) {
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                CommentaryBean commentaryBean = new Gson().fromJson(response, CommentaryBean.class);
                // Any unsuccessful or unparseable body clears the list and shows the empty image,
                // the same as an empty result.
                if (commentaryBean != null && commentaryBean.isSuccess()) {
                    if (commentaryBean.getData().size() != 0) {
                        mNoimg.setVisibility(View.GONE);
                        // Clear before add, so a reload after posting or deleting replaces the
                        // list rather than appending duplicates.
                        commentaryAdapter.clearListData();
                        commentaryAdapter.addListData(commentaryBean.getData());
                    } else {
                        commentaryAdapter.clearListData();
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    commentaryAdapter.clearListData();
                    mNoimg.setVisibility(View.VISIBLE);
                }
                // Runs after every branch, so the adapter redraws whether data was replaced or
                // cleared.
                commentaryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds the top-level comment into the header views and wires its buttons; it needs initView
     * to have run first.
     */
    private void initParm(final CommentListBean.DataBean.DataListBean commentListBean) {
        mItemGroupVideoMembername.setText(commentListBean.getMemberName());
        mItemGroupVideoContent.setText(commentListBean.getContent());

        GlideUtil.User2img(commentListBean.getSex(),commentListBean.getMemberAvatar(), mItemGroupVideoMemberavatar);
        // Only month and day are shown, with no year or time of day.
        String time = DateUtils.TimeFormat(commentListBean.getCreateTime(), "MM-dd");
        mItemGroupVideoCreatetime.setText(time);
        // The delete icon appears only when the comment's author is the logged-in member.
        if (GlobalConfigUtils.isOneself(String.valueOf(commentListBean.getMemberId()))) {
            mItemGroupVideoIcon2.setVisibility(View.VISIBLE);
        } else {
            mItemGroupVideoIcon2.setVisibility(View.GONE);
        }
        // Any grade above zero counts as VIP; zero or negative hides the badge.
        if (commentListBean.getVipGrade() > 0) {
            mItemGroupVideoIsvip.setVisibility(View.VISIBLE);
        } else {
            mItemGroupVideoIsvip.setVisibility(View.GONE);
        }
        mText.setHint("回复：" + commentListBean.getMemberName());
        mItemGroupVideoIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts back the reply hint naming the top comment's author.
                mText.setHint("回复：" + commentListBean.getMemberName());
            }
        });
        mItemGroupVideoIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConfigUtils.isLogin()) {
                    // Type 2 deletes the top comment itself, which makes showDialogComment close
                    // this screen on success.
                    showDialogComment(String.valueOf(commentListBean.getCommentId()), 2);
                } else {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                }

            }
        });
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConfigUtils.isLogin()) {
                    // Whitespace-only input counts as empty, since the text is trimmed before the
                    // check.
                    if (!StringUtils.isEmpty(mText.getText().toString().trim())) {
                        // Every reply typed here is attached to the top comment's id as its
                        // parent.
                        show(commentListBean.getCommentId());
                    } else {
                        Toast.makeText(getActivity(), "请输入评论内容！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity2.class));
                }
            }
        });
        mItemGroupVideoMemberavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile using the author's member id.
                GlobalConfigUtils.GoToinfo(getActivity(), String.valueOf(commentListBean.getMemberId()), 0);
            }
        });
    }

    /**
     * 回复二级评论
     */
    private void show(int parentCommentId) {
        // The progress dialog opened here is closed in both callbacks, so a failure does not leave
        // it showing.
        setShowDialog();
        HashMap<String, String> paramap = new HashMap<>();
        HashMap<String, String> headerMap = new HashMap<>();
        paramap.put("resourceId", String.valueOf(videoId));
        paramap.put("resourceType", String.valueOf(startType));
        // Trimmed, matching the emptiness check in the send button listener.
        paramap.put("content", mText.getText().toString().trim());
        paramap.put("parentCommentId", String.valueOf(parentCommentId));

        // The login token is sent as a header; only logged-in users reach this method.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        Log.d(TAG, "添加主评论: ");
        // Uses the same GET helper as the list request, with the extra header map.
        OkhttpUtil.okHttpGet(Api.ADDRESOURCECOMMENT, paramap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.d(TAG, "onResponse: " + response);
                // Only a successful result counts as a posted reply.
                if (gson.fromJson(response, DeleteFile.class).isSuccess()) {
                    // On failure nothing changes, so the typed text stays in the field for a
                    // retry.
                    textCler();
                }
            }
        });
    }

    /**
     * Runs only after a successful reply: marks the screen as changed, hides the keyboard, empties
     * the input and reloads the replies.
     */
    private void textCler() {
        isChange = true;
        hideSoftInput();
        mText.getText().clear();
        initData();
    }

    /**
     * 删除评论时弹出
     */
    public void showDialogComment(final String commentId, final int type) {
        // Type 1 deletes a reply and reloads the list; type 2 deletes the top comment and closes
        // the screen.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("是否删除评论！").title("温馨提示").titleTextColor(getResources().getColor(R.color.maintone)).titleLineColor(getResources().getColor(R.color.maintone)).showAnim(StringUtils.getAnim()).dismissAnim(StringUtils.getAnimDismiss()).style(1).widthScale(0.8f);
        dialog.show();
        // The first button only closes the dialog; the second sends the delete request.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                // The progress dialog is closed in both callbacks of the delete request.
                setShowDialog();
                HashMap<String, String> paramap = new HashMap<>();
                paramap.put("commentId", commentId);
                OkhttpUtil.okHttpGet(Api.DELETERESOURCECOMMENT, paramap, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // Only a successful result marks the list as changed.
                        Log.d(TAG, response);
                        // An unsuccessful body leaves isChange and the screen as they are.
                        if (!gson.fromJson(response, DeleteFile.class).isSuccess()) {
                            return;
                        }
                        isChange = true;
                        if (type == 1) {
                            initData();
                        }
                        if (type == 2) {
                            // The result is set before popping, so the caller receives -1 for a
                            // deleted top comment whatever commentType is.
                            setFragmentResult(-1, new Bundle());
                            getActivity().onBackPressed();

                            // For commentType 9 the EventBus message is sent in addition to the
                            // fragment result.
                            if (commentType == 9) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.verticalVideoResult));

                            }
                        }
                    }
                });
                // The confirmation closes as soon as the request is sent, without waiting for the
                // response.
                dialog.dismiss();
            }
        });
    }


}
