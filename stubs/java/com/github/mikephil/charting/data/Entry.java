// Stand-in for the chart library: an entry (x, y).
package com.github.mikephil.charting.data;

public class Entry {
    public float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
