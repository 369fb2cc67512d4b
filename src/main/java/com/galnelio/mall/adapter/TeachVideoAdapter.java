/*
 * Binds a paged grid of teaching video covers, loading each item's picture into the row image
 * through GlideUtil with a corner value of 30 and the row position.
 */
package com.galnelio.mall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.TeachVideoBean;
import com.galnelio.mall.utils.GlideUtil;

public class TeachVideoAdapter extends BaseQuickAdapter<TeachVideoBean.DataBean.DataBeanA, BaseViewHolder> implements LoadMoreModule {

    public TeachVideoAdapter() {
        super(R.layout.item_live);
    }


    @Override
    protected void convert(BaseViewHolder helper, TeachVideoBean.DataBean.DataBeanA item) {
        // Adapter position at bind time, passed to GlideUtil along with the image.
        final int position = helper.getAdapterPosition();
        mItemVideoListImg = helper.getView(R.id.image);
        GlideUtil.itemImgCornersVideoForList(item.getPic(),mItemVideoListImg,position,30);
    }


    /**
     * Reassigned on every bind, so it only refers to the most recently bound row's image.
     */
    private ImageView mItemVideoListImg;


}
