package com.galnelio.mall.listener;

import android.view.View;

/** Row clicks of a plain RecyclerView adapter. */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
