// Stand-in for the chart library: a point.
package unnamed;

public class pv {
    public float x, y;

    public pv(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
