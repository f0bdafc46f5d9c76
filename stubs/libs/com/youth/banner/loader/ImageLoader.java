// Stand-in for com.youth.banner.loader.ImageLoader (Banner 1.4.x), not served.
// Subclasses load each banner image into the ImageView that createImageView gives.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
