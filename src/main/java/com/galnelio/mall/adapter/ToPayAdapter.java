/*
 * Lists payment plans from the list given to the constructor. Each row shows a name, text, a price
 * and a struck-through original price. One row at a time is selected by index: setSelection stores
 * the index and rebinds all rows, and onBindViewHolder turns that row's text white and shows its
 * select icon. A registered click listener receives the row view and the holder's position at the
 * moment of the click.
 */
package com.galnelio.mall.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.R;
import com.galnelio.mall.bean.PayBean;
import com.galnelio.mall.listener.OnItemClickLitener;

import java.util.List;

public class ToPayAdapter extends RecyclerView.Adapter {
    /**
     * The constructor's list itself is stored, and getItemCount and binding read from it directly.
     */
    private List<PayBean.PayDataBean> datas;
    /**
     * Index of the selected row. The default of -1 matches no position, so no row starts selected.
     */
    private int selected = -1;
    private OnItemClickLitener mOnItemClickLitener;

    public ToPayAdapter(List<PayBean.PayDataBean> data) {
        this.datas = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SingleViewHolder) {
            final SingleViewHolder viewHolder = (SingleViewHolder) holder;
            viewHolder.mPayName.setText(datas.get(position).getName());
            viewHolder.mPayText.setText(datas.get(position).getText());
            // A price of 30 shows as "30 元", and an original price of 50 shows as "原价50元"
            // (original price 50 yuan).
            viewHolder.mPayPrice.setText(datas.get(position).getPrice() +" 元");
            viewHolder.mPaytv.setText("原价"+datas.get(position).getOriginalPrice()+"元");
            // Strike-through is added to the paint's existing flags.
            viewHolder.mPaytv.setPaintFlags(viewHolder.mPaytv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Both branches set every view's color, so a recycled holder drops the look of the row
            // it showed before. Selected rows also set the item view's selected state, which a
            // state-list background can react to.
            if (selected == position) {
                viewHolder.itemView.setSelected(true);
                viewHolder.mPaySelect.setVisibility(View.VISIBLE);
                viewHolder.mPayName.setTextColor(viewHolder.itemView.getResources().getColor(R.color.white));
                viewHolder.mPayText.setTextColor(viewHolder.itemView.getResources().getColor(R.color.white));
                viewHolder.mPayPrice.setTextColor(viewHolder.itemView.getResources().getColor(R.color.white));
                viewHolder.mPaytv.setTextColor(viewHolder.itemView.getResources().getColor(R.color.white));
            } else {
                viewHolder.itemView.setSelected(false);
                viewHolder.mPaySelect.setVisibility(View.GONE);
                viewHolder.mPayName.setTextColor(viewHolder.itemView.getResources().getColor(R.color.black));
                viewHolder.mPayText.setTextColor(viewHolder.itemView.getResources().getColor(R.color.grey_700));
                viewHolder.mPayPrice.setTextColor(viewHolder.itemView.getResources().getColor(R.color.black));
                viewHolder.mPaytv.setTextColor(viewHolder.itemView.getResources().getColor(R.color.black));
            }

            // The listener is attached during binding, so rows bound before setOnItemClickLitener
            // is called get none until they are bound again.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the reported index follows
                        // inserts or removals made since binding, unlike the captured position
                        // parameter.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the five row views once per inflated view, so binding does not search the view
     * hierarchy again.
     */
    class SingleViewHolder extends RecyclerView.ViewHolder {
        ImageView mPaySelect;
        TextView mPayName;
        TextView mPayText;
        TextView mPayPrice;
        TextView mPaytv;

        public SingleViewHolder(View itemView) {
            super(itemView);
            mPaySelect = itemView.findViewById(R.id.pay_select);
            mPayName = itemView.findViewById(R.id.pay_name);
            mPayText = itemView.findViewById(R.id.pay_text);
            mPayPrice = itemView.findViewById(R.id.pay_price);
            mPaytv = itemView.findViewById(R.id.tv);
        }
    }
}
