// Stand-in for the chart library: bar data set type.
package unnamed;

public interface IBarDataSet {
}
