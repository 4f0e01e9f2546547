// Stand-in for the chart library: touch listener, long name of ou.
package unnamed;

public class ChartTouchListener extends ou {
    public enum ChartGesture { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }
}
