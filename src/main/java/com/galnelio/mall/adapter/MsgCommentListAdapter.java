/*
 * Binds message notifications into item_msg_discuss rows: avatar, name, linked image and month-day
 * date. The constructor's startType picks the message text. A value of 1 builds a comment line
 * whose fixed prefix is drawn in grey_600, and any other value shows one fixed grey line. Tapping
 * the avatar opens that member's info page through GlobalConfigUtils.GoToinfo.
 */
package com.galnelio.mall.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.PLBean;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.GlideUtil;
import com.galnelio.mall.utils.GlobalConfigUtils;

public class MsgCommentListAdapter extends BaseQuickAdapter<PLBean.DataBean.DataListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * 1 selects the comment text; every other value selects the fixed line.
     */
    int startType;

    public MsgCommentListAdapter(int startType) {
        super(R.layout.item_msg_discuss);
        this.startType = startType;
    }


    ImageView mItemMsgDiscussMemberavatar;
    TextView mItemMsgDiscussMembername;
    ImageView mItemMsgDiscussUrl;
    TextView mItemMsgDiscussCreatetime, mItemMsgDiscussTis;

    @Override
    protected void convert(BaseViewHolder helper, PLBean.DataBean.DataListBean item) {
        int position = helper.getLayoutPosition();
        mItemMsgDiscussMemberavatar = helper.getView(R.id.item_msg_discuss_memberavatar);
        mItemMsgDiscussMembername = helper.getView(R.id.item_msg_discuss_membername);
        mItemMsgDiscussUrl = helper.getView(R.id.item_msg_discuss_url);
        mItemMsgDiscussCreatetime = helper.getView(R.id.item_msg_discuss_createtime);
        mItemMsgDiscussTis = helper.getView(R.id.item_msg_discuss_tis);
        // The entry's sex value is passed as the first argument, where the other adapters pass a
        // fixed string.
        GlideUtil.UserImgForList(item.getSex(), item.getMemberAvatar(), mItemMsgDiscussMemberavatar, position);
        mItemMsgDiscussMembername.setText(item.getMemberName());
        if (startType == 1) {
            String colorText = "评论了你：" + item.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(colorText);
            int color = getContext().getResources().getColor(R.color.grey_600);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // Indices 0 to 5 cover exactly the five-character prefix, so only the prefix is
            // coloured and the content keeps the view's default colour. SPAN_EXCLUSIVE_INCLUSIVE
            // would also extend the colour to text inserted at the span's end.
            builder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mItemMsgDiscussTis.setText(builder);
        } else {
            mItemMsgDiscussTis.setTextColor(getContext().getResources().getColor(R.color.grey_600));
            mItemMsgDiscussTis.setText("赞了你");
        }
        GlideUtil.itemImgForList(item.getUrl(), mItemMsgDiscussUrl, position);
        String dateTime = DateUtils.TimeFormat(item.getCreateTime(), "MM-dd");
        mItemMsgDiscussCreatetime.setText(dateTime);
        mItemMsgDiscussMemberavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member id is passed as a string, with 0 as the last argument.
                GlobalConfigUtils.GoToinfo(getContext(), String.valueOf(item.getMemberId()), 0);
            }
        });


    }
}
