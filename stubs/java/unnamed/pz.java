// Stand-in for the chart library: utils.
package unnamed;

import android.os.Build;

public class pz {
    public static String a(float value, int digits, boolean separateThousands) {
        return String.format("%" + (separateThousands ? "," : "") + "." + digits + "f", value);
    }

    public static int c() {
        return Build.VERSION.SDK_INT;
    }
}
