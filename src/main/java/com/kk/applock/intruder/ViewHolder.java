package com.kk.applock.intruder;

import android.widget.ImageView;

/**
 * Row holder of IntruderAlbumAdapter.
 */
final class ViewHolder {
    ImageView imageView;

    ViewHolder(IntruderAlbumAdapter adapter) {
    }
}
