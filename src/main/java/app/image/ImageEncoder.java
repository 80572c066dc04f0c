/*
 * Compresses to JPEG at quality 100 in memory and Base64-encodes the bytes without line breaks, so
 * the result fits in one form field.
 */
package app.image;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Encodes a cropped image as the Base64 text that the upload forms send. */
public final class ImageEncoder {

    public static String encodeToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
