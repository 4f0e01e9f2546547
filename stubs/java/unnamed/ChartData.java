// Stand-in for the chart library: chart data base (data sets, min/max).
package unnamed;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {
    public final List<T> sets = new ArrayList<>();
    public float xMin, xMax, yMin, yMax;
    public Typeface typeface;
    public IAxisValueFormatter formatter;

    public ChartData(List<? extends T> dataSets) {
        sets.addAll(dataSets);
        a_6();
    }

    public int a() { return sets.size(); }
    public T a(int i) { return sets.get(i); }

    public void a_6() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T s : sets) {
            for (Entry e : ((DataSet) s).entries) {
                xMin = Math.min(xMin, e.x);
                xMax = Math.max(xMax, e.x);
                yMin = Math.min(yMin, e.y);
                yMax = Math.max(yMax, e.y);
            }
        }
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0;
    }

    public void a(Typeface t) { typeface = t; }
    public void a(IAxisValueFormatter f) { formatter = f; }
}
