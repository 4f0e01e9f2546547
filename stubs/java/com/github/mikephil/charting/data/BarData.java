// Stand-in for the chart library: bar data.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    public float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) { super(Arrays.asList(dataSets)); }
    public BarData(List<IBarDataSet> dataSets) { super(dataSets); }
    public void setBarWidth(float width) { barWidth = width; }

    // Group width: sets x (bar width + barSpace) + groupSpace.
    public float getGroupWidth(float groupSpace, float barSpace) { return getDataSetCount() * (barWidth + barSpace) + groupSpace; }
}
