/*
 * Frame layout that caps its list child at half of its padded height and gives the remaining
 * height to a ShazamButton child as its idle drawing height.
 */
package com.sytavio.android.lite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vvproduction.vpay.R;

public class LimitingShazamListLayout extends FrameLayout {
    public LimitingShazamListLayout(Context context) {
        super(context);
    }

    public LimitingShazamListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LimitingShazamListLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    protected View getBottomView() {
        return findViewById(R.id.list_view);
    }

    protected View getTopView() {
        return findViewById(R.id.shazam_button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bottomHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured height of 1000 with no padding and a list that asked for 700 gives a
        // list of exactly 500 and an idle height of 500; a list asking for 300 keeps 300 and
        // leaves 700.
        int totalHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        View bl = getBottomView();
        int height = bl.getMeasuredHeight();
        View top = getTopView();
        if (bl.getVisibility() == GONE) {
            bottomHeight = 0;
        } else {
            bl.measure(View.MeasureSpec.makeMeasureSpec(bl.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.min(totalHeight / 2, height), MeasureSpec.EXACTLY));
            bottomHeight = bl.getMeasuredHeight();
        }
        // A gone or zero-height list leaves the button's idle height unchanged.
        if (bottomHeight != 0) {
            int idleSize = totalHeight - bottomHeight;
            if (top instanceof ShazamButton) {
                ((ShazamButton) top).setIdleDrawHeight(idleSize);
            }
        }
    }
}
