/*
 * Binds file entries in a load-more capable BaseQuickAdapter list, with each row showing the
 * entry's title and its picture loaded through GlideUtil.
 */
package com.galnelio.mall.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.FileListBean;
import com.galnelio.mall.utils.GlideUtil;

import org.jetbrains.annotations.NotNull;

public class FileAdapter extends BaseQuickAdapter<FileListBean.DataBeanT.DataBean, BaseViewHolder> implements LoadMoreModule {


    private ImageView mItemVideoListImg;

    public FileAdapter() {
        super(R.layout.item_file);
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FileListBean.DataBeanT.DataBean item) {
        // The holder's layout position is passed with the fixed value 30 to GlideUtil. The image
        // view field is overwritten on every bind and only refers to the last bound row.
        int adapterPosition = helper.getLayoutPosition();
        helper.setText(R.id.text,item.getTitle());
        mItemVideoListImg = (ImageView)helper.getView(R.id.img);
        GlideUtil.itemImgCornersVideoForList(item.getPic(),mItemVideoListImg, adapterPosition,30);


    }
}
