// Stand-in for the chart library: bar entry with a data object.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public Object data;

    public BarEntry(float x, float y, Object data) {
        super(x, y);
        this.data = data;
    }
}
