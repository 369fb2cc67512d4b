/*
 * Renders comments as "name：content" lines in a RecyclerView, coloring the name and its colon red.
 * The list is filled through clearListData and addListData, and neither of them notifies the
 * RecyclerView, so the caller refreshes it after changing data. A second icon shows only on rows
 * whose member id GlobalConfigUtils.isOneself accepts. Icon taps go to onItemButtonClick and row
 * taps go to onItemClick, and both handlers are attached only if a listener was set before the row
 * was bound.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.CommentaryBean;
import com.galnelio.mall.utils.GlobalConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.ViewHolder> {

    /**
     * clearListData swaps in a new list, so a list taken earlier from getStringList is no longer
     * the one displayed.
     */
    List<CommentaryBean.DataBean> stringList = new ArrayList<>();
    Context context;
    private OnItemClickListener mOnItemClickListener = null;

    public CommentaryAdapter(Context context){
        this.context = context;
    }


    public void clearListData(){
        stringList = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored; any other items are appended after the current rows.
     */
    public void addListData(List<CommentaryBean.DataBean> items){
        if(items == null || items.size() == 0){
            return;
        }
        stringList.addAll(items);
    }

    public List<CommentaryBean.DataBean> getStringList(){
        return stringList;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public CommentaryAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        CommentaryAdapter.ViewHolder vh = new CommentaryAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child_view, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentaryAdapter.ViewHolder holder, final int position) {


        // For member name "Ann" and content "hi", start is "Ann：" and str is "Ann：hi". indexOf
        // gives 0 because str begins with start, and endPosition is 0 + 3 + 1 = 4, so the red span
        // covers exactly the name plus the one full-width colon.
        String start = stringList.get(position).getMemberName()+"：";
        String str = stringList.get(position).getMemberName()+"："+stringList.get(position).getContent();
        int startPosition = str.indexOf(start);
        int endPosition = startPosition+stringList.get(position).getMemberName().length()+1;
        //用户名部分文字标红
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), startPosition, endPosition   , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.mItemChildName.setText(spannableStringBuilder);


        // The id is converted to a string for the check. Visibility is set in both branches so
        // that a recycled row never keeps another row's state.
        if (GlobalConfigUtils.isOneself(String.valueOf(stringList.get(position).getMemberId()))){
            holder.mItemChildIcon2.setVisibility(View.VISIBLE);
        }else {
            holder.mItemChildIcon2.setVisibility(View.GONE);
        }
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

            holder.mItemChildIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemButtonClick(holder.itemView, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemChildName;
        private ImageView mItemChildIcon2;


        public ViewHolder(View itemView) {
            super(itemView);
            mItemChildName =  (TextView)itemView.findViewById(R.id.item_child_name);
            mItemChildIcon2 =  (ImageView)itemView.findViewById(R.id.item_child__icon2);
        }

    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        void onItemButtonClick(View view, int position);
    }
}
