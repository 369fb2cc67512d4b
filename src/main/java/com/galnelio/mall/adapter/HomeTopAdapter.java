/*
 * Fills load-more video cards with a title, creator name, formatted collected and read counts, a
 * cover image and the creator's avatar. A badge is shown when the item's hot flag is 1. A click
 * hands the whole bound item to the listener rather than a position, so the receiver does not need
 * to look it up in the data list.
 */
package com.galnelio.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.StringUtils;

import org.jetbrains.annotations.NotNull;

public class HomeTopAdapter extends BaseQuickAdapter<NewAddBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {


    /**
     * Both image fields are reassigned on every convert call and point only at the last bound
     * row's views.
     */
    private ImageView mItemVideoListImg;
    private ImageView mItemPhoto;
    private OnItemClickListener mOnItemClickListener = null;

    public HomeTopAdapter() {
        super(R.layout.item_list_video);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, NewAddBean.DataBean.DataBeanX item) {
        int adapterPosition = helper.getAdapterPosition();
        helper.setText(R.id.item_video_list_name,item.getTitle());
        helper.setText(R.id.item_name,item.getCreatedMemberName());
        // Counts are turned into strings and passed through StringUtils.getnumber, and the leading
        // empty string makes the result a String for setText.
        helper.setText(R.id.item_video_list_dz,""+ StringUtils.getnumber(String.valueOf(item.getCollectedCount())));
        helper.setText(R.id.item_video_list_bf,""+ StringUtils.getnumber(String.valueOf(item.getNumberRead())));

        mItemVideoListImg = (ImageView)helper.getView(R.id.item_video_list_img);
        mItemPhoto = (ImageView)helper.getView(R.id.item_photo);
        GlideUtil.itemImgForList(item.getPic(),mItemVideoListImg, adapterPosition);
        GlideUtil.UserImgForList("F",item.getAvatar(), mItemPhoto,adapterPosition);


        TextView dayTop = helper.getView(R.id.dayTop);

        // Any value other than 1 hides the badge, which also resets recycled rows.
        if (item.getHotVideo() == 1){
            dayTop.setVisibility(View.VISIBLE);
        }else dayTop.setVisibility(View.GONE);


        // The item is captured per bind, so a recycled row reports the item it currently shows.
        if (null != mOnItemClickListener) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(item);
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(NewAddBean.DataBean.DataBeanX item);
    }

}
