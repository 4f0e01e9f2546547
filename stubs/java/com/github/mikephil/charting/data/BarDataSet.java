// Stand-in for the chart library: bar data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet implements IBarDataSet {
    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }
}
