/*
 * Displays a list of image strings, loading each one into the row's background image view through
 * GlideUtil.itemImgBigForList.
 */
package com.galnelio.mall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.utils.GlideUtil;

import org.jetbrains.annotations.NotNull;

public class GameImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ImageView mItemPhoto;

    public GameImageAdapter() {
        super(R.layout.item_game_layout);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, String item) {
        // The adapter position is handed to the loader together with the string. mItemPhoto is
        // reassigned on each bind, so it only points at the most recently bound row.
        int adapterPosition = helper.getAdapterPosition();

        mItemPhoto = (ImageView)helper.getView(R.id.image_bg);
        GlideUtil.itemImgBigForList(item,mItemPhoto,adapterPosition);

    }
}
