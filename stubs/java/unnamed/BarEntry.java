// Stand-in for the chart library: bar entry, long name of mx.
package unnamed;

public class BarEntry extends mx {
    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
