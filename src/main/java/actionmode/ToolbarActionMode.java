/*
 * Implements an appcompat ActionMode on top of an ActionBarContextView. Title, subtitle and custom
 * view calls go straight to that view, while menu events go to the client Callback. The mode owns
 * a MenuBuilder whose callback is this object, so item taps become onActionItemClicked and menu
 * mode changes re-run onPrepareActionMode through invalidate. finish notifies the callback at most
 * once.
 */
package actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ToolbarActionMode extends ActionMode implements MenuBuilder.Callback {

    public Context context;
    public ActionBarContextView actionBarView;
    public Callback callback;
    public MenuBuilder menu;
    public boolean finished;
    /**
     * Held weakly so the mode does not keep a removed custom view alive; getCustomView then
     * returns null, as it does before any view is set.
     */
    public WeakReference<View> customViewRef;

    public ToolbarActionMode(
            Context context, ActionBarContextView actionBarView, Callback callback, boolean isFloating) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;

        // Built from the context view's context rather than the context field; 1 is
        // MenuItem.SHOW_AS_ACTION_IF_ROOM, so items sit on the bar when there is room.
        this.menu = new MenuBuilder(actionBarView.getContext());
        menu.setCallback(this);
        this.menu.setDefaultShowAsAction(1);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Re-prepares the menu before opening the overflow so the callback can update items first.
        invalidate();
        actionBarView.showOverflowMenu();
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public void setSubtitle(int resId) {
        actionBarView.setSubtitle(context.getString(resId));
    }

    @Override
    public void setTitle(int resId) {
        actionBarView.setTitle(context.getString(resId));
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void finish() {
        // The flag turns repeated finish calls into no-ops, so onDestroyActionMode runs only once;
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
        if (!finished) {
            finished = true;
            actionBarView.sendAccessibilityEvent(32);
            callback.onDestroyActionMode(this);
        }
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public void setCustomView(View view) {
        actionBarView.setCustomView(view);
        // Passing null clears the reference as well as the view's custom view.
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }
}
