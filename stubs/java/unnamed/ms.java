// Stand-in for the chart library: marker view drawn at the highlighted entry.
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class ms extends RelativeLayout {
    protected mg<?> chart;

    public ms(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this);
    }

    public void a(nf e, nz highlight) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public pv getOffset() { return new pv(0, 0); }
    public void setChartView(mg<?> chart) { this.chart = chart; }
}
