/*
 * Shows system messages in a RecyclerView: each row gets a month-day date, an avatar, a title, a
 * body and an unread marker, and taps go to an optional listener with the bound position. The
 * backing list is filled through clearListData and addListData, and neither notifies the adapter,
 * so callers must refresh it themselves after changing data.
 */
package com.galnelio.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.SystemMsgBean;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.ViewHolder> {
    List<SystemMsgBean.DataBean.DataSycBean> stringList = new ArrayList<>();

    /**
     * Swaps in a fresh list instead of clearing, so a list returned earlier by getStringList is
     * left unchanged.
     */
    public void clearListData() {
        stringList = new ArrayList<>();
    }

    public void addListData(List<SystemMsgBean.DataBean.DataSycBean> items) {
        // Null or empty input is ignored; otherwise items are appended after the existing ones.
        if (items == null || items.size() == 0) {
            return;
        }
        stringList.addAll(items);
    }

    Context context;

    public SystemMsgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list, so changes made through it show up in getItemCount and in
     * binding.
     */
    public List<SystemMsgBean.DataBean.DataSycBean> getStringList() {
        return stringList;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_system, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only month and day are shown, in the MM-dd pattern.
        String time = DateUtils.TimeFormat(stringList.get(position).getCreateTime(),"MM-dd");
        holder.mItemMsgSystemTime.setText(time);
        GlideUtil.UserImgForListMsg(stringList.get(position).getPic(),holder.mItemMsgSystemAvatar,position);
        holder.mItemMsgSystemTitle.setText(stringList.get(position).getTitle());
        holder.mItemMsgSystemName.setText(stringList.get(position).getContent());
        // "Y" 已读，其他为未读
        if (stringList.get(position).getIsReaded().equals("Y")){
            // Case-sensitive match, so any other value such as "y" or "N" shows the marker; a null
            // flag throws NullPointerException here.
            holder.numberTextView.setVisibility(View.GONE);
        }else{
            holder.numberTextView.setVisibility(View.VISIBLE);
        }

        // The listener is attached only if it was set before this row was bound, and a tap reports
        // the position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return stringList.size();
    }


    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mItemMsgSystemAvatar;
        private TextView mItemMsgSystemTitle;
        private TextView mItemMsgSystemName;
        private TextView mItemMsgSystemTime;
        private TextView numberTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemMsgSystemAvatar = (ImageView) itemView.findViewById(R.id.item_msg_system_avatar);
            mItemMsgSystemTitle = (TextView) itemView.findViewById(R.id.item_msg_system_title);
            mItemMsgSystemName = (TextView) itemView.findViewById(R.id.item_msg_system_name);
            mItemMsgSystemTime = (TextView) itemView.findViewById(R.id.item_msg_system_time);
            numberTextView = (TextView) itemView.findViewById(R.id.number);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
