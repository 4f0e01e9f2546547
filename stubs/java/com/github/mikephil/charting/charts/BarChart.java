// Stand-in for the chart library: plain bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean barShadow;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarData getBarData() { return data; }
    /**
     * The flag is stored, but drawData never uses it; the library draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean b) { barShadow = b; }

    // Group i holds every set's i-th entry side by side; groups start one group width apart from fromX.
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Without data this stub returns silently; the library throws a RuntimeException asking
        // for data to be set first.
        if (data == null) return;
        float gw = data.getGroupWidth(groupSpace, barSpace), bw = data.barWidth;
        for (int k = 0; k < data.getDataSetCount(); k++) {
            List<Entry> es = ((BarDataSet) data.getDataSetByIndex(k)).entries;
            for (int i = 0; i < es.size(); i++) {
                es.get(i).x = fromX + i * gw + groupSpace / 2 + k * (bw + barSpace) + (barSpace + bw) / 2;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected float pad() { return data == null ? 0 : data.barWidth / 2; }

    @Override
    protected void drawData(Canvas c) {
        float half = data.barWidth / 2, base = py(Math.max(left.min, Math.min(left.max, 0)));
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet o : data.sets) {
            BarDataSet s = (BarDataSet) o;
            for (int i = 0; i < s.entries.size(); i++) {
                Entry e = s.entries.get(i);
                paint.setColor(s.colors[i % s.colors.length]);
                c.drawRect(px(e.x - half), Math.min(py(e.y), base), px(e.x + half), Math.max(py(e.y), base), paint);
            }
        }
    }
}
