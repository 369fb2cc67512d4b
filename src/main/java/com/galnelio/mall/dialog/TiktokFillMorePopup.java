/*
 * Builds a side popup, full height and 100 dp wide, that lists actions for one media item and
 * reports taps to a listener. The constructor fills the rows once: the collect row first, then
 * video, score, simple score, PDF and accompaniment rows. Those later rows depend on the item's
 * ids and flags and on the type argument compared with 100. Tapping the collect row calls
 * onCollectClick and leaves the popup open, so the caller can then call setCollection to restyle
 * that row in place. Every other row is matched by its label and closes the popup after its
 * callback.
 */
package com.galnelio.mall.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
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
import com.galnelio.mall.utils.StringUtils;
import com.mengpeng.mphelper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TiktokFillMorePopup extends PopupWindow {

    private MoreListAdapter moreListAdapter;
    private RecyclerView mRecy;
    private List<RecognitionBean> list = new ArrayList<>();
    private Context context;
    private OnButtonClickListener mOnButtonClickListener = null;
    /**
     * The count the collect row shows when collected; the uncollected label shows this count minus
     * one.
     */
    private int collectedCount;

    public TiktokFillMorePopup(Context context, final StateListBean.DataBean.DataBeanX item, int type) {
        super(context);
        this.context = context;
        ToastUtils.getInstance().initToast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.video_more_fill, null);
        setContentView(popView);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(dip2px(context, 100.0F));
        setOutsideTouchable(true);
        // With focusable and outside-touchable both set, a touch outside the popup or the back key
        // dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparency)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mRecy = popView.findViewById(R.id.recy);
        TextView mTitle = popView.findViewById(R.id.share_title);
        mTitle.setText("取消");
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        moreListAdapter = new MoreListAdapter(R.layout.item_more_pager_top);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        mRecy.setItemAnimator(new DefaultItemAnimator());
        mRecy.setAdapter(moreListAdapter);

        // The count as it would be with this user collecting, taken when the popup is built.
        // setCollection derives its labels from this value, not from the item.
        collectedCount = item.isCollection() ? item.getCollectedCount() : item.getCollectedCount() + 1;

        // Row 0 is the collect entry: red when collected, gray otherwise. Its label is the current
        // count when that is above zero, or the literal text when it is zero.
        if (item.isCollection()) {
            //红色的
            list.add(new RecognitionBean(R.drawable.ic_video_sc_red, item.getCollectedCount() > 0 ? String.valueOf(item.getCollectedCount()) : "收藏"));
        } else {
            //灰色的
            list.add(new RecognitionBean(R.drawable.ic_video_sc_gray, item.getCollectedCount() > 0 ? String.valueOf(item.getCollectedCount()) : "收藏"));
        }

        //视频
        if (item.getVideoId() > 0 && type > 100){
            list.add(new RecognitionBean(R.drawable.ic_video_video_gray, "视频"));
        }

        //曲谱
        if (item.getAudioId() > 0 && item.getSimpleAudioId() == -1 && type < 100 || item.getAudioId() > 0 && type > 100 && item.isAudioSwitching()) {
            // && binds tighter than ||, so this reads as (audio id, no simple id, type below 100)
            // or (audio id, type above 100, switching on). A type of exactly 100 gets no video,
            // score, simple or PDF row.
            list.add(new RecognitionBean(R.drawable.ic_video_qp_gray, "曲谱"));
        }
        //简谱
        if (item.getAudioId() > 0 && type > 100 && item.getSimpleAudioId() != -1 && !item.isAudioSwitching()) {
            // Simple needs switching off, while the score row's second case needs it on, so for
            // types above 100 at most one of the two appears.
            list.add(new RecognitionBean(R.drawable.ic_video_jp_gray, "简谱"));
        }

        //PDF
        if (type > 100) {
            list.add(new RecognitionBean(R.drawable.ic_video_pdf_gray, "PDF"));
        }

        if (!StringUtils.isEmpty(item.getAcpurl())) {
            //伴奏
            list.add(new RecognitionBean(R.drawable.ic_video_bz_gray, "伴奏"));
        }


        moreListAdapter.setList(list);
        moreListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Without a listener, taps do nothing at all, not even dismiss.
                if (mOnButtonClickListener != null) {
                    // Index 0 is always the collect row because it is added first. It fires
                    // onCollectClick without dismissing, and its label, a count or the collect
                    // text, then matches no case below.
                    if (i == 0){
                        mOnButtonClickListener.onCollectClick();
                    }
                    String imgUrl = moreListAdapter.getData().get(i).getImgUrl();
                    switch (imgUrl) {
                        case "视频":
                            mOnButtonClickListener.onVideoClick();
                            dismiss();
                            break;
                        case "曲谱":
                            mOnButtonClickListener.onAudioClick();
                            dismiss();
                            break;
                        case "简谱":
                            mOnButtonClickListener.onSimpleClick();
                            dismiss();
                            break;
                        case "PDF":
                            mOnButtonClickListener.onPDFClick();
                            dismiss();
                            break;
                        case "伴奏":
                            mOnButtonClickListener.onAccompanimentsClick();
                            dismiss();
                            break;
                    }
                }
            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 100 dp at density 1.333 gives
        // 133.8, so 133 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public interface OnButtonClickListener {
        void onCollectClick();

        void onVideoClick();

        void onAudioClick();

        void onSimpleClick();

        void onPDFClick();

        void onAccompanimentsClick();
    }

    /**
     * Restyles row 0 from the collectedCount fixed in the constructor. For an item not collected
     * with count 5, collectedCount is 6, so true shows red 6 and false shows gray 5. For count 0
     * not collected, true shows 1 and false falls back to the collect text.
     */
    public void setCollection(boolean collection){
        if (collection){
            list.get(0).setImg(R.drawable.ic_video_sc_red);
            list.get(0).setImgUrl(collectedCount > 0 ? String.valueOf(collectedCount) : "收藏");
        }else {
            list.get(0).setImg(R.drawable.ic_video_sc_gray);
            list.get(0).setImgUrl((collectedCount - 1 > 0 ? String.valueOf(collectedCount - 1) : "收藏"));
        }
        // Only row 0 is rebound; the other rows keep their views.
        moreListAdapter.notifyItemChanged(0);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
