// Stand-in for a Picasso-like image loader (obfuscated name com.b.a.ad; host image loading,
// not available here): ad.a(ctx).a(uri).a(imageView) sets the image from its Uri.
package com.b.a;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class ad {

    private Uri uri;

    public static ad a(Context context) {
        return new ad();
    }

    public ad a(Uri imageUri) {
        this.uri = imageUri;
        return this;
    }

    public void a(ImageView target) {
        target.setImageURI(uri);
    }
}
