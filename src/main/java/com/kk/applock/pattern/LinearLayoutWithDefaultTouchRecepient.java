package com.kk.applock.pattern;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that hands the touches none of its children takes to one default view (the
 * pattern grid), in that view's coordinates. So a pattern can start just outside the grid.
 */
public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {

    private final Rect tempRect = new Rect();
    private View defaultTouchRecepient;

    public LinearLayoutWithDefaultTouchRecepient(Context context) {
        super(context);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultTouchRecepient(View defaultTouchRecepient) {
        this.defaultTouchRecepient = defaultTouchRecepient;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.defaultTouchRecepient == null) {
            return super.dispatchTouchEvent(event);
        }
        if (super.dispatchTouchEvent(event)) {
            return true;
        }
        this.tempRect.set(0, 0, 0, 0);
        offsetRectIntoDescendantCoords(this.defaultTouchRecepient, this.tempRect);
        event.setLocation(event.getX() + this.tempRect.left, event.getY() + this.tempRect.top);
        return this.defaultTouchRecepient.dispatchTouchEvent(event);
    }
}
