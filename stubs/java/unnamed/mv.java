// Stand-in for the chart library: bar data.
package unnamed;

import java.util.Arrays;

public class mv extends ChartData<IBarDataSet> {
    public float barWidth = 0.85f;

    public mv(IBarDataSet... dataSets) { super(Arrays.asList(dataSets)); }
    public void a(float width) { barWidth = width; }

    // Group width: sets x (bar width + barSpace) + groupSpace.
    public float a_8(float groupSpace, float barSpace) { return a() * (barWidth + barSpace) + groupSpace; }
}
