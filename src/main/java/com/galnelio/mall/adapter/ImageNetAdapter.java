/*
 * Shows banner images from URL strings with Glide, using a loading drawable as a thumbnail while
 * each image loads. Long presses are reported with the pressed image's URL.
 */
package com.galnelio.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnelio.mall.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageNetAdapter extends BannerAdapter<String, ImageHolder> {

    /**
     * Read only when holders are created, so it must be set before the banner builds its pages;
     * values above 100 switch the image to FIT_XY.
     */
    int startType;
    ImageView imageView;

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    private OnItemLongClickListener mOnItemClickListener = null;

    public ImageNetAdapter(List<String> mDatas) {
        super(mDatas);

    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // imageView keeps only the most recently created view.
        imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        if (startType > 100){
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, final String data, int position, int size) {
        //图片加载自己实现
        Glide.with(holder.itemView)
                .load(data)
                .thumbnail(Glide.with(holder.itemView).load(R.drawable.loading))
                .into(holder.imageView);

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is checked at press time, so one set after binding still receives
                // events. Returning false leaves the long press unconsumed for other handlers.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemLongClick(data);
                }
                return false;
            }
        });
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(String uri);
    }
}
