// Stand-in for the chart library: data set base (entries, label, colours).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    public List<nf> entries;
    public String label;
    public int[] colors = {0xFF8CEAFF};

    public DataSet(List<? extends nf> values, String label) {
        a(values);
        this.label = label;
    }

    public void a(List<? extends nf> values) { entries = new ArrayList<nf>(values); }
    public void a_21(int color) { colors = new int[]{color}; }
    public void a(int[] c) { colors = c; }
}
