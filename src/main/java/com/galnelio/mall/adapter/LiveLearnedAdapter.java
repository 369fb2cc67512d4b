/*
 * Binds comment entries into item_live_learned rows for a load-more list, filling in the avatar,
 * date, text, author name and a title line. convert shows the clear view only when
 * GlobalConfigUtils.isOneself accepts the entry's member id. The constructor's showType flag
 * decides whether the title line is hidden. Taps on the clear view go to the single
 * OnItemClearListener set through setOnItemClearListener, along with the row position captured
 * when the row was bound.
 */
package com.galnelio.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;

public class LiveLearnedAdapter extends BaseQuickAdapter<CommentListBean.DataBean.DataListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Null until setOnItemClearListener is called; taps on the clear view do nothing while it
     * stays null.
     */
    private OnItemClearListener mOnItemClickListener=null;
    private ImageView mItemVideoListImg;
    private TextView clear, title;
    /**
     * True hides the title line in every row, and false shows it.
     */
    private boolean showType;

    public LiveLearnedAdapter(boolean showType) {
        super(R.layout.item_live_learned);
        this.showType = showType;
    }


    public void setOnItemClearListener(OnItemClearListener onItemClearListener) {
        this.mOnItemClickListener = onItemClearListener;
    }

    public interface OnItemClearListener {
        void onItemClick(View view, int position);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentListBean.DataBean.DataListBean item) {
        // Captured once per bind and reused by the click handler below, so the position reported
        // is the one the row had when it was bound.
        final int position = helper.getAdapterPosition();
        mItemVideoListImg = helper.getView(R.id.photo);
        clear = helper.getView(R.id.clear);
        title = helper.getView(R.id.titleType);

        GlideUtil.UserImgForList("M", item.getMemberAvatar(), mItemVideoListImg, position);
        // Creation time is formatted as month-day, for example "03-15".
        helper.setText(R.id.time, DateUtils.TimeFormat(item.getCreateTime(), "MM-dd"));
        helper.setText(R.id.text, item.getContent());
        helper.setText(R.id.name, item.getMemberName());

        // Both branches set visibility because rows are recycled; without the GONE branch, the
        // clear view would stay visible on rows of other members.
        if (GlobalConfigUtils.isOneself(String.valueOf(item.getMemberId()))) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);

        }
        title.setText(item.getTeachTitle());
        if (showType)
            title.setVisibility(View.GONE);
        else
            title.setVisibility(View.VISIBLE);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
