/*
 * Binds wall entries, each showing a title, a count badge, an avatar, a like icon and a type icon.
 * Taps on the like icon go to a listener along with the item and its bind-time position. The like
 * icon reflects ifThumbs, and the type icon shows only when status is "ENABLE". convert only reads
 * these fields, so an icon changes only when its item is changed and the row is bound again.
 */
package com.galnelio.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.WallBean;
import com.galnelio.mall.utils.GlideUtil;

public class WallTopAdapter extends BaseQuickAdapter<WallBean.DataBean.DataBeanA, BaseViewHolder> implements LoadMoreModule {
    /**
     * Reassigned on each bind, so it holds the avatar view of the last row bound.
     */
    private ImageView mItemVideoListImg;
    private WallTopAdapter.OnItemStarClickListener mOnItemStarClickListener = null;

    public WallTopAdapter() {
        super(R.layout.item_wall_top);

    }

    public void setOnItemStarClickListener(OnItemStarClickListener v) {
        this.mOnItemStarClickListener = v;

    }

    @Override
    protected void convert(BaseViewHolder helper, final WallBean.DataBean.DataBeanA item) {
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.name, item.getTitle());
        TextView view1 = helper.getView(R.id.number);
        // A count of 0 hides the badge. Any other count is shown as text, so 7 shows "7".
        if (item.getTotol() != 0) {
            view1.setVisibility(View.VISIBLE);
            view1.setText(item.getTotol() + "");
        } else {
            view1.setVisibility(View.GONE);
        }
        mItemVideoListImg = helper.getView(R.id.avatar);
        // The avatar loader always gets the fixed value "M" here instead of a value taken from the
        // item.
        GlideUtil.UserImgForList("M",item.getAvatar(), mItemVideoListImg, position);
        ImageView view = helper.getView(R.id.star);
        ImageView view2 = helper.getView(R.id.type);
        // An ifThumbs of 0 gives the gray outline heart, and any other value gives the filled
        // heart.
        if (item.getIfThumbs() == 0) {
            view.setImageResource(R.drawable.ic_baseline_favorite_border_gray);
        } else {
            view.setImageResource(R.drawable.ic_baseline_favorite);
        }
        if (item.getStatus().equals("ENABLE")) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }

        // The click handler is attached only while a listener is set. position is the one captured
        // at bind, so rows inserted above this one since then shift the reported index.
        if (mOnItemStarClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemStarClickListener.onItemClick(item, position);
                }
            });
        }
    }

    public interface OnItemStarClickListener {
        void onItemClick(WallBean.DataBean.DataBeanA item, int position);

    }
}
