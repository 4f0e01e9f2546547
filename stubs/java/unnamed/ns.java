// Stand-in for the chart library: axis label formatter.
package unnamed;

public interface ns {
    String a(float value, ml axis);
}
