/*
 * Base and path are joined with no separator added, e.g. "/uploads/" and "a.png" give
 * "/uploads/a.png"; nothing loads until the caller calls into or fetch.
 */
package app.image;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Loads an image stored under an uploads base. */
public final class ImageLoadHelper {

    public static RequestCreator load(String base, String path, Picasso picasso, int placeholder) {
        return picasso.load(base + path).placeholder(placeholder);
    }
}
