// Stand-in for the chart library: colour lists.
package unnamed;

public class ColorTemplate {
    public static final int[] e = {0xFFE5533D, 0xFF3D8FE5, 0xFFF2B632, 0xFF4CAF50, 0xFF9C5BC4};
}
