/*
 * Lists the videos of a course as a title and a formatted duration, and marks one row as selected.
 * setSelection stores the chosen position and rebinds all rows. convert then puts both text views
 * into the selected state only in the row whose adapter position matches.
 */
package com.galnelio.mall.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.TeachVideoDetailsBean;
import com.galnelio.mall.utils.StringUtils;

public class LiveListAdapter extends BaseQuickAdapter<TeachVideoDetailsBean.DataBean.TeachVideosBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * -1 matches no row, so nothing is highlighted until setSelection is called.
     */
    private int selected = -1;

    public LiveListAdapter() {
        super(R.layout.item_live_courses);
    }


    public void setSelection(int position) {
        selected = position;
        // A full rebind is needed so the previously selected row also clears its state.
        notifyDataSetChanged();
    }

    private TextView mTextView, mTime;

    @Override
    protected void convert(BaseViewHolder helper, TeachVideoDetailsBean.DataBean.TeachVideosBean item) {
        int position = helper.getAdapterPosition();
        mTextView = helper.getView(R.id.title);
        mTime = helper.getView(R.id.time);
        mTextView.setText(item.getTitle());
        mTime.setText(StringUtils.getDate(item.getDuration()));
        // Both branches set the state explicitly, since a recycled view may still carry the
        // selected state of another row.
        if (selected == position) {
            mTextView.setSelected(true);
            mTime.setSelected(true);
        } else {
            mTextView.setSelected(false);
            mTime.setSelected(false);

        }
    }
}
