package app.chat;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerViewUtil {

    /**
     * Installs a new DefaultItemAnimator, replacing any animator set before.
     */
    public static void applyDefaults(RecyclerView view) {
        Intrinsics.checkNotNull(view);
        view.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }
}
