/*
 * Shows top-level comments. Each row has an avatar, name, text, a month-day date, a VIP badge, a
 * delete icon for the user's own comments and a "more" link when more replies exist. Each row also
 * holds a nested list of its replies, backed by a new Comment2Adapter that inherits this adapter's
 * startType. Delete taps from those replies come back up through the same listener: the child's
 * onClearClick arrives as onClearItemClick, and onClearScoreClick keeps its name. Taps on the row
 * itself report the row's position, with the row's itemView as the view.
 */
package com.galnelio.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.CommentListBean;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    /**
     * Top-level comments in display order. Positions in every callback index into this list.
     */
    private List<CommentListBean.DataBean.DataListBean> stringList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    /**
     * Reassigned on every bind, so after scrolling it refers only to the child adapter of the most
     * recently bound row.
     */
    private Comment2Adapter comment2Adapter;
    private int startType;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * Swaps in a new empty list without notifying; the caller has to refresh the view.
     */
    public void clearListData() {
        stringList = new ArrayList<>();
    }

    /**
     * Null or empty pages are skipped; otherwise items are appended after the existing ones.
     */
    public void addListData(List<CommentListBean.DataBean.DataListBean> list) {
        if (list == null || list.size() == 0) return;
        this.stringList.addAll(list);
    }

    public List<CommentListBean.DataBean.DataListBean> getStringList() {
        return stringList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_group_videodiscuss, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItemGroupVideoMembername.setText(stringList.get(position).getMemberName());
        holder.mItemGroupVideoContent.setText(stringList.get(position).getContent());
        GlideUtil.UserImgForList(stringList.get(position).getSex(), stringList.get(position).getMemberAvatar(), holder.mItemGroupVideoMemberavatar, position);
        // Only month and day are shown, so comments from different years with the same date show
        // the same text.
        String time = DateUtils.TimeFormat(stringList.get(position).getCreateTime(), "MM-dd");
        holder.mItemGroupVideoCreatetime.setText(time);
        if (GlobalConfigUtils.isOneself(String.valueOf(stringList.get(position).getMemberId()))) {
            holder.mItemGroupVideoIcon2.setVisibility(View.VISIBLE);
        } else {
            holder.mItemGroupVideoIcon2.setVisibility(View.GONE);
        }
        // The badge is shown for any vipGrade above zero; zero or negative hides it.
        if (stringList.get(position).getVipGrade() > 0) {
            holder.mItemGroupVideoIsvip.setVisibility(View.VISIBLE);
        } else {
            holder.mItemGroupVideoIsvip.setVisibility(View.GONE);
        }
        if (stringList.get(position).isHasMoreReplys()) {
            holder.mMore.setVisibility(View.VISIBLE);
        } else {
            holder.mMore.setVisibility(View.GONE);
        }
        // The child adapter is rebuilt on every bind so the nested list always matches this row's
        // current replies. startType is set first because Comment2Adapter reads it when it binds
        // each reply.
        comment2Adapter = new Comment2Adapter(context);
        comment2Adapter.setStartType(getStartType());
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.mRecyclerView.setAdapter(comment2Adapter);
        // addListData does not notify, so the notifyDataSetChanged below is what makes the
        // attached nested list show the replies.
        comment2Adapter.addListData(stringList.get(position).getReplyList());
        comment2Adapter.notifyDataSetChanged();
        //注意：子评论点击
        comment2Adapter.setOnItemClickListener(new Comment2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onAddClick(View view, int position) {

            }

            @Override
            public void onClearClick(CommentListBean.DataBean.DataListBean.ReplyListBean dataListBean, int position) {
                // The position here is the reply's index within this comment's reply list, not the
                // parent row's position. The reply object identifies which one to delete.
                mOnItemClickListener.onClearItemClick(dataListBean, position);
            }

            @Override
            public void onClearScoreClick(CommentListBean.DataBean.DataListBean.ReplyListBean dataListBean, int position) {
                mOnItemClickListener.onClearScoreClick(dataListBean, position);
            }
        });

        //注意：评论点击
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (mOnItemClickListener != null) {
            holder.mItemGroupVideoIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onAddClick(holder.itemView, position);
                }
            });
            holder.mItemGroupVideoIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // childSize counts the comment plus its replies. For example, a comment with 3
                    // replies reports 4.
                    mOnItemClickListener.onClearClick(holder.itemView, position, stringList.get(position).getReplyList().size() + 1);

                }
            });
            holder.mItemGroupVideoMemberavatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onPhotoClick(holder.itemView, position);

                }
            });
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onMoreClick(holder.itemView, position);

                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemGroupVideoMemberavatar;
        private TextView mItemGroupVideoMembername;
        private TextView mItemGroupVideoContent;
        private TextView mItemGroupVideoCreatetime;
        private ImageView mItemGroupVideoIcon1;
        private ImageView mItemGroupVideoIcon2;
        private ImageView mItemGroupVideoIsvip;
        private RecyclerView mRecyclerView;
        private TextView mMore;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemGroupVideoMemberavatar = (ImageView) itemView.findViewById(R.id.item_group_video_memberavatar);
            mItemGroupVideoMembername = (TextView) itemView.findViewById(R.id.item_group_video_membername);
            mItemGroupVideoContent = (TextView) itemView.findViewById(R.id.item_group_video_content);
            mItemGroupVideoCreatetime = (TextView) itemView.findViewById(R.id.item_group_video_createtime);
            mItemGroupVideoIcon1 = (ImageView) itemView.findViewById(R.id.item_group_video_icon1);
            mItemGroupVideoIcon2 = (ImageView) itemView.findViewById(R.id.item_group_video_icon2);
            mItemGroupVideoIsvip = (ImageView) itemView.findViewById(R.id.item_group_video_isvip);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            mMore = (TextView) itemView.findViewById(R.id.more);
        }
    }

    /**
     * Every callback that takes a View receives the whole row's itemView, even when an icon, the
     * avatar or the "more" link was the thing tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onAddClick(View view, int position);

        void onClearClick(View view, int position, int childSize);

        void onClearItemClick(CommentListBean.DataBean.DataListBean.ReplyListBean dataListBean, int position);

        void onClearScoreClick(CommentListBean.DataBean.DataListBean.ReplyListBean dataListBean, int position);//删除评论

        void onPhotoClick(View view, int position);//点击头像

        void onMoreClick(View view, int position);//更多


    }

}
