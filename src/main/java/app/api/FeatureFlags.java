/*
 * Holds one mutable static flag, CHAT_POLL_STOPPED, which defaults to false.
 */
package app.api;

public final class FeatureFlags {

    public static boolean CHAT_POLL_STOPPED;
}
