// Stand-in for MPAndroidChart's PieChart: a View drawing the data set's slices in proportion to
// their values, a hole with the centre text, and an optional legend of coloured squares.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private String centerText = "";
    private float centerTextSize = 12f;
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private int centerTextColor = Color.BLACK;
    // Kept as set; the stand-in does not rotate on touch either way.
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText == null ? "" : centerText;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    /** In dp. */
    public void setCenterTextOffset(float x, float y) {
        this.centerTextOffsetX = x;
        this.centerTextOffsetY = y;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /**
     * The description is kept but never drawn here; the library draws its text in the chart's
     * corner while it is enabled.
     */
    public Description getDescription() {
        return description;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public Legend getLegend() {
        return legend;
    }

    /** In dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.offsetLeft = left;
        this.offsetTop = top;
        this.offsetRight = right;
        this.offsetBottom = bottom;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft() + offsetLeft * d, getPaddingTop() + offsetTop * d,
                getWidth() - getPaddingRight() - offsetRight * d,
                getHeight() - getPaddingBottom() - offsetBottom * d);
        // With no data this stub draws nothing in its place, while the library draws its no-data
        // text.
        PieDataSet set = data == null ? null : data.getDataSet();
        List<PieEntry> entries = set == null ? null : set.getEntries();
        if (entries != null && !entries.isEmpty() && legend.isEnabled()) {
            drawLegend(canvas, set, area, d);
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float holeR = radius * holeRadius / 100f;

        float total = 0;
        if (entries != null) {
            for (PieEntry entry : entries) {
                total += Math.max(entry.getValue(), 0);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (total > 0) {
            float start = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * Math.max(entries.get(i).getValue(), 0) / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
            if (drawEntryLabels || data.isDrawValuesEnabled()) {
                drawSliceTexts(canvas, entries, total, cx, cy, (radius + holeR) / 2f, d);
            }
        }
        // Only a white hole is drawn; the library also draws a translucent ring around the hole by
        // default.
        if (holeR > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeR, paint);
        }
        if (!centerText.isEmpty()) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * d);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = cy + centerTextOffsetY * d - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(centerText, cx + centerTextOffsetX * d, baseline, paint);
        }
    }

    private void drawSliceTexts(Canvas canvas, List<PieEntry> entries, float total, float cx,
                                float cy, float r, float d) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(10f * d);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = 270f;
        for (PieEntry entry : entries) {
            float sweep = 360f * Math.max(entry.getValue(), 0) / total;
            double mid = Math.toRadians(start + sweep / 2f);
            StringBuilder text = new StringBuilder();
            if (drawEntryLabels && entry.getLabel() != null) {
                text.append(entry.getLabel());
            }
            // The value goes in as a raw float on the label's line, so 12.5 reads "Food 12.5". The
            // library formats it with the data set's value formatter and puts the label on a line
            // below the value.
            if (data.isDrawValuesEnabled()) {
                text.append(text.length() > 0 ? " " : "").append(entry.getValue());
            }
            canvas.drawText(text.toString(), cx + (float) (r * Math.cos(mid)),
                    cy + (float) (r * Math.sin(mid)) - (paint.ascent() + paint.descent()) / 2f, paint);
            start += sweep;
        }
    }

    /**
     * Draws one square and label per entry, placed by the legend's alignments and orientation,
     * and (unless drawn inside) takes its room from the pie's area.
     */
    private void drawLegend(Canvas canvas, PieDataSet set, RectF area, float d) {
        List<PieEntry> entries = set.getEntries();
        paint.setTextSize(12f * d);
        paint.setTextAlign(Paint.Align.LEFT);
        // The square is a fixed 10dp and the text 12dp, whatever the legend is set to. The library
        // takes its form and text sizes from the Legend, 8dp and 10dp unless changed.
        float square = 10f * d;
        float gap = 6f * d;
        float lineH = Math.max(square, paint.descent() - paint.ascent());
        float space = legend.getYEntrySpace() * d;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] widths = new float[entries.size()];
        float w = 0;
        for (int i = 0; i < widths.length; i++) {
            String label = entries.get(i).getLabel();
            widths[i] = square + gap + paint.measureText(label == null ? "" : label);
            w = vertical ? Math.max(w, widths[i]) : w + widths[i] + (i > 0 ? 2 * gap : 0);
        }
        float h = vertical ? widths.length * lineH + (widths.length - 1) * space : lineH;

        float x;
        switch (legend.getHorizontalAlignment()) {
            case LEFT:
                x = area.left;
                break;
            case RIGHT:
                x = area.right - w;
                break;
            default:
                x = area.centerX() - w / 2f;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = area.top;
                break;
            case BOTTOM:
                y = area.bottom - h;
                break;
            default:
                y = area.centerY() - h / 2f;
        }
        y += legend.getYOffset() * d;

        for (int i = 0; i < widths.length; i++) {
            String label = entries.get(i).getLabel();
            paint.setColor(set.getColor(i));
            float top = y + (lineH - square) / 2f;
            canvas.drawRect(x, top, x + square, top + square, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label == null ? "" : label, x + square + gap,
                    y + lineH / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
            if (vertical) {
                y += lineH + space;
            } else {
                x += widths[i] + 2 * gap;
            }
        }

        if (!legend.isDrawInsideEnabled()) {
            if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                area.left += w + gap;
            } else if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                area.right -= w + gap;
            } else if (!vertical && legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                area.top += h + gap;
            } else if (!vertical && legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                area.bottom -= h + gap;
            }
        }
    }
}
