// Stand-in for the chart library: a highlighted value.
package unnamed;

public class nz {
    public float x, y;
    public int dataSetIndex;

    public nz(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
