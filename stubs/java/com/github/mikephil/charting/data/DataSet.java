// Stand-in for the chart library: data set base (entries, label, colours).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    public List<Entry> entries;
    public String label;
    public int[] colors = {0xFF8CEAFF};

    public DataSet(List<? extends Entry> values, String label) {
        setValues(values);
        this.label = label;
    }

    /**
     * Copies the list; the library's setter keeps the caller's list itself rather than a copy.
     */
    public void setValues(List<? extends Entry> values) { entries = new ArrayList<Entry>(values); }
    public void setColor(int color) { colors = new int[]{color}; }
    public void setColors(int... c) { colors = c; }
}
