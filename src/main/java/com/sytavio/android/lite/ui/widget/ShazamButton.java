package com.sytavio.android.lite.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The big tagging button: draws a TaggingButtonDrawable, collapsed into the area above the list
 * when idle and over the whole view while listening.
 */
public final class ShazamButton extends View {
    private final TaggingButtonDrawable drawable = new TaggingButtonDrawable();
    private int idleDrawHeight;
    private boolean started;

    public ShazamButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Dimensions are read from resources once, at construction.
        drawable.loadDimensions(getResources());
    }

    public final void setLabel(String label) {
        drawable.setText(label);
        // The label is drawn, not laid out as text, so it is also given to accessibility.
        setContentDescription(label);
        invalidate();
    }

    public final void startListening() {
        // Only the drawable is told. Frames keep coming only while start() is in effect.
        drawable.startAnimation();
        invalidate();
    }

    public final void showResults() {
        drawable.stopAnimation();
        invalidate();
    }

    /** The height of the area above the list, where the idle button is drawn. */
    public final void setIdleDrawHeight(int height) {
        idleDrawHeight = height;
        // Also kept in a field, so the next onSizeChanged uses the idle area rather than the full
        // height.
        drawable.setHeight(height);
        invalidate();
    }

    public final void start() {
        // This invalidate starts the draw loop, which onDraw then keeps going.
        started = true;
        invalidate();
    }

    public final void stop() {
        // Only the flag is cleared. The frame already requested still draws, and it asks for no
        // more.
        started = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the list reports its height the idle button has the whole view.
        drawable.setSize(w, idleDrawHeight == 0 ? h : idleDrawHeight, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
        // The rings move on every frame, so while started each draw asks for the next one.
        if (started) {
            invalidate();
        }
    }
}
