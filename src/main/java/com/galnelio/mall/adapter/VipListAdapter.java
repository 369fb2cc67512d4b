/*
 * Lists VIP orders, showing each order's name, paid amount and creation time as text.
 */
package com.galnelio.mall.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.VipOrderBean;

public class VipListAdapter extends BaseQuickAdapter<VipOrderBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {

    public VipListAdapter() {
        super(R.layout.item_vip_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipOrderBean.DataBean.DataBeanX item) {
        helper.setText(R.id.name, item.getVipName());
        // If the amount has a fraction, the int cast drops it, so 29.9 shows as "￥29".
        helper.setText(R.id.type, "￥" + (int) item.getPayAmount());
        helper.setText(R.id.time, item.getCreateTime());
    }


}
