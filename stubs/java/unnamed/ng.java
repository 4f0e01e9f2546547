// Stand-in for the chart library: line data.
package unnamed;

import java.util.List;

public class ng extends ChartData<oo> {
    public ng(List<oo> dataSets) { super(dataSets); }
}
