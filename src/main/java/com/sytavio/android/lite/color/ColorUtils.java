/*
 * Builds ARGB colour ints. whiteWithAlpha gives white with a chosen alpha. blend draws one colour
 * over another: it computes the combined alpha once, then passes it to blendColor for each of red,
 * green and blue.
 */
package com.sytavio.android.lite.color;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * The low 24 bits are always all set, so alpha 128 gives 0x80FFFFFF. Alpha values of 128 and
     * above make the int negative, which is still a valid colour.
     */
    public static int whiteWithAlpha(int alpha) {
        if (0 > alpha || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (alpha << 24) | 0xffffff;
    }

    public static int blend(int source, int destination) {
        final int blendedAlpha;
        final int blendedRed;
        final int blendedGreen;
        final int blendedBlue;

        // Despite the local names, srcAlpha holds the destination's alpha and dstAlpha holds the
        // source's alpha. Each is paired with its own colour's channels below.
        final int srcAlpha = Color.alpha(destination);
        final int dstAlpha = Color.alpha(source);

        // Union of both coverages in 0..255. For example, source alpha 128 over destination alpha
        // 255 gives 255 - 0*127/255 = 255.
        blendedAlpha = 255 - (255 - srcAlpha) * (255 - dstAlpha) / 255;

        blendedRed = blendColor(Color.red(source), dstAlpha, Color.red(destination), srcAlpha, blendedAlpha);
        blendedGreen = blendColor(Color.green(source), dstAlpha, Color.green(destination), srcAlpha, blendedAlpha);
        blendedBlue = blendColor(Color.blue(source), dstAlpha, Color.blue(destination), srcAlpha, blendedAlpha);

        return Color.argb(blendedAlpha, blendedRed, blendedGreen, blendedBlue);
    }


    /**
     * Alpha-weighted average of the two channels, divided by the output alpha. For example, source
     * red 255 at alpha 128 over opaque black gives (255*255*128 + 0)/(255*255) = 128.
     */
    private static int blendColor(final int dstColor, final int dstAlpha, final int srcColor, final int srcAlpha,
                                  final int outputAlpha) {
        // Two fully transparent inputs give output alpha 0, and this return avoids dividing by
        // zero.
        if (outputAlpha == 0) {
            return 0;
        }

        return (dstColor * 255 * dstAlpha + srcColor * srcAlpha * (255 - dstAlpha)) / (outputAlpha * 255);
    }
}
