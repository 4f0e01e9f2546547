// Stand-in for the chart library: line data set type.
package unnamed;

public interface oo {
}
