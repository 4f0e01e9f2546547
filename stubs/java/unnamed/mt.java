// Stand-in for the chart library: x axis.
package unnamed;

public class mt extends ml {
    public enum a { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public a position = a.TOP;

    public void a(a p) { position = p; }
}
