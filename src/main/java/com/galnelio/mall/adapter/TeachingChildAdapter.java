/*
 * Shows each item's text in a row and highlights rows whose item has isChick set to true.
 */
package com.galnelio.mall.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.TeachingBean;

public class TeachingChildAdapter extends BaseQuickAdapter<TeachingBean, BaseViewHolder> implements LoadMoreModule {

    private TextView text;

    private int selected = -1;

    public TeachingChildAdapter() {
        super(R.layout.item_teach_child);

    }

    /**
     * Stores the position and calls notifyDataSetChanged, which rebinds every visible row.
     */
    public void setSelection(int position) {
        this.selected = position;

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachingBean item) {

        helper.getAdapterPosition();
        text = helper.getView(R.id.text);
        helper.setText(R.id.text, item.getText());
        // Checked items get the homered background with white text, and the others get white with
        // black. Both branches set both colors, so a recycled row does not keep the previous
        // item's look.
        if (item.isChick()){
            text.setBackgroundColor(getContext().getResources().getColor(R.color.homered));
            text.setTextColor(getContext().getResources().getColor(R.color.white));

        }else{
            text.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            text.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }
}
