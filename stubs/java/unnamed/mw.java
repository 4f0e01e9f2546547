// Stand-in for the chart library: bar data set.
package unnamed;

import java.util.List;

public class mw extends DataSet implements IBarDataSet {
    public mw(List<? extends mx> values, String label) { super(values, label); }
}
