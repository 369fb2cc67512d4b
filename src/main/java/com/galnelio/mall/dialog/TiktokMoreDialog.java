/*
 * Builds a bottom dialog with a horizontal row of action entries for one item, then reports taps
 * to an OnButtonClickListener. onCreateView fills the shared list from the item's fields and
 * startType. The first entry is always the collection entry. The other entries are included only
 * when their conditions hold. setCollection later rewrites that first entry in place.
 * setUiBeforShow wires the taps: index 0 triggers the collect callback, and every other entry is
 * dispatched by its label text, after which the dialog dismisses itself.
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
import com.galnelio.mall.bean.StateListBean;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.StringUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class TiktokMoreDialog extends BottomBaseDialog<TiktokMoreDialog> {
    private RecyclerView recyclerView;
    private MoreListAdapter moreListAdapter;
    /**
     * Entries in display order. Index 0 is always the collection entry, and both setCollection and
     * the click handler depend on that position.
     */
    private List<RecognitionBean> list = new ArrayList<>();
    private TextView mTv;
    /**
     * Compared against 100. Above 100 enables the PDF, image and video entries and the 简谱 entry.
     * Below 100 allows 曲谱 only through the simpleAudioId == -1 branch. Exactly 100 gets none of
     * the startType-dependent entries.
     */
    private int startType;
    private int position;
    private int collectedCount;
    private StateListBean.DataBean.DataBeanX item;
    private OnButtonClickListener mOnButtonClickListener = null;
    private Context context;

    public TiktokMoreDialog(Context context, int startType, StateListBean.DataBean.DataBeanX item, int position) {
        super(context);
        this.context = context;
        this.startType = startType;
        this.item = item;
        this.position = position;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.dialog_pager_more, null);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        mTv = inflate.findViewById(R.id.dis);
        moreListAdapter = new MoreListAdapter(R.layout.item_more_pager_top);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(moreListAdapter);
        collectedCount = item.getCollectedCount();

        // Red icon when collected and gray otherwise. The label shows the count when it is
        // non-zero and falls back to 收藏 for zero.
        if (item.isCollection()) {
            if (item.getCollectedCount() != 0) {
                list.add(new RecognitionBean(R.drawable.ic_video_sc_red, String.valueOf(item.getCollectedCount())));
            } else {
                list.add(new RecognitionBean(R.drawable.ic_video_sc_red, "收藏"));
            }
        } else {
            if (item.getCollectedCount() != 0) {
                list.add(new RecognitionBean(R.drawable.ic_video_sc_gray, String.valueOf(item.getCollectedCount())));
            } else {
                list.add(new RecognitionBean(R.drawable.ic_video_sc_gray, "收藏"));
            }
        }


        if (startType > 100) {
            list.add(new RecognitionBean(R.drawable.ic_video_pdf_gray, "PDF"));
        }
        if (startType > 100) {
            list.add(new RecognitionBean(R.drawable.ic_video_png_gray, "图片"));
        }
        if (item.getVideoId() > 0 && startType > 100) {
            list.add(new RecognitionBean(R.drawable.ic_video_video_gray, "视频"));
        }
        if (!StringUtils.isEmpty(item.getAcpurl())) {
            list.add(new RecognitionBean(R.drawable.ic_video_bz_gray, "伴奏"));
        }

        // && binds tighter than ||, so this reads (audio, simpleAudioId == -1, startType < 100) OR
        // (audio, startType > 100, switching). For example, startType 101, audioId 5 and
        // isAudioSwitching true adds 曲谱 and skips the 简谱 check below.
        if (item.getAudioId() > 0 && item.getSimpleAudioId() == -1 && startType < 100 || item.getAudioId() > 0 && startType > 100 && item.isAudioSwitching()) {
            list.add(new RecognitionBean(R.drawable.ic_video_qp_gray, "曲谱"));
        }

        // With startType > 100 this requires !isAudioSwitching, while the second branch above
        // requires isAudioSwitching, so 曲谱 and 简谱 never both appear there.
        if (item.getAudioId() > 0 && startType > 100 && item.getSimpleAudioId() != -1 && !item.isAudioSwitching()) {
            list.add(new RecognitionBean(R.drawable.ic_video_jp_gray, "简谱"));
        }
        moreListAdapter.setList(list);
        return inflate;
    }



    /**
     * 设置收藏状态和次数
     */
    public void setCollection(boolean isShow, int collectedCount) {
        // Requires onCreateView to have run. Before that the list is empty and moreListAdapter is
        // null, so get(0) would throw.
        if (isShow) {
            list.get(0).setImg(R.drawable.ic_video_sc_red);
        } else {
            list.get(0).setImg(R.drawable.ic_video_sc_gray);
        }
        // Matches onCreateView's labelling: 3 shows "3", while 0 or a negative count shows 收藏.
        if (collectedCount > 0) {
            list.get(0).setImgUrl(String.valueOf(collectedCount));
        } else {
            list.get(0).setImgUrl("收藏");
        }
        // Only entry 0 changed, so only that row is rebound.
        moreListAdapter.notifyItemChanged(0);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;

    }

    @Override
    public void setUiBeforShow() {
        mTv.setOnClickListener(v -> {
                    dismiss();
                }
        );

        // Taps do nothing while no listener is set. Pending HTTP callbacks are cancelled before
        // any action is reported.
        moreListAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (this.mOnButtonClickListener != null) {
                OkhttpUtil.cancelAllCallBack();
                if (i == 0) {
                    this.mOnButtonClickListener.onCollectClick();
                }
                String imgUrl = moreListAdapter.getData().get(i).getImgUrl();
                // Dispatch goes by label, not index, so the order of the entries can vary per
                // item. Entry 0's label is a count or 收藏, which matches no case, so a collect tap
                // leaves the dialog open.
                switch (imgUrl) {
                    case "PDF":
                        this.mOnButtonClickListener.onPDFClick();
                        dismiss();
                        break;
                    case "图片":
                        this.mOnButtonClickListener.onPngClick();
                        dismiss();
                        break;
                    case "视频":
                        this.mOnButtonClickListener.onVideoClick();
                        dismiss();
                        break;
                    case "伴奏":
                        this.mOnButtonClickListener.onAccompanimentsClick();
                        dismiss();
                        break;
                    case "简谱":
                        this.mOnButtonClickListener.onSimpleClick();
                        dismiss();
                        break;
                    case "曲谱":
                        this.mOnButtonClickListener.onAudioClick();
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Each callback corresponds to one entry label built in onCreateView.
     */
    public interface OnButtonClickListener {
        /**
         * 收藏
         */
        void onCollectClick();

        /**
         * pdf
         */
        void onPDFClick();

        /**
         * 图片
         */
        void onPngClick();

        /**
         * 视频
         */
        void onVideoClick();

        /**
         * 伴奏
         */
        void onAccompanimentsClick();

        /**
         * 简谱
         */
        void onSimpleClick();

        /**
         * 曲谱
         */
        void onAudioClick();
    }
}
