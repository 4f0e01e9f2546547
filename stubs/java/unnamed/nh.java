// Stand-in for the chart library: line data set and its style.
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class nh extends DataSet implements oo {
    public DashPathEffect dash, highlightDash, formDash;
    public int circleColor = 0xFF8CEAFF, fillColor = 0xFF8CEAFF;
    public float lineWidth = 1, circleRadius = 4, valueTextSize = 10, formLineWidth = 3, formSize = 8;
    public boolean circleHole = true, filled;
    public Drawable fill;

    public nh(List<Entry> values, String label) { super(values, label); }
    public void a(float line, float space, float phase) { dash = new DashPathEffect(new float[]{line, space}, phase); }
    public void b(float line, float space, float phase) { highlightDash = new DashPathEffect(new float[]{line, space}, phase); }
    public void b_9(int color) { circleColor = color; }
    public void e(float width) { lineWidth = width; }
    public void d(float radius) { circleRadius = radius; }
    public void a(boolean hole) { circleHole = hole; }
    public void a_12(float size) { valueTextSize = size; }
    public void b(boolean b) { filled = b; }
    public void c(float width) { formLineWidth = width; }
    public void a(DashPathEffect e) { formDash = e; }
    public void b(float size) { formSize = size; }
    public void a(Drawable d) { fill = d; }
    public void c_8(int color) { fillColor = color; }
}
