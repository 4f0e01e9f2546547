// Stand-in for the chart library: axis base.
package unnamed;

import android.graphics.Typeface;

public class ml {
    public boolean enabled = true, grid = true, granularityEnabled, center, fixMin, fixMax;
    public float granularity = 1, min, max;
    public Typeface typeface;
    public ns formatter;

    public void d(boolean b) { enabled = b; }
    public void a(Typeface t) { typeface = t; }
    public void a(float g) { granularity = g; }
    public void b(float v) { min = v; fixMin = true; }
    public void c(float v) { max = v; fixMax = true; }
    public void a(ns f) { formatter = f; }
    public void a(boolean b) { grid = b; }
    public void b(boolean b) { granularityEnabled = b; }
    public void c(boolean b) { center = b; }
}
