/*
 * Shows video types as a single-choice list of checkboxes. setSelection stores a layout position
 * and rebinds every row, and convert checks only the box at that position. The default of -1
 * leaves every box unchecked.
 */
package com.galnelio.mall.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.VideoTypeBean;

public class VideoTypeAdapter extends BaseQuickAdapter<VideoTypeBean.DataBean, BaseViewHolder> {

    private int selected = -1;

    public VideoTypeAdapter() {
        super(R.layout.item_video_type);
    }

    public void setSelection(int position) {
        this.selected = position;

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoTypeBean.DataBean dataBean) {
        CheckBox view = baseViewHolder.getView(R.id.check);
        view.setText(dataBean.getName());

        if (selected==baseViewHolder.getLayoutPosition()){
            view.setChecked(true);
        }else{
            view.setChecked(false);
        }
    }
}
