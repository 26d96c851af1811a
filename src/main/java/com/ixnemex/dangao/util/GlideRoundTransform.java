/*
 * A Glide BitmapTransformation that redraws each loaded bitmap in one of two forms: clipped to a
 * rounded rectangle with a 4dp corner, or cut to the largest centred circle. transform takes a
 * bitmap of the target size from the pool when one is free and creates one otherwise. It then
 * paints the source through a clamped BitmapShader, so the shape is filled with the source's own
 * pixels. getId gives the two forms different keys, so Glide caches their results apart.
 */
package com.ixnemex.dangao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of a Glide image; with circle true it cuts the largest centred circle.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final boolean circle;
    private final float radius;

    public GlideRoundTransform(Context context, boolean circle) {
        super(context);
        this.circle = circle;
        // Corner radius of 4dp for the rounded (non-circle) form.
        this.radius = context.getResources().getDisplayMetrics().density * 4;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int left = 0;
        int top = 0;
        if (circle) {
            int size = Math.min(width, height);
            // The crop is centred, for example a 300x200 source gives size 200, left 50 and top 0,
            // so the output is 200x200 and the shader is shifted 50px left.
            left = (width - size) / 2;
            top = (height - size) / 2;
            width = size;
            height = size;
        }
        // outWidth and outHeight are not used: the output keeps the source's size, or the square's
        // size in circle mode.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        if (circle) {
            // The bitmap is square here, so half its width is both the centre and the radius.
            float r = width / 2f;
            canvas.drawCircle(r, r, r, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + (circle ? ".circle" : ".round");
    }
}
