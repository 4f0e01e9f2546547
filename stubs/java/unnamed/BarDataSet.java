// Stand-in for the chart library: bar data set, long name of mw.
package unnamed;

import java.util.List;

public class BarDataSet extends mw {
    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }
}
