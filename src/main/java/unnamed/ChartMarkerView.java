package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import zone.weather.R;

/**
 * Marker view that shows the value of the selected entry.
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    private TextView contentView;

    /**
     * The layout must contain a TextView with id tvContent.
     */
    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);

    }

    // updates the shown text for the highlighted entry
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // CandleEntry entries show ce.getHigh() and all others getY(). Both are passed through
        // Utils.formatNumber with 0 and true.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            contentView.setText("" + Utils.formatNumber(e.getY(), 0, true));
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer division: a 101 × 40 marker gets the offset (−50, −40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
