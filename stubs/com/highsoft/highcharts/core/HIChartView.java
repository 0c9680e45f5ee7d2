/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.highsoft.highcharts.common.hichartsclasses.HIGauge;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;

/**
 * Keeps the options it is given and draws them as plain text: the title at the top, each visible
 * gauge series' name and value in the middle, the caption at the bottom.
 */
public class HIChartView extends View {
    private HIOptions options;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(HIOptions options) {
        this.options = options;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (options == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float pad = 4f * dp;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centre = getPaddingLeft() + width / 2f;
        paint.setColor(Color.DKGRAY);

        float titleSize = 16f * dp;
        if (options.getTitle() != null && options.getTitle().getText() != null) {
            paint.setTextSize(titleSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(options.getTitle().getText(), getPaddingLeft() + pad, getPaddingTop() + pad + titleSize, paint);
        }

        if (options.getSeries() != null) {
            float valueSize = 24f * dp;
            float y = getPaddingTop() + pad + titleSize * 2f + valueSize;
            paint.setTextAlign(Paint.Align.CENTER);
            for (HIGauge gauge : options.getSeries()) {
                if (!gauge.getVisible()) {
                    continue;
                }
                StringBuilder value = new StringBuilder();
                if (gauge.getData() != null) {
                    for (Integer v : gauge.getData()) {
                        if (value.length() > 0) {
                            value.append(", ");
                        }
                        value.append(v);
                    }
                }
                paint.setTextSize(valueSize);
                canvas.drawText(value.toString(), centre, y, paint);
                paint.setTextSize(12f * dp);
                canvas.drawText(String.valueOf(gauge.getName()), centre, y + 16f * dp, paint);
                y += valueSize + 24f * dp;
            }
        }

        if (options.getCaption() != null && options.getCaption().getText() != null) {
            paint.setTextSize(14f * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(options.getCaption().getText(), centre, getHeight() - getPaddingBottom() - pad, paint);
        }
    }
}
