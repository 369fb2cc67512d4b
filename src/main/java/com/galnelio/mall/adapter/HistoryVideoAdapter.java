/*
 * Binds watched videos to rows of cover image and title from the item_video_list layout, with a
 * check icon that appears when mEditMode is anything but 0. Each shown icon reflects the entry's
 * isChick value. notifyAdapter and setEditMode refresh the whole list. addListData, clearListData
 * and setmEditMode only change state, so the caller must notify afterwards. The click listener
 * receives the row view and its position, which indexes into getStringList.
 */
package com.galnelio.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.NewAddBean;
import com.galnelio.mall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryVideoAdapter extends RecyclerView.Adapter<HistoryVideoAdapter.ViewHolder> {

    private static final int MYLIVE_MODE_CHECK = 0;
    List<NewAddBean.DataBean.DataBeanX> stringList = new ArrayList<>();
    Context context;
    /**
     * The value 0 equals MYLIVE_MODE_CHECK and means the icons are hidden. The field is read on
     * every bind, so change it through setEditMode to redraw at once.
     */
    int mEditMode = 0;
    private OnItemClickListener mOnItemClickListener = null;

    public HistoryVideoAdapter(Context context){
        this.context = context;
    }

    public int getmEditMode() {
        return mEditMode;
    }

    public void setmEditMode(int mEditMode) {
        this.mEditMode = mEditMode;
    }

    public void addListData(List<NewAddBean.DataBean.DataBeanX> items){
        if(items == null || items.size() == 0){
            return;
        }
        stringList.addAll(items);
    }

    /**
     * Null or empty input returns before any change or refresh. Replacing keeps a reference to the
     * given list rather than a copy.
     */
    public void notifyAdapter(List<NewAddBean.DataBean.DataBeanX> myLiveList, boolean isAdd) {
        if (myLiveList == null || myLiveList.size() == 0)
            return;
        if (!isAdd) {
            stringList = myLiveList;
        } else {
            stringList.addAll(myLiveList);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Re-creates the list if it is null and returns the live list, so changes made through it
     * affect what the adapter shows after the next notify.
     */
    public List<NewAddBean.DataBean.DataBeanX> getMyLiveList() {
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        return stringList;
    }


    /**
     * Installs a fresh empty list without notifying; lists returned earlier by the getters stay
     * unchanged and detached.
     */
    public void clearListData(){
        stringList = new ArrayList<>();
    }

    public List<NewAddBean.DataBean.DataBeanX> getStringList(){
        return stringList;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public HistoryVideoAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        HistoryVideoAdapter.ViewHolder vh = new HistoryVideoAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryVideoAdapter.ViewHolder holder, final int position) {
        // 指明图片的路径
        GlideUtil.itemImgCornersVideoForList(stringList.get(position).getPic(),holder.mItemVideoListImg, position,30);

        holder.mItemVideoListDz.setText(stringList.get(position).getTitle());

        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (stringList.get(position).isChick()){
                holder.checkBox.setImageResource(R.mipmap.ic_checked);
            } else holder.checkBox.setImageResource(R.mipmap.ic_uncheck);

        }
        // The handler is attached only when a listener exists at bind time, and the captured
        // position is the one passed to this bind.
        if (null != mOnItemClickListener) {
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


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mItemVideoListDz;
        ImageView mItemVideoListImg;
        ImageView checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemVideoListImg =  (ImageView)itemView.findViewById(R.id.item_video_list_img);
            mItemVideoListDz =  (TextView)itemView.findViewById(R.id.item_video_list_name);
            checkBox =  (ImageView)itemView.findViewById(R.id.check);
        }

    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
