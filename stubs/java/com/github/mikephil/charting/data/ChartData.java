// Stand-in for the chart library: chart data base (data sets, min/max).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {
    public final List<T> sets = new ArrayList<>();
    public float xMin, xMax, yMin, yMax;
    public Typeface typeface;
    public IAxisValueFormatter formatter;

    public ChartData(List<? extends T> dataSets) {
        sets.addAll(dataSets);
        notifyDataChanged();
    }

    public int getDataSetCount() { return sets.size(); }
    public T getDataSetByIndex(int i) { return sets.get(i); }

    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T s : sets) {
            for (Entry e : ((DataSet) s).entries) {
                xMin = Math.min(xMin, e.x);
                xMax = Math.max(xMax, e.x);
                yMin = Math.min(yMin, e.y);
                yMax = Math.max(yMax, e.y);
            }
        }
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0;
    }

    /**
     * Both setters only store the value; the library passes the typeface, and the formatter, on to
     * every data set instead.
     */
    public void setValueTypeface(Typeface t) { typeface = t; }
    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
}
