// Stand-in for the chart library: bar data, long name of mv.
package unnamed;

import java.util.List;

public class BarData extends mv {
    public BarData(List<IBarDataSet> dataSets) { super(dataSets.toArray(new IBarDataSet[0])); }
}
