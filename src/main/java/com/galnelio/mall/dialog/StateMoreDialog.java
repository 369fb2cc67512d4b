/*
 * Presents a bottom sheet of post actions and reports the chosen action to a listener; the
 * constructor flags decide which rows appear. onCreateView builds the rows in a fixed order:
 * follow or unfollow, pin or unpin, delete, then share. Share is the only row that is always
 * present. A row tap dismisses the sheet first and then maps the row's label text back to a
 * callback. The labels in onCreateView and the cases in setUiBeforShow must therefore stay
 * identical.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.MoreListAdapter;
import com.galnelio.mall.bean.RecognitionBean;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class StateMoreDialog extends BottomBaseDialog<StateMoreDialog> {

    private MoreListAdapter moreListAdapter;
    private RecyclerView recyclerView;
    private boolean isTop;
    private boolean isFollows;
    private boolean isShowFollows;
    private boolean isShowTop;

    private Context context;
    private TextView mTv;

    /**
     * Each show flag decides whether a row exists, and each status flag picks which of that row's
     * two labels and icons it gets. Only onCreateView reads these flags and no setters exist, so
     * different flags need a new dialog.
     */
    public StateMoreDialog(Context context, boolean isShowFollows, boolean isStatusFollows, boolean isShowTop, boolean isStatusTop, boolean isShowClear) {
        super(context);
        this.isTop = isStatusTop;
        this.isShowTop = isShowTop;
        this.isShowFollows = isShowFollows;
        this.isFollows = isStatusFollows;
        this.isShowClear = isShowClear;
        this.context = context;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_state_more, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        mTv = view.findViewById(R.id.dis);
        moreListAdapter = new MoreListAdapter(R.layout.item_more_pager);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(moreListAdapter);
        List<RecognitionBean> list = new ArrayList<>();
        // For example, isShowFollows true with isStatusFollows true adds the red unfollow row, and
        // with isStatusFollows false the gray follow row. isShowFollows false adds neither row.
        if (isShowFollows) {
            if (isFollows) {
                list.add(new RecognitionBean(R.drawable.ic_state_follows_red, "取消关注"));
            } else {
                list.add(new RecognitionBean(R.drawable.ic_state_follows_gray, "关注"));
            }
        }

        if (isShowTop) {
            if (isTop) {
                list.add(new RecognitionBean(R.drawable.ic_clear_top, "取消置顶"));
            } else {
                list.add(new RecognitionBean(R.drawable.ic_set_top, "置顶"));
            }
        }

        if (isShowClear) {
            list.add(new RecognitionBean(R.drawable.ic_state_clear, "删除"));
        }
        // Share is added unconditionally and last, so the list is never empty. Share's index
        // shifts with the number of rows before it.
        list.add(new RecognitionBean(R.drawable.ic_share_red, "分享"));
        moreListAdapter.setList(list);
        return view;
    }

    public interface OnButtonClickListener {
        void onShareClick();

        void onClearFollowsClick();

        void onFollowsClick();

        void onClearTopClick();

        void onSetTopClick();

        void onClearClick();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    private OnButtonClickListener mOnButtonClickListener = null;

    private boolean isShowClear;

    @Override
    public void setUiBeforShow() {
        // The dis view only closes the sheet and never reaches the listener.
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        moreListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Dismisses before any callback, even when no listener is set, so without a
                // listener a tap just closes the sheet.
                dismiss();
                if (mOnButtonClickListener != null) {
                    // Dispatch uses getImgUrl, which holds the label text given to each
                    // RecognitionBean above, not the row position, so the varying row order does
                    // not matter. A label that matches no case does nothing.
                    String imgUrl = moreListAdapter.getData().get(i).getImgUrl();
                    switch (imgUrl) {
                        case "取消关注":
                            //取消关注
                            mOnButtonClickListener.onClearFollowsClick();
                            break;
                        case "关注":
                            //关注
                            mOnButtonClickListener.onFollowsClick();
                            break;
                        case "取消置顶":
                            //取消置顶
                            mOnButtonClickListener.onClearTopClick();
                            break;
                        case "置顶":
                            //置顶
                            mOnButtonClickListener.onSetTopClick();
                            break;
                        case "删除":
                            //删除
                            mOnButtonClickListener.onClearClick();
                            break;
                        case "分享":
                            //分享
                            mOnButtonClickListener.onShareClick();
                            break;
                    }
                }
            }
        });


    }
}
