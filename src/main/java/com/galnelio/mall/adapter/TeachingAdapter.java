/*
 * Binds TeachingBean items into rows whose layout the caller supplies. Each row shows the item's
 * text, its type as the title, and a local drawable given by the item's resource id. The supplied
 * layout needs the text, item_title and image views that convert fills.
 */
package com.galnelio.mall.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.TeachingBean;

public class TeachingAdapter extends BaseQuickAdapter<TeachingBean, BaseViewHolder> implements LoadMoreModule {

    public TeachingAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachingBean item) {
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.text,item.getText());
        helper.setText(R.id.item_title,item.getType());
        mItemPhoto = helper.getView(R.id.image);
        bg = helper.getView(R.id.bg);
        // getImgInt is used as a drawable resource id, so it must name an existing resource.
        mItemPhoto.setImageResource(item.getImgInt());

    }
    /**
     * Both fields are overwritten on each bind and only point at the last bound row's views.
     */
    private ImageView mItemPhoto;
    private ImageView bg;
}
