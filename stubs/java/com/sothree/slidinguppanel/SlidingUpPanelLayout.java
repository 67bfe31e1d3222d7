/* Stand-in for SlidingUpPanelLayout: a FrameLayout of two children, the main content and the panel.
   Collapsed (d(), at the start), the panel lies at the bottom at the height of its layout params;
   expanded (e()), it fills the layout. There is no dragging and no anchor point: the panel moves
   only through e() and d(), so f() (anchored) is never true. */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingUpPanelLayout extends FrameLayout {

    private View panel;
    private int collapsedHeight;
    private boolean expanded;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panel = getChildAt(1);
        LayoutParams params = (LayoutParams) panel.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        collapsedHeight = params.height;
    }

    /** The view the user would drag the panel by: no dragging here. */
    public void setDragView(View dragView) {
    }

    /** Expand the panel. */
    public void e() {
        expanded = true;
        setPanelHeight(LayoutParams.MATCH_PARENT);
    }

    /** Collapse the panel. */
    public void d() {
        expanded = false;
        setPanelHeight(collapsedHeight);
    }

    /** Is the panel expanded. */
    public boolean g() {
        return expanded;
    }

    /** Is the panel anchored. */
    public boolean f() {
        return false;
    }

    private void setPanelHeight(int height) {
        panel.getLayoutParams().height = height;
        panel.requestLayout();
    }
}
