// Stand-in for the chart library: utils.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        // String.format makes the separators follow the default locale; the library builds the
        // digits itself, without a locale.
        return String.format("%" + (separateThousands ? "," : "") + "." + digitCount + "f", number);
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
