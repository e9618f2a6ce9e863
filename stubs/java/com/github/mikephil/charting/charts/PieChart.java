// Stand-in for MPAndroidChart v2's com.github.mikephil.charting.charts.PieChart (library not served):
// draws the slices, hole, centre text, slice texts, description and legend on a Canvas. The legend
// stands right of the pie, or under it where the view is too narrow for both side by side.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;
import java.util.Locale;

/**
 * Text sizes, offsets and the selection shift are in dp; the description position is in pixels.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private PieData data;
    private float phase = 1f;
    private boolean usePercentValues;
    private String description = "Description";
    private float descriptionTextSize = 8f;
    private float descriptionX = Float.NaN;
    private float descriptionY = Float.NaN;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private boolean drawSliceText = true;
    private boolean drawCenterText = true;
    private String centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean highlightPerTapEnabled = true;
    private int highlighted = -1;
    private float centerX, centerY, radius;
    private float touchStartAngle, touchStartRotation, touchDownX, touchDownY;
    private boolean touchMoved;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Sweeps the slices in from zero over the given time.
     */
    public void animateX(int durationMillis) {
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

    /**
     * Slice values show as percentages of the total instead of raw values.
     */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    /**
     * An empty text draws no description.
     */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDescriptionTextSize(float size) {
        this.descriptionTextSize = size;
        invalidate();
    }

    /**
     * Right end of the description's baseline, in pixels; bottom right corner when never set.
     */
    public void setDescriptionPosition(float x, float y) {
        this.descriptionX = x;
        this.descriptionY = y;
        invalidate();
    }

    /**
     * Lets a drag turn the pie around its centre.
     */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /**
     * Draws each slice's label (from the x values) under its value, in the value text colour.
     */
    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
        invalidate();
    }

    public void setCenterText(String text) {
        this.centerText = text;
        invalidate();
    }

    /**
     * Colour of the ring drawn between the hole and the transparent circle radius.
     */
    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
        invalidate();
    }

    /**
     * Radius of the white hole, in percent of the pie radius; 0 draws a full pie.
     */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
        invalidate();
    }

    /**
     * Lets a tap move the tapped slice out by the data set's selection shift (a second tap puts it
     * back).
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
        if (!enabled && highlighted >= 0) {
            highlighted = -1;
            invalidate();
        }
    }

    private float total() {
        float sum = 0;
        for (int i = 0; i < data.getDataSet().getEntries().size(); i++) {
            sum += Math.abs(data.getDataSet().getEntries().get(i).getVal());
        }
        return sum;
    }

    private String label(int index) {
        List<String> xVals = data.getXVals();
        return xVals != null && index < xVals.size() ? xVals.get(index) : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + offsetLeft * density;
        float top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        // The library keeps a RIGHT_OF_CHART_CENTER legend on the right however little width that
        // leaves. It also honours the legend's other positions, which this stub never reads.
        if (data != null && legend.isEnabled()) {
            float[] size = legendSize();
            // right of the pie, or under it where that leaves the pie more room
            if (Math.min(right - left, bottom - top - size[1]) > Math.min(right - left - size[0], bottom - top)) {
                bottom -= size[1];
                drawLegend(canvas, Math.max(left, (left + right - size[0]) / 2), bottom);
            } else {
                right -= size[0];
                drawLegend(canvas, right, (top + bottom - size[1]) / 2);
            }
        }
        if (data != null && !data.getDataSet().getEntries().isEmpty()) {
            PieDataSet set = data.getDataSet();
            float shift = set.getSelectionShift() * density;
            centerX = (left + right) / 2;
            centerY = (top + bottom) / 2;
            radius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
            drawSlices(canvas, set, shift);
            drawHole(canvas);
            drawValues(canvas, set);
        }
        if (drawCenterText && centerText != null && !centerText.isEmpty() && radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * density);
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = centerY - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
            for (String line : lines) {
                canvas.drawText(line, centerX, y, paint);
                y += lineHeight;
            }
        }
        if (description != null && !description.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(descriptionTextSize * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            boolean placed = !Float.isNaN(descriptionX);
            canvas.drawText(description, placed ? descriptionX : getWidth() - getPaddingRight() - 10 * density,
                    placed ? descriptionY : getHeight() - getPaddingBottom() - 10 * density, paint);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float shift) {
        float total = total();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntries().size(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(set.getEntries().get(i).getVal()) / total * 360f * phase;
            float drawn = sweep - set.getSliceSpace();
            if (drawn > 0) {
                float dx = 0, dy = 0;
                if (i == highlighted) {
                    double mid = Math.toRadians(angle + sweep / 2);
                    dx = (float) Math.cos(mid) * shift;
                    dy = (float) Math.sin(mid) * shift;
                }
                oval.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + set.getSliceSpace() / 2, drawn, true, paint);
            }
            angle += sweep;
        }
    }

    private void drawHole(Canvas canvas) {
        if (holeRadius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        if (transparentCircleRadius > holeRadius) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
        }
        // The hole is always white here. The library draws it in its hole colour, which is white
        // by default.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
    }

    private void drawValues(Canvas canvas, PieDataSet set) {
        float total = total();
        float angle = rotationAngle;
        // Texts sit midway across the ring between the hole and the outer edge.
        float textRadius = radius * (1 + Math.max(0, holeRadius) / 100f) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(data.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntries().size(); i++) {
            float value = set.getEntries().get(i).getVal();
            float sweep = total == 0 ? 0 : Math.abs(value) / total * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = centerX + (float) Math.cos(mid) * textRadius;
            float y = centerY + (float) Math.sin(mid) * textRadius;
            // Values always show one decimal here, and percentages always end in " %". The library
            // passes each value through the data's value formatter instead, and its default
            // formatter adds no percent sign.
            String text = usePercentValues
                    ? String.format(Locale.US, "%.1f %%", total == 0 ? 0 : Math.abs(value) / total * 100f)
                    : String.format(Locale.US, "%.1f", value);
            canvas.drawText(text, x, y, paint);
            if (drawSliceText) {
                canvas.drawText(label(i), x, y + paint.getFontSpacing(), paint);
            }
            angle += sweep;
        }
    }

    /**
     * Width and height of the legend: one line per slice (colour circle and x value), then the data
     * set label.
     */
    private float[] legendSize() {
        PieDataSet set = data.getDataSet();
        paint.setTextSize(legend.getTextSize() * density);
        boolean hasLabel = set.getLabel() != null && !set.getLabel().isEmpty();
        float textWidth = hasLabel ? paint.measureText(set.getLabel()) : 0;
        for (int i = 0; i < set.getEntries().size(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(label(i)));
        }
        float formSize = legend.getFormSize() * density;
        float width = formSize + legend.getFormToTextSpace() * density + textWidth + 5 * density;
        return new float[]{width, legendLineHeight() * (set.getEntries().size() + (hasLabel ? 1 : 0))};
    }

    private float legendLineHeight() {
        paint.setTextSize(legend.getTextSize() * density);
        return Math.max(legend.getFormSize() * density, paint.getFontSpacing()) * 1.3f;
    }

    /** Draws the legend with its top left corner at x, top. */
    private void drawLegend(Canvas canvas, float x, float top) {
        PieDataSet set = data.getDataSet();
        float formSize = legend.getFormSize() * density;
        float space = legend.getFormToTextSpace() * density;
        float lineHeight = legendLineHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        int count = set.getEntries().size();
        int lines = count + (set.getLabel() != null && !set.getLabel().isEmpty() ? 1 : 0);
        float y = top + lineHeight / 2;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < lines; i++) {
            boolean entry = i < count;
            if (entry) {
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x + formSize / 2, y, formSize / 2, paint);
            }
            paint.setColor(legend.getTextColor());
            canvas.drawText(entry ? label(i) : set.getLabel(), x + formSize + space, y + textOffset, paint);
            y += lineHeight;
        }
    }

    private float angleOf(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || (!rotationEnabled && !highlightPerTapEnabled)) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                touchMoved = false;
                touchStartAngle = angleOf(x, y);
                touchStartRotation = rotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - touchDownX, y - touchDownY) > 8 * density) {
                    touchMoved = true;
                }
                if (touchMoved && rotationEnabled) {
                    rotationAngle = (touchStartRotation + angleOf(x, y) - touchStartAngle + 360f) % 360f;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!touchMoved && highlightPerTapEnabled) {
                    int slice = sliceAt(x, y);
                    highlighted = slice == highlighted ? -1 : slice;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Index of the slice under the point, or -1 outside the ring.
     */
    private int sliceAt(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        if (distance > radius || distance < radius * holeRadius / 100f) {
            return -1;
        }
        float total = total();
        float angle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        float start = 0;
        for (int i = 0; i < data.getDataSet().getEntries().size(); i++) {
            start += total == 0 ? 0 : Math.abs(data.getDataSet().getEntries().get(i).getVal()) / total * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }
}
