package com.kk.applock.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clock on the home lock: a TextView that keeps showing the current time.
 */
public class DigitalClock extends android.widget.DigitalClock {

    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
