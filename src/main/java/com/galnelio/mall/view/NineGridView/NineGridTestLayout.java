/*
 * setUrlList builds one ImageView per url, at most nine, and the layout sizes and places them
 * itself. onMeasure gives every child the same square cell and adds up the rows. onLayout fills
 * rows left to right in child order. Column count and cell size both come from the child count, so
 * the two passes agree. Cells are 4 dp apart.
 */
package com.galnelio.mall.view.NineGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnelio.mall.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid: one image alone at two thirds of the width, four in two columns,
 * others in three columns; a tap reports the image's index and the whole list.
 */
public class NineGridTestLayout extends ViewGroup {

    /**
     * Urls past the ninth are not shown, but they stay in the list passed to the click listener.
     */
    private static final int MAX = 9;

    private final int spacing;
    /**
     * Holds the caller's list itself, not a copy, and hands it on with each click.
     */
    private List<String> urlList = new ArrayList<>();
    private OnItemClickListener listener;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setUrlList(List<String> urls) {
        urlList = urls;
        // Old images go first, so a reused view shows only the new list.
        removeAllViews();
        for (int i = 0; i < Math.min(MAX, urls.size()); i++) {
            // The final copy lets each listener capture its own index.
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, urlList);
                    }
                }
            });
            addView(image);
            // The loader fits the image to the view once it is laid out.
            GlideUtil.itemImgCorners(urlList.get(i), image);
        }
    }

    private int columns() {
        int count = getChildCount();
        // For example, 1 image gives 1 column; 2 or 4 give 2; 3 and 5 to 9 give 3.
        return count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        // Always a third of the width after two gaps, even with two columns. For example, width
        // 1000 and spacing 11 give (1000 - 22) / 3 = 326, so 2 or 4 images cover about two thirds
        // of the width. A single image gets 1000 * 2 / 3 = 666.
        return (width - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // An empty list collapses the view to zero height.
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows are counted by rounding up; for example, 5 images in 3 columns give (5 + 2) / 3 = 2
        // rows, so the height is 2 * 326 + 11 plus padding.
        int rows = (count + columns() - 1) / columns();
        setMeasuredDimension(width, rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same width and formula as onMeasure, so the cells match the measured size.
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // i % columns is the column and i / columns the row; for example, the fourth of four
            // images (i = 3) lands in column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<String> urls);
    }
}
