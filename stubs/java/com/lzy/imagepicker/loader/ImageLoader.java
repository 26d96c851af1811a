// Stand-in for com.lzy.imagepicker.loader.ImageLoader (ImagePicker): draws a picked image; the app
// supplies it (GlideImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
