// Stand-in for the chart library: gesture listener.
package unnamed;

import android.view.MotionEvent;

public interface ov {
    void a(MotionEvent me, ou.a lastPerformedGesture);
    void b(MotionEvent me, ou.a lastPerformedGesture);
    void a(MotionEvent me);
    void b(MotionEvent me);
    void c(MotionEvent me);
    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
    void a(MotionEvent me, float scaleX, float scaleY);
    void b(MotionEvent me, float dX, float dY);
}
