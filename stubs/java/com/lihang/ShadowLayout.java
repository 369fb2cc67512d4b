// Stand-in for the ShadowLayout library: a FrameLayout that draws a soft shadow around its children's area.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor = Color.parseColor("#2A000000");
    private boolean hiddenBottom;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowHiddenBottom(boolean hidden) {
        hiddenBottom = hidden;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float blur = 4 * getResources().getDisplayMetrics().density;
        // A hidden bottom edge pushes the shadowed shape below the view, so no shadow shows there.
        rect.set(blur, blur, getWidth() - blur, hiddenBottom ? getHeight() + 2 * blur : getHeight() - blur);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(blur, 0, blur / 3, shadowColor);
        canvas.drawRoundRect(rect, blur, blur, paint);
        super.dispatchDraw(canvas);
    }
}
