/*
 * Feeds a banner carousel with image views built in code rather than inflated, loading each one
 * from the banner entry's picture through GlideUtil.
 */
package com.galnelio.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.bean.BannerBean;
import com.galnelio.mall.utils.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HotBannerAdapter extends BannerAdapter<BannerBean.DataBenner, HotBannerAdapter.Holder> {

    private Context context;

    public HotBannerAdapter(List<BannerBean.DataBenner> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public HotBannerAdapter.Holder onCreateHolder(ViewGroup parent, int viewType) {
        // The view fills its parent and stretches the picture with FIT_XY, ignoring aspect ratio.
        // Padding is 20 pixels left and right and 9 top and bottom, given in raw pixels, not dp.
        AppCompatImageView appCompatImageView = new AppCompatImageView(parent.getContext());
        appCompatImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        appCompatImageView.setPadding(20, 9, 20, 9);
        appCompatImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(appCompatImageView);
    }

    @Override
    public void onBindView(HotBannerAdapter.Holder holder, BannerBean.DataBenner data, int position, int size) {
        // The position and the value 25 are passed to the loader as given.
        GlideUtil.itemImgCornersVideoForList(data.getPic(),holder.iv,position,25);
    }


    static class Holder extends RecyclerView.ViewHolder{
        ImageView iv;
        public Holder(@NonNull View itemView) {
            super(itemView);
            // The itemView must itself be the image view, as created in onCreateHolder, or the
            // cast fails.
            iv = (ImageView) itemView;
        }
    }

}
