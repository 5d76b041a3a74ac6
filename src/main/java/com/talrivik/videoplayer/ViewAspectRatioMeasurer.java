package com.talrivik.videoplayer;

import android.view.View;

/**
 * This class is used to measure a probable size of a view based on a width and height constraints
 * and a desired aspect ratio of the view.
 *
 * Use the {@link #measure(int, int)} method, passing width and height measure spec
 * you will use it in your {@link android.view.View#onMeasure(int, int)}. After that,
 * use {@link #getMeasuredWidth()} and {@link #getMeasuredHeight()} to get the probable width and
 * height of the view (that is for the best result, both specs should be AT_MOST or one of them
 * should be EXACTLY).
 */
public class ViewAspectRatioMeasurer {

    /**
     * Width divided by height, e.g. 16/9 means the width is about 1.78 times the height.
     */
    private double aspectRatio;
    /**
     * Both stay null until measure() runs, so the getters can tell an unmeasured state apart from
     * a zero size.
     */
    private Integer measuredWidth = null;
    private Integer measuredHeight = null;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
    }

    /**
     * The aspectRatio parameter shadows the field and is used only for this call; the stored ratio
     * is left unchanged.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {
        // Get possible max dimensions of the view
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize;
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            // An UNSPECIFIED side has no limit, so the other side's constraint decides the size.
            widthSize = Integer.MAX_VALUE;
        } else {
            widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize;
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightSize = Integer.MAX_VALUE;
        } else {
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        // Calculate its size
        if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            // Both the width and the height are exactly set - we can't do anything about it
            measuredWidth = widthSize;
            measuredHeight = heightSize;
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Set the constrained height and calculate the width
            measuredHeight = (int) Math.min(heightSize, widthSize / aspectRatio);
            // Example: height EXACTLY 600, width AT_MOST 1000, ratio 16/9 gives height min(600,
            // 562.5) = 562 and width 999. The height shrinks below the exact value when the width
            // cannot fit.
            measuredWidth = (int) (measuredHeight * aspectRatio);
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            // Set the constrained width and calculate the height
            measuredWidth = (int) Math.min(widthSize, heightSize*aspectRatio);
            measuredHeight = (int) (measuredWidth / aspectRatio);
        } else {
            // Neither the width nor the height are exactly set
            // Try the max height and calculate the width
            if (widthSize > heightSize*aspectRatio) {
                measuredHeight = heightSize;
                measuredWidth = (int) (measuredHeight*aspectRatio);
            } else {
                // OK, we can't, set the max width and calculate the height
                measuredWidth = widthSize;
                measuredHeight = (int) (measuredWidth / aspectRatio);
            }
        }
    }

    public int getMeasuredWidth() {
        // Throws rather than returning a default size if measure() has not been called.
        if (measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get " +
                    "measured dimensions");
        } else {
            return measuredWidth;
        }
    }

    public int getMeasuredHeight() {
        if (measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get " +
                    "measured dimensions");
        } else {
            return measuredHeight;
        }
    }

}
