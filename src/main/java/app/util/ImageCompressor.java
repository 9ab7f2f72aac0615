/*
 * Produces JPEG bytes from an image file. decodeScaled first reads only the bounds, decodes with a
 * power-of-two sample size, then scales down exactly to fit the box; encode writes the bitmap at a
 * given quality. The size-limited overload re-encodes at lower quality until the data fits or the
 * floor is reached. Both public methods recycle the bitmap once encoding is done.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩: 按最大宽高缩小后编码为JPEG
 */
public final class ImageCompressor {

    private static final int DEFAULT_QUALITY = 80;
    private static final int MIN_QUALITY = 10;

    private ImageCompressor() {
    }

    /**
     * @return JPEG数据; 图片无法解码时返回null
     */
    public static byte[] compressImage(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeScaled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        byte[] data = encode(bitmap, DEFAULT_QUALITY);
        bitmap.recycle();
        return data;
    }

    /**
     * @param maxBytes 结果的最大字节数, 超出时逐步降低质量
     */
    public static byte[] compressImage(String path, int maxWidth, int maxHeight, long maxBytes) {
        Bitmap bitmap = decodeScaled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        int quality = DEFAULT_QUALITY;
        byte[] data = encode(bitmap, quality);
        // Quality steps 80, 70 and so on down to 10; the loop stops at 10 even if the data is
        // still larger than maxBytes, so the result can exceed it.
        while (data.length > maxBytes && quality > MIN_QUALITY) {
            quality -= 10;
            data = encode(bitmap, quality);
        }
        bitmap.recycle();
        return data;
    }

    private static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file is missing or cannot be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample while halving still leaves both sides at least the target: 4000×3000
        // into 1000×1000 gives 2000×1500 at sample 2, but 1000×750 at sample 4 fails on height, so
        // the sample stays 2.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit: 2000×1500 into 1000×1000 gives 0.5, so 1000×750;
        // a ratio of 1 or more leaves the bitmap as decoded, so images are never enlarged.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap may return the same object, which must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static byte[] encode(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
