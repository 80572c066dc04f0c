/*
 * Implementers decide per press; false hands the press back unconsumed.
 */
package app.navigation;

/** A fragment of MainActivity that handles the back key first; true means it used the press. */
public interface BackPressListener {

    boolean onBackPressed();
}
