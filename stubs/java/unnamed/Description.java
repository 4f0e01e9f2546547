// Stand-in for the chart library: chart description (only its enabled flag).
package unnamed;

public class Description {
    public boolean enabled = true;

    public void d(boolean b) { enabled = b; }
}
