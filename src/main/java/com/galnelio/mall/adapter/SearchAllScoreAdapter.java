/*
 * Shows audio search results as a cover image, a title and a type tag in item_video_list rows.
 * Data arrives through addListData and is reset by clearListData. Neither method notifies the
 * adapter, so the caller must refresh it. Row taps reach the OnItemClickListener only if it was
 * set before the row was bound.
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

import java.util.ArrayList;
import java.util.List;

public class SearchAllScoreAdapter extends RecyclerView.Adapter<SearchAllScoreAdapter.ViewHolder> {

    /**
     * The backing list, indexed directly by the bind position.
     */
    List<SearchBean.DataBean.AudioBean.AudioDataBean> stringList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener = null;

    Context context;

    public SearchAllScoreAdapter(Context context) {
        this.context = context;
    }

    public void addListData(List<SearchBean.DataBean.AudioBean.AudioDataBean> result) {
        // Null or empty results are ignored.
        if (result != null && result.size() != 0) {
            stringList.addAll(result);
        }
    }

    public void clearListData() {
        // Replaces the list object, so references taken earlier from getStringList still see the
        // previous results.
        stringList = new ArrayList<>();
    }

    public List<SearchBean.DataBean.AudioBean.AudioDataBean> getStringList() {
        return stringList;
    }

    //define callback interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GlideUtil.itemImgForList(stringList.get(position).getPic(), holder.mItemVideoListImg, position);
        // An associated id of -1 hides the type tag, and any other value shows it; both cases are
        // set because rows are recycled.
        if (stringList.get(position).getAssociatedId() == -1) {
            holder.mItemType.setVisibility(View.GONE);
        } else {
            holder.mItemType.setVisibility(View.VISIBLE);
        }
        // The title goes into item_video_list_name, which is held in the field named
        // mItemVideoListDz.
        holder.mItemVideoListDz.setText(stringList.get(position).getTitle());
        // Rows bound before the listener is set get no click handler.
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


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemVideoListImg;

        TextView mItemVideoListDz, mItemType;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemVideoListImg = itemView.findViewById(R.id.item_video_list_img);
            mItemVideoListDz = itemView.findViewById(R.id.item_video_list_name);
            mItemType = itemView.findViewById(R.id.item_type);
        }
    }


}
