// Stand-in for the chart library: a highlighted value.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public float x, y;
    public int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
