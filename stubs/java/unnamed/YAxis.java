// Stand-in for the chart library: y axis, long name of mu.
package unnamed;

public class YAxis extends mu {
}
