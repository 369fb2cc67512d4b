/*
 * Shows leaderboard rows with avatar, nickname, total amount, passed count and star count. The
 * first three layout positions replace the numeric rank with the top1, top2 and top3 images. Every
 * other row shows the rank value the entry carries.
 */
package com.galnelio.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.RankBean;
import com.galnelio.mall.utils.GlideUtil;

public class RankingAdapter extends BaseQuickAdapter<RankBean.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {


    public RankingAdapter() {
        super(R.layout.item_ranking);
    }


    @Override
    protected void convert(BaseViewHolder helper, RankBean.DataBean.DataBeanX item) {
        ImageView avatar = helper.getView(R.id.avatar);
        ImageView top = helper.getView(R.id.top);
        TextView ranking = helper.getView(R.id.ranking);
        helper.setText(R.id.name, item.getNikeName());
        helper.setText(R.id.totolamout, "" +item.getTotolamout());
        helper.setText(R.id.game, "" +item.getPassNumber());
        helper.setText(R.id.star, "" + item.getTotolstar());
        GlideUtil.UserImgForList("F", item.getAvatar(), avatar, helper.getLayoutPosition());

        // These defaults are reset on every bind because rows are recycled; without them, a row
        // that once held a medal image would keep it at a lower rank.
        ranking.setText("" + item.getRanking());
        ranking.setVisibility(View.VISIBLE);
        top.setVisibility(View.GONE);
        // Position, not item.getRanking(), decides the medals: the row at position 0 gets top1
        // even if its rank value differs. For position 3 none of these blocks run, so the number
        // stays visible.
        if (helper.getLayoutPosition() == 0) {
            top.setVisibility(View.VISIBLE);
            ranking.setVisibility(View.GONE);
            top.setImageResource(R.mipmap.top1);
        }
        if (helper.getLayoutPosition() == 1) {
            top.setVisibility(View.VISIBLE);
            ranking.setVisibility(View.GONE);
            top.setImageResource(R.mipmap.top2);
        }
        if (helper.getLayoutPosition() == 2) {
            top.setVisibility(View.VISIBLE);
            ranking.setVisibility(View.GONE);
            top.setImageResource(R.mipmap.top3);
        }
    }


}
