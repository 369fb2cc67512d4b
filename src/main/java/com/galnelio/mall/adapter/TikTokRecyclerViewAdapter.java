/*
 * Binds feed entries into full-screen pages of a RecyclerView, one item_tiktok layout per row. An
 * entry is shown as a video, as a photo carousel, or, for type 2, through its wrapped resource
 * file. convert first looks up the row's views into shared fields, then colours them, sets the
 * member-gate overlay, counters and follow state, and finally hands off to setVideo or setPhoto,
 * which read those same fields. Every tap goes to one OnItemLikeClickListener along with the item
 * and a row position. The payload convert refreshes counters, like state and follow state without
 * touching the media. The public player helpers act on whichever player was bound or started last.
 */
package com.galnelio.mall.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.JzvdStdTikTok;
import com.galnelio.mall.widget.goodview.GoodView;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing LoadMoreModule lets the quick adapter supply its load-more module, so callers can
 * page further entries into the same list.
 */
public class TikTokRecyclerViewAdapter extends BaseQuickAdapter<StateListBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {

    /**
     * These view fields are reassigned at the start of every full bind, and the private helpers
     * read them. At any moment they describe the row bound most recently, not necessarily the row
     * on screen.
     */
    private TextView vertical_name;
    private TextView vertical_text;
    /**
     * Holds the like icon chosen during a bind. It is sized and set on vertical_xh right after it
     * is picked.
     */
    private Drawable nav_up;//喜欢按钮
    private Banner photoBanner;
    private TextView vertical_more;
    private TextView vertical_pl;
    private TextView vertical_share;
    private TextView vertical_xh;
    private TextView itemFs;
    private ImageView vertical_icon;
    private ImageView vip_show;
    private Button gotoVip;

    /**
     * The public player helpers act on this field, which is the player of the most recently bound
     * row, or of the row startVideo last started.
     */
    private JzvdStdTikTok jzvdStd;//视频播放器
    /**
     * Stays null until setOnItemLikeClickListener is called. Every forwarding click checks for
     * null first, so taps do nothing until a listener is set.
     */
    private OnItemLikeClickListener mItemLikeClickListener = null;
    /**
     * One floating-text view shared by every row. It is shown on the tapped like view when a
     * not-yet-liked entry is liked.
     */
    private GoodView goodView;
    private TextView vertical_follow;//关注按钮
    /**
     * Only its range matters here. Zero leaves the member gate off and banner swiping free. Above
     * zero enables the player's more option. Above 100 switches icons and text from white to gray.
     * The value is also passed on to setShowFill and setDanMuColor.
     */
    private int startType;
    /**
     * setPhoto starts each carousel at this value plus one, so the default 0 opens carousels at
     * banner position 1.
     */
    private int photoPosition;
    /**
     * Overlay covering the row for non-members. Every branch of the gate check in convert sets its
     * visibility explicitly, because recycled rows would otherwise keep the previous row's state.
     */
    private RelativeLayout vipLayout;//会员提示页

    public int getStartType() {
        return startType;
    }

    /**
     * Like most helpers below, this does nothing until a row has been bound or started, because
     * jzvdStd is null until then.
     */
    public void releaseDanMu() {
        if (jzvdStd != null) {
            jzvdStd.releaseDanMu();
        }
    }

    /**
     * Forwards the position at which the current player should begin. Call it before the player
     * starts for it to take effect.
     */
    public void setSeekTimePosition(long mSeekTimePosition) {
        if (jzvdStd != null) {
            jzvdStd.setStartTime(mSeekTimePosition);
        }
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public int getPhotoPosition() {
        return photoPosition;
    }

    public void setPhotoPosition(int photoPosition) {
        this.photoPosition = photoPosition;
    }

    /**
     * Adds one danmaku line to the current player. It needs jzvdStd to be set by a bind or by
     * startVideo beforehand.
     */
    public void setDanMu(String content) {
        jzvdStd.addDanmaku(content);
    }

    public void pageSelectedClearDanMu() {
        if (jzvdStd != null) {
            jzvdStd.clearDanMu();
        }
    }

    public void clickFullscreen() {
        if (jzvdStd != null) {
            jzvdStd.setclickFullscreen();
        }
    }

    /**
     * Releases every player first so only one video plays at a time, then starts the player of
     * the row at position through its own start button; it stays the player the other calls use.
     */
    public void startVideo(int position) {
        Jzvd.releaseAllVideos();
        // The quick adapter finds the view through the row's view holder. It gets null when that
        // row is not laid out, and in that case the previous player stays current while every
        // player is already released.
        JzvdStdTikTok player = (JzvdStdTikTok) getViewByPosition(position, R.id.videoplayer);
        if (player == null) {
            return;
        }
        jzvdStd = player;
        // Old danmaku is cleared before playback, so text from an earlier viewing of the page does
        // not reappear.
        jzvdStd.clearDanMu();
        // Starting through the start button's click runs the player's normal start path, as a user
        // tap would.
        jzvdStd.startButton.performClick();
    }

    /**
     * Rows use the item_tiktok layout. The shared GoodView is built once, on the application
     * context, with the homered text colour.
     */
    public TikTokRecyclerViewAdapter() {
        super(R.layout.item_tiktok);
        //完成初始化
        goodView = new GoodView(PianoApplication.getInstance());
        goodView.setTextColor(PianoApplication.getInstance().getResources().getColor(R.color.homered));
    }

    /**
     * The order here matters. Views are looked up first, because setColor, setVideo and setPhoto
     * read the fields. The caption is set before setVideo, because setVideo uses it as the data
     * source title.
     */
    @Override
    protected void convert(BaseViewHolder helper, final StateListBean.DataBean.DataBeanX item) {
        jzvdStd = helper.getView(R.id.videoplayer);
        photoBanner = helper.getView(R.id.photo_banner);
        vertical_share = helper.getView(R.id.vertical_share);
        vertical_more = helper.getView(R.id.vertical_more);
        vertical_pl = helper.getView(R.id.vertical_pl);
        vertical_xh = helper.getView(R.id.vertical_xh);
        vertical_text = helper.getView(R.id.vertical_text);
        vertical_name = helper.getView(R.id.vertical_name);
        vip_show = helper.getView(R.id.vip_show);
        vertical_follow = helper.getView(R.id.detail_follow);
        itemFs = helper.getView(R.id.fs);
        vertical_icon = helper.getView(R.id.vertical_icon);
        vipLayout = helper.getView(R.id.vipLayout);
        gotoVip = helper.getView(R.id.goto_pay);

        // Resets icons and text colours for this row. Any later like icon then replaces the
        // default set here.
        setColor();

        // The overlay shows only when startType is non-zero and the user is not a member, meaning
        // vipGrade is missing or "0". Even then, a plain video (type 0) stays free, and so does a
        // type 2 entry whose resource file is a video. For example, startType 5, no vipGrade, type
        // 2 with a resource file of type 0 hides the overlay, while the same entry with type 1
        // shows it.
        if (getStartType() != 0) {
            if (!Hawk.contains("vipGrade") || Hawk.get("vipGrade").toString().equals("0")) {
                //不是会员
                if (item.getType() != 0) {
                    if (item.getType() != 2) {
                        GlideUtil.Userimg2(getContext(), vip_show);
                        vipLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (item.getResourceFile() == null) {
                            GlideUtil.Userimg2(getContext(), vip_show);
                            vipLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (item.getResourceFile().getType() != 0) {
                                GlideUtil.Userimg2(getContext(), vip_show);
                                vipLayout.setVisibility(View.VISIBLE);
                            } else {
                                vipLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
            } else {
                vipLayout.setVisibility(View.GONE);
            }
        } else {
            vipLayout.setVisibility(View.GONE);
        }


        // A zero count shows a fixed label in place of the number. The comment and like counters
        // below follow the same rule.
        if (item.getShareCount() == 0) {
            vertical_share.setText("分享");
        } else {
            vertical_share.setText(item.getShareCount() + "");
        }

        // The listeners below are replaced on every bind, so they always capture this row's item.
        // They read helper.getLayoutPosition() at tap time, so the reported position follows the
        // row if the list shifts.
        gotoVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemToVipClick();
                }
            }
        });

        vertical_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemUserClick(item, helper.getLayoutPosition());
                }
            }
        });

        vertical_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemGzClick(item, helper.getLayoutPosition());
                }
            }
        });
        // As in the payload bind: a followed author or my own post hides the button.
        if (item.isFollow()) {
            vertical_follow.setVisibility(View.GONE);
            vertical_follow.setText("已关注");
            vertical_follow.setSelected(false);
        } else {
            vertical_follow.setVisibility(GlobalConfigUtils.isOneself(String.valueOf(item.getMemberId())) ? View.GONE : View.VISIBLE);
            vertical_follow.setSelected(true);
            vertical_follow.setText(" 关  注 ");
        }

        vertical_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemMoreClick(item, helper.getLayoutPosition());
                }
            }
        });
        // The play count and the creation date, formatted as MM-dd, are written only when
        // createTime is non-empty.
        if (!StringUtils.isEmpty(item.getCreateTime())) {
            String last_time = DateUtils.TimeFormat(item.getCreateTime(), "MM-dd");
            itemFs.setText(StringUtils.getnumber(String.valueOf(item.getNumberRead())) + "次播放" + "    " + last_time);
        }

        if (item.getCommentCount() == 0) {
            vertical_pl.setText("评论");
        } else {
            vertical_pl.setText(item.getCommentCount() + "");
        }
        // The like icon is red when the entry is liked. Otherwise it is gray when startType is
        // above 100, and the default icon for other values. The player gets the matching red or
        // white state, so both like controls agree.
        if (item.isIfThumbs()) {
            //已点赞
            nav_up = getContext().getResources().getDrawable(R.drawable.ic_video_xh_red);
            jzvdStd.setLikeRed();
        } else {
            if (getStartType() > 100) {
                nav_up = getContext().getResources().getDrawable(R.drawable.ic_video_xh_gray);
            } else {
                nav_up = getContext().getResources().getDrawable(R.drawable.ic_video_xh);
            }
            jzvdStd.setLikeWhite();
        }
        // setCompoundDrawables draws a drawable at its current bounds, so without setBounds the
        // icon would have zero size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//此为必须代码，必须设设置
        vertical_xh.setCompoundDrawables(null, nav_up, null, null);
        if (item.getThumbCount() == 0) {
            vertical_xh.setText("喜欢");
        } else {
            vertical_xh.setText(item.getThumbCount() + "");
        }

        // The +1 animation plays only when the entry is not yet liked. The listener is called in
        // both cases, and it receives the item whose liked flag still holds its pre-tap value.
        vertical_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isIfThumbs()) {
                    //未点赞
                    goodView.setText("+1");
                    goodView.show(v);
                }
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemLikeClick(item, helper.getLayoutPosition());
                }
            }
        });
        vertical_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemMemberClick(item, helper.getLayoutPosition());
                }
            }
        });
        vertical_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemShareClick(item, helper.getLayoutPosition());
                }
            }
        });

        vertical_name.setText(item.getCreatedMemberName());
        GlideUtil.UserImgForList("N", item.getAvatar(), vertical_icon, helper.getLayoutPosition());

        // A width at least equal to the height counts as landscape, so square videos take the
        // landscape path. The caption is the title, then the content, then empty.
        if (item.getType() == 0) {
            //视屏
            if (StringUtils.isEmpty(item.getTitle())) {
                if (StringUtils.isEmpty(item.getContent())) {
                    vertical_text.setText("");
                } else {
                    vertical_text.setText(item.getContent());
                }
            } else {
                vertical_text.setText(item.getTitle());
            }
            if (item.getWidth() >= item.getHeight()) {
                setVideo(item.getUrl(), true, item,
                        helper.getLayoutPosition(), item.getWidth(), item.getHeight());
            } else {
                setVideo(item.getUrl(), false, item,
                        helper.getLayoutPosition(), item.getWidth(), item.getHeight());
            }
        } else if (item.getType() == 1) {
            //照片
            if (StringUtils.isEmpty(item.getTitle())) {
                if (StringUtils.isEmpty(item.getContent())) {
                    vertical_text.setText("");
                } else {
                    vertical_text.setText(item.getContent());
                }
            } else {
                vertical_text.setText(item.getTitle());
            }
            String url;
            // This uses the item's own startType, not the adapter's. When it is 0, the carousel
            // shows subPic, while the full-size view opened by a tap still uses getUrl().
            if (item.getStartType() == 0) {
                url = item.getSubPic();
            } else {
                url = item.getUrl();
            }
            setPhoto(url, item.getUrl(), item, helper.getLayoutPosition());
        }
        else if (item.getType() == 2 && item.getResourceFile() != null) {

            if (StringUtils.isEmpty(item.getResourceFile().getTitle())) {
                if (StringUtils.isEmpty(item.getResourceFile().getContent())) {
                    vertical_text.setText("");
                } else {
                    vertical_text.setText(item.getResourceFile().getContent());
                }
            } else {
                vertical_text.setText(item.getResourceFile().getTitle());
            }
            if (item.getResourceFile().getType() == 0) {
                //视屏
                if (item.getResourceFile().getWidth() >= item.getResourceFile().getHeight()) {
                    setVideo(item.getResourceFile().getUrl(), true, item,
                            helper.getLayoutPosition(), item.getResourceFile().getWidth(), item.getResourceFile().getHeight());
                } else {
                    setVideo(item.getResourceFile().getUrl(), false, item,
                            helper.getLayoutPosition(), item.getResourceFile().getWidth(), item.getResourceFile().getHeight());
                }

            } else {
                // A resource file that is not a video is shown as photos, with the same URL list
                // used for both the carousel and the full-size view.
                setPhoto(item.getResourceFile().getUrl(), item.getResourceFile().getUrl(), item, helper.getLayoutPosition());
            }
        }else {
            if (StringUtils.isEmpty(item.getTitle())) {
                if (StringUtils.isEmpty(item.getContent())) {
                    vertical_text.setText("");
                } else {
                    vertical_text.setText(item.getContent());
                }
            } else {
                vertical_text.setText(item.getTitle());
            }
            // Entries of any other type, and type 2 entries with no resource file, show
            // Constants.errorImg so the row is never empty.
            setPhoto(Constants.errorImg, Constants.errorImg, item, helper.getLayoutPosition());
        }
    }

    /**
     * The icon is placed on top of the text with its minimum size as bounds, and the text is reset
     * to white. setColor then recolours the text when the gray style applies.
     */
    private void setDrawable(TextView text, int id) {
        Drawable xh = getContext().getResources().getDrawable(id);
        xh.setBounds(0, 0, xh.getMinimumWidth(), xh.getMinimumHeight());//此为必须代码，必须设设置
        text.setCompoundDrawables(null, xh, null, null);
        text.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * startType above 100 selects the gray icon set and tiktok_gray text. Any other value selects
     * the white set. Each setDrawable call sets white text first, so the gray text colours have to
     * come after those calls.
     */
    private void setColor() {
        if (getStartType() > 100) {
            setDrawable(vertical_xh, R.drawable.ic_video_xh_gray);
            setDrawable(vertical_pl, R.drawable.ic_video_pl_gray);
            setDrawable(vertical_share, R.drawable.ic_video_fx_gray);
            setDrawable(vertical_more, R.drawable.ic_video_more_gray);
            Drawable view = getContext().getResources().getDrawable(R.drawable.ic_baseline_visibility_gray);
            view.setBounds(0, 0, view.getMinimumWidth(), view.getMinimumHeight());//此为必须代码，必须设设置
            itemFs.setCompoundDrawables(view, null, null, null);
            itemFs.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            vertical_more.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            vertical_name.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            itemFs.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            vertical_text.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            vertical_xh.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            vertical_pl.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
            vertical_share.setTextColor(getContext().getResources().getColor(R.color.tiktok_gray));
        } else {
            setDrawable(vertical_xh, R.drawable.ic_video_xh);
            setDrawable(vertical_pl, R.drawable.ic_video_pl);
            setDrawable(vertical_share, R.drawable.ic_video_fx);
            setDrawable(vertical_more, R.drawable.ic_video_more);
            Drawable view = getContext().getResources().getDrawable(R.drawable.ic_baseline_visibility_whight);
            view.setBounds(0, 0, view.getMinimumWidth(), view.getMinimumHeight());//此为必须代码，必须设设置
            itemFs.setCompoundDrawables(view, null, null, null);
            itemFs.setTextColor(getContext().getResources().getColor(R.color.white));
            vertical_more.setTextColor(getContext().getResources().getColor(R.color.white));
            vertical_name.setTextColor(getContext().getResources().getColor(R.color.white));
            itemFs.setTextColor(getContext().getResources().getColor(R.color.white));
            vertical_text.setTextColor(getContext().getResources().getColor(R.color.white));
            vertical_xh.setTextColor(getContext().getResources().getColor(R.color.white));
            vertical_pl.setTextColor(getContext().getResources().getColor(R.color.white));
            vertical_share.setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }

    //设置视屏
    private void setVideo(String mp4Url, boolean isHeng, StateListBean.DataBean.DataBeanX item,
                          final int post, int width, int height) {
        // The player is shown and the banner hidden even when the URL is empty. In that case
        // nothing else is configured, and the player keeps whatever setup it already had.
        jzvdStd.setVisibility(View.VISIBLE);
        photoBanner.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(mp4Url)) {
            if (isHeng) {
                jzvdStd.setShowFill(true, getStartType());
                jzvdStd.setPadding(0, 0, 0, 0);

                // Landscape videos get a top margin of half the video's height when scaled to the
                // available width. The available width is the screen width minus dp2px(20). A zero
                // height skips the scaling and uses a fixed dp2px(130) margin.
                if (height == 0) {
                    Log.e("kklli", "1111--------------" + DensityUtil.dp2px(getContext(), 130 + 10));
                    jzvdStd.setMarginTop(DensityUtil.dp2px(getContext(), 130));
                } else if (width >= DensityUtil.getWidth(getContext()) - DensityUtil.dp2px(getContext(), 20)) {
                    int setheight = getHeight(
                            DensityUtil.getWidth(getContext()) - DensityUtil.dp2px(getContext(), 20)
                            , width, height);
                    Log.e("kklli", "22222--------------" + setheight);
                    jzvdStd.setMarginTop(setheight / 2);
                } else {
                    // Example with an available width of 1020: a 640x360 video goes through
                    // getHeight3. The ratio 1020/640 rounds to 1.594, and 1.594 × 360 = 573.84
                    // truncates to 573, so the margin is 286.
                    int setheight = getHeight3(
                            width
                            , DensityUtil.getWidth(getContext()) - DensityUtil.dp2px(getContext(), 20)
                            , height);
                    Log.e("kklli", "3333--------------" + height + "--------" + setheight);
                    jzvdStd.setMarginTop(setheight / 2);
                }
            } else {
                jzvdStd.setShowFill(false, getStartType());
                jzvdStd.setPadding(0, 0, 0, 0);
            }

            // The more option appears only when startType is positive.
            if (getStartType() > 0) {
                jzvdStd.setMore(true);
            } else {
                jzvdStd.setMore(false);
            }
            jzvdStd.setDanMuColor(getStartType());

            // The caption text set earlier in convert becomes the player title. Looping makes the
            // video replay on its own.
            JZDataSource jzDataSource = new JZDataSource(mp4Url, vertical_text.getText().toString());
            jzDataSource.looping = true;
            jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);

            jzvdStd.setLikeNumber(item.getThumbCount());
            jzvdStd.setCommentNumber(item.getCommentCount());
            // These callbacks capture post, the position at bind time, unlike the row listeners,
            // which read the position when tapped. The player's like tap goes to onItemClearClick,
            // and collect does nothing.
            jzvdStd.setClickUi(new JzvdStdTikTok.ClickUi() {
                @Override
                public void onClickLike() {
                    if (mItemLikeClickListener != null) {
                        mItemLikeClickListener.onItemClearClick(item, post);
                    }
                }

                @Override
                public void onClickCollect() {
                }

                @Override
                public void onClickComment() {
                    if (mItemLikeClickListener != null) {
                        mItemLikeClickListener.onItemVideoClick(item, post);
                    }
                }

                @Override
                public void onClickShare() {
                    if (mItemLikeClickListener != null) {
                        mItemLikeClickListener.onItemFillShareClick(item, post);
                    }
                }

                @Override
                public void onClickMore() {
                    if (mItemLikeClickListener != null) {
                        mItemLikeClickListener.onItemVideoFillMoreClick(item, post);
                    }
                }
            });
        }
    }

    // jzheight / height * bitmap
    private int getHeight3(int height,
                           int jzheight, int bitmap) {
        // Computes jzheight / height rounded HALF_UP to three decimals, then multiplies by bitmap,
        // and intValue drops the fraction. A zero height makes divide throw ArithmeticException.
        BigDecimal bigHigg = new BigDecimal(height);
        BigDecimal big7 = new BigDecimal(jzheight);
        BigDecimal bigd = new BigDecimal(bitmap);

        // Example: height 640, jzheight 1020, bitmap 360. 1020/640 = 1.59375 rounds to 1.594, and
        // 1.594 × 360 = 573.840 gives 573.
        return big7.divide(bigHigg, 3, BigDecimal.ROUND_HALF_UP).multiply(bigd).intValue();
    }

    // bitmap / (jzheight / height), rounded to a whole number
    private int getHeight(int height,
                          int jzheight, int bitmap) {
        // The ratio jzheight / height is rounded to three decimals before bitmap is divided by it.
        // A ratio that rounds to 0.000, or a zero height, makes divide throw ArithmeticException.
        BigDecimal bigHigg = new BigDecimal(height);
        BigDecimal big7 = new BigDecimal(jzheight);
        BigDecimal bigd = new BigDecimal(bitmap);

        // Example: height 1020, jzheight 1920, bitmap 1080. The ratio 1.882 divides 1080 to
        // 573.857…, which HALF_UP rounds to 574.
        return bigd.divide(big7.divide(bigHigg, 3, BigDecimal.ROUND_HALF_UP), 0, BigDecimal.ROUND_HALF_UP).intValue();

    }


    private void setPhoto(String photoUrl, String subUrl, StateListBean.DataBean.DataBeanX item, final int post) {
        // The player is given an empty looping source before it is hidden, so a recycled player
        // does not keep the previous row's video. INVISIBLE, unlike GONE, keeps its place in the
        // layout.
        JZDataSource jzDataSource = new JZDataSource("", "");
        jzDataSource.looping = true;
        jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
        jzvdStd.setVisibility(View.INVISIBLE);
        photoBanner.setVisibility(View.VISIBLE);
        // With an empty URL the banner is shown but gets no new adapter or listeners.
        if (!StringUtils.isEmpty(photoUrl)) {
            // Photo URLs arrive as one comma-separated string. "a,b" becomes two pages, and a
            // string without commas becomes one.
            final List<String> photoList = Arrays.asList(photoUrl.split(","));
            photoBanner.setStartPosition(getPhotoPosition() + 1);
            // A new ImageNetAdapter is built on every bind. A long-press forwards the pressed
            // image's URL together with the bind-time position.
            ImageNetAdapter adapter = new ImageNetAdapter(photoList);
            photoBanner.setAdapter(adapter);
            adapter.setOnItemLongClickListener(new ImageNetAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(String url) {
                    if (mItemLikeClickListener != null) {
                        mItemLikeClickListener.onItemPhotoLongClick(item, post, url);
                    }
                }
            });
            // The indicator is a rounded line, 15 dp wide with home_red for the selected image.
            // Auto-looping is off, so pages change only by swiping.
            photoBanner.setIndicator(new RoundLinesIndicator(getContext()));
            photoBanner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(15));
            photoBanner.setIndicatorSelectedColor(getContext().getResources().getColor(R.color.home_red));
            photoBanner.isAutoLoop(false);
            // Swiping is open when startType is 0 or when vipGrade is present and not "0".
            // Otherwise the user stays on the start image.
            if (getStartType() == 0) {
                //开放滑动
                photoBanner.setUserInputEnabled(true);
            } else if (Hawk.contains("vipGrade") && !Hawk.get("vipGrade").toString().equals("0")) {
                //个人会员开放滑动
                photoBanner.setUserInputEnabled(true);
            } else {
                //禁止滑动轮播
                photoBanner.setUserInputEnabled(false);
            }
            photoBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // subUrl is split at tap time. The list handed over can therefore differ from
                    // the displayed one, for example subPic against url, while position indexes
                    // the displayed banner.
                    List<String> bigList = Arrays.asList(subUrl.split(","));
                    if (mItemLikeClickListener != null) {
                        mItemLikeClickListener.onItemPhotoBigClick(item, bigList, position);
                    }
                }
            });
        }
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one for every row, including
     * rows already bound, since their click handlers read this field at tap time.
     */
    public void setOnItemLikeClickListener(OnItemLikeClickListener listener) {
        mItemLikeClickListener = listener;
    }

    /**
     * Partial bind. Each payload is cast to Integer, so a payload of another type would throw
     * ClassCastException in the loop. Values other than ITEM_0_PAYLOAD are ignored. It refreshes
     * the counters, like state, follow state and player callbacks, but leaves the media as it is.
     */
    @Override
    protected void convert(BaseViewHolder helper, StateListBean.DataBean.DataBeanX item, List<?> payloads) {
        List<Integer> payload = (List) payloads;
        for (Integer integer : payload) {
            if (integer == ITEM_0_PAYLOAD) {
                if (item.getCommentCount() == 0) {
                    helper.setText(R.id.vertical_pl, "评论");
                } else {
                    helper.setText(R.id.vertical_pl, item.getCommentCount() + "");
                }
                if (item.getThumbCount() == 0) {
                    helper.setText(R.id.vertical_xh, "喜欢");
                } else {
                    helper.setText(R.id.vertical_xh, item.getThumbCount() + "");
                }
                if (item.getShareCount() == 0) {
                    helper.setText(R.id.vertical_share, "分享");
                } else {
                    helper.setText(R.id.vertical_share, item.getShareCount() + "");
                }
                // Only these three fields are pointed at this row before use. The others keep the
                // views from the last full bind.
                vertical_follow = helper.getView(R.id.detail_follow);
                vertical_xh = helper.getView(R.id.vertical_xh);
                jzvdStd = helper.getView(R.id.videoplayer);
                if (item.isIfThumbs()) {
                    //已点赞
                    nav_up = getContext().getResources().getDrawable(R.drawable.ic_video_xh_red);
                    jzvdStd.setLikeRed();
                } else {
                    if (getStartType() > 100) {
                        nav_up = getContext().getResources().getDrawable(R.drawable.ic_video_xh_gray);
                    } else {
                        nav_up = getContext().getResources().getDrawable(R.drawable.ic_video_xh);
                    }
                    jzvdStd.setLikeWhite();
                }
                // setColor puts the default icon on vertical_xh. The like icon picked above is
                // applied only after it, so a red like icon is not overwritten.
                setColor();
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//此为必须代码，必须设设置

                vertical_xh.setCompoundDrawables(null, nav_up, null, null);


                if (item.isFollow()) {
                    vertical_follow.setVisibility(View.GONE);
                    vertical_follow.setText("已关注");
                    vertical_follow.setSelected(false);
                } else {
                    vertical_follow.setVisibility(GlobalConfigUtils.isOneself(String.valueOf(item.getMemberId())) ? View.GONE : View.VISIBLE);
                    vertical_follow.setSelected(true);
                    vertical_follow.setText(" 关  注 ");
                }
                jzvdStd.setLikeNumber(item.getThumbCount());
                jzvdStd.setCommentNumber(item.getCommentCount());
                // Unlike setVideo, these callbacks read the layout position when tapped. The
                // callback mapping is otherwise the same.
                jzvdStd.setClickUi(new JzvdStdTikTok.ClickUi() {
                    @Override
                    public void onClickLike() {
                        if (mItemLikeClickListener != null) {
                            mItemLikeClickListener.onItemClearClick(item, helper.getLayoutPosition());
                        }
                    }

                    @Override
                    public void onClickCollect() {
                    }

                    @Override
                    public void onClickComment() {
                        if (mItemLikeClickListener != null) {
                            mItemLikeClickListener.onItemVideoClick(item, helper.getLayoutPosition());
                        }
                    }

                    @Override
                    public void onClickShare() {
                        if (mItemLikeClickListener != null) {
                            mItemLikeClickListener.onItemFillShareClick(item, helper.getLayoutPosition());
                        }
                    }

                    @Override
                    public void onClickMore() {
                        if (mItemLikeClickListener != null) {
                            mItemLikeClickListener.onItemVideoFillMoreClick(item, helper.getLayoutPosition());
                        }
                    }
                });

                vertical_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemLikeClickListener != null) {
                            mItemLikeClickListener.onItemGzClick(item, helper.getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives each tap with the item and a row position. onItemLikeClick, onItemMemberClick,
     * onItemShareClick, onItemMoreClick, onItemGzClick and onItemUserClick come from the like,
     * comment, share, more, follow and avatar views. onItemClearClick, onItemVideoClick,
     * onItemFillShareClick and onItemVideoFillMoreClick come from the player's like, comment,
     * share and more actions. onItemToVipClick comes from the overlay button and carries no
     * arguments.
     */
    public interface OnItemLikeClickListener {
        void onItemLikeClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemClearClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemVideoClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemShareClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemUserClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemMoreClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemMemberClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemGzClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemToVipClick();

        void onItemVideoFillMoreClick(StateListBean.DataBean.DataBeanX datalist, int post);

        void onItemFillShareClick(StateListBean.DataBean.DataBeanX datalist, int post);

        /**
         * Fired by a tap on the carousel. image is the comma-split full-size list, and post is the
         * index of the tapped banner page, not a row position.
         */
        void onItemPhotoBigClick(StateListBean.DataBean.DataBeanX datalist, List<String> image, int post);

        /**
         * Fired by a long-press on a carousel image. It passes the bind-time row position and the
         * pressed image's URL.
         */
        void onItemPhotoLongClick(StateListBean.DataBean.DataBeanX datalist, int post, String url);

    }


    //完成payloads更新数据
    public static final int ITEM_0_PAYLOAD = 901;
}
