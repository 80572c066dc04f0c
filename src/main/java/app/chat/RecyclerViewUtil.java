package app.chat;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtil {

    /**
     * Installs a new DefaultItemAnimator, replacing any animator set before.
     */
    public static void applyDefaults(RecyclerView view) {
        l3.a_2.c(view);
        view.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    }
}
