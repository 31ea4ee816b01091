/*
 * Reports a screen-type label from four boolean resources. The resources are read once at
 * construction and checked in a fixed order of precedence.
 */
package com.sytavio.android.lite.screen;

import android.content.res.Resources;

import com.sytavio.android.lite.info.ScreenTypeProvider;
import com.vvproduction.vpay.R;

public final class ScreenTypeDetector implements ScreenTypeProvider {

    private final boolean smallPhone;
    private final boolean notSmallPhone;
    private final boolean tabletSmall;
    private final boolean tabletLarge;

    public ScreenTypeDetector(Resources resources) {
        this.smallPhone = resources.getBoolean(R.bool.small_phone);
        this.notSmallPhone = resources.getBoolean(R.bool.not_small_phone);
        this.tabletSmall = resources.getBoolean(R.bool.tablet_small);
        this.tabletLarge = resources.getBoolean(R.bool.tablet_large);
    }

    @Override
    public final String getScreenType() {
        // Earlier checks win: if both tablet_large and tablet_small are true, the result is
        // "largetablet". If all four are false, it falls back to "phone".
        return tabletLarge ? "largetablet" : tabletSmall ? "smalltablet" : smallPhone ? "smallphone"
                : notSmallPhone ? "nosmallphone" : "phone";
    }
}
