/*
 * Shows a list of circle posts, videos or scores as full-screen pages that snap one at a time, and
 * plays the video of whichever page comes to rest. The starting list, index, type and paging state
 * come from the intent. A scroll listener and a post from doBusiness both call playAt, which swaps
 * the player, refreshes the item's counts from the detail endpoint and calls loadMore at the last
 * page. The adapter reports taps through the listener callbacks; each calls an endpoint and, on
 * success, changes the shared item object and redraws its page. Changes set isChange, which back()
 * turns into the result code along with the play position.
 */
package com.galnelio.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import cc.shinichi.library.ImagePreview;

import com.galnelio.mall.R;
import com.galnelio.mall.adapter.TikTokRecyclerViewAdapter;
import com.galnelio.mall.base.BaseActivity2;
import com.galnelio.mall.bean.AudioInfo;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.DetailBean;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.bean.ResourceBean;
import com.galnelio.mall.bean.SearchResourceBean;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.dialog.CommentaryListDialog;
import com.galnelio.mall.dialog.DialogActivity;
import com.galnelio.mall.dialog.StateShareDialog;
import com.galnelio.mall.dialog.TiktokFillMorePopup;
import com.galnelio.mall.dialog.TiktokMoreDialog;
import com.galnelio.mall.event.MessageEvent;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.JzvdStdTikTok;
import com.galnelio.mall.widget.PermissionInterceptor;
import com.galnelio.mall.widget.music.LockerService;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.music.player.lib.manager.MusicPlayerManager;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen vertical viewer of circle posts, videos and scores, one snapped page each, the
 * current page's video playing. The lists open it for result 11998: it answers RESULT_OK when
 * something changed (the list reloads), else RESULT_CANCELED with the position ("videoDuration").
 * Paging on continues the opening list, which startType and categoryId name.
 */
public class Activity2TikTok extends BaseActivity2 implements TikTokRecyclerViewAdapter.OnItemLikeClickListener {
    /**
     * Request code for the pay screen; onActivityResult redraws every page when that screen
     * answers RESULT_OK under this code.
     */
    private static final int REQUEST_PAY = 777;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Makes each fling settle on exactly one page, and its findSnapView tells the scroll listener
     * which page that is.
     */
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private TikTokRecyclerViewAdapter mAdapter;
    /**
     * The comment list opened most recently, kept so onMessageEvent can ask it to reload. It is
     * not cleared when the dialog closes, so later events still reach that last dialog.
     */
    private CommentaryListDialog mCommentDialog;
    /**
     * The opener's list, handed to the adapter in initView; every later read goes through
     * mAdapter.getData() instead.
     */
    private List<StateListBean.DataBean.DataBeanX> mList;
    /**
     * Position scrolled to and played first.
     */
    private int index;
    /**
     * Chooses the paging endpoint, the detail endpoint and the resource codes. Apart from
     * Constants.startTypeState (circle posts), values above 100 are treated as scores and the rest
     * as videos.
     */
    private int startType;
    /**
     * Photo the opened item starts on; playAt sets the adapter's copy to 0 on the first page
     * change.
     */
    private int photoPosition;
    /**
     * Last page number already loaded by the opener. loadMore asks for pager + 1, and addPage
     * advances it only after a usable response.
     */
    private int pager;
    /**
     * Meaning depends on startType: a category, a member id, a ranking type or a post marker;
     * loadMore reads it case by case.
     */
    private int categoryId;
    /**
     * Start position for the opening page's player only; every later page starts from 0.
     */
    private long videoDuration;
    /**
     * Page now playing. Starting at -1 lets the first playAt always run, and later the same value
     * stops idle events that did not change page from restarting the video.
     */
    private int mCurrent = -1;
    /**
     * Set by a successful like, comment count change, follow or collect; back() turns it into
     * RESULT_OK so the opener reloads.
     */
    private boolean isChange;
    /**
     * True while a page request is in flight, so landing on the last page again sends no second
     * request.
     */
    private boolean isLoading;
    /**
     * Set once a page returns fewer than 10 items; loadMore then does nothing for the rest of this
     * screen.
     */
    private boolean noMore;

    /** Takes one video or score fetched by id. */
    interface OnItemListener {
        void onItem(NewAddBean.DataBean.DataBeanX data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initParms(Bundle parms) {
        // The cast is unchecked because getSerializableExtra only returns Serializable. Missing
        // extras fall back to index 0, page 1, category 0 and start position 0.
        Intent intent = getIntent();
        mList = (List<StateListBean.DataBean.DataBeanX>) intent.getSerializableExtra("stateBean");
        index = intent.getIntExtra("index", 0);
        startType = intent.getIntExtra("startType", 0);
        photoPosition = intent.getIntExtra("photoPosition", 0);
        pager = intent.getIntExtra("pager", 1);
        categoryId = intent.getIntExtra("categoryId", 0);
        videoDuration = intent.getLongExtra("videoDuration", 0L);
    }

    @Override
    public View bindView() {
        setSteepStatusBar(true);
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tiktok;
    }

    @Override
    public void initView() {
        // The activity is the listener, and widgetClick handles this id by leaving through back().
        findViewById(R.id.tiktok_back).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.tiktok_recy);
        // A vertical LinearLayoutManager; together with the snap helper each screen-high item
        // becomes one page.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TikTokRecyclerViewAdapter();
        // startType and photoPosition go in before the list, so the first bind already sees them.
        mAdapter.setStartType(startType);
        mAdapter.setPhotoPosition(photoPosition);
        mAdapter.setOnItemLikeClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Attached once, to the only RecyclerView here.
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setList(mList);
        // Jumps to the opened item without animation. Playback waits for doBusiness's post,
        // because views for this position exist only after layout.
        mRecyclerView.scrollToPosition(index);
    }

    @Override
    public void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state counts: during a drag or fling the snapped view keeps
                // changing. Once idle, findSnapView names the single page in place, and mCurrent
                // in playAt filters out repeats.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = mSnapHelper.findSnapView(mLayoutManager);
                    if (view != null) {
                        playAt(mLayoutManager.getPosition(view), 0L);
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Registered so onMessageEvent gets comment updates; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The opening page plays once laid out, from where the list's inline player stopped.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                playAt(index, videoDuration);
            }
        });
    }

    /**
     * Plays the video of the page that came to rest, asks for its detail, and asks for more at the
     * last page.
     */
    private void playAt(int position, long startTime) {
        // The page did not change, so the running video keeps playing and no detail or page
        // request is sent again.
        if (position == mCurrent) {
            return;
        }
        mCurrent = position;
        // Only the opened item starts at the list's photo; later pages start at their first.
        mAdapter.setPhotoPosition(0);
        // Stops every Jzvd player, including the one on the page just left, before the new one
        // starts.
        Jzvd.releaseAllVideos();
        // Null when the page is not laid out; nothing plays then, but detail and paging still run.
        View view = mLayoutManager.findViewByPosition(position);
        if (view != null) {
            JzvdStdTikTok player = view.findViewById(R.id.videoplayer);
            // Pages whose player is not VISIBLE, such as photo pages, are not started.
            if (player.getVisibility() == View.VISIBLE) {
                player.setStartTime(startTime);
                // Sets the start position first, then starts through the player's own start
                // button, so its usual start path runs. Example: the opening page starts at
                // videoDuration, any page reached by scrolling at 0.
                player.startButton.performClick();
            }
        }
        // Circle posts skip the detail request and keep the counts they were loaded with.
        if (startType != Constants.startTypeState) {
            detail(position);
        }
        // Example: with 10 items, landing on position 9 calls loadMore and position 8 does not.
        // With an empty list every position qualifies.
        if (position >= mAdapter.getData().size() - 1) {
            loadMore();
        }
    }

    /**
     * The video's or score's detail, as the comment list asks for it (reading it counts the view and
     * enters my history): its follow, like and collect state and counts refresh the page.
     */
    private void detail(int position) {
        // The callback writes into this captured item object, then redraws by position.
        StateListBean.DataBean.DataBeanX item = mAdapter.getData().get(position);
        // Above 100 means a score, which uses the audio id, key and endpoint.
        boolean audio = startType > 100;
        HashMap<String, String> map = new HashMap<>();
        map.put(audio ? "audioId" : "videoId", (audio ? item.getAudioId() : item.getVideoId()) + "");
        map.put("isLogin", GlobalConfigUtils.isLogin() ? "1" : "0");
        OkhttpUtil.okHttpGet(audio ? Api.GETAUDIODETAIL : Api.VIDEODETAIL, map, tokenHeader(), new CallBackUtil.CallBackString() {
            // A failed or unusable response leaves the page with the values it was loaded with.
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                DetailBean bean = gson.fromJson(response, DetailBean.class);
                if (bean == null || !bean.isSuccess() || bean.getData() == null) {
                    return;
                }
                DetailBean.DataDataList data = bean.getData();
                // Only the server's follow, like and collect flags and counters are copied; title,
                // link and media stay as loaded.
                item.setFollow(data.isIsFollow());
                item.setIfThumbs(data.isIsIfThumbed());
                item.setCollection(data.isIfCollected());
                item.setThumbCount(data.getThumbCount());
                item.setCommentCount(data.getCommentCount());
                item.setShareCount(data.getShareCount());
                item.setCollectedCount(data.getCollectCount());
                item.setNumberRead(data.getNumberRead());
                // Uses the same ITEM_0_PAYLOAD partial redraw as refresh(), but isChange stays as
                // it is: fresh server counts alone do not make the opener reload.
                mAdapter.notifyItemChanged(position, TikTokRecyclerViewAdapter.ITEM_0_PAYLOAD);
            }
        });
    }

    /**
     * Next page of the list the viewer was opened from. Single items (details, messages) have no
     * list to continue.
     */
    private void loadMore() {
        // One request at a time, and none after the last page.
        if (isLoading || noMore) {
            return;
        }
        boolean login = GlobalConfigUtils.isLogin();
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        // The token goes along only when logged in, so logged-out users can still page through
        // public lists.
        if (login) {
            header.put("token", GlobalConfigUtils.getHeaderMap());
        }
        // The lists send the login flag as ifLogin or as isLogin; both go.
        map.put("ifLogin", login ? "1" : "0");
        map.put("isLogin", login ? "1" : "0");
        map.put("limit", "10");
        // Example: opened with pager 1, the first call asks for page 2; addPage then sets pager to
        // 2, and the next call asks for 3.
        map.put("page", (pager + 1) + "");
        String url = null;
        boolean post = false;
        // Each start type picks its endpoint and filters. A type not listed here, or a circle post
        // list with a negative id other than -9, leaves url null, and no request is made.
        switch (startType) {
            case Constants.startTypeState:
                // -9 is the collected posts, a member id one member's posts, -1 a single post.
                if (categoryId == -9) {
                    url = Api.GETCOLLECTIONS;
                    map.put("type", "6");
                } else if (categoryId > 0) {
                    url = Api.MYCIRCLELIST;
                    map.put("memberId", categoryId + "");
                } else if (categoryId == 0) {
                    url = Api.CIRCLELIST;
                }
                // A member list needs the memberId filter; the general circle list needs no
                // filter.
                break;
            case Constants.startTypeVideo:
                url = Api.GETRECOMMENDINDEXVIDEOS;
                map.put("sort", "" + StringUtils.getNumBer100(101));
                map.put("recommend", "1");
                break;
            case Constants.startTypeMyVideo:
            case Constants.startTypeMyAudio:
                url = Api.GETCOLLECTIONS;
                // Collection type 2 for scores and 3 for videos, the same codes onCollectClick
                // sends.
                map.put("type", startType > 100 ? "2" : "3");
                break;
            case Constants.startTypeMyHistoryVideo:
            case Constants.startTypeMyHistoryAudio:
                url = Api.VISITHISTROY;
                // History uses 1 for scores and 0 for videos, the same split as resourceType().
                map.put("resourceType", startType > 100 ? "1" : "0");
                break;
            case Constants.startTypeHomeVideoChild1:
            case Constants.startTypeHomeVideoChildOther:
                url = Api.RECOMMENDVIDEOS;
                // 404 is the local "all" category.
                if (categoryId != 404) {
                    // Any other category goes along as a filter.
                    map.put("categoryId", categoryId + "");
                }
                break;
            case Constants.startTypesearchResourceVideo:
            case Constants.startTypesearchResourceAudio:
                url = Api.SEARCHRESOURCE;
                map.put("type", "0");
                // The keyword is read from the query stored in Hawk, or empty when none is stored.
                map.put("keyword", Hawk.get("query", ""));
                break;
            case Constants.startTypeInfoVideo:
            case Constants.startTypeInfoAudio:
                // The member-created lists are the only POST requests; every other list uses GET.
                url = startType > 100 ? Api.RECOMMENDCREATEDAUDIOS : Api.VIDEOSCREATEDBYMEMBER;
                post = true;
                map.put("memberId", categoryId + "");
                break;
            case Constants.startTypeAudio:
                url = Api.RECOMMENDAUDIOS;
                // A category of 0 or less asks for all scores unfiltered.
                if (categoryId > 0) {
                    map.put("categoryId", categoryId + "");
                }
                break;
            case Constants.startTypeHomeInfoAudio:
                url = Api.RANKINGAUDIO;
                // The ranking type travels in categoryId.
                map.put("type", categoryId + "");
                break;
        }
        if (url == null) {
            return;
        }
        // Set only once a request will really go out, so a type without a list never leaves the
        // flag stuck.
        isLoading = true;
        CallBackUtil.CallBackString callBack = new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed page is not marked as the last one, so the next landing on the last
                // page tries again.
                isLoading = false;
            }

            @Override
            public void onResponse(String response) {
                isLoading = false;
                addPage(response);
            }
        };
        if (post) {
            OkhttpUtil.okHttpPost(url, map, header, callBack);
        } else {
            OkhttpUtil.okHttpGet(url, map, header, callBack);
        }
    }

    /**
     * Parses one page in the shape of the start type, appends the usable items and advances the
     * paging state. Posts come as StateListBean and are added as they are. Search answers carry a
     * video and an audio page, and the half matching the start type is used. Every other type is a
     * NewAddBean page whose items go through toItem.
     */
    private void addPage(String response) {
        List<StateListBean.DataBean.DataBeanX> more = new ArrayList<>();
        int size;
        if (startType == Constants.startTypeState) {
            StateListBean bean = gson.fromJson(response, StateListBean.class);
            // A failed or empty answer leaves pager and noMore as they were, so the same page is
            // asked for next time.
            if (!bean.isSuccess() || bean.getData() == null) {
                return;
            }
            more.addAll(bean.getData().getData());
            size = more.size();
        } else {
            NewAddBean.DataBean page;
            if (startType == Constants.startTypesearchResourceVideo || startType == Constants.startTypesearchResourceAudio) {
                SearchResourceBean bean = gson.fromJson(response, SearchResourceBean.class);
                if (!bean.isSuccess() || bean.getData() == null) {
                    return;
                }
                // Above 100 takes the score half of the search answer, otherwise the video half.
                page = startType > 100 ? bean.getData().getAudio() : bean.getData().getVideo();
            } else {
                NewAddBean bean = gson.fromJson(response, NewAddBean.class);
                if (!bean.isSuccess()) {
                    return;
                }
                page = bean.getData();
            }
            if (page == null || page.getData() == null) {
                return;
            }
            // size counts every returned item before those without a link are dropped, so the end
            // of the list follows the server's page length.
            size = page.getData().size();
            for (NewAddBean.DataBean.DataBeanX data : page.getData()) {
                StateListBean.DataBean.DataBeanX item = toItem(data, startType);
                // As in the lists, items without a playable link are left out.
                if (!StringUtils.isEmpty(item.getUrl())) {
                    more.add(item);
                }
            }
        }
        // Advances even when every item was dropped, so an empty-after-filter page is not asked
        // for again.
        pager++;
        // A page shorter than the limit is the last one.
        noMore = size < 10;
        // Example: 10 items, 3 of them without a link, add 7 pages and still allow another load; 6
        // items mark the list finished.
        mAdapter.addData(more);
    }

    /**
     * A video or score of the lists as the viewer's item, the way the lists copy them: a score is
     * shown as photos (its spectrum images), a video as a video.
     */
    private StateListBean.DataBean.DataBeanX toItem(NewAddBean.DataBean.DataBeanX data, int type) {
        boolean audio = type > 100;
        StateListBean.DataBean.DataBeanX item = new StateListBean.DataBean.DataBeanX();
        item.setContent(data.getContent());
        item.setCreateTime(data.getCreateTime());
        item.setNumberRead(data.getNumberRead());
        item.setCommentCount(data.getCommentCount());
        item.setThumbCount(data.getThumbCount());
        item.setThumbId(data.getThumbId());
        // Liked and collected flags come from nonzero ids: a thumbId or collectionId of 0 means
        // not set.
        item.setIfThumbs(data.getThumbId() != 0);
        item.setTitle(data.getTitle());
        item.setCollectionId(data.getCollectionId());
        item.setCollection(data.getCollectionId() != 0);
        item.setCollectedCount(data.getCollectedCount());
        item.setAcpurl(data.getAcpurl());
        item.setVideoId(data.getVideoId());
        item.setAudioId(data.getAudioId());
        item.setSimpleAudioId(data.getSimpleAudioId());
        item.setShareCount(data.getShareCount());
        // The creator id arrives under two field names; a nonzero first one wins, otherwise the
        // second is used as it is, even if it is 0.
        item.setMemberId(data.getCreatememberId() != 0 ? data.getCreatememberId() : data.getCreatedMemberId());
        item.setAvatar(data.getAvatar());
        item.setCreatedMemberName(data.getCreatedMemberName());
        item.setStartType(type);
        // Type 1 marks a score and 0 a video; dialogShare and sendState treat type 2 as a
        // forwarded post.
        item.setType(audio ? 1 : 0);
        // id is the key that likes, shares, comments and collections send as resourceId.
        item.setId(audio ? data.getAudioId() : data.getVideoId());
        // For a score the link is its spectrum link list, which onPngClick splits on commas into
        // pages.
        item.setUrl(audio ? data.getSpectrumUrl() : data.getUrl());
        item.setWidth(audio ? 0 : data.getWidth());
        item.setHeight(audio ? 1 : data.getHeight());
        return item;
    }

    /** Resource code of the items for likes, shares and forwards: 6 post, 1 score, 0 video. */
    private String resourceType() {
        // Example: a startType above 100 (other than the post type) gives "1". Collections use
        // their own codes (6, 2, 3) in onCollectClick.
        return startType == Constants.startTypeState ? "6" : startType > 100 ? "1" : "0";
    }

    private HashMap<String, String> tokenHeader() {
        HashMap<String, String> header = new HashMap<>();
        // Sent with every action request, and also with detail and fetchOne requests made while
        // logged out.
        header.put("token", GlobalConfigUtils.getHeaderMap());
        return header;
    }

    /** Sends a logged-out user to login; true when it did. */
    private boolean toLogin() {
        if (GlobalConfigUtils.isLogin()) {
            return false;
        }
        // Callers stop when this returns true; the tapped action is not resumed after logging in.
        startActivity(new Intent(this, LoginActivity2.class));
        return true;
    }

    /** The member gate of the adapter's VIP overlay, for taking a whole score away. */
    private boolean toVip() {
        // A member is someone with a stored vipGrade other than "0". Everyone else goes to the pay
        // screen, and the action stops.
        if (Hawk.contains("vipGrade") && !Hawk.get("vipGrade").toString().equals("0")) {
            return false;
        }
        onItemToVipClick();
        return true;
    }

    private void refresh(int post) {
        // Any change made by the user marks the result as changed, so the opener reloads on
        // return. The page is then redrawn with the partial payload.
        isChange = true;
        mAdapter.notifyItemChanged(post, TikTokRecyclerViewAdapter.ITEM_0_PAYLOAD);
    }

    @Override
    public void onItemLikeClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        if (toLogin()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // An existing like sends its thumbId along with the resource, so cancelling can name it.
        if (datalist.getThumbId() > 0) {
            map.put("thumbId", String.valueOf(datalist.getThumbId()));
        }
        map.put("resourceId", datalist.getId() + "");
        map.put("type", resourceType());
        // Toggle: a liked item calls cancel, any other calls add.
        OkhttpUtil.okHttpPost(datalist.isIfThumbs() ? Api.CANCELTHUMB : Api.ADDTHUMB, map, tokenHeader(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                if (fileResponse.getCode() == 200 && fileResponse.isSuccess()) {
                    // The count changes before the flag flips, so it follows the old state.
                    // Example: liked at 5 becomes 4 unliked; unliked at 5 becomes 6 liked.
                    datalist.setThumbCount(datalist.getThumbCount() + (datalist.isIfThumbs() ? -1 : 1));
                    datalist.setIfThumbs(!datalist.isIfThumbs());
                    refresh(post);
                } else {
                    showToast(fileResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClearClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // This button runs the same like toggle as the normal like button.
        onItemLikeClick(datalist, post);
    }

    @Override
    public void onItemVideoClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // A tap here opens the same comment list that onItemMemberClick opens.
        onItemMemberClick(datalist, post);
    }

    @Override
    public void onItemMemberClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // A new dialog each time. Its count callback stores the new comment count in the item and
        // marks the result changed through refresh.
        mCommentDialog = new CommentaryListDialog(this, datalist.getId(), startType);
        mCommentDialog.setOnButtonClickListener(new CommentaryListDialog.OnButtonClickListener() {
            @Override
            public void onNumberClick(int number, String ye) {
                datalist.setCommentCount(number);
                refresh(post);
            }
        });
        mCommentDialog.show();
    }

    /**
     * Replies added or deleted on the comment page reach the open comment list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Acts only on this message, and only once a comment list has been opened here.
        if (event.getMessage().equals(MessageEvent.verticalVideoResult) && mCommentDialog != null) {
            mCommentDialog.upData();
        }
    }

    @Override
    public void onItemShareClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        if (toLogin()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("resourceId", datalist.getId() + "");
        map.put("type", resourceType());
        // The server records the share and answers with the link; the share sheet opens only when
        // that link is not empty.
        OkhttpUtil.okHttpPost(Api.ADDSHARE, map, tokenHeader(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                if (fileResponse.getCode() == 200 && fileResponse.isSuccess() && !StringUtils.isEmpty(fileResponse.getData())) {
                    dialogShare(datalist, fileResponse.getData());
                } else {
                    showToast("获取分享链接失败，请稍后重试！");
                }
            }
        });
    }

    @Override
    public void onItemFillShareClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // This button runs the same share flow as the normal share button.
        onItemShareClick(datalist, post);
    }

    private void dialogShare(StateListBean.DataBean.DataBeanX item, String url) {
        StateShareDialog dialog = new StateShareDialog(this, item);
        UMWeb web = new UMWeb(url);
        // The shared card always carries the app name as its description and the app icon as its
        // picture.
        web.setDescription(getResources().getString(R.string.app_name));
        web.setThumb(new UMImage(this, R.mipmap.icon));
        // The card's title is the title, or the content when the title is empty. For a forwarded
        // post (type 2 with a resource file) both come from that file.
        if (item.getType() == 2 && item.getResourceFile() != null) {
            web.setTitle(StringUtils.isEmpty(item.getResourceFile().getTitle()) ? item.getResourceFile().getContent() : item.getResourceFile().getTitle());
        } else {
            web.setTitle(StringUtils.isEmpty(item.getTitle()) ? item.getContent() : item.getTitle());
        }
        dialog.setOnButtonClickListener(new StateShareDialog.OnButtonClickListener() {
            @Override
            public void onSendClick() {
                // Send forwards straight into the circle, with no editor.
                sendState(item);
            }

            @Override
            public void onContentClick() {
                // The editor forwards circle posts; a video or score is forwarded as it is.
                if (startType != Constants.startTypeState) {
                    sendState(item);
                    return;
                }
                Intent intent = new Intent(Activity2TikTok.this, CurrencyActivity2.class);
                intent.putExtra("type", "audioState");
                intent.putExtra("stateList", item);
                intent.putExtra("startType", 9);
                startActivity(intent);
            }

            @Override
            public void onShareQQClick() {
                share(SHARE_MEDIA.QQ, web);
            }

            @Override
            public void onShareQQZClick() {
                share(SHARE_MEDIA.QZONE, web);
            }

            @Override
            public void onShareWXClick() {
                share(SHARE_MEDIA.WEIXIN, web);
            }

            @Override
            public void onShareWXPClick() {
                share(SHARE_MEDIA.WEIXIN_CIRCLE, web);
            }

            @Override
            public void onShareWBClick() {
                share(SHARE_MEDIA.SINA, web);
            }
        });
        dialog.show();
    }

    private void share(SHARE_MEDIA platform, UMWeb web) {
        // Start and success stay silent; only an error or a cancel shows a toast.
        new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                showToast("分享失败:" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showToast("分享取消了");
            }
        }).share();
    }

    /** Forwards the item into the circle; a forwarded post forwards its original. */
    private void sendState(StateListBean.DataBean.DataBeanX item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("content", "转发动态");
        // Example: a type-2 item with a resource file sends that file's getChirdId(); any other
        // item sends its own id.
        map.put("resourceID", (item.getType() == 2 && item.getResourceFile() != null ? item.getResourceFile().getChirdId() : item.getId()) + "");
        map.put("resourceType", resourceType());
        OkhttpUtil.okHttpGet(Api.APPENDFESCIRCLE, map, tokenHeader(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                if (fileResponse.isSuccess() && fileResponse.getCode() == 200) {
                    // On success, stateResult is posted on EventBus; this class has no handler for
                    // that message itself.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.stateResult));
                } else {
                    showToast("发布失败，请稍后重试！" + fileResponse.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemUserClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // Opens the creator's profile by member id.
        GlobalConfigUtils.GoToinfo(this, String.valueOf(datalist.getMemberId()), 0);
    }

    @Override
    public void onItemGzClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        if (toLogin()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", datalist.getMemberId() + "");
        // The target state is fixed before the request, so the callback applies exactly what was
        // asked even if the item changes meanwhile.
        boolean follow = !datalist.isFollow();
        OkhttpUtil.okHttpGet(follow ? Api.ADDFOLLOW : Api.CANCELFOLLOW, map, tokenHeader(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // Once the server has taken it, every page of the member flips.
                DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                if (!fileResponse.isSuccess()) {
                    showToast(fileResponse.getMessage());
                    return;
                }
                // Example: three loaded pages by member 42 all flip, even if only one was tapped;
                // pages by other members stay as they are.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).getMemberId() == datalist.getMemberId()) {
                        mAdapter.getData().get(i).setFollow(follow);
                        refresh(i);
                    }
                }
                // Posts stateFollows on EventBus once the follow state has changed.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.stateFollows));
            }
        });
    }

    @Override
    public void onItemToVipClick() {
        // Answered in onActivityResult under REQUEST_PAY.
        startActivityForResult(new Intent(this, ToPay.class), REQUEST_PAY);
    }

    @Override
    public void onItemPhotoBigClick(StateListBean.DataBean.DataBeanX datalist, List<String> image, int post) {
        // post indexes the image list here, not a page, so only the tapped photo is previewed,
        // without a download button.
        ImagePreview.getInstance().setContext(this).setImage(image.get(post)).setaBoolean(false).setShowDownButton(false).start();
    }

    @Override
    public void onItemPhotoLongClick(StateListBean.DataBean.DataBeanX datalist, int post, String url) {
        // A long press hands that photo's link to DialogActivity.
        startActivity(new Intent(this, DialogActivity.class).putExtra("url", url));
    }

    @Override
    public void onItemMoreClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // Each sheet gets its own MoreActions bound to this item and page; only dialog is set, so
        // a collect result updates the sheet's button and counter.
        TiktokMoreDialog dialog = new TiktokMoreDialog(this, startType, datalist, post);
        MoreActions actions = new MoreActions(datalist, post);
        actions.dialog = dialog;
        dialog.setOnButtonClickListener(actions);
        dialog.show();
    }

    @Override
    public void onItemVideoFillMoreClick(StateListBean.DataBean.DataBeanX datalist, int post) {
        // Only popup is set on this MoreActions, so a collect result updates just the popup's
        // button. The popup opens at the end edge over the list.
        TiktokFillMorePopup popup = new TiktokFillMorePopup(this, datalist, startType);
        MoreActions actions = new MoreActions(datalist, post);
        actions.popup = popup;
        popup.setOnButtonClickListener(actions);
        popup.showAtLocation(mRecyclerView, Gravity.END, 0, 0);
    }

    /**
     * The more sheet's and the full-screen popup's actions on one item.
     */
    class MoreActions implements TiktokMoreDialog.OnButtonClickListener, TiktokFillMorePopup.OnButtonClickListener {
        private final StateListBean.DataBean.DataBeanX item;
        private final int post;
        /**
         * The opener sets only one of dialog and popup; the other stays null and is skipped.
         */
        TiktokMoreDialog dialog;
        TiktokFillMorePopup popup;

        MoreActions(StateListBean.DataBean.DataBeanX item, int post) {
            this.item = item;
            this.post = post;
        }

        @Override
        public void onCollectClick() {
            if (toLogin()) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("resourceId", item.getId() + "");
            // Collection codes are 6 for posts, 2 for scores and 3 for videos, unlike
            // resourceType().
            map.put("type", startType == Constants.startTypeState ? "6" : startType > 100 ? "2" : "3");
            // An existing collectionId goes along when there is one, for the cancel request.
            if (item.getCollectionId() > 0) {
                map.put("collectionId", item.getCollectionId() + "");
            }
            OkhttpUtil.okHttpGet(item.isCollection() ? Api.CANCELCOLLECTION : Api.ADDCOLLECTION, map, tokenHeader(), new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                    if (fileResponse.getCode() == 200 && fileResponse.isSuccess()) {
                        // The flag flips first, so the count follows the new state. Example:
                        // collecting at 3 gives 4, uncollecting at 3 gives 2.
                        item.setCollection(!item.isCollection());
                        item.setCollectedCount(item.getCollectedCount() + (item.isCollection() ? 1 : -1));
                        // The page itself is not redrawn here; only the open sheet or popup shows
                        // the new state, and isChange tells the opener to reload.
                        isChange = true;
                        if (dialog != null) {
                            dialog.setCollection(item.isCollection(), item.getCollectedCount());
                        }
                        if (popup != null) {
                            popup.setCollection(item.isCollection());
                        }
                    } else {
                        showToast(fileResponse.getMessage());
                    }
                }
            });
        }

        /** Adds the score's PDF (the shown notation) to my downloads, which fetch and open it. */
        @Override
        public void onPDFClick() {
            // Login is checked first; a logged-in non-member is sent to pay instead.
            if (toLogin() || toVip()) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // While the numbered notation is shown, its own id and endpoint are used, so the PDF
            // matches what is on screen.
            if (item.isAudioSwitching()) {
                map.put("simpleAudioId", item.getSimpleAudioId() + "");
            } else {
                map.put("audioId", item.getAudioId() + "");
            }
            OkhttpUtil.okHttpGet(item.isAudioSwitching() ? Api.DOWNLOADAUDIOSIMPLE : Api.DOWNLOADAUDIO, map, tokenHeader(), new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    DeleteFile fileResponse = gson.fromJson(response, DeleteFile.class);
                    if (fileResponse.getCode() == 200 && fileResponse.isSuccess()) {
                        // The downloads screen opens only after the server accepted the request.
                        startActivity(new Intent(Activity2TikTok.this, CurrencyActivity2.class).putExtra("type", "file"));
                    } else {
                        showToast(fileResponse.getMessage());
                    }
                }
            });
        }

        /** Saves the score's pages to the album. */
        @Override
        public void onPngClick() {
            if (toLogin() || toVip()) {
                return;
            }
            XXPermissions.with(Activity2TikTok.this)
                    .permission(Permission.Group.STORAGE)
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // A partial grant saves nothing.
                            if (!allGranted) {
                                return;
                            }
                            String folderPath = StringUtils.createFolder(false);
                            // The pages are the comma-separated links the page shows now, so after
                            // switching the numbered notation is what gets saved.
                            String[] urls = item.getUrl().split(",");
                            for (int i = 0; i < urls.length; i++) {
                                // Each file is named with the current time and its index, so pages
                                // of one save get different names even within the same
                                // millisecond.
                                OkhttpUtil.okHttpDownloadFile(urls[i], new CallBackUtil.CallBackFile(folderPath, System.currentTimeMillis() + "_" + i + ".png") {
                                    @Override
                                    public void onFailure(Call call, Exception e) {
                                    }

                                    @Override
                                    public void onResponse(File response) {
                                        // Each finished file is added to the album on its own; a
                                        // failed page is skipped without a message.
                                        StringUtils.updatePhotoAlbum(Activity2TikTok.this, response.getAbsoluteFile());
                                    }
                                });
                            }
                        }
                    });
        }

        /** Opens the score's video. */
        @Override
        public void onVideoClick() {
            openOne(Api.GETVIDEOBYID, "videoId", item.getVideoId(), Constants.startTypeVideoDetail);
        }

        @Override
        public void onAccompanimentsClick() {
            if (toLogin()) {
                return;
            }
            // Only logged-in users can play the accompaniment; there is no member check here.
            playAccompaniment(item);
        }

        /** Shows the numbered notation in place of the score. */
        @Override
        public void onSimpleClick() {
            switchScore(item, post, true);
        }

        /** A score goes back from the numbered notation; a video opens its score. */
        @Override
        public void onAudioClick() {
            if (startType > 100) {
                switchScore(item, post, false);
            } else {
                openOne(Api.GETAUDIOBYID, "audioId", item.getAudioId(), Constants.startTypeAudioDetail);
            }
        }
    }

    /** Fetches one video or score by id (as the lists' openers do) and hands its data on. */
    private void fetchOne(String url, String key, int id, OnItemListener then) {
        HashMap<String, String> map = new HashMap<>();
        // The login flag goes along only when logged in; the token header is sent either way.
        if (GlobalConfigUtils.isLogin()) {
            map.put("ifLogin", "1");
        }
        map.put(key, id + "");
        OkhttpUtil.okHttpGet(url, map, tokenHeader(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                ResourceBean bean = gson.fromJson(response, ResourceBean.class);
                // A failed or empty answer never calls then, so the tap has no visible effect.
                if (bean.isSuccess() && bean.getData() != null) {
                    then.onItem(bean.getData());
                }
            }
        });
    }

    /** Views one fetched video or score on its own. */
    private void openOne(String url, String key, int id, int type) {
        fetchOne(url, key, id, new OnItemListener() {
            @Override
            public void onItem(NewAddBean.DataBean.DataBeanX data) {
                // Converted with the new viewer's type so that scores become photo pages; an item
                // without a link opens nothing.
                StateListBean.DataBean.DataBeanX item = toItem(data, type);
                if (StringUtils.isEmpty(item.getUrl())) {
                    return;
                }
                List<StateListBean.DataBean.DataBeanX> list = new ArrayList<>();
                list.add(item);
                // Started with startActivity, not for a result, so changes made in the new viewer
                // do not mark this one changed.
                Intent intent = new Intent(Activity2TikTok.this, Activity2TikTok.class);
                intent.putExtra("stateBean", (Serializable) list);
                intent.putExtra("index", 0);
                intent.putExtra("startType", type);
                intent.putExtra("photoPosition", 0);
                intent.putExtra("pager", 1);
                startActivity(intent);
            }
        });
    }

    /** Swaps the score's pages between the score and its numbered notation. */
    private void switchScore(StateListBean.DataBean.DataBeanX item, int post, boolean simple) {
        fetchOne(simple ? Api.GETSIMPLEAUDIO : Api.GETAUDIOBYID, simple ? "simpleAudioId" : "audioId",
                simple ? item.getSimpleAudioId() : item.getAudioId(), new OnItemListener() {
                    @Override
                    public void onItem(NewAddBean.DataBean.DataBeanX data) {
                        // The swap happens only when the other version has pages. audioSwitching
                        // records which one is shown, which the PDF download follows.
                        if (!StringUtils.isEmpty(data.getSpectrumUrl())) {
                            item.setUrl(data.getSpectrumUrl());
                            item.setAudioSwitching(simple);
                            // A full redraw without a payload, so the new pages load.
                            mAdapter.notifyItemChanged(post);
                        }
                    }
                });
    }

    /**
     * Plays the accompaniment as BaseBackFragment.startToMusicPlayer does: the lock-screen service
     * on the first play, the track restarted only when its path changed, then the player screen.
     */
    private void playAccompaniment(StateListBean.DataBean.DataBeanX item) {
        // Pauses the page's video before the music starts.
        Jzvd.goOnPlayOnPause();
        // The lock-screen service is started only while the stored flag is unset; after that it is
        // not started again.
        if (!Hawk.get("fistPlay", false)) {
            LockerService.startService(this);
            Hawk.put("fistPlay", true);
        }
        String musicPath = item.getAcpurl();
        // The item id doubles as the music id, which the player screen also receives.
        long musicId = item.getId();
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setAudioPath(musicPath);
        audioInfo.setAudioId(musicId);
        audioInfo.setAudioDurtion(1000001L);
        audioInfo.setAudioName(item.getTitle());
        audioInfo.setAudioCover("http");
        audioInfo.setNickname(item.getCreatedMemberName());
        List<AudioInfo> audioInfoList = new ArrayList<>();
        audioInfoList.add(audioInfo);
        Hawk.put("musicTitle", item.getTitle());
        Hawk.put("nickName", item.getCreatedMemberName());
        Hawk.put("musicId", musicId);
        // Same path as last time: the current track keeps playing with its position and speed, and
        // only the player screen opens. A new path clears the stored speed and starts a one-track
        // list.
        if (!musicPath.equals(Hawk.get("musicPath"))) {
            Hawk.put("musicPath", musicPath);
            Hawk.delete("musicSpeed");
            MusicPlayerManager.getInstance().startPlayMusic(audioInfoList, 0);
        }
        Intent intent = new Intent(this, MusicPlayerActivity.class);
        intent.putExtra("KEY_MUSIC_ID", musicId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, 0);
        // musicStart is posted after the player screen is started.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.musicStart));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tiktok_back) {
            back();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The player leaves full screen first.
        if (!Jzvd.backPress()) {
            back();
        }
    }

    private void back() {
        Intent data = new Intent();
        // Gives back the current player's position, or 0 when no player is current.
        data.putExtra("videoDuration", Jzvd.CURRENT_JZVD != null ? Jzvd.CURRENT_JZVD.getCurrentPositionWhenPlaying() : 0L);
        // RESULT_OK when anything changed here, so the opener reloads; otherwise RESULT_CANCELED
        // with the position.
        setResult(isChange ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the share SDK, ahead of this screen's own check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A new member sees the whole scores.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming go through Jzvd so the current video pauses with the screen and
        // carries on after.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players, the share SDK's hold on this activity and the EventBus
        // registration made in doBusiness.
        Jzvd.releaseAllVideos();
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }
}
