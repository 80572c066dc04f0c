package app.chat;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtil {

    /**
     * Installs a new c_2 animator, replacing any animator set before.
     */
    public static void disableItemAnimation(RecyclerView view) {
        l3.a_2.c(view);
        view.setItemAnimator(new androidx.recyclerview.widget.c_2());
    }
}
