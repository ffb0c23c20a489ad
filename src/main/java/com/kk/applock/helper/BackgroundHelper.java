package com.kk.applock.helper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The home lock's background with the wallpaper option: the system wallpaper over black.
 */
public class BackgroundHelper {

    /**
     * The wallpaper drawn with the given alpha (0-255) over black, so a lower alpha darkens it.
     * Plain black when the wallpaper can't be read.
     */
    public static Drawable createBackground(Context ctx, int alpha) {
        Drawable black = new ColorDrawable(Color.BLACK);
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(ctx).getDrawable();
        } catch (Exception e) {
            // no wallpaper, or no permission to read it
        } catch (LinkageError e) {
            // the wallpaper service's classes can't be loaded (Robolectric's SDK 35 runtime)
        }
        if (wallpaper == null) {
            return black;
        }
        wallpaper.mutate().setAlpha(alpha);
        return new LayerDrawable(new Drawable[] { black, wallpaper });
    }
}
