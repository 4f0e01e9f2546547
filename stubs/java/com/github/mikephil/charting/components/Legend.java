// Stand-in for the chart library: legend settings.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public LegendVerticalAlignment vertical = LegendVerticalAlignment.BOTTOM;
    public LegendHorizontalAlignment horizontal = LegendHorizontalAlignment.LEFT;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public boolean inside;
    public Typeface typeface;
    public float xOffset = 5, yOffset = 3, yEntrySpace, textSize = 10;

    public void setVerticalAlignment(LegendVerticalAlignment v) { vertical = v; }
    public void setHorizontalAlignment(LegendHorizontalAlignment h) { horizontal = h; }
    public void setOrientation(LegendOrientation o) { orientation = o; }
    public void setDrawInside(boolean b) { inside = b; }
    public void setTypeface(Typeface t) { typeface = t; }
    public void setXOffset(float dp) { xOffset = dp; }
    public void setYOffset(float dp) { yOffset = dp; }
    public void setYEntrySpace(float dp) { yEntrySpace = dp; }
    /**
     * Each setter stores the value exactly as given, in dp; the library clamps the text size to
     * 6–24 and converts it to pixels, and its offset setters also convert dp to pixels.
     */
    public void setTextSize(float dp) { textSize = dp; }
}
