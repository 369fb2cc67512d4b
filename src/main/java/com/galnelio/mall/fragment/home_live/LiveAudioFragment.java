/*
 * Plays a course's audio or video tracks and manages the comments on the track that is playing.
 * newInstance stores the course bean and a starting index in the arguments, onCreate reads them
 * back, and initView wires the views, starts that track and loads its comments. Two fields carry
 * the shared state: resourceId follows whichever track is playing, and parentCommentId holds the
 * course id. Adding a comment through CommentaryDialog and deleting one through the confirm dialog
 * both end by calling getTeachCommentList, which refills the comment list. The lifecycle methods
 * set the player's orientation flags and release every player when the page pauses or is
 * destroyed.
 */
package com.galnelio.mall.fragment.home_live;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.LiveAudioAdapter;
import com.galnelio.mall.adapter.LiveLearnedAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.bean.TeachVideoDetailsBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.dialog.CommentaryDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.JzvdStdShowTitleAfterFullscree;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lai.library.ButtonStyle;

import java.math.BigDecimal;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播音频播放页面
 *
 */

public class LiveAudioFragment extends BaseBackFragment {
    private static final String ARG_FROM = "arg_from";

    private JzvdStdShowTitleAfterFullscree mJzVideo;
    private TextView mTitle;
    private ButtonStyle mPay;
    private RecyclerView mHorizontalRecyclerView;
    private RecyclerView mRecyclerView;
    private TeachVideoDetailsBean videoDetailsBean;
    private TextView mCommentary;
    /**
     * Starts as the id of the track at the starting index and is replaced on every track click, so
     * comment requests always target the track that is playing.
     */
    private int resourceId; //录播id
    /**
     * Set once from the course data id and not changed when the user switches tracks.
     */
    private int parentCommentId; //录播父id
    private TextView mLength; //评论数
    /**
     * Shown when the track has no comments or when loading the comment list fails.
     */
    private ImageView mNoimg; //无评论。无内容

    /**
     * 创建音频实例
     */
    public static LiveAudioFragment newInstance() {
        return new LiveAudioFragment();
    }

    /**
     * The position must be a valid index into the bean's teachVideos list, because initView reads
     * that entry directly.
     */
    public static LiveAudioFragment newInstance(TeachVideoDetailsBean from, int position) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FROM, from);
        args.putInt("position", position);
        LiveAudioFragment fragment = new LiveAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int position;
    private LiveAudioAdapter liveAudioAdapter;
    private LiveLearnedAdapter liveLearnedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoDetailsBean = (TeachVideoDetailsBean) args.getSerializable(ARG_FROM);
            position = args.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_audio, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLength = view.findViewById(R.id.length);
        mJzVideo = (JzvdStdShowTitleAfterFullscree) view.findViewById(R.id.jz_video);
        mTitle = (TextView) view.findViewById(R.id.videoTitle);
        mPay = (ButtonStyle) view.findViewById(R.id.pay);
        mHorizontalRecyclerView = (RecyclerView) view.findViewById(R.id.horizontalRecyclerView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mJzVideo.setOnClickTitleListener(new JzvdStdShowTitleAfterFullscree.onClickListener() {
            @Override
            public void onClick() {
                getActivity().finish();
            }
        });

        // The vertical list shows comments and the horizontal list shows the course's tracks.
        liveLearnedAdapter = new LiveLearnedAdapter(true);
        liveAudioAdapter = new LiveAudioAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(liveLearnedAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalRecyclerView.setLayoutManager(linearLayoutManager);
        mHorizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHorizontalRecyclerView.setAdapter(liveAudioAdapter);

        // Switching tracks highlights the clicked item, retitles and restarts the player with that
        // item's url, updates resourceId and reloads comments for it.
        liveAudioAdapter.setOnItemClickListener((adapter, v, position) -> {
            liveAudioAdapter.setSelection(position);
            mTitle.setText(liveAudioAdapter.getItem(position).getTitle());
            mJzVideo.setUp(liveAudioAdapter.getItem(position).getUrl(), liveAudioAdapter.getItem(position).getTitle(), Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
            mJzVideo.startVideo();
            resourceId = liveAudioAdapter.getItem(position).getId();
            getTeachCommentList();
        });

        // Stops any player still running before this page sets up its own.
        Jzvd.releaseAllVideos();
        // Below Android 11 the picture fills the view; on Android 11 and later it uses the adapter
        // display type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        } else {
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        }
        // With the no-argument newInstance the bean is null, so the track list stays empty,
        // nothing plays and no comments load.
        if (videoDetailsBean != null) {
            liveAudioAdapter.addData(videoDetailsBean.getData().getTeachVideos());
            liveAudioAdapter.setSelection(position);

            mTitle.setText(videoDetailsBean.getData().getTeachVideos().get(position).getTitle());
            mJzVideo.setUp(videoDetailsBean.getData().getTeachVideos().get(position).getUrl(), videoDetailsBean.getData().getTeachVideos().get(position).getTitle(), Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
            mJzVideo.startVideo();

            // An ifBuy value of 0 means the course has not been bought, so the purchase button is
            // shown; any other value hides it.
            if (videoDetailsBean.getData().getIfBuy() == 0) { //表示没购买
                mPay.setVisibility(View.VISIBLE);
            } else
                mPay.setVisibility(View.GONE);

            // The fee is rounded half-up to two decimals, so a fee of 19.9 gives the label
            // 购买课程￥19.90 and 12.345 gives ￥12.35.
            BigDecimal productNeedString = new BigDecimal(videoDetailsBean.getData().getFee()).setScale(2, BigDecimal.ROUND_HALF_UP);
            mPay.setText("购买课程￥" + productNeedString);

            resourceId = this.videoDetailsBean.getData().getTeachVideos().get(position).getId();
            parentCommentId = videoDetailsBean.getData().getId();
            getTeachCommentList();
            // The scroll is posted so it runs after the horizontal list has laid out the items
            // added above; scrolling earlier could have no effect.
            mHorizontalRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mHorizontalRecyclerView.scrollToPosition(position);
                }
            });
        }
        // Buying closes this screen and posts MessageEvent.resultPay on the default EventBus for
        // whichever subscriber handles payment.
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.resultPay));
            }
        });

        mCommentary = view.findViewById(R.id.commentary);
        mCommentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentary();
            }
        });
        mNoimg = view.findViewById(R.id.noimg);


        // The clear callback passes the adapter position, which is turned into that comment's id
        // as a string for the delete dialog.
        liveLearnedAdapter.setOnItemClearListener(new LiveLearnedAdapter.OnItemClearListener() {
            @Override
            public void onItemClick(View view, final int position) {
                showDialog(liveLearnedAdapter.getItem(position).getCommentId() + "");
            }
        });
    }

    /**
     * The text entered in the dialog goes to show, which posts it as a new comment.
     */
    private void showCommentary() {
        CommentaryDialog dialog = new CommentaryDialog(getActivity());
        dialog.setOnButtonClickListener(new CommentaryDialog.OnButtonClickListener() {
            @Override
            public void onStartClick(String string) {
                show(string);
            }
        });
        dialog.show();
    }


    /**
     * The comment is sent against the playing track (resourceId) with resource type 5 and the
     * course id as parentCommentId. The waiting dialog is closed on both failure and success, and
     * on success the list is reloaded so the new comment appears.
     */
    private void show(String string) {
        setShowDialog();
        paramsMap.put("resourceId", resourceId + "");
        paramsMap.put("resourceType", 5 + "");
        paramsMap.put("content", string);
        paramsMap.put("parentCommentId", parentCommentId + "");

        // The token header value comes from GlobalConfigUtils.getHeaderMap().
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.ADDRESOURCECOMMENT, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("", response);
                dismissDialog();
                getTeachCommentList();
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getTeachCommentList() {
        // Only the first page of 50 comments is requested, so a track with 73 comments shows 50
        // rows while the count label reads (73).
        paramsMap.put("resourceId", resourceId + "");
        paramsMap.put("limit", 50 + "");
        paramsMap.put("page", 1 + "");
        // Resource type 5 matches the type used when adding a comment, so the list holds the
        // comments posted from this page.
        paramsMap.put("resourceType", 5 + "");
        OkhttpUtil.okHttpGet(Api.GETCOMMENTLIST, paramsMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                // A failed request leaves the current list and count unchanged and only shows the
                // empty placeholder.
                mNoimg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response) {
                Log.e("addd", response);
                CommentListBean commentListBean = gson.fromJson(response, CommentListBean.class);
                // A null result or a response whose success flag is false also shows the
                // placeholder, leaving the list and count as they were.
                if (commentListBean != null && commentListBean.isSuccess()) {
                    if (commentListBean.getData().getData().size() != 0) {
                        mNoimg.setVisibility(View.GONE);
                    } else {
                        mNoimg.setVisibility(View.VISIBLE);
                    }
                    // The count comes from the server total, not from the size of the returned
                    // page.
                    mLength.setText("(" + commentListBean.getData().getCount() + ")");
                    liveLearnedAdapter.setList(commentListBean.getData().getData());
                } else {
                    mNoimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 删除评论确认Dialog
     */
    public void showDialog(String commentId) {
        // The comment id is stored in paramsMap when the dialog opens, and the delete request
        // sends that same map if the user confirms.
        paramsMap.put("commentId", commentId);
        NormalDialog normalDialog = new NormalDialog(getActivity());
        normalDialog.content("是否删除评论！")
                .title("温馨提示")
                .titleTextColor(getActivity().getResources().getColor(R.color.maintone))
                .titleLineColor(getActivity().getResources().getColor(R.color.maintone))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .style(1)
                .widthScale(0.68f)
                .show();

        // The first listener is the cancel button and only closes the dialog; the second sends the
        // delete request.
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        setShowDialog();
                        // After a successful delete the comment list is fetched again so the
                        // removed row and the count update.
                        OkhttpUtil.okHttpGet(Api.DELETERESOURCECOMMENT, paramsMap, new CallBackUtil.CallBackString() {

                            @Override
                            public void onFailure(Call call, Exception e) {
                                dismissDialog();
                            }

                            @Override
                            public void onResponse(String response) {
                                dismissDialog();
                                getTeachCommentList();
                                Log.d(TAG, response);
                            }
                        });
                        normalDialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true when the player handles the back press itself; otherwise returns false so
        // the normal back handling runs.
        if (Jzvd.backPress()) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orientation values are static on Jzvd, so they apply to every player: landscape in
        // fullscreen and portrait otherwise.
        Jzvd.FULLSCREEN_ORIENTATION =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground, and onResume does not restart
        // it.
        Jzvd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players again when the fragment is destroyed, since it can be destroyed
        // without a fresh pause.
        Jzvd.releaseAllVideos();
    }

}
