/*
 * Paints the animated tagging button onto a canvas: an accent background, up to three ripple
 * rings, a filled logo circle with its icon, and optional centred text. All geometry is
 * interpolated between a collapsed and an expanded state by a factor taken from stateAnimator.
 * startAnimation and stopAnimation restart that animator whenever the animating flag flips.
 * loadDimensions must run before draw, because it sets the paint colours, the animators and the
 * icon. setSize and setHeight rebuild the text layout through setText when the size changes, and
 * setText precomputes the text position for both states.
 */
package com.sytavio.android.lite.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.sytavio.android.lite.color.ColorUtils;
import com.sytavio.android.lite.ui.anim.AnimationInterpolatorWrapper;
import com.sytavio.android.lite.ui.anim.ValueAnimator;
import com.vvproduction.vpay.R;

public final class TaggingButtonDrawable {
    private static final int RIPPLE_COUNT = 3;
    /**
     * Milliseconds the last draw call took, measured from the same clock reading used for the
     * animation.
     */
    long lastDrawDurationMs;
    private int accentColor;
    private int collapsedHeight;
    private int collapsedOffset;
    private int collapsedRadius;
    private int collapsedRingSpacing;
    private float textYCollapsed;
    /**
     * Per-ring delays for the expanded 1500 ms ripple cycle; loadDimensions sets them to 300, 150
     * and 0 ms.
     */
    private final int[] rippleEndDelays = new int[RIPPLE_COUNT];
    private ValueAnimator fillAnimator;
    private Drawable icon;
    private int expandedHeight;
    private int expandedOffset;
    private int expandedRadius;
    private int expandedRingSpacing;
    private float textYExpanded;
    private final Paint logoPaint = new Paint();
    private final Paint[] ripplePaints = new Paint[RIPPLE_COUNT];
    private ValueAnimator rippleAnimator;
    /**
     * Per-ring delays for the collapsed 2000 ms ripple cycle; loadDimensions sets them to 0, 400
     * and 800 ms.
     */
    private final int[] rippleStartDelays = new int[RIPPLE_COUNT];
    private CharSequence text;
    private float textBottomLimit;
    private float textGap;
    private float textHorizontalMargin;
    private StaticLayout textLayout;
    private final TextPaint textPaint = new TextPaint();
    private ValueAnimator stateAnimator;
    private int width;

    // Places the text near the bottom when there is room below the rings, otherwise centres it in the space left.
    private float computeTextOffset(int offset, int ringSpacing, int rippleCount, int size, int textHeight) {
        // Worked example at density 1, collapsed: offset 37, spacing 12, two rings and size 400
        // give ringEnd 37 + 12 + 9.25 + 200 = 258.25. With 77.75 px free below the 4 px gap and
        // the 60 px limit, 24 px of text is placed at 400 - 24 - 60 = 316.
        float ringEnd = offset + ringSpacing * (rippleCount - 1) + offset * 0.25f + size / 2.0f;
        if (textHeight <= (size - this.textBottomLimit) - (this.textGap + ringEnd)) {
            return size - textHeight - this.textBottomLimit;
        } else if (textHeight <= size - ringEnd) {
            return ringEnd + ((size - ringEnd) - textHeight) / 2.0f;
        } else {
            // When even the space below the rings is too small, the text is pinned to the bottom
            // edge and may overlap the rings.
            return size - textHeight;
        }
    }

    private static float dpToPx(Resources res, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * True between startAnimation and stopAnimation; draw reads it to decide whether the state
     * animator's progress moves toward the expanded or the collapsed state.
     */
    private boolean animating = false;

    /**
     * The animator is restarted only on a flip, so repeated calls do not restart a running
     * transition.
     */
    final void startAnimation() {
        if (!this.animating) {
            this.stateAnimator.startTime = SystemClock.uptimeMillis();
            this.animating = true;
        }
    }

    public final void setHeight(int size) {
        setSize(this.width, size, this.expandedHeight);
    }

    public final void setSize(int w, int collapsedH, int expandedH) {
        // The text layout is also missing when setText ran before any width was known, so that
        // case forces a rebuild once a size arrives.
        boolean changed = this.width != w || this.collapsedHeight != collapsedH || this.expandedHeight != expandedH || (this.textLayout == null && this.text != null);
        this.collapsedHeight = collapsedH;
        this.width = w;
        this.expandedHeight = expandedH;
        if (changed) {
            setText(this.text);
        }
    }

    public final void loadDimensions(Resources resources) {
        this.textHorizontalMargin = dpToPx(resources, 40);
        this.textBottomLimit = dpToPx(resources, 60);
        this.textGap = dpToPx(resources, 4);
        this.collapsedRingSpacing = (int) dpToPx(resources, 12);
        this.expandedRingSpacing = (int) dpToPx(resources, 25);
        this.collapsedRadius = (int) dpToPx(resources, 50);
        this.expandedRadius = (int) dpToPx(resources, 65);
        // At density 1 this is (int)(50 + 12 - (12 + 12.5)) = 37; the expanded offset below is 65
        // + 12 = 77.
        this.collapsedOffset = (int) (this.collapsedRadius + this.collapsedRingSpacing - (this.collapsedRingSpacing * 1 + this.collapsedRadius * 0.25f));
        this.expandedOffset = this.expandedRadius + (this.expandedRingSpacing / 2);
        this.accentColor = resources.getColor(R.color.shazam_blue_primary);
        this.textPaint.setColor(resources.getColor(R.color.text_light_primary));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, resources.getDisplayMetrics()));
        this.textPaint.setAntiAlias(true);
        this.logoPaint.setColor(resources.getColor(R.color.tagging_logo));
        this.logoPaint.setAntiAlias(true);
        this.outerRingPaint.setColor(ColorUtils.blend(ColorUtils.whiteWithAlpha(25), this.accentColor));
        this.outerRingPaint.setStrokeWidth(dpToPx(resources, 5));
        this.outerRingPaint.setStyle(Paint.Style.STROKE);
        this.outerRingPaint.setAntiAlias(false);
        // Ring alphas fall by 0.25/3 per ring: 0.3, about 0.217 and about 0.133, that is white at
        // 76, 55 and 34 blended over the accent colour.
        float alpha = 0.3f;
        int i = 0;
        while (i < RIPPLE_COUNT) {
            this.ripplePaints[i] = new Paint();
            this.ripplePaints[i].setStyle(Paint.Style.STROKE);
            this.ripplePaints[i].setAntiAlias(false);
            this.ripplePaints[i].setColor(ColorUtils.blend(ColorUtils.whiteWithAlpha((int) (255.0f * alpha)), this.accentColor));
            this.rippleStartDelays[i] = (int) (i * 400);
            this.rippleEndDelays[i] = (int) ((RIPPLE_COUNT - 1 - i) * 150);
            alpha -= 0.25f / ((float) this.ripplePaints.length);
            i++;
        }
        this.rippleAnimator = ValueAnimator.create(0L, new AnimationInterpolatorWrapper(new DecelerateInterpolator(1.2f)));
        this.fillAnimator = ValueAnimator.create(0L, new DecelerateInterpolator(0.8f));
        // Both looping animators start from the same moment.
        long now = SystemClock.uptimeMillis();
        this.rippleAnimator.startTime = now;
        this.fillAnimator.startTime = now;
        this.stateAnimator = ValueAnimator.create(250, new AccelerateDecelerateInterpolator());
        this.stateAnimator.oneShot = true;
        this.icon = resources.getDrawable(R.drawable.ic_tagging);
    }

    private final Paint outerRingPaint = new Paint();

    public final void draw(Canvas canvas) {
        boolean activated = this.animating;
        long time = SystemClock.uptimeMillis();
        float scale = this.stateAnimator.getValue(time, this.stateAnimator.duration, 0);
        // Progress toward the expanded state: the animator's value while animating and its
        // complement once stopped, so a stop plays the transition backwards.
        float innerRippleMulti = activated ? scale : 1.0f - scale;
        float innerRippleOffset = this.collapsedOffset + ((this.expandedOffset - this.collapsedOffset) * innerRippleMulti);
        float innerRadius = this.collapsedRadius + ((this.expandedRadius - this.collapsedRadius) * innerRippleMulti);
        float ringSpacing = this.collapsedRingSpacing + ((this.expandedRingSpacing - this.collapsedRingSpacing) * innerRippleMulti);
        // Evaluates to 0.25 in every state, so the ripples swing by a quarter of the ring offset.
        float rippleScale = innerRippleMulti * 0.0f + 0.25f;
        float centerX = this.width / 2.0f;
        // The centre sits at half the interpolated height between the collapsed and expanded
        // heights.
        float centerY = (this.collapsedHeight + ((this.expandedHeight - this.collapsedHeight) * innerRippleMulti)) / 2.0f;

        // Half the side of the square inscribed in the logo circle: for radius 50, sqrt(5000) =
        // 70.7 truncates to 70, giving 35, so the icon is a 70 px square.
        int iconHalfSize = (int) Math.sqrt(2.0 * Math.pow(innerRadius, 2)) / 2;
        this.icon.setBounds((int) (centerX - iconHalfSize), (int) (centerY - iconHalfSize), (int) (centerX + iconHalfSize), (int) (centerY + iconHalfSize));
        canvas.save();
        // Clips to the collapsed height only when fully collapsed; any other state uses the
        // expanded height.
        canvas.clipRect(0, 0, this.width, innerRippleMulti == 0.0f ? this.collapsedHeight : this.expandedHeight);
        canvas.drawColor(this.accentColor);
        // The outer ring is drawn only in the fully expanded state, and its radius grows with the
        // fill animator as a fraction of the expanded height.
        if (innerRippleMulti == 1.0f) {
            canvas.drawCircle(centerX, centerY, this.fillAnimator.getValue(time, 3000.0f, 1650) * this.expandedHeight, this.outerRingPaint);
        }

        float baseRadius = innerRadius;
        // Each ring's band runs from 2 px inside the previous ring's outer edge (the logo radius
        // for ring 0) to its own outer radius. Stroking at the middle radius with that width fills
        // exactly that band, so consecutive rings touch without gaps.
        for (int i = 0; i < this.ripplePaints.length; i++) {
            float radiusDelta = this.rippleAnimator.getValue(time, 2000.0f, this.rippleStartDelays[i]);
            // Blends between the collapsed 2000 ms cycle and the expanded 1500 ms cycle by the
            // state progress.
            float expDelta = ((this.rippleAnimator.getValue(time, 1500.0f, this.rippleEndDelays[i]) - radiusDelta) * innerRippleMulti) + radiusDelta;
            float minRadius = baseRadius - 2.0f;
            float maxRadius = (i * ringSpacing) + innerRippleOffset + (expDelta * (innerRippleOffset * rippleScale));
            this.ripplePaints[i].setStrokeWidth(maxRadius - minRadius);
            baseRadius = maxRadius;
            // A ring that does not reach beyond the logo circle is skipped, but its edge still
            // becomes the next ring's start.
            if (baseRadius > innerRadius) {
                canvas.drawCircle(centerX, centerY, (minRadius + maxRadius) / 2.0f, this.ripplePaints[i]);
            }
        }

        // Drawn after the rings so that the logo circle and icon cover their inner parts.
        canvas.drawCircle(centerX, centerY, innerRadius, this.logoPaint);
        this.icon.draw(canvas);
        if (this.textLayout != null) {
            // The text slides between the positions that setText precomputed for each state.
            float textY = this.textYCollapsed + ((this.textYExpanded - this.textYCollapsed) * innerRippleMulti);
            canvas.save();
            canvas.translate(this.textHorizontalMargin, textY);
            this.textLayout.draw(canvas);
            canvas.restore();
        }

        canvas.restore();
        this.lastDrawDurationMs = SystemClock.uptimeMillis() - time;
    }

    public final void setText(CharSequence text) {
        this.text = text;
        // With no text, or before a width is known, there is nothing to lay out, and draw then
        // skips the text.
        if (this.text == null || this.width == 0) {
            this.textLayout = null;
            return;
        }
        float horizontalMargin = textHorizontalMargin * 2.0f;
        // The layout width leaves the margin on both sides: at density 1, a width of 1080 px gives
        // 1080 - 80 = 1000 px for the text.
        this.textLayout = new StaticLayout(this.text, this.textPaint, (int) (this.width - horizontalMargin), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
        int textHeight = this.textLayout.getHeight();
        // The collapsed position allows for two rings and the expanded one for three.
        this.textYCollapsed = computeTextOffset(this.collapsedOffset, this.collapsedRingSpacing, 2, this.collapsedHeight, textHeight);
        this.textYExpanded = computeTextOffset(this.expandedOffset, this.expandedRingSpacing, 3, this.expandedHeight, textHeight);
    }

    /**
     * Mirrors startAnimation: the restart makes draw run the transition back toward the collapsed
     * state.
     */
    final void stopAnimation() {
        if (this.animating) {
            this.stateAnimator.startTime = SystemClock.uptimeMillis();
            this.animating = false;
        }
    }
}
