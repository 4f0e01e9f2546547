// Stand-in for the chart library: colour lists.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /**
     * Five colours other than those in the library's VORDIPLOM_COLORS.
     */
    public static final int[] VORDIPLOM_COLORS = {0xFFE5533D, 0xFF3D8FE5, 0xFFF2B632, 0xFF4CAF50, 0xFF9C5BC4};
}
