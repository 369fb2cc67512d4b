/*
 * Binds each checkpoint item into a cell one eighth of the screen wide. The cell shows the item's
 * number in a font loaded from assets, a lock icon until the item is passed, an optional
 * description, a star image and up to four connecting lines. Items whose id is -100 become hidden
 * cells. The caller sets number through setNumber to mark the adapter position whose lines are cut
 * down to one. convert reads number on every bind, so a change shows only in rows bound after it.
 */
package com.galnelio.mall.adapter;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnelio.mall.R;
import com.galnelio.mall.bean.GameConfig;
import com.galnelio.mall.utils.DensityUtil;
import com.galnelio.mall.utils.StringUtils;

public class TeachingCheckpointAdapter extends BaseQuickAdapter<GameConfig.DataBean.DataBeanX, BaseViewHolder> implements LoadMoreModule {
    /**
     * These view fields are reassigned from the holder on every convert call, so between binds
     * they point at the views of the last row bound.
     */
    private ImageView vip,mLeftLin, mRightLin, mTopLin, mBottomLin,mIsUnlock;
    private RelativeLayout mNumberView, mViewWidth;
    private ImageView mStar;
    private TextView mCheckpoint, mDescribed;
    /**
     * Adapter position of the cell whose connecting lines are reduced to one. The default of 0
     * matches the first cell.
     */
    private int number = 0;

    public TeachingCheckpointAdapter() {
        super(R.layout.item_teaching_checkpoint);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GameConfig.DataBean.DataBeanX childDataBean) {
        vip= baseViewHolder.getView(R.id.vip);
        mLeftLin = baseViewHolder.getView(R.id.leftLin);
        mRightLin = baseViewHolder.getView(R.id.rightLin);
        mTopLin = baseViewHolder.getView(R.id.topLin);
        mBottomLin = baseViewHolder.getView(R.id.bottomLin);
        mNumberView =  baseViewHolder.getView(R.id.numberView);
        mViewWidth = baseViewHolder.getView(R.id.viewWidth);
        mStar = baseViewHolder.getView(R.id.item_star);
        mCheckpoint = baseViewHolder.getView(R.id.checkpoint);
        mDescribed = baseViewHolder.getView(R.id.described);
        mIsUnlock=baseViewHolder.getView(R.id.isUnlock);

        // The params are read from the number view and then applied to the outer cell, which gets
        // the screen width divided by 8 (a 1080 px screen gives 135 px) and the parent's full
        // height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNumberView.getLayoutParams();
        layoutParams.width = DensityUtil.getWidth(getContext()) / 8;
        layoutParams.height =ViewGroup.LayoutParams.MATCH_PARENT;
        mViewWidth.setLayoutParams(layoutParams);
        // An id of -100 marks an empty cell: GONE removes it from the layout, and none of its
        // other views are set.
        if (childDataBean.getId() == -100){
                mViewWidth.setVisibility(View.GONE);
        }else{
            mViewWidth.setVisibility(View.VISIBLE);
            mCheckpoint.setText(""+childDataBean.getSeveral());
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/cbd.ttf");
            mCheckpoint.setTypeface(typeface);
            if (childDataBean.isIfPass()){
                mIsUnlock.setVisibility(View.GONE);
            }else{
                mIsUnlock.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the space the description takes in the layout even
            // when there is no text.
            if (StringUtils.isEmpty(childDataBean.getDescribed())) {
                mDescribed.setVisibility(View.INVISIBLE);
            } else {
                mDescribed.setVisibility(View.VISIBLE);
                mDescribed.setText(childDataBean.getDescribed());
            }
            // Star counts 1 to 3 pick the matching image, and 0 hides the star.
            if (childDataBean.getStar() == 0){
                mStar.setVisibility(View.GONE);
            }
            if (childDataBean.getStar() == 1){
                mStar.setVisibility(View.VISIBLE);
                mStar.setImageResource(R.mipmap.star1);
            }
            if (childDataBean.getStar() == 2){
                mStar.setVisibility(View.VISIBLE);
                mStar.setImageResource(R.mipmap.star2);
            }
            if (childDataBean.getStar() == 3){
                mStar.setVisibility(View.VISIBLE);
                mStar.setImageResource(R.mipmap.star3);
            }
            // Each line flag shows its line only when it equals 1. Any other value hides the line.
            if (childDataBean.getLeftLin() == 1){
                mLeftLin.setVisibility(View.VISIBLE);
            } else {
                mLeftLin.setVisibility(View.GONE);
            }
            if (childDataBean.getRightLin() == 1){
                mRightLin.setVisibility(View.VISIBLE);
            } else {
                mRightLin.setVisibility(View.GONE);
            }
            if (childDataBean.getTopLin() == 1){
                mTopLin.setVisibility(View.VISIBLE);
            } else {
                mTopLin.setVisibility(View.GONE);
            }
            if (childDataBean.getBottomLin() == 1){
                mBottomLin.setVisibility(View.VISIBLE);
            } else {
                mBottomLin.setVisibility(View.GONE);
            }

                // The first position never shows a left line, even if its flag is 1.
                if (baseViewHolder.getAdapterPosition()==0){
                    mLeftLin.setVisibility(View.GONE);
                }
            // The last reached checkpoint keeps only one connecting line
            if (baseViewHolder.getAdapterPosition()==getNumber()){
                // The checks run in order and each one sees the visibility set by the ones before
                // it, giving a priority of left, then top, then bottom, then right, so at most one
                // line stays. For example, with top, bottom and right shown, the top-bottom check
                // hides bottom and the top-right check hides right, leaving top.
                if (mLeftLin.getVisibility() == View.VISIBLE&&mRightLin.getVisibility() == View.VISIBLE){
                    mRightLin.setVisibility(View.GONE);
                }
                if (mLeftLin.getVisibility() == View.VISIBLE&&mTopLin.getVisibility() == View.VISIBLE){
                    mTopLin.setVisibility(View.GONE);
                }
                if (mLeftLin.getVisibility() == View.VISIBLE&&mBottomLin.getVisibility() == View.VISIBLE){
                    mBottomLin.setVisibility(View.GONE);
                }
                if (mTopLin.getVisibility() == View.VISIBLE&&mBottomLin.getVisibility() == View.VISIBLE){
                    mBottomLin.setVisibility(View.GONE);
                }
                if (mTopLin.getVisibility() == View.VISIBLE&&mRightLin.getVisibility() == View.VISIBLE){
                    mRightLin.setVisibility(View.GONE);
                }
                if (mBottomLin.getVisibility() == View.VISIBLE&&mRightLin.getVisibility() == View.VISIBLE){
                    mRightLin.setVisibility(View.GONE);
                }
            }
            Log.e("----",getNumber()+"---++**");
        }
    }
}
