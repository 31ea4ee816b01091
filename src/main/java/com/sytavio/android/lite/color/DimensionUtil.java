package com.sytavio.android.lite.color;

import android.content.res.Resources;

public final class DimensionUtil {
    /** Device pixels for the given density-independent pixels, rounded. */
    public static int dpToPx(int dp) {
        // Scales by the system display density and rounds; 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
