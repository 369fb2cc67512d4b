/*
 * Binds feed posts into item_bbs_nine_grid rows through BaseQuickAdapter with load-more support.
 * The full convert fills the header, the pinned and review labels, the counters and the like icon.
 * It then picks the media view by item type: 0 is a video, 1 is an image grid, 2 is an embedded
 * resource file drawn as a video or images, and any other type gets a placeholder. convert stores
 * the row's avatar, grid, video and title views in fields that setVideo and setImagePhoto read, so
 * those helpers work only after convert has assigned the fields for the same row. Every click goes
 * to one OnItemLikeClickListener, and the payload form of convert redraws only the like counter.
 */
package com.galnelio.mall.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.config.Constants;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.view.JZMediaExo;
import com.galnelio.mall.view.ListBigVideo;
import com.galnelio.mall.view.NineGridView.NineGridTestLayout;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class StateListAdapter extends BaseQuickAdapter<StateListBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {

    /**
     * While false, the pinned label stays hidden for every item, whatever isIfTop returns.
     */
    private boolean isTop;
    /**
     * Set once by the constructor; only the value 1 turns on the review-status label.
     */
    private int type = 0;

    public StateListAdapter(int type) {
        super(R.layout.item_bbs_nine_grid);
        this.type = type;

    }

    public void setTop(boolean top) {
        isTop = top;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StateListBean.DataBean.DataBeanX item) {
        // Captured once per bind; every click callback set up in this method reports this value.
        final int position = helper.getLayoutPosition();

        ImageView more = (ImageView) helper.getView(R.id.more);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemClearClick(item, position);
                }
            }
        });


        titleVideo = helper.getView(R.id.titleVideo);
        TextView top = helper.getView(R.id.top);//首页---动态---置顶
        if (isTop) {
            if (item.isIfTop()) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }
        } else {
            top.setVisibility(View.GONE);
        }

        TextView typeState = helper.getView(R.id.type_state);
        // Status 1 hides the label, 0 shows blue "under review" text and 2 shows red "review
        // failed" text; any other status leaves the label's visibility and text unchanged.
        if (type == 1) {//审核
            if (item.getStatus() == 1) {//通过
                typeState.setVisibility(View.GONE);
            }
            if (item.getStatus() == 0) {//审核中
                typeState.setVisibility(View.VISIBLE);
                typeState.setText("审核中");
                typeState.setTextColor(getContext().getResources().getColor(R.color.blue));
            }
            if (item.getStatus() == 2) {//失败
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
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemMemberClick(item, position);
                }
            }
        });

        helper.getView(R.id.playNumberLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemShareClick(item, position);
                }
            }
        });

        helper.setText(R.id.playNumber, item.getShareCount() + "");
        TextView smsNumber = helper.getView(R.id.smsNumber);
        smsNumber.setText(item.getCommentCount() + "");


        RelativeLayout likeNumberLayout = helper.getView(R.id.likeNumberLayout);
        likeNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemLikeClick(item, position);
                }
            }
        });

        TextView likeNumber = helper.getView(R.id.likeNumber);
        likeNumber.setText(item.getThumbCount() + "");


        // isIfThumbs picks the red or the plain icon; the bounds are set to the icon's minimum
        // size because setCompoundDrawables draws a drawable only within bounds already set on it.
        if (item.isIfThumbs()) {
            Drawable leftDrawable = getContext().getResources().getDrawable(R.drawable.ic_dz_red);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            likeNumber.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            Drawable leftDrawable = getContext().getResources().getDrawable(R.drawable.ic_dz);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            likeNumber.setCompoundDrawables(leftDrawable, null, null, null);
        }


        TextView content = helper.getView(R.id.content);

        nineGridTestLayout = helper.getView(R.id.layout_nine_grid);

        agVideo = helper.getView(R.id.jz_video);

        imagePhoto = helper.getView(R.id.avatar);
        GlideUtil.UserImgForList("M", item.getAvatar(), imagePhoto, position);

        imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemMemberClick(item, position);
                }
            }
        });

        TextView zContent = helper.getView(R.id.zContent);
        TextView zName = helper.getView(R.id.zName);
        LinearLayout zBg = helper.getView(R.id.zBg);
        // Resets the quote box to white with zName and zContent hidden on every bind; only the
        // type 2 and placeholder branches show them again.
        zBg.setBackgroundResource(R.color.white);

        zName.setVisibility(View.GONE);
        zContent.setVisibility(View.GONE);
        // A non-empty title wins over the content, and the text view is hidden only when both are
        // empty.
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
        // The item type decides which media view is shown and which is hidden.
        if (item.getType() == 0) {
            setVideo(item.getUrl(), position, item.getWidth(), item.getHeight(), item);

        } else if (item.getType() == 1) {
            setImagePhoto(item.getSubPic(), item, position);

        } else if (item.getType() == 2) {
            // A type 2 item with no resource file gets the same placeholder as an unknown type.
            if (item.getResourceFile() != null) {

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
                zName.setText("@" + item.getResourceFile().getCreatedMemberName());

                // The resource file's url is passed as a video url when its type is 0, and
                // otherwise as a comma-separated image list.
                String image = item.getResourceFile().getUrl();
                if (item.getResourceFile().getType() == 0) {
                    setVideo(image, position, item.getResourceFile().getWidth(), item.getResourceFile().getHeight(), item);
                } else {
                    setImagePhoto(image, item, position);
                }
            } else {
                // Placeholder: the player is hidden with its source cleared, the grid shows only
                // Constants.errorImg, and the quote box reads "this content has been deleted".
                agVideo.setVisibility(View.GONE);
                agVideo.setUp("", "", 0, JZMediaExo.class);
                List<String> list = Arrays.asList(Constants.errorImg);
                nineGridTestLayout.setVisibility(View.VISIBLE);
                nineGridTestLayout.setUrlList(list);
                zBg.setBackgroundResource(R.drawable.comment_bg);
                zContent.setText("该内容已被删除");
                zContent.setVisibility(View.VISIBLE);
            }
        } else {
            // Unknown types get the same placeholder as a type 2 item with no resource file.
            agVideo.setVisibility(View.GONE);
            agVideo.setUp("", "", 0, JZMediaExo.class);
            List<String> list = Arrays.asList(Constants.errorImg);
            nineGridTestLayout.setVisibility(View.VISIBLE);
            nineGridTestLayout.setUrlList(list);
            zBg.setBackgroundResource(R.drawable.comment_bg);
            zContent.setText("该内容已被删除");
            zContent.setVisibility(View.VISIBLE);
        }
    }

    private void setImagePhoto(String image, final StateListBean.DataBean.DataBeanX item, final int position) {
        // Clears the player's source as well as hiding it, so a reused row does not keep the
        // previous item's video.
        agVideo.setVisibility(View.GONE);
        agVideo.setUp("", "", 0, JZMediaExo.class);
        if (!StringUtils.isEmpty(image)) {
            // Splits the string on commas, so "a.jpg,b.jpg" yields two grid cells; an empty string
            // hides the grid.
            List<String> list = Arrays.asList(image.split(","));
            nineGridTestLayout.setVisibility(View.VISIBLE);
            nineGridTestLayout.setUrlList(list);
        } else {
            nineGridTestLayout.setVisibility(View.GONE);
        }

        // Set on each call; position1 is the tapped image's index within the grid, and position is
        // the row.
        nineGridTestLayout.setOnItemClickListener(new NineGridTestLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position1, List<String> list) {
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemPhotoClick(item, position1, position, list);
                }
            }
        });
    }

    /**
     * Pass this as the payload of notifyItemChanged so that only the payload form of convert runs
     * and only the like views are redrawn.
     */
    public static final int ITEM_0_PAYLOAD = 901;
    /**
     * These four fields are overwritten on every convert and hold the views of the row currently
     * being bound.
     */
    private ImageView imagePhoto;
    private NineGridTestLayout nineGridTestLayout;
    private ListBigVideo agVideo;
    private TextView titleVideo;


    private void setVideo(String image, final int position, final int width, final int height, final StateListBean.DataBean.DataBeanX itemVideo) {

        // Both settings are static, so they apply to every player, not just this row's.
        Jzvd.setVideoImageDisplayType(0);
        ListBigVideo.SAVE_PROGRESS = false;

        // i1 is the usable width: the screen width minus 20dp, in pixels.
        int i1 = DensityUtil.getWidth(getContext()) - DensityUtil.dp2px(getContext(), 20);
        ViewGroup.LayoutParams lp = agVideo.getLayoutParams();


        // When either dimension is zero, a fixed box is used instead: screen width / 1.5 by screen
        // height / 1.7.
        if (height != 0 && width != 0) {

            // Landscape wider than i1 is capped at width i1 with the height scaled, e.g. 1920x1080
            // with i1 1000: 1920/1000 = 1.920, 1080/1.92 = 562.5, which rounds to 563.
            if (width > height) {
                if (width > i1) {
                    lp.width = i1;
                    lp.height = getHeight(i1, width, height);
                    Log.e("hhhxxx", width + "-----2-----" + DensityUtil.getWidth(getContext()));
                } else {
                    // Landscape no wider than i1 uses the screen width minus 23dp, with height =
                    // i1/width*height, e.g. 640x360 with i1 1000: 1.5625 rounds to 1.563, times
                    // 360 = 562.68, truncated to 562.
                    lp.width = DensityUtil.getWidth(getContext()) - DensityUtil.dp2px(getContext(), 23);
                    lp.height = getHeight2(width, i1, height);
                    Log.e("hhhxxx", width + "-----3-----" + DensityUtil.getWidth(getContext()));
                }
            } else {
                // Portrait or square with height at least 500: if height/500 (3 decimals) times
                // width exceeds i1, the width becomes screen/1.7 with the height scaled by the
                // same factor; otherwise the height is fixed at 500 and the width is
                // width*500/height, e.g. 400x800 gives 1.6*400 = 640, which is within i1 1000, so
                // the box is 250 by 500.
                if (height >= 500) {
                    if (getHeight2(500, height, width) > i1) {
                        lp.width = (int) (DensityUtil.getWidth(getContext()) / 1.7);
                        // width divided by the double screen/1.7 is a double division, so the
                        // factor keeps its fraction before height is divided by it.
                        lp.height = (int) (height / (width / (DensityUtil.getWidth(getContext()) / 1.7)));
                        Log.e("hhhxxx", width + "-----4-----" + DensityUtil.getWidth(getContext()));
                    } else {
                        lp.height = 500;
                        lp.width = getHeight(500, height, width);
                        Log.e("hhhxxx", width + "----5------" + height + "--" + getHeight(500, height, width));
                    }
                } else {
                    // Media under 500 pixels tall is shown at its raw pixel size.
                    lp.width = width;
                    lp.height = height;
                    Log.e("hhhxxx", width + "-----6-----" + DensityUtil.getWidth(getContext()));
                }
            }

        } else {
            lp.width = (int) (DensityUtil.getWidth(getContext()) / 1.5);
            lp.height = (int) (DensityUtil.getHight(getContext()) / 1.7);
            Log.e("hhhxxx", width + "-----1-----" + DensityUtil.getWidth(getContext()));
        }


        // The source is set even when empty; an empty url then hides the player below.
        agVideo.setUp(image, "", 0, JZMediaExo.class);

        if (!StringUtils.isEmpty(image)) {
            agVideo.setVisibility(View.VISIBLE);
            // The poster is loaded from the video url with Constants.VideoImg appended.
            GlideUtil.itemImgForListNOeer(image + Constants.VideoImg, agVideo.posterImageView, position);
        } else {
            agVideo.setVisibility(View.GONE);
        }
        // Hides the grid so that only the player shows for video items.
        nineGridTestLayout.setVisibility(View.GONE);
        agVideo.setClickUi(new ListBigVideo.ClickUi() {
            @Override
            public void onClickStart() {
                // Only a play start is forwarded; a UI toggle does nothing.
                if (mItemLikeClickListener != null) {
                    mItemLikeClickListener.onItemVideoClick(itemVideo, position);
                }
            }

            @Override
            public void onClickUiToggle() {
            }
        });

    }

    /**
     * 返回对应比例的 宽高 求高
     *
     * @param old_width  原始宽
     * @param new_width  新宽
     * @param old_height 原始高
     */
    private int getHeight2(int old_width, int new_width, int old_height) {

        // Computes new_width/old_width, rounded half-up to 3 decimals, times old_height, then
        // truncated by intValue; an old_width of 0 throws ArithmeticException.
        return new BigDecimal(new_width).divide(new BigDecimal(old_width), 3, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(old_height)).intValue();
    }

    /**
     * 返回对应比例的 宽高 求高
     *
     * @param old_height 原始高
     * @param old_width  原始宽
     * @param new_width  新宽
     */
    private int getHeight(int old_height, int old_width, int new_width) {
        // Divides new_width by old_width/old_height (rounded to 3 decimals) and rounds half-up to
        // a whole number, since new_width has scale 0; a ratio that is zero, or that rounds to
        // 0.000, throws ArithmeticException.
        return new BigDecimal(new_width).divide(new BigDecimal(old_width).divide(new BigDecimal(old_height), 3, BigDecimal.ROUND_HALF_UP), BigDecimal.ROUND_HALF_UP).intValue();
    }


    /**
     * One listener receives every row click; while it is null, clicks do nothing.
     */
    private OnItemLikeClickListener mItemLikeClickListener = null;

    public void setOnItemLikeClickListener(OnItemLikeClickListener l) {
        mItemLikeClickListener = l;
    }

    public interface OnItemLikeClickListener {
        void onItemVideoClick(StateListBean.DataBean.DataBeanX item, int position);

        /**
         * As the call in setImagePhoto passes them, position receives the tapped image's index and
         * img receives the row position.
         */
        void onItemPhotoClick(StateListBean.DataBean.DataBeanX item, int position, int img, List<String> list);

        void onItemLikeClick(StateListBean.DataBean.DataBeanX item, int position);

        void onItemShareClick(StateListBean.DataBean.DataBeanX item, int position);

        void onItemMemberClick(StateListBean.DataBean.DataBeanX item, int position);

        void onItemClearClick(StateListBean.DataBean.DataBeanX item, int position);
    }


    /**
     * Partial rebind: only the like counter, its icon and its click handler are refreshed, and the
     * rest of the row is left as it was.
     */
    @Override
    protected void convert(BaseViewHolder helper, StateListBean.DataBean.DataBeanX item, List<?> payloads) {
        // Each payload is read as an Integer; values other than ITEM_0_PAYLOAD are skipped.
        for (int payload : (List<Integer>) payloads) {
            if (payload == ITEM_0_PAYLOAD) {//点赞
                RelativeLayout likeNumberLayout = helper.getView(R.id.likeNumberLayout);
                likeNumberLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemLikeClickListener != null) {
                            // Reads the layout position at click time instead of one captured at
                            // bind time.
                            mItemLikeClickListener.onItemLikeClick(item, helper.getLayoutPosition());
                        }
                    }
                });
                TextView likeNumber = helper.getView(R.id.likeNumber);
                likeNumber.setText(item.getThumbCount() + "");
                if (item.isIfThumbs()) {
                    Drawable leftDrawable = getContext().getResources().getDrawable(R.drawable.ic_dz_red);
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    likeNumber.setCompoundDrawables(leftDrawable, null, null, null);
                } else {
                    Drawable leftDrawable = getContext().getResources().getDrawable(R.drawable.ic_dz);
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    likeNumber.setCompoundDrawables(leftDrawable, null, null, null);
                }
            }
        }
    }


}
