// Stand-in for the chart library: highlighted value, long name of nz.
package unnamed;

public class Highlight extends nz {
    public Highlight(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
    }
}
