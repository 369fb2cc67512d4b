/*
 * Feeds a RecyclerView with video search results, inflating one item_list_video row per
 * VideoDataBean. Callers append pages with addListData and reset with clearListData. Neither call
 * notifies the adapter, so the caller must do that after either one. onBindViewHolder reads the
 * bean at the row's index to fill the thumbnail, title, two formatted counters, author name,
 * avatar and hot label, then attaches the optional click listener.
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
import com.galnelio.mall.bean.SearchBean;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAllVideoAdapter extends RecyclerView.Adapter<SearchAllVideoAdapter.ViewHolder> {
    /**
     * Backing data: getItemCount returns its size and onBindViewHolder indexes into it directly.
     */
    List<SearchBean.DataBean.VideoBean.VideoDataBean> stringList = new ArrayList<>();
    Context context;

    public SearchAllVideoAdapter(Context context) {
        this.context = context;
    }

    public void addListData(List<SearchBean.DataBean.VideoBean.VideoDataBean> strings) {
        // A null or empty page is ignored and the current list stays as it is.
        if (strings == null || strings.size() == 0)
            return;
        stringList.addAll(strings);
    }


    public void clearListData() {
        // Replaces the list with a new one rather than emptying it, so a list returned earlier by
        // getStringList keeps its old contents.
        stringList = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made through it alter what the adapter binds.
     */
    public List<SearchBean.DataBean.VideoBean.VideoDataBean> getStringList() {
        return stringList;
    }

    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * While null, bound rows get no click handler.
     */
    private OnItemClickListener mOnItemClickListener = null;

    //写一个公共的方法来设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public SearchAllVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new SearchAllVideoAdapter.ViewHolder(inflater
                .inflate(R.layout.item_list_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final SearchAllVideoAdapter.ViewHolder holder, final int position) {
        GlideUtil.itemImgForList(stringList.get(position).getPic(), holder.mItemVideoListImg, position);
        holder.mItemVideoListName.setText(stringList.get(position).getTitle());
        // Each counter is turned into a string and passed through StringUtils.getnumber before
        // display: collectedCount goes to the Dz view and numberRead to the Bf view.
        holder.mItemVideoListDz.setText(StringUtils.getnumber(String.valueOf(stringList.get(position).getCollectedCount())) + "");
        holder.mItemVideoListBf.setText(StringUtils.getnumber(String.valueOf(stringList.get(position).getNumberRead())) + "");

        holder.mItemName.setText(stringList.get(position).getCreatedMemberName());

        // dayTop is shown only when hotVideo equals 1; any other value hides it.
        holder.dayTop.setVisibility(stringList.get(position).getHotVideo() == 1 ? View.VISIBLE : View.GONE);
        GlideUtil.UserImgForList("F", stringList.get(position).getAvatar(), holder.mItemPhoto, position);
        // The listener is read at bind time, so one set after rows are bound reaches only rows
        // bound afterwards.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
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
     * Looks up the row's views once per inflated layout, so binding needs no further findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mItemVideoListImg;
        TextView mItemVideoListDz;
        TextView mItemVideoListBf;
        TextView mItemVideoListName;
        private ImageView mItemPhoto;
        private TextView mItemName;
        TextView dayTop;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemVideoListImg = (ImageView) itemView.findViewById(R.id.item_video_list_img);
            mItemVideoListDz = (TextView) itemView.findViewById(R.id.item_video_list_dz);
            mItemVideoListBf = (TextView) itemView.findViewById(R.id.item_video_list_bf);
            mItemVideoListName = (TextView) itemView.findViewById(R.id.item_video_list_name);
            mItemPhoto = (ImageView) itemView.findViewById(R.id.item_photo);
            mItemName = (TextView) itemView.findViewById(R.id.item_name);
            dayTop = (TextView) itemView.findViewById(R.id.dayTop);
        }
    }
}
