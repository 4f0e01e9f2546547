// Stand-in for the chart library: plain line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas c) {
        // Only the connecting path is drawn; the library by default also draws a circle at each
        // entry.
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet o : data.sets) {
            LineDataSet s = (LineDataSet) o;
            Path p = new Path();
            for (int i = 0; i < s.entries.size(); i++) {
                Entry e = s.entries.get(i);
                if (i == 0) p.moveTo(px(e.x), py(e.y));
                else p.lineTo(px(e.x), py(e.y));
            }
            paint.setStrokeWidth(s.lineWidth * getResources().getDisplayMetrics().density);
            paint.setColor(s.colors[0]);
            paint.setPathEffect(s.dash);
            c.drawPath(p, paint);
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
    }
}
