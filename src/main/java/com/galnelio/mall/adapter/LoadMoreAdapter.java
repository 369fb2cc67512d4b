/*
 * Binds article, video or audio entries into a layout chosen by the caller, so one adapter serves
 * several list styles. Every mode sets the title, collected count and read count. The
 * item_start_type passed to the constructor then selects which extra views are read and filled:
 * avatar, author and hot marker for 0; audio tags, date and category for 5, 6 and 7; plus a charge
 * icon and a rank number for 6, and a hidden rank for 7. The layout must contain the views its
 * mode looks up, and any other type fills only the shared fields.
 */
package com.galnelio.mall.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.StringUtils;

public class LoadMoreAdapter extends BaseQuickAdapter<NewAddBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {
    /**
     * Fixed for the adapter's life; it picks which block of convert runs.
     */
    private int item_start_type;

    public LoadMoreAdapter(int layout, int item_start_type) {
        super(layout);
        this.item_start_type = item_start_type;
    }


    @Override
    protected void convert(BaseViewHolder helper, NewAddBean.DataBean.DataBeanX item) {
        // The layout position also drives the rank number in mode 6.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.item_video_list_name, item.getTitle());
        // Each count is turned into a string with String.valueOf before StringUtils.getnumber
        // formats it.
        helper.setText(R.id.item_video_list_dz, "" + StringUtils.getnumber(String.valueOf(item.getCollectedCount())));
        helper.setText(R.id.item_video_list_bf, "" + StringUtils.getnumber(String.valueOf(item.getNumberRead())));
        ImageView item_video_list_img = helper.getView(R.id.item_video_list_img);
        if (item_start_type == 0) {
            helper.setText(R.id.item_name, item.getCreatedMemberName());
            ImageView mItemPhotoSrc = helper.getView(R.id.item_photo);
            TextView dayTop = helper.getView(R.id.dayTop);
            GlideUtil.UserImgForList("F", item.getAvatar(), mItemPhotoSrc, position);
            GlideUtil.itemImgForList(item.getPic(), item_video_list_img, position);
            // Only a hot-video value of exactly 1 shows the marker; any other value hides it.
            if (item.getHotVideo() == 1) {
                dayTop.setVisibility(View.VISIBLE);
            } else {
                dayTop.setVisibility(View.GONE);
            }
        }
        if (item_start_type == 5) {
            TextView item_simple = helper.getView(R.id.item_simple);
            TextView item_type = helper.getView(R.id.item_type);
            // -1 marks a missing sample audio id and hides its tag; any other value, including 0,
            // shows it.
            if (item.getSimpleAudioId() == -1) {
                item_simple.setVisibility(View.GONE);
            } else {
                item_simple.setVisibility(View.VISIBLE);
            }
            // The associated id follows the same rule: -1 hides the type tag.
            if (item.getAssociatedId() == -1) {
                item_type.setVisibility(View.GONE);
            } else {
                item_type.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.item_audio_time, DateUtils.TimeFormat(item.getCreateTime(), "MM-dd"));
            helper.setText(R.id.item_audio_sort, item.getCategoryName());
            GlideUtil.itemImgForList(item.getPic(), item_video_list_img, position);
        }
        if (item_start_type == 6) {
            GlideUtil.itemImgCornersForList(item.getPic(), item_video_list_img, position);
            TextView item_simple = helper.getView(R.id.item_simple);
            TextView item_type = helper.getView(R.id.item_type);
            TextView ranking = helper.getView(R.id.ranking);
            ImageView vip_audio = helper.getView(R.id.vip_audio);
            // Any nonzero charge type shows the icon.
            vip_audio.setVisibility(item.getChargeType() != 0 ? View.VISIBLE : View.GONE);
            if (item.getSimpleAudioId() == -1) {
                item_simple.setVisibility(View.GONE);
            } else {
                item_simple.setVisibility(View.VISIBLE);
            }
            if (item.getAssociatedId() == -1) {
                item_type.setVisibility(View.GONE);
            } else {
                item_type.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.item_audio_time, DateUtils.TimeFormat(item.getCreateTime(), "MM-dd"));
            helper.setText(R.id.item_audio_sort, item.getCategoryName());
            // The rank is one-based: the row at position 0 shows "1" and position 9 shows "10".
            ranking.setText(position + 1 + "");
            // The typeface is created from the asset again on every bind of a mode-6 row.
            Typeface fontFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/cbd.ttf");
            ranking.setTypeface(fontFace);
        }
        if (item_start_type == 7) {
            GlideUtil.itemImgCornersForList(item.getPic(), item_video_list_img, position);
            TextView item_simple = helper.getView(R.id.item_simple);
            TextView item_type = helper.getView(R.id.item_type);
            TextView ranking = helper.getView(R.id.ranking);
            ImageView vip_audio = helper.getView(R.id.vip_audio);
            vip_audio.setVisibility(item.getChargeType() != 0 ? View.VISIBLE : View.GONE);
            if (item.getSimpleAudioId() == -1) {
                item_simple.setVisibility(View.GONE);
            } else {
                item_simple.setVisibility(View.VISIBLE);
            }
            if (item.getAssociatedId() == -1) {
                item_type.setVisibility(View.GONE);
            } else {
                item_type.setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.item_audio_time, DateUtils.TimeFormat(item.getCreateTime(), "MM-dd"));
            helper.setText(R.id.item_audio_sort, item.getCategoryName());
            // Mode 7 looks up the same views as mode 6 but hides the rank number instead of
            // filling it.
            ranking.setVisibility(View.GONE);
        }
    }
}
