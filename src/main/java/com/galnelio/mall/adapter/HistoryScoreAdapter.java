/*
 * Lists score history entries, each with a picture and a title, plus an optional check icon on
 * every row for selection. Edit mode 0 hides the icons; any other value shows them, drawn checked
 * or unchecked from each entry's isChick flag. Data arrives in one of two ways. notifyAdapter
 * replaces or appends and then refreshes the view, while addListData and clearListData change the
 * list without a refresh. Row taps go to the listener as a view and a position, and the caller is
 * left to toggle the flag and rebind.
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

public class HistoryScoreAdapter extends RecyclerView.Adapter<HistoryScoreAdapter.ViewHolder> {

    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * After notifyAdapter(list, false) this can be the caller's own list object, so edits the
     * caller makes to that list show up here too.
     */
    List<NewAddBean.DataBean.DataBeanX> stringList = new ArrayList<>();
    Context context;
    int mEditMode = 0;
    private HistoryScoreAdapter.OnItemClickListener mOnItemClickListener = null;

    public HistoryScoreAdapter(Context context){
        this.context = context;
    }

    public int getmEditMode() {
        return mEditMode;
    }

    /**
     * Unlike setEditMode, this changes the mode without refreshing rows, so visible check icons
     * keep their old state until the next bind.
     */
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
     * A null or empty list returns early, so this method cannot be used to clear the rows. With
     * isAdd false the given list replaces the current one. With isAdd true it is appended: for
     * example, 10 rows shown plus 5 given gives 15 rows.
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

    public List<NewAddBean.DataBean.DataBeanX> getMyLiveList() {
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        return stringList;
    }


    public void clearListData(){
        stringList = new ArrayList<>();
    }

    public List<NewAddBean.DataBean.DataBeanX> getStringList(){
        return stringList;
    }


    public void setOnItemClickListener(HistoryScoreAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public HistoryScoreAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        HistoryScoreAdapter.ViewHolder vh = new HistoryScoreAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_score_list, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryScoreAdapter.ViewHolder holder, final int position) {
        // 指明图片的路径
        GlideUtil.itemImgCornersVideoForList(stringList.get(position).getPic(),holder.mItemVideoListImg, position,30);

        holder.mItemVideoListDz.setText(stringList.get(position).getTitle());

        // Rows that show the icon draw it from isChick on each bind, so toggling the flag only
        // shows after the row is rebound.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (stringList.get(position).isChick()){
                holder.checkBox.setImageResource(R.mipmap.ic_checked);
            } else holder.checkBox.setImageResource(R.mipmap.ic_uncheck);

        }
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
