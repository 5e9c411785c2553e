/*
 * Stand-in for the ArcLayout library (com.ogaclejapan:arclayout), which no registry here serves:
 * a small ViewGroup that lays its children out evenly on a half circle, left to right.
 */
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {

    /**
     * The attributes in attrs are not read, unlike the ArcLayout library, which takes settings
     * such as arc_origin and arc_radius from them.
     */
    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int child = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        setMeasuredDimension(width, width / 2 + child);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int centerX = (r - l) / 2;
        int centerY = b - t;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int radius = Math.max(0, Math.min(centerX, centerY) - Math.max(w, h));
            double angle = Math.PI * (count > 1 ? (double) i / (count - 1) : 0.5);
            int x = centerX - (int) (radius * Math.cos(angle)) - w / 2;
            int y = centerY - (int) (radius * Math.sin(angle)) - h;
            child.layout(x, y, x + w, y + h);
        }
    }
}
