/*
 * Feeds AudioSortBean.State.DataInfo items into the item_tiele row layout. Each row shows the
 * item's name and a rounded image; LoadMoreModule enables the library's load-more support.
 */
package com.galnelio.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.AudioSortBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.utils.GlideUtil;

public class AudioSortAdapter extends BaseQuickAdapter<AudioSortBean.State.DataInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * These two fields are overwritten on every convert call, so they only hold the views of the
     * last row bound.
     */
    private ImageView mItemQpImg;//图片
    private TextView mItemQpTitle;//标题

    public AudioSortAdapter() {
        super(R.layout.item_tiele);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioSortBean.State.DataInfo item) {
        int layoutPosition = helper.getLayoutPosition();
        mItemQpImg = helper.getView(R.id.item_qp_img);
        mItemQpTitle = helper.getView(R.id.item_qp_title);
        mItemQpTitle.setText(item.getName());
        // The image URL is Api.Icon followed by the sort value and ".jpg". For example, sort "7"
        // gives Api.Icon + "7.jpg". The row's layout position is also passed to GlideUtil.
        GlideUtil.itemImgCornersForList(Api.Icon.concat(item.getSort().concat(".jpg")), mItemQpImg, layoutPosition);
    }
}
