// Stand-in for the chart library: data set base (entries, label, colours).
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    public List<Entry> entries;
    public String label;
    public int[] colors = {0xFF8CEAFF};

    public DataSet(List<? extends Entry> values, String label) {
        a(values);
        this.label = label;
    }

    public void a(List<? extends Entry> values) { entries = new ArrayList<Entry>(values); }
    public void a_21(int color) { colors = new int[]{color}; }
    public void a(int[] c) { colors = c; }
}
