/*
 * One mutable flag, false until set, shared by reference between both holders.
 */
package app.web;

/**
 * Shared between a page's web view client and its callback: blocked is true once the loaded page
 * turned out to be the placeholder that has nothing to show.
 */
public final class PageState {
    public boolean blocked;
}
