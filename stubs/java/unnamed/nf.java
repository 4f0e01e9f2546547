// Stand-in for the chart library: an entry (x, y).
package unnamed;

public class nf {
    public float x, y;

    public nf(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float a_4() {
        return y;
    }
}
