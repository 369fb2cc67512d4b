/*
 * Shows the comment list for one video and lets the user delete a comment. onCreate reads the
 * video id from the arguments, and onCreateView builds the list with the input bar hidden. Every
 * onResume fetches the first page of comments into the adapter. Tapping an item opens a
 * confirmation dialog; confirming sends a delete request and then fetches the list again. Both
 * requests put their parameters into the inherited paramsMap.
 */
package com.galnelio.mall.fragment.home_live;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.LiveLearnedAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import okhttp3.Call;

/**
 * 评论
 */

public class LiveLearnedFragment extends BaseBackFragment {

    /**
     * Bundle key under which newInstance(int) stores the video id that onCreate later reads.
     */
    private static final String ARG_FROM = "arg_from";

    /**
     * Sent as groupId in the list request; stays 0 when the no-argument newInstance is used,
     * because no arguments are set.
     */
    private int videoId;

    private ImageView mNoimg;
    private RecyclerView mRecyclerView;
    private LinearLayout mLin;
    private EditText mText;
    private TextView mComment;
    private LiveLearnedAdapter liveLearnedAdapter;

    public static LiveLearnedFragment newInstance() {
        return new LiveLearnedFragment();
    }

    public static LiveLearnedFragment newInstance( int from ) {
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, from);
        LiveLearnedFragment fragment = new LiveLearnedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoId = args.getInt(ARG_FROM);
        }
    }

    /**
     * Fetching here rather than in onCreateView refreshes the list every time the fragment comes
     * back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTeachCommentList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view =inflater.inflate(R.layout.fragment_discuss, container, false);
        initView(view);
        return  view;
    }

    private void initView( View view ) {
        mNoimg = (ImageView) view.findViewById(R.id.noimg);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLin = (LinearLayout) view.findViewById(R.id.lin);
        mText = (EditText) view.findViewById(R.id.text);
        mComment = (TextView) view.findViewById(R.id.comment);
        // The container holding the text input and comment button is hidden, so this screen only
        // lists comments and never posts one.
        mLin.setVisibility(View.GONE);
        liveLearnedAdapter = new LiveLearnedAdapter(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(liveLearnedAdapter);
        // Despite the listener's name, a tap opens the delete confirmation for the tapped comment,
        // looked up by adapter position.
        liveLearnedAdapter.setOnItemClearListener(new LiveLearnedAdapter.OnItemClearListener() {
            @Override
            public void onItemClick(View view, int position) {
                CommentListBean.DataBean.DataListBean dataListBean =  liveLearnedAdapter.getItem(position);
                showDialog(dataListBean.getCommentId()+"");
            }
        });
    }

    /**
     * Always asks for page 1 with a limit of 30, so at most 30 comments are shown and there is no
     * paging. Each put overwrites the same keys in the shared paramsMap, so repeated calls send
     * the same values.
     */
    private void getTeachCommentList() {
        paramsMap.put("groupId", videoId+"");
        paramsMap.put("limit","30");
        paramsMap.put("page", "1");
        paramsMap.put("resourceType", "5");
        OkhttpUtil.okHttpGet(Api.TEACHCOMMENTLIST, paramsMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure( Call call, Exception e ) {
                // On a network failure only the empty placeholder is shown; items already in the
                // adapter stay as they were.
                mNoimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse( String response ) {
                Log.e("addd",response);
                CommentListBean commentListBean= gson.fromJson(response, CommentListBean.class);
                // The list is replaced only for a non-null bean with code 200. An empty result
                // still reaches setList, so for 0 items the placeholder appears and the old rows
                // are cleared.
                if (commentListBean != null &&commentListBean.getCode() == 200){
                    if(commentListBean.getData().getData().size() == 0)
                        mNoimg.setVisibility(View.VISIBLE);
                    else
                        mNoimg.setVisibility(View.GONE);
                    liveLearnedAdapter.setList(commentListBean.getData().getData());
                }else {
                    mNoimg.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * commentId is put into the shared paramsMap before the dialog opens, so the confirm button's
     * request carries it. The first button only closes the dialog and the second one deletes.
     */
    public void showDialog(String commentId){
        paramsMap.put("commentId", commentId);
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("是否删除评论！")
                .title("温馨提示")
                .titleTextColor(getActivity().getResources().getColor(R.color.maintone))
                .titleLineColor(getActivity().getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .style(NormalDialog.STYLE_TWO)
                .widthScale(0.68f)
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The progress dialog opened here is closed on both failure and response, so it
                // cannot stay on screen.
                setShowDialog();
                OkhttpUtil.okHttpGet(Api.DELETERESOURCECOMMENT, paramsMap, new  CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure( Call call, Exception e ) {
                        dismissDialog();
                    }

                    @Override
                    public void onResponse( String response ) {
                        dismissDialog();
                        // The list is fetched again whatever the response body says, so the screen
                        // shows what the server now holds.
                        getTeachCommentList();
                        Log.d(TAG, response);
                    }
                });
                // The confirmation closes right away while the delete request runs asynchronously.
                dialog.dismiss();
            }
        });
    }

}
