package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import zone.weather.R;

/**
 * Marker view that shows the value of the selected entry.
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends ms {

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
    public void a(nf e, nz highlight) {

        // nc entries show ce.b() and all others a_4(). Both are passed through pz.a with 0 and
        // true.
        if (e instanceof nc) {

            nc ce = (nc) e;

            contentView.setText("" + pz.a(ce.b(), 0, true));
        } else {

            contentView.setText("" + pz.a(e.a_4(), 0, true));
        }

        super.a(e, highlight);
    }

    @Override
    public pv getOffset() {
        // Integer division: a 101 × 40 marker gets the offset (−50, −40).
        return new pv(-(getWidth() / 2), -getHeight());
    }
}
