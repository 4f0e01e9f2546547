// Stand-in for the chart library: candle entry; b() is its high.
package unnamed;

public class nc extends nf {
    public float high;

    public nc(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float b() {
        return high;
    }
}
