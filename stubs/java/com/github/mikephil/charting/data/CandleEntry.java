// Stand-in for the chart library: candle entry; getHigh() is its high.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public float high;

    /**
     * Here y is the high; the library's constructor takes high, low, open and close and sets y
     * midway between high and low.
     */
    public CandleEntry(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
