/*
 * Draws a ring-shaped progress indicator centered in the view, at the size of its shorter side.
 * setValue stores the percent and the two colors resolved from color resources, then calls
 * invalidate so that onDraw repaints. Until setValue runs, both colors are 0, which is fully
 * transparent, so nothing visible is drawn.
 */
package net.telvonix.sxlb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底色整圈，前景色画 percent*3.6 度
 */
public class CircleView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mPercent;
    private int mColor;
    private int mBgColor;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * colorRes and bgColorRes are R.color ids.
     */
    public void setValue(int percent, int colorRes, int bgColorRes) {
        mPercent = percent;
        mColor = getResources().getColor(colorRes);
        mBgColor = getResources().getColor(bgColorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke so the thick line stays inside the view. For a
        // 200x100 view: size 100, stroke 10, left (200-100)/2+5 = 55, top 5, right 145, bottom 95.
        int size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mBgColor);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(mColor);
        // Starting at -90 degrees puts zero at the top, and the sweep runs clockwise. A percent of
        // 25 sweeps 90 degrees, a quarter ring.
        canvas.drawArc(mRect, -90, mPercent * 3.6f, false, mPaint);
    }
}
