/*
 * Shows member search results as an avatar, a nickname and a follow button in item_draggable_view
 * rows. The caller adds results with addListData or resets them with clearListData. Neither method
 * calls a notify method, so the caller must refresh the adapter afterwards. Row and button taps go
 * to the OnItemClickListener, which must be set before rows are bound, because click handlers are
 * only attached while it is non-null.
 */
package com.galnelio.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.SearchBean;
import com.galnelio.mall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAllMenAdapter extends RecyclerView.Adapter<SearchAllMenAdapter.ViewHolder> {

    /**
     * The backing list, read by position in onBindViewHolder and sized by getItemCount.
     */
    List<SearchBean.DataBean.MemberBean.memberDataBean> stringList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener = null;

    Context context;

    public SearchAllMenAdapter(Context context) {
        this.context = context;
    }

    public void addListData(List<SearchBean.DataBean.MemberBean.memberDataBean> result) {
        // Null or empty results leave the list unchanged.
        if (result != null && result.size() != 0) {
            stringList.addAll(result);
        }
    }

    public void clearListData() {
        // Swaps in a new list instead of clearing the old one, so a list returned earlier by
        // getStringList keeps its old entries.
        stringList = new ArrayList<>();
    }

    public List<SearchBean.DataBean.MemberBean.memberDataBean> getStringList() {
        return stringList;
    }


    //define callback interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called for taps on the follow button, after its press animation starts.
         */
        void onItemButtonClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_draggable_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GlideUtil.UserImgForList("F", stringList.get(position).getAvatar(), holder.mItemHistoryChildAvatar, position);
        holder.mItemHistoryChildTitle.setText(stringList.get(position).getNickName());
        // The selected state is the inverse of the follow flag. Followed members get an unselected
        // button with the followed label, and others get a selected button with the follow label.
        if (stringList.get(position).isIsFollow()) {
            holder.mgzButton.setSelected(false);
            holder.mgzButton.setText("已关注");
        } else {
            holder.mgzButton.setSelected(true);
            holder.mgzButton.setText(" 关  注 ");
        }

        // Rows bound while no listener is set get no click handlers until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time value captured by the final parameter.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

            holder.mgzButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mgzButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_small_button));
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
        private ImageView mItemHistoryChildAvatar;
        private TextView mItemHistoryChildTitle, mItemHistoryChildName, mgzButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemHistoryChildAvatar = itemView.findViewById(R.id.item_history_child_avatar);
            mItemHistoryChildTitle = itemView.findViewById(R.id.item_history_child_title);
            mItemHistoryChildName = itemView.findViewById(R.id.item_history_child_name);
            // The follow button is the view with id red.
            mgzButton = itemView.findViewById(R.id.red);
        }
    }


}
