/*
 * Shows the replies under one comment. Each row shows the author's name and a full-width colon in
 * red, followed by the reply text. A delete icon is visible only on rows where
 * GlobalConfigUtils.isOneself matches the reply's memberId. startType decides which callback a tap
 * on that icon reports: 11 goes to onClearClick and 10 to onClearScoreClick. Adding data does not
 * notify the view, so callers call notifyDataSetChanged themselves, as CommentAdapter does.
 */
package com.galnelio.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.utils.GlobalConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class Comment2Adapter extends RecyclerView.Adapter<Comment2Adapter.ViewHolder> {
    /**
     * getStringList hands out this live list. clearListData swaps in a new list, so a reference
     * obtained earlier keeps the old items.
     */
    List<CommentListBean.DataBean.DataListBean.ReplyListBean> stringList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    Context context;
    private int startType;

    public Comment2Adapter(Context context) {
        this.context = context;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * Replaces the list rather than emptying it and does not notify, so the view changes only
     * after a notify call.
     */
    public void clearListData() {
        stringList = new ArrayList<>();
    }

    public void addListData(List<CommentListBean.DataBean.DataListBean.ReplyListBean> list) {
        // Null or empty input is ignored and leaves the current items unchanged.
        if (list == null || list.size() == 0) return;
        this.stringList.addAll(list);
    }

    public List<CommentListBean.DataBean.DataListBean.ReplyListBean> getStringList() {
        return stringList;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_child_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Example: member name " abc " and content "hi" give "abc：hi".
        String allText = stringList.get(position).getMemberName().trim() + "：" + stringList.get(position).getContent();
        // The text always starts with the name and colon, so start is 0. end is 0 + 3 + 1 = 4,
        // which covers "abc：" for the red span.
        int start = allText.indexOf(stringList.get(position).getMemberName().trim() + "：");
        int end = start + stringList.get(position).getMemberName().trim().length() + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(allText);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.RED);

        // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end would also turn red, but text
        // inserted at its start would not.
        builder.setSpan(colorSpan1, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.mItemChildName.setText(builder);
        if (GlobalConfigUtils.isOneself(String.valueOf(stringList.get(position).getMemberId()))) {
            holder.mItemChildIcon2.setVisibility(View.VISIBLE);
        } else {
            holder.mItemChildIcon2.setVisibility(View.GONE);
        }
        // Click handlers are attached only while binding, so a listener set after rows are bound
        // reaches them only when they are bound again.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // startType is read at bind time. Values other than 10 and 11 attach no handler to the
        // delete icon in this bind.
        if (mOnItemClickListener != null) {
            if (getStartType() == 11) {
                holder.mItemChildIcon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClearClick(stringList.get(position), position);


                    }
                });
            }


            if (getStartType() == 10) {
                holder.mItemChildIcon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClearScoreClick(stringList.get(position), position);


                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }


    /**
     * Caches the name text and the delete icon so rebinding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemChildName;
        private ImageView mItemChildIcon2;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemChildName = (TextView) itemView.findViewById(R.id.item_child_name);
            mItemChildIcon2 = (ImageView) itemView.findViewById(R.id.item_child__icon2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onAddClick(View view, int position);

        void onClearClick(CommentListBean.DataBean.DataListBean.ReplyListBean dataListBean, int position);
        void onClearScoreClick(CommentListBean.DataBean.DataListBean.ReplyListBean dataListBean, int position);//删除评论

    }


}
