// Stand-in for the chart library: gesture listener, long names; forwards ov's short calls.
package unnamed;

import android.view.MotionEvent;

public interface OnChartGestureListener extends ov {
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture g);
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture g);
    void onChartLongPressed(MotionEvent me);
    void onChartDoubleTapped(MotionEvent me);
    void onChartSingleTapped(MotionEvent me);
    void onChartFling(MotionEvent me1, MotionEvent me2, float vx, float vy);
    void onChartScale(MotionEvent me, float sx, float sy);
    void onChartTranslate(MotionEvent me, float dx, float dy);

    default void a(MotionEvent me, ou.a g) { onChartGestureStart(me, ChartTouchListener.ChartGesture.valueOf(g.name())); }
    default void b(MotionEvent me, ou.a g) { onChartGestureEnd(me, ChartTouchListener.ChartGesture.valueOf(g.name())); }
    default void a(MotionEvent me) { onChartLongPressed(me); }
    default void b(MotionEvent me) { onChartDoubleTapped(me); }
    default void c(MotionEvent me) { onChartSingleTapped(me); }
    default void a(MotionEvent me1, MotionEvent me2, float vx, float vy) { onChartFling(me1, me2, vx, vy); }
    default void a(MotionEvent me, float sx, float sy) { onChartScale(me, sx, sy); }
    default void b(MotionEvent me, float dx, float dy) { onChartTranslate(me, dx, dy); }
}
