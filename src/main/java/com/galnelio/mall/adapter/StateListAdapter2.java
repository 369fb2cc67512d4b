/*
 * Binds feed posts into a paged list row: author, time, counts, like state, text, and then a
 * nine-image grid, a video player or a quoted repost. Each user tap goes to one
 * OnItemLikeClickListener with the item and the row's position at tap time. A tap on the video
 * surface goes to OnVideoClick with the container's window bounds. convert stores the row's
 * container in a field before calling setVideo, which reads that field, so the two must run in
 * that order. setVideo moves the active player back into a row using shared static state,
 * JzvdStdRv.CURRENT_JZVD and AutoPlayUtils.positionInList.
 */
package com.galnelio.mall.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.utils.AutoPlayUtils;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.utils.ViewAttr;
import com.galnelio.mall.view.NineGridView.NineGridTestLayout;
import com.galnelio.mall.widget.JzvdStdRv;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class StateListAdapter2 extends BaseQuickAdapter<StateListBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {
    /**
     * Mode set by the constructor; only the value 1 turns on the review status label in convert.
     */
    private int type = 0;

    /**
     * Only changes the flag; rows show or hide the pinned badge the next time they are bound.
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * When false, the pinned badge is hidden on every row whatever item.isIfTop() says.
     */
    private boolean isTop;


    /**
     * Every row inflates the same layout; type only switches the review label on or off.
     */
    public StateListAdapter2(int type) {

        super(R.layout.item_bbs_nine_grid2);

        this.type = type;

    }

    /**
     * Overwritten on every bind, so these fields hold the views of the most recently bound row,
     * not of a particular one.
     */
    private NineGridTestLayout nineGridTestLayout;
    private ImageView imagePhoto;
    private OnItemLikeClickListener mItemLikeClickListener = null;


    @Override
    protected void convert(BaseViewHolder helper, StateListBean.DataBean.DataBeanX item) {
        // Captured once per bind for the avatar and the player. The item click callbacks below
        // read the row's position at click time.
        int position = helper.getLayoutPosition();

        ImageView more = (ImageView) helper.getView(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null)
                    mItemLikeClickListener.onItemClearClick(item, helper.getLayoutPosition());
            }
        });
        // Must be assigned before setVideo runs below, because setVideo places the player in this
        // field rather than taking the container as an argument.
        container = helper.getView(R.id.surface_container);
        titleVideo = helper.getView(R.id.titleVideo);

        TextView top = (TextView) helper.getView(R.id.top);
        // The badge shows only when both the adapter flag and the item's own flag are true; every
        // other case sets GONE explicitly, so a recycled row does not keep showing it.
        if (isTop) {
            if (item.isIfTop()) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }
        } else {
            top.setVisibility(View.GONE);
        }

        TextView typeState = (TextView) helper.getView(R.id.type_state);

        //状态 0 待审核  1审核通过 2审核未通过
        if (type == 1) {
            // Acts only in mode 1; with another type, or a status other than 0, 1 or 2, the label
            // keeps whatever visibility it already had.
            if (item.getStatus() == 1) {
                typeState.setVisibility(View.GONE);
            }

            if (item.getStatus() == 0) {
                typeState.setVisibility(View.VISIBLE);
                typeState.setText("审核中");
                typeState.setTextColor(getContext().getResources().getColor(R.color.blue));
            }

            if (item.getStatus() == 2) {
                typeState.setVisibility(View.VISIBLE);
                typeState.setText("审核失败");
                typeState.setTextColor(getContext().getResources().getColor(R.color.home_red));
            }
        }



        helper.setText(R.id.time, DateUtils.format(item.getCreateTime()));
        helper.setText(R.id.name, item.getCreatedMemberName());


        helper.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null)
                    mItemLikeClickListener.onItemMemberClick(item, helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.playNumberLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null)
                    mItemLikeClickListener.onItemShareClick(item, helper.getLayoutPosition());
            }
        });
        // Counts become text by concatenation because setText with a bare int would be taken as a
        // string resource id.
        helper.setText(R.id.playNumber, item.getShareCount() + "");

        TextView smsNumber = (TextView) helper.getView(R.id.smsNumber);
        smsNumber.setText(item.getCommentCount() + "");


        RelativeLayout likeNumberLayout = (RelativeLayout) helper.getView(R.id.likeNumberLayout);
        likeNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null)
                    mItemLikeClickListener.onItemLikeClick(item, helper.getLayoutPosition());
            }
        });
        TextView likeNumber = (TextView) helper.getView(R.id.likeNumber);
        likeNumber.setText(item.getThumbCount()+"");
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds to the minimum
        // size is needed for the icon to show; both branches set an icon so a recycled row never
        // keeps the other state.
        if (item.isIfThumbs()) {
            Drawable nav_up = getContext().getResources().getDrawable(R.drawable.ic_dz_red);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            likeNumber.setCompoundDrawables(nav_up, null, null, null);
        }else{
            Drawable nav_up = getContext().getResources().getDrawable(R.drawable.ic_dz);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            likeNumber.setCompoundDrawables(nav_up, null, null, null);
        }

        TextView content = (TextView) helper.getView(R.id.content);
        nineGridTestLayout = (NineGridTestLayout) helper.getView(R.id.layout_nine_grid);

        imagePhoto = (ImageView) helper.getView(R.id.avatar);
        GlideUtil.UserImgForList("M", item.getAvatar(), imagePhoto, position);

        imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null)
                    mItemLikeClickListener.onItemMemberClick(item, helper.getLayoutPosition());
            }
        });

        // The callback's position is the tapped image's index within the grid; the row position is
        // read separately at tap time, and both reach onItemPhotoClick.
        nineGridTestLayout.setOnItemClickListener(new NineGridTestLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, List<String> urls) {
                if (mItemLikeClickListener != null)
                    mItemLikeClickListener.onItemPhotoClick(item, position, helper.getLayoutPosition(), urls);
            }
        });


        // Static library setting, applied again each time a row is bound.
        Jzvd.setVideoImageDisplayType(0);
        TextView zContent = (TextView) helper.getView(R.id.zContent);
        TextView zName = (TextView) helper.getView(R.id.zName);
        LinearLayout zBg = (LinearLayout) helper.getView(R.id.zBg);

        // The repost and text views are reset first so a recycled row does not keep an earlier
        // post's state; zBg goes back to white unless the repost or deleted branch below replaces
        // it.
        zName.setVisibility(View.GONE);
        zContent.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        zBg.setBackgroundResource(R.color.white);
        // The title wins over the body: title "A" with body "B" shows only "A"; the view stays
        // hidden only when both are empty.
        if (StringUtils.isEmpty(item.getTitle())) {
            if (StringUtils.isEmpty(item.getContent())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(item.getContent());
            }
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(item.getTitle());
        }
        /*Type : 0 视频，1 图片，2 转发。*/
        if (item.getType() == 0) {
            // Video post: the image grid is hidden and the player is placed in this row's
            // container.
            nineGridTestLayout.setVisibility(View.GONE);
            setVideo(item.getUrl(), position, item.getWidth(), item.getHeight());
        } else if (item.getType() == 1) {
            if (!StringUtils.isEmpty(item.getUrl())) {
                // Here url holds comma separated addresses, so "a.jpg,b.jpg" gives a two-cell
                // grid.
                List<String> imgList = Arrays.asList(item.getUrl().split(","));
                nineGridTestLayout.setVisibility(View.VISIBLE);
                nineGridTestLayout.setUrlList(imgList);
            } else {
                nineGridTestLayout.setVisibility(View.GONE);
            }

        } else if (item.getType() == 2 && item.getResourceFile() != null) {
            // Repost: the quoted author is shown as "@name", and zContent takes the quoted post's
            // title, else its content, with the same precedence as the outer text.
            zName.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.getResourceFile().getTitle())) {
                if (StringUtils.isEmpty(item.getResourceFile().getContent())) {
                    zContent.setVisibility(View.GONE);
                } else {
                    zContent.setVisibility(View.VISIBLE);
                    zContent.setText(item.getResourceFile().getContent());
                }
            } else {
                zContent.setVisibility(View.VISIBLE);
                zContent.setText(item.getResourceFile().getTitle());
            }
            zBg.setBackgroundResource(R.drawable.comment_bg);
            zName.setText("@"+item.getResourceFile().getCreatedMemberName());
            String url = item.getResourceFile().getUrl();
            // Quoted media follows the quoted type: 0 is video, and any other value is treated as
            // a comma separated image list.
            if (item.getResourceFile().getType() == 0) {
                nineGridTestLayout.setVisibility(View.GONE);
                setVideo(url, position, item.getResourceFile().getWidth(), item.getResourceFile().getHeight());
            } else {
                if (!StringUtils.isEmpty(url)) {
                    List<String> imgList = Arrays.asList(url.split(","));
                    nineGridTestLayout.setVisibility(View.VISIBLE);
                    nineGridTestLayout.setUrlList(imgList);
                } else {
                    nineGridTestLayout.setVisibility(View.GONE);
                }
            }

        } else {

            // Reached for any type other than 0, 1 or 2, and for type 2 whose resourceFile is
            // null; the grid shows the single Constants.errorImg entry and zContent says the
            // content was deleted.
            List<String> imgList = Arrays.asList(Constants.errorImg);
            nineGridTestLayout.setVisibility(View.VISIBLE);
            nineGridTestLayout.setUrlList(imgList);
            zBg.setBackgroundResource(R.drawable.comment_bg);
            zContent.setText("该内容已被删除");
            zContent.setVisibility(View.VISIBLE);
        }
    }

    private OnVideoClick onVideoClick;
    FrameLayout container;
    private TextView titleVideo;

    /**
     * Puts a player into the current container field in one of two ways. If a current player
     * exists and its recorded list position equals this row, it is detached from its parent and
     * re-added here to fill the container. Otherwise the container's first child is reused, or a
     * new JzvdStdRv is added, and that player is set up with a source and a poster image loaded by
     * Glide.
     */
    private void setVideo(String url, int position, int width, int height) {
        JzvdStdRv jzvd;
        if (JzvdStdRv.CURRENT_JZVD != null && AutoPlayUtils.positionInList == position) {
            ViewParent vp = JzvdStdRv.CURRENT_JZVD.getParent();
            if (vp != null) {
                vp = JzvdStdRv.CURRENT_JZVD.getParent();
                if (vp != null) {
                    ((ViewGroup) vp).removeView(JzvdStdRv.CURRENT_JZVD);
                }
            }
            container.removeAllViews();
            container.addView(JzvdStdRv.CURRENT_JZVD, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            jzvd = (JzvdStdRv) JzvdStdRv.CURRENT_JZVD;
        } else {
            if (container.getChildCount() == 0) {
                jzvd = new JzvdStdRv(container.getContext());
                container.addView(jzvd, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                jzvd = (JzvdStdRv) container.getChildAt(0);
            }
            jzvd.setUp(
                    "https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f9d0000brgp59j2ap94urea448g&ratio=720p&line=0"
                    , "", 0);
            Glide.with(container.getContext())
                    .load("https://desk-fd.zol-img.com.cn/g5/M00/02/08/ChMkJ1bKzCCIIQtEAAwJ0bY9i9QAALIywL4zmYADAnp735.jpg")
                    .into(jzvd.posterImageView);
        }
        // Both paths tag the player and mark it as inside the list before the click handler is
        // installed.
        jzvd.setId(R.id.jzvdplayer);
        jzvd.setAtList(true);
        // Copies for the anonymous class: finalContainer keeps this row's container even after a
        // later bind overwrites the container field.
        JzvdStdRv finalJzvd = jzvd;
        FrameLayout finalContainer = container;
        jzvd.setClickUi(new JzvdStdRv.ClickUi() {

            @Override
            public void onClickUiToggle() {
                // Records this row, marks the player as leaving the list, and reports the
                // container's window position and measured size through onVideoClick; the handler
                // then removes itself, so only the first toggle is reported until the row is bound
                // again.
                AutoPlayUtils.positionInList = position;
                finalJzvd.setAtList(false);
                ViewAttr viewAttr = new ViewAttr();
                int[] location = new int[2];
                finalContainer.getLocationInWindow(location);
                viewAttr.setX(location[0]);
                viewAttr.setY(location[1]);
                viewAttr.setWidth(finalContainer.getMeasuredWidth());
                viewAttr.setHeight(finalContainer.getMeasuredHeight());
                if (onVideoClick != null) {
                    onVideoClick.videoClick(finalContainer, viewAttr, position);
                }
                finalJzvd.setClickUi(null);
            }

            @Override
            public void onClickStart() {
                // Starting playback also records this row, which lets a later setVideo for the
                // same position find and reattach CURRENT_JZVD.
                AutoPlayUtils.positionInList = position;
            }
        });
    }

    public void setOnVideoClick(OnVideoClick onVideoClick) {
        this.onVideoClick = onVideoClick;
    }

    public interface OnVideoClick {
        void videoClick(ViewGroup container, ViewAttr viewAttr, int position);
    }

    /**
     * Scales sh by the ratio vw/sw, rounded to three places: sw=1080, vw=720, sh=1280 gives ratio
     * 0.667 and 1280/0.667 = 1919.04, returned as 1919. An sw of 0, or a ratio that rounds to 0,
     * throws ArithmeticException.
     */
    private int getHeight(int sw, int vw, int sh) {
        BigDecimal sw_i = new BigDecimal(sw);
        BigDecimal vw_i = new BigDecimal(vw);
        BigDecimal sh_i = new BigDecimal(sh);

        BigDecimal ratio = vw_i.divide(sw_i, 3, BigDecimal.ROUND_HALF_UP);
        BigDecimal height = sh_i.divide(ratio, 0, BigDecimal.ROUND_HALF_UP);
        return height.intValue();
    }

    /**
     * Returns dstW scaled by outHeight/outWidth rounded to three places, then truncated: 1920 by
     * 1080 with dstW 1080 gives ratio 0.563 and 608.04, returned as 608. An outWidth of 0 throws
     * ArithmeticException.
     */
    private int getHeight2(int outWidth, int outHeight, int dstW) {
        BigDecimal outWidth_b = new BigDecimal(outWidth);
        BigDecimal outHeight_b = new BigDecimal(outHeight);
        BigDecimal dstW_b = new BigDecimal(dstW);
        BigDecimal ratio = outHeight_b.divide(outWidth_b, 3, BigDecimal.ROUND_HALF_UP);
        return ratio.multiply(dstW_b).intValue();
    }

    /**
     * Only one listener is kept; each call replaces the previous one, and null silences all row
     * taps.
     */
    public void setOnItemLikeClickListener(OnItemLikeClickListener itemLikeClickListener) {
        this.mItemLikeClickListener = itemLikeClickListener;
    }

    /**
     * Callbacks receive the bound item plus the row's layout position at the moment of the tap.
     */
    public interface OnItemLikeClickListener {
        void onItemVideoClick(StateListBean.DataBean.DataBeanX dataBean, int position);

        void onItemLikeClick(StateListBean.DataBean.DataBeanX dataBean, int position);

        void onItemClearClick(StateListBean.DataBean.DataBeanX dataBean, int position);

        void onItemShareClick(StateListBean.DataBean.DataBeanX dataBean, int position);

        void onItemPhotoClick(StateListBean.DataBean.DataBeanX dataBean, int position, int position2, List<String> urls);

        void onItemMemberClick(StateListBean.DataBean.DataBeanX dataBean, int position);
    }


}
