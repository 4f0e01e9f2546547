// Stand-in for the chart library: bar data set, long name of mw.
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarDataSet extends mw {
    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }
}
