// Stand-in for the chart library: y axis.
package unnamed;

public class mu extends ml {
    public float spaceTop = 10, spaceBottom = 10;
    public boolean zeroLine;

    public void i(float percent) { spaceTop = percent; }
    public void j(float percent) { spaceBottom = percent; }
    public void e(boolean b) { zeroLine = b; }
}
