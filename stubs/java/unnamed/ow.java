// Stand-in for the chart library: value-selected listener.
package unnamed;

public interface ow {
    void a(nf e, nz h);
    void a();
}
