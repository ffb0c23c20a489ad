// Stand-in for a Picasso/Glide-style image loader (host image loading, not available here):
// ImageLoader.with(ctx).load(uri).into(imageView) sets the image from its Uri.
package com.image.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class ImageLoader {

    private Uri uri;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Uri imageUri) {
        this.uri = imageUri;
        return this;
    }

    public void into(ImageView target) {
        target.setImageURI(uri);
    }
}
