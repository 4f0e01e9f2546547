// Stand-in for the chart library: marker view drawn at the highlighted entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    protected BarLineChartBase<?> chart;

    public MarkerView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this);
    }

    public void refreshContent(Entry e, Highlight highlight) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Always returns a new zero point; the library returns its stored offset, which setOffset can
     * change.
     */
    public MPPointF getOffset() { return new MPPointF(0, 0); }
    public void setChartView(BarLineChartBase<?> chart) { this.chart = chart; }
}
