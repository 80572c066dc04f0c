/*
 * Adds a bottom band to every item. After the list draws, it paints one circle per adapter item,
 * centred in that band and spaced evenly around the list's middle. The active dot comes from the
 * LinearLayoutManager's first visible position.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page-dot indicator drawn under a horizontal list: one dot per item, the dot of the first
 * visible item in the active colour. The list is given height px of extra space at its bottom
 * for the dots.
 */
public final class DotsItemDecoration extends RecyclerView.ItemDecoration {

    private final int radius;
    private final int padding;
    private final int height;
    private final int colorInactive;
    private final int colorActive;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsItemDecoration(int radius, int padding, int height, int colorInactive, int colorActive) {
        this.radius = radius;
        this.padding = padding;
        this.height = height;
        this.colorInactive = colorInactive;
        this.colorActive = colorActive;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same bottom offset, which leaves the strip at the list's bottom
        // where onDrawOver puts the dots.
        outRect.bottom = height;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return;
        }
        int active = 0;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // With no visible item this is -1, so no dot is active; other layout managers leave
            // dot 0 active.
            active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // padding is the distance between the centres of two neighbouring dots.
        float totalWidth = (count - 1) * padding;
        // Example: 5 dots, padding 20, width 300: span 80, first centre 110, then 130 up to 190.
        float x = (parent.getWidth() - totalWidth) / 2f;
        // y sits in the middle of the bottom band, so a radius above height / 2 reaches past the
        // band.
        float y = parent.getHeight() - height / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? colorActive : colorInactive);
            canvas.drawCircle(x + i * padding, y, radius, paint);
        }
    }
}
