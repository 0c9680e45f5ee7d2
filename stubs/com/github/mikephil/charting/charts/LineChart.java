/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x calls), which is not served here.
 * LineSliderView draws its trend chart with it; this plain version keeps what the code sets and
 * draws the data sets as plain lines. Only the members the project calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A line chart view: x labels along the bottom, the left axis range on the left, one plain line
 * with round points per data set, the legend above and the description where it was placed.
 * Zoom, scale and animation settings are kept only.
 */
public class LineChart extends View {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private String description = "Description";
    /** In pixels; NaN = bottom right corner. */
    private float descriptionX = Float.NaN;
    private float descriptionY = Float.NaN;
    /** In dp. */
    private float descriptionTextSize = 9f;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private int maxVisibleValueCount = 100;
    private int animationMillisX;
    private int animationMillisY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored here, because this stub has no touch handling; the library zooms on a double tap
     * when this is on.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /**
     * Only stored; the library lets the user pinch and drag to scale the chart when this is
     * enabled, but this stub never does.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
        invalidate();
    }

    public void setDescription(String desc) {
        description = desc;
        invalidate();
    }

    public void setDescriptionPosition(float x, float y) {
        descriptionX = x;
        descriptionY = y;
        invalidate();
    }

    public void setDescriptionTextSize(float size) {
        descriptionTextSize = size;
        invalidate();
    }

    /**
     * Stores the durations and redraws once at once, while the library animates the lines in over
     * these times.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animationMillisX = durationMillisX;
        animationMillisY = durationMillisY;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas the library shows its no-data text.
        if (data == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;

        // value range: the axis settings win over the data
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int count = data.xVals.size();
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                dataMin = Math.min(dataMin, e.val);
                dataMax = Math.max(dataMax, e.val);
                count = Math.max(count, e.xIndex + 1);
            }
        }
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 1f;
        }
        float yMin = Float.isNaN(axisLeft.axisMinValue) ? dataMin : axisLeft.axisMinValue;
        float yMax = Float.isNaN(axisLeft.axisMaxValue) ? dataMax : axisLeft.axisMaxValue;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float axisText = 10f * dp;
        float xText = xAxis.textSize * dp;
        float pad = 8f * dp;
        paint.setTextSize(axisText);
        float yLabelWidth = Math.max(paint.measureText(label(yMin)), paint.measureText(label(yMax)));
        float left = getPaddingLeft() + pad + (axisLeft.enabled ? yLabelWidth + pad : 0f);
        float right = getWidth() - getPaddingRight() - pad - (axisRight.enabled ? yLabelWidth + pad : 0f);
        // Only ABOVE_CHART_CENTER reserves room here and gets a legend drawn below; the library
        // also draws the legend at its other positions, but this stub leaves it out.
        float top = getPaddingTop() + pad + (legend.position == Legend.LegendPosition.ABOVE_CHART_CENTER ? axisText * 2f : 0f);
        // Only the BOTTOM x position reserves space and gets labels; the library also draws x
        // labels at the top and its other positions.
        float bottom = getHeight() - getPaddingBottom() - pad - (xAxis.position == XAxis.XAxisPosition.BOTTOM ? xText * 1.6f : 0f);
        if (right <= left || bottom <= top) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f * dp);
        paint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(left, top, right, bottom, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);

        // y labels, five steps
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(axisText);
        // This stub always draws five evenly split labels from yMin to yMax, while the library
        // picks its own label count and rounds the steps.
        for (int i = 0; i <= 4; i++) {
            float v = yMin + (yMax - yMin) * i / 4f;
            float y = yOf(v, yMin, yMax, top, bottom);
            paint.setColor(Color.rgb(220, 220, 220));
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            if (axisLeft.enabled) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(v), left - pad / 2f, y + axisText / 3f, paint);
            }
            if (axisRight.enabled) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(v), right + pad / 2f, y + axisText / 3f, paint);
            }
        }
        if (axisLeft.enabled) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        // x labels, skipping some when they would overlap
        if (xAxis.position == XAxis.XAxisPosition.BOTTOM && !data.xVals.isEmpty()) {
            paint.setTextSize(xText);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            float widest = 0f;
            for (String x : data.xVals) {
                widest = Math.max(widest, paint.measureText(x));
            }
            int step = Math.max(1, (int) Math.ceil((widest + pad) * count / (right - left)));
            for (int i = 0; i < data.xVals.size(); i += step) {
                canvas.drawText(data.xVals.get(i), xOf(i, count, left, right), bottom + xText * 1.2f, paint);
            }
        }

        // the lines, their points and values
        int entryCount = 0;
        for (LineDataSet set : data.dataSets) {
            entryCount += set.entries.size();
        }
        boolean drawValues = data.drawValues && entryCount <= maxVisibleValueCount;
        for (LineDataSet set : data.dataSets) {
            Path path = new Path();
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                float x = xOf(e.xIndex, count, left, right);
                float y = yOf(e.val, yMin, yMax, top, bottom);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth * dp);
            paint.setColor(set.color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(data.valueTextSize * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : set.entries) {
                float x = xOf(e.xIndex, count, left, right);
                float y = yOf(e.val, yMin, yMax, top, bottom);
                paint.setColor(set.circleColor);
                canvas.drawCircle(x, y, set.circleRadius * dp, paint);
                if (set.drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.circleRadius * dp / 2f, paint);
                }
                if (drawValues) {
                    paint.setColor(set.color);
                    canvas.drawText(label(e.val), x, y - set.circleRadius * dp - 2f * dp, paint);
                }
            }
        }

        // legend above the chart, centred
        if (legend.position == Legend.LegendPosition.ABOVE_CHART_CENTER) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(axisText);
            paint.setTextAlign(Paint.Align.LEFT);
            float box = axisText * 0.8f;
            float width = 0f;
            for (LineDataSet set : data.dataSets) {
                width += box + pad / 2f + paint.measureText(String.valueOf(set.label)) + pad;
            }
            float x = (getWidth() - width) / 2f;
            float y = getPaddingTop() + pad + axisText;
            for (LineDataSet set : data.dataSets) {
                paint.setColor(set.color);
                canvas.drawRect(x, y - box, x + box, y, paint);
                x += box + pad / 2f;
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(set.label), x, y, paint);
                x += paint.measureText(String.valueOf(set.label)) + pad;
            }
        }

        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(descriptionTextSize * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            float x = Float.isNaN(descriptionX) ? getWidth() - getPaddingRight() - pad : descriptionX;
            float y = Float.isNaN(descriptionY) ? getHeight() - getPaddingBottom() - pad : descriptionY;
            canvas.drawText(description, x, y, paint);
        }
    }

    private static float xOf(int index, int count, float left, float right) {
        return count <= 1 ? (left + right) / 2f : left + (right - left) * index / (count - 1);
    }

    private static float yOf(float value, float min, float max, float top, float bottom) {
        return bottom - (bottom - top) * (value - min) / (max - min);
    }

    private static String label(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
