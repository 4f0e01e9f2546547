// Stand-in for the chart library: chart description (only its enabled flag).
package com.github.mikephil.charting.components;

/**
 * Only the enabled flag is kept; the library's description also carries its text and its position
 * on the chart.
 */
public class Description {
    public boolean enabled = true;

    public void setEnabled(boolean b) { enabled = b; }
}
