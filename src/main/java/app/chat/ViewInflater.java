/*
 * Inflates a layout resource with an inflater taken from the parent's context. The string argument
 * is ignored, and the layout attaches to root, which need not be the parent.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
    public static View inflate(ViewGroup parent, final String unused, final int layoutRes,
                                ViewGroup root, final boolean attachToRoot) {
        Context context = parent.getContext();
        return LayoutInflater.from(context).inflate(layoutRes, root, attachToRoot);
    }
}
