// Stand-in for the chart library: axis base.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    public boolean enabled = true, grid = true, granularityEnabled, center, fixMin, fixMax;
    public float granularity = 1, min, max;
    public Typeface typeface;
    public IAxisValueFormatter formatter;

    public void setEnabled(boolean b) { enabled = b; }
    public void setTypeface(Typeface t) { typeface = t; }
    public void setGranularity(float g) { granularity = g; }
    public void setAxisMinimum(float v) { min = v; fixMin = true; }
    public void setAxisMaximum(float v) { max = v; fixMax = true; }
    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
    /**
     * The flag is stored only; this stub never draws grid lines, which the library draws by
     * default.
     */
    public void setDrawGridLines(boolean b) { grid = b; }
    public void setGranularityEnabled(boolean b) { granularityEnabled = b; }
    public void setCenterAxisLabels(boolean b) { center = b; }
}
