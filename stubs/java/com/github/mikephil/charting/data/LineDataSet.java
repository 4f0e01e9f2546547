// Stand-in for the chart library: line data set and its style.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {
    public DashPathEffect dash, highlightDash, formDash;
    public int circleColor = 0xFF8CEAFF, fillColor = 0xFF8CEAFF;
    public float lineWidth = 1, circleRadius = 4, valueTextSize = 10, formLineWidth = 3, formSize = 8;
    public boolean circleHole = true, filled;
    public Drawable fill;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }
    public void enableDashedLine(float line, float space, float phase) { dash = new DashPathEffect(new float[]{line, space}, phase); }
    public void enableDashedHighlightLine(float line, float space, float phase) { highlightDash = new DashPathEffect(new float[]{line, space}, phase); }
    public void setCircleColor(int color) { circleColor = color; }
    /**
     * Stored as given; the library caps the width at 10 and converts it from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    /**
     * Stored as given; the library ignores a radius below 1 and converts the others to pixels.
     */
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawCircleHole(boolean hole) { circleHole = hole; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setDrawFilled(boolean b) { filled = b; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public void setFormLineDashEffect(DashPathEffect e) { formDash = e; }
    public void setFormSize(float size) { formSize = size; }
    public void setFillDrawable(Drawable d) { fill = d; }
    public void setFillColor(int color) { fillColor = color; }
}
