/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which the registries here do
 * not serve: only the members Dashboardfragment calls. A plain pie view that draws one slice per
 * entry in its share of the total, in the data set's colours, with the slice's value or, with
 * setUsePercentValues(true), its percentage, around a hole.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float[] extraOffsets = new float[4];
    private PieData data;
    private boolean usePercentValues;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Space kept free around the pie, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * How fast a spin slows down; this chart does not spin.
     */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /**
     * Radius of the half-transparent ring around the hole, in percent of the pie's radius.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /**
     * Radius of the hole, in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Grows the slices from nothing to their full size over the duration.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /**
     * The text drawn on slice index: its percentage of the total, or its value.
     */
    public String getSliceText(int index) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        float value = entries.get(index).getValue();
        if (!usePercentValues) {
            return String.format(Locale.US, "%.1f", value);
        }
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return String.format(Locale.US, "%.1f %%", 100 * value / total);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = extraOffsets[0] * density;
        float top = extraOffsets[1] * density;
        float width = getWidth() - left - extraOffsets[2] * density;
        float height = getHeight() - top - extraOffsets[3] * density;
        float radius = Math.min(width, height) / 2;
        float centerX = left + width / 2;
        float centerY = top + height / 2;
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float angle = -90;
        float[] middles = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * phase * entries.get(i).getValue() / total;
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(bounds, angle + dataSet.getSliceSpace() / 2, Math.max(0, sweep - dataSet.getSliceSpace()), true, paint);
            middles[i] = angle + sweep / 2;
            angle += sweep;
        }
        paint.setColor(holeColor);
        paint.setAlpha(100);
        canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100, paint);
        paint.setAlpha(255);
        canvas.drawCircle(centerX, centerY, radius * holeRadius / 100, paint);

        paint.setColor(data.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.getValueTextSize(),
                getResources().getDisplayMetrics()));
        for (int i = 0; i < entries.size(); i++) {
            double middle = Math.toRadians(middles[i]);
            canvas.drawText(getSliceText(i), centerX + (float) Math.cos(middle) * radius * 0.65f,
                    centerY + (float) Math.sin(middle) * radius * 0.65f, paint);
        }
    }
}
