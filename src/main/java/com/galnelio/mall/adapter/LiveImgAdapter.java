/*
 * Shows a list of images, sizing each image view from DensityUtil values before GlideUtil loads
 * the picture into it.
 */
package com.galnelio.mall.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.GlideUtil;

import org.jetbrains.annotations.NotNull;

public class LiveImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    private ImageView mItemVideoListImg;

    public LiveImgAdapter() {
        super(R.layout.item_live_img);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, String item) {
        int adapterPosition = helper.getAdapterPosition();

        mItemVideoListImg = (ImageView)helper.getView(R.id.img);
        // Width and height come from DensityUtil on every bind, and the max height is five times
        // that width; for example, a width of 1080 allows up to 5400.
        int width = DensityUtil.getWidth(getContext());
        ViewGroup.LayoutParams params = mItemVideoListImg.getLayoutParams();
        params.width = width;
        params.height = DensityUtil.getHight(getContext());
        mItemVideoListImg.setLayoutParams(params);
        mItemVideoListImg.setMaxWidth(width);
        mItemVideoListImg.setMaxHeight(width * 5);
        mItemVideoListImg.setAdjustViewBounds(true);//设定ImageView自动调整大小让其保持原始图片的长宽比

        // The adapter position goes to the loader alongside the image string.
        GlideUtil.itemImgBigForList(item,mItemVideoListImg,adapterPosition);

    }
}
