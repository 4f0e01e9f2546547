// Stand-in for the chart library: x axis, long name of mt.
package unnamed;

public class XAxis extends mt {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }
    public void a(XAxisPosition p) { a(mt.a.valueOf(p.name())); }
}
