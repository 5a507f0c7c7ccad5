/*
 * A Glide bitmap transformation that crops a bitmap to a centred square and then paints it as a
 * circle on a square ARGB_8888 bitmap. The result's pixels outside the circle are never drawn.
 * getId gives Glide a fixed key for the transformed result.
 */
package com.jalrafen.coffee_automatization.view.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an image to the largest circle in its middle.
 */
public class CropCircle extends BitmapTransformation {

    public CropCircle(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter edge, and x/y centre the square. For a 200x100 source: size 100,
        // x = (200-100)/2 = 50, y = 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // A recycled bitmap of the right size and config is reused when the pool has one;
        // otherwise a new one is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(Bitmap.createBitmap(toTransform, x, y, size, size),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A circle whose centre and radius are both size/2 fills the square edge to edge; for size
        // 100 it is centred at (50,50) with radius 50.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The key is the class name, so every CropCircle instance shares one cache key.
        return CropCircle.class.getName();
    }
}
