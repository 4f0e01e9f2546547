// Stand-in for the chart library: bar data set.
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class mw extends DataSet implements IBarDataSet {
    public mw(List<? extends BarEntry> values, String label) { super(values, label); }
}
