/*
 * No arguments or result: the implementer reloads from its own state.
 */
package app.listener;

/**
 * Asks the points-received screen to load its list again (after a claim).
 */
public interface RefreshListener {
    void onRefresh();
}
