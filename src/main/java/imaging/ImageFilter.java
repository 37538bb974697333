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

        // Shrink hard, box-blur the small copy twice, then scale back up with filtering.
        int smallWidth = Math.max(1, width / 20);
        int smallHeight = Math.max(1, height / 20);
        Bitmap small = Bitmap.createScaledBitmap(covered, smallWidth, smallHeight, true);
        covered.recycle();
        Bitmap once = boxBlur(small, 3);
        small.recycle();
        Bitmap blurredSmall = boxBlur(once, 3);
        once.recycle();
        Bitmap result = Bitmap.createScaledBitmap(blurredSmall, width, height, true);
        if (result != blurredSmall) {
            blurredSmall.recycle();
        }
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius, horizontally then vertically.
     */
    private static Bitmap boxBlur(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, true);
        blurPass(temp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? x + k : x;
                    int sy = horizontal ? y : y + k;
                    if (sx < 0 || sx >= w || sy < 0 || sy >= h) {
                        continue;
                    }
                    int c = in[sy * w + sx];
                    a += (c >>> 24);
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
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
