// Stand-in for the chart library: legend, long name of mp.
package unnamed;

public class Legend extends mp {
}
