// Stand-in for the chart library: legend settings.
package unnamed;

import android.graphics.Typeface;

public class mp {
    public enum f { TOP, CENTER, BOTTOM }
    public enum c { LEFT, CENTER, RIGHT }
    public enum d { HORIZONTAL, VERTICAL }

    public f vertical = f.BOTTOM;
    public c horizontal = c.LEFT;
    public d orientation = d.HORIZONTAL;
    public boolean inside;
    public Typeface typeface;
    public float xOffset = 5, yOffset = 3, yEntrySpace, textSize = 10;

    public void a(f v) { vertical = v; }
    public void a(c h) { horizontal = h; }
    public void a(d o) { orientation = o; }
    public void a(boolean b) { inside = b; }
    public void a(Typeface t) { typeface = t; }
    public void f(float dp) { xOffset = dp; }
    public void g(float dp) { yOffset = dp; }
    public void a(float dp) { yEntrySpace = dp; }
    public void h(float dp) { textSize = dp; }
}
