// Stand-in for the chart library: y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public float spaceTop = 10, spaceBottom = 10;
    public boolean zeroLine;

    public void setSpaceTop(float percent) { spaceTop = percent; }
    public void setSpaceBottom(float percent) { spaceBottom = percent; }
    public void setDrawZeroLine(boolean b) { zeroLine = b; }
}
