/*
 * Lists the video entries' titles and marks one row as selected by setting the selected state of
 * its title view.
 */
package com.galnelio.mall.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.TeachVideoDetailsBean;

import org.jetbrains.annotations.NotNull;

public class LiveAudioAdapter extends BaseQuickAdapter<TeachVideoDetailsBean.DataBean.TeachVideosBean, BaseViewHolder> implements LoadMoreModule {

    private TextView mTextView;
    /**
     * The value -1 means no row is selected, since no adapter position equals it.
     */
    private int selected = -1;

    public LiveAudioAdapter() {
        super(R.layout.item_live_audio);
    }

    /**
     * Refreshes every row so that both the old and the new selection rebind. For example,
     * setSelection(2) makes only the row at adapter position 2 selected.
     */
    public void setSelection(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, TeachVideoDetailsBean.DataBean.TeachVideosBean item) {
        int adapterPosition = helper.getAdapterPosition();
        mTextView = (TextView)helper.getView(R.id.title);
        mTextView.setText(item.getTitle());

        // Both branches set the state because recycled views may carry another row's selection.
        if (selected == adapterPosition){
            mTextView.setSelected(true);
        }else {
            mTextView.setSelected(false);
        }

    }
}
