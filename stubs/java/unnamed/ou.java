// Stand-in for the chart library: touch listener; a = gesture kinds.
package unnamed;

public class ou {
    public enum a { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }
}
