/*
 * Fills each row of a caller-chosen layout with a label and a local drawable taken from a
 * RecognitionBean.
 */
package com.galnelio.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.RecognitionBean;

public class MoreListAdapter extends BaseQuickAdapter<RecognitionBean,BaseViewHolder> implements LoadMoreModule {
    public MoreListAdapter(int layoutResId) {
        super(layoutResId);
    }
    /**
     * Both fields are reassigned on every bind, so they only hold the views of the last row bound.
     */
    private TextView mTextView;
    private ImageView mImageView;
    @Override
    protected void convert(BaseViewHolder helper, RecognitionBean item) {
        mTextView = helper.getView(R.id.item_more);
        mImageView = helper.getView(R.id.item_icon);
        // The text shown comes from getImgUrl, and the icon is a resource id from getImg rather
        // than a loaded image.
        mTextView.setText(item.getImgUrl());
        mImageView.setImageResource(item.getImg());

    }
}
