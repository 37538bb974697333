package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers for building video frames of a fixed size.
 */
public class ImageFilter {

    /**
     * Returns src scaled to exactly width x height, so every frame has the same size.
     */
    public static Bitmap applyFilter(Bitmap src, int width, int height) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * Returns a blurred copy of photo, centre-cropped to cover width x height.
     */
    public static Bitmap blurBackground(Bitmap photo, int width, int height) {
        Bitmap covered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(covered);
        float scale = Math.max((float) width / photo.getWidth(), (float) height / photo.getHeight());
        int cropWidth = Math.round(width / scale);
        int cropHeight = Math.round(height / scale);
        int left = (photo.getWidth() - cropWidth) / 2;
        int top = (photo.getHeight() - cropHeight) / 2;
        Rect srcRect = new Rect(left, top, left + cropWidth, top + cropHeight);
        canvas.drawBitmap(photo, srcRect, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));

        // Shrinking hard and scaling back up with filtering blurs the picture.
        Bitmap small = Bitmap.createScaledBitmap(covered, Math.max(1, width / 20), Math.max(1, height / 20), true);
        covered.recycle();
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    /**
     * Returns a new width x height bitmap with background filling it and photo centred on top at
     * its own size.
     */
    public static Bitmap composeOnBackground(Context context, Bitmap photo, Bitmap background, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), paint);
        float left = (width - photo.getWidth()) / 2f;
        float top = (height - photo.getHeight()) / 2f;
        canvas.drawBitmap(photo, left, top, paint);
        return result;
    }
}
