package com.kk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * The "com.kk.applock.color" theme: the lock screen's background takes the colour of the locked
 * app's icon.
 */
public class IconColorHelper {

    /**
     * Paints the view with the icon's average colour (its transparent parts left out), opaque and
     * darkened a quarter so the lock screen's white text stays readable.
     */
    public static void applyIconColor(Bitmap icon, View view, Resources resources) {
        if (icon == null || view == null) {
            return;
        }
        int average = Bitmap.createScaledBitmap(icon, 1, 1, true).getPixel(0, 0);
        int color = Color.rgb(Color.red(average) * 3 / 4, Color.green(average) * 3 / 4, Color.blue(average) * 3 / 4);
        view.setBackgroundDrawable(new ColorDrawable(color));
    }
}
