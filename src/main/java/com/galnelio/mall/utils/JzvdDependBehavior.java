/*
 * CoordinatorLayout behavior that places its child directly below a sibling whose id comes from
 * the JzvdDependBehavior styleable attribute. The child is measured with the dependency's bottom
 * edge counted as used height, then laid out and shifted down by that same amount. When that view
 * is not found, both steps return false and CoordinatorLayout's default handling applies.
 */
package com.galnelio.mall.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galnelio.mall.R;

public class JzvdDependBehavior extends CoordinatorLayout.Behavior<View> {

    private int dependId;

    public JzvdDependBehavior() {

    }

    public JzvdDependBehavior(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.JzvdDependBehavior, 0, 0);
        dependId = styledAttributes.getResourceId(0, 0);

        styledAttributes.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Declaring the dependency makes CoordinatorLayout lay out the dependency first, so its
        // getBottom is current when this child is measured and positioned.
        return dependId == dependency.getId();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        View dependency = parent.findViewById(dependId);
        if (dependency == null) {
            return false;
        }

        parent.onMeasureChild(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, dependency.getBottom());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependency = parent.findViewById(dependId);
        if (dependency == null) {
            return false;
        }

        parent.onLayoutChild(child, layoutDirection);

        child.offsetTopAndBottom(dependency.getBottom());
        return true;
    }
}
