package com.ixnemex.dangao.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker's image loader over Glide 3.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * The width and height ImagePicker passes are not used; centerCrop fits the file to the view's
     * own size.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Glide sizes the image to the view.
        Glide.with(activity).load(new File(path)).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide manages its own memory cache; no context is given here to clear it.
    }
}
