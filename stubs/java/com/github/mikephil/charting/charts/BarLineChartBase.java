// Stand-in for the chart library: chart base (axes, legend, marker, taps, labels).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected final YAxis left = new YAxis(), right = new YAxis();
    protected final Legend legend = new Legend();
    protected final Description description = new Description();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF area = new RectF();
    public MarkerView marker;
    protected OnChartGestureListener gestures;
    protected OnChartValueSelectedListener selection;
    protected Highlight[] highlights;
    protected boolean gridBackground, touch = true, drag = true, scale = true, pinch;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public float getVisibleXRange() { return xAxis.max - xAxis.min; }
    public Description getDescription() { return description; }
    public YAxis getAxisLeft() { return left; }
    public YAxis getAxisRight() { return right; }
    public XAxis getXAxis() { return xAxis; }
    public Legend getLegend() { return legend; }
    public T getData() { return data; }
    public void setData(T d) { data = d; highlights = null; notifyDataSetChanged(); }
    public void notifyDataSetChanged() { calc(); invalidate(); }
    /**
     * Redraws at once without animating, unlike the library, which animates the data in along x
     * over the given duration.
     */
    public void animateX(int durationMillis) { invalidate(); }
    public void highlightValues(Highlight[] h) { highlights = h == null || h.length == 0 ? null : h; invalidate(); }
    public void setMarker(MarkerView m) { marker = m; }
    public void setOnChartGestureListener(OnChartGestureListener l) { gestures = l; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selection = l; }
    /**
     * These setters and the three below only store flags that this stub never reads; the library
     * draws the grid background and pans and zooms by touch when they are on.
     */
    public void setDrawGridBackground(boolean b) { gridBackground = b; }
    public void setTouchEnabled(boolean b) { touch = b; }
    public void setDragEnabled(boolean b) { drag = b; }
    public void setScaleEnabled(boolean b) { scale = b; }
    public void setPinchZoom(boolean b) { pinch = b; }

    // Half a bar of x padding for bar charts, which also keep 0 in the y range.
    protected float pad() { return 0; }

    protected abstract void drawData(Canvas c);

    protected void calc() {
        if (data == null) return;
        data.notifyDataChanged();
        if (!xAxis.fixMin) xAxis.min = data.xMin - pad();
        if (!xAxis.fixMax) xAxis.max = data.xMax + pad();
        float lo = pad() > 0 ? Math.min(data.yMin, 0) : data.yMin, hi = pad() > 0 ? Math.max(data.yMax, 0) : data.yMax;
        float span = Math.max(hi - lo, 1);
        for (YAxis y : new YAxis[]{left, right}) {
            if (!y.fixMin) y.min = lo - span * y.spaceBottom / 100;
            if (!y.fixMax) y.max = hi + span * y.spaceTop / 100;
        }
    }

    protected float px(float x) { return area.left + (x - xAxis.min) / Math.max(xAxis.max - xAxis.min, 1e-6f) * area.width(); }
    protected float py(float y) { return area.bottom - (y - left.min) / Math.max(left.max - left.min, 1e-6f) * area.height(); }

    @Override
    protected void onDraw(Canvas c) {
        if (data == null) return;
        calc();
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * dp);
        float lh = paint.getFontSpacing();
        XAxis.XAxisPosition p = xAxis.position;
        boolean top = p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE;
        area.set(10 * dp, 10 * dp + (top ? lh : 0), getWidth() - 10 * dp, getHeight() - 10 * dp - (top ? 0 : lh));
        c.save();
        c.clipRect(area);
        drawData(c);
        c.restore();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // Only x labels, the legend and the marker are drawn; unlike the library, this stub draws
        // no y-axis labels, grid lines or description.
        if (xAxis.enabled) {
            paint.setTypeface(xAxis.typeface);
            paint.setTextAlign(Paint.Align.CENTER);
            IAxisValueFormatter f = xAxis.formatter != null ? xAxis.formatter : new LargeValueFormatter();
            float step = Math.max(xAxis.granularity, (xAxis.max - xAxis.min) / 100), half = xAxis.center ? step / 2 : 0;
            for (int i = 0; xAxis.min + i * step + half <= xAxis.max + 1e-3f; i++) {
                float v = xAxis.min + i * step, x = px(v + half);
                c.drawText(f.getFormattedValue(v, xAxis), x, top ? area.top - paint.descent() : area.bottom + lh, paint);
            }
        }
        drawLegend(c, dp);
        if (marker != null && highlights != null) {
            for (Highlight h : highlights) {
                if (h == null) continue;
                MPPointF o = marker.getOffset();
                c.save();
                c.translate(px(h.x) + o.x, py(h.y) + o.y);
                marker.draw(c);
                c.restore();
            }
        }
    }

    private void drawLegend(Canvas c, float dp) {
        Legend g = legend;
        paint.setTextSize(g.textSize * dp);
        paint.setTypeface(g.typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        float lh = paint.getFontSpacing(), box = lh * 0.6f, gap = 4 * dp, step = lh + g.yEntrySpace * dp, w = 0, h = 0;
        boolean vertical = g.orientation == Legend.LegendOrientation.VERTICAL;
        for (int pass = 0; pass < 2; pass++) {
            float x = g.horizontal == Legend.LegendHorizontalAlignment.LEFT ? g.xOffset * dp : g.horizontal == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - g.xOffset * dp - w : (getWidth() - w) / 2;
            float y = g.vertical == Legend.LegendVerticalAlignment.TOP ? g.yOffset * dp : g.vertical == Legend.LegendVerticalAlignment.BOTTOM ? getHeight() - g.yOffset * dp - h : (getHeight() - h) / 2;
            for (Object o : data.sets) {
                DataSet s = (DataSet) o;
                if (s.label == null || s.label.isEmpty()) continue;
                float tw = box + 2 * gap + paint.measureText(s.label);
                if (pass == 0) {
                    w = vertical ? Math.max(w, tw) : w + tw;
                    h = vertical ? h + step : lh;
                    continue;
                }
                paint.setColor(s.colors[0]);
                c.drawRect(x, y + (lh - box) / 2, x + box, y + (lh + box) / 2, paint);
                paint.setColor(Color.DKGRAY);
                c.drawText(s.label, x + box + gap, y + lh - paint.descent(), paint);
                if (vertical) y += step;
                else x += tw;
            }
        }
    }

    // A tap (ACTION_UP): gesture start, highlight the nearest entry (x first), marker, selection, single tap, end.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touch || data == null) return false;
        // Every event but ACTION_UP is consumed and ignored, so unlike the library there is no
        // dragging or zooming, and any release counts as a tap.
        if (ev.getActionMasked() != MotionEvent.ACTION_UP) return true;
        if (gestures != null) gestures.onChartGestureStart(ev, ChartTouchListener.ChartGesture.SINGLE_TAP);
        float xv = xAxis.min + (ev.getX() - area.left) / Math.max(area.width(), 1) * (xAxis.max - xAxis.min);
        Entry best = null;
        int set = -1;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : ((DataSet) data.getDataSetByIndex(i)).entries) {
                float dx = Math.abs(e.x - xv), bx = best == null ? 0 : Math.abs(best.x - xv);
                if (best == null || dx < bx || dx == bx && Math.abs(py(e.y) - ev.getY()) < Math.abs(py(best.y) - ev.getY())) {
                    best = e;
                    set = i;
                }
            }
        }
        Highlight h = best == null ? null : new Highlight(best.x, best.y, set);
        highlightValues(h == null ? null : new Highlight[]{h});
        if (h != null && marker != null) marker.refreshContent(best, h);
        if (selection != null) {
            if (h != null) selection.onValueSelected(best, h);
            else selection.onNothingSelected();
        }
        if (gestures != null) {
            gestures.onChartSingleTapped(ev);
            gestures.onChartGestureEnd(ev, ChartTouchListener.ChartGesture.SINGLE_TAP);
        }
        return true;
    }
}
