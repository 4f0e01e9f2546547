// Stand-in for the chart library: bar entry with a data object.
package unnamed;

public class mx extends nf {
    public Object data;

    public mx(float x, float y, Object data) {
        super(x, y);
        this.data = data;
    }
}
