package com.kk.applock.update;

import android.graphics.Bitmap;

/**
 * One page of the update wizard.
 */
public class UpdateEntry {
    public String title;
    public Bitmap image;
}
