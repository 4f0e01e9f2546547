// Stand-in for the chart library: value-selected listener.
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface ow {
    void a(Entry e, Highlight h);
    void a();
}
