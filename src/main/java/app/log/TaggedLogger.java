/*
 * Wraps android.util.Log for one tag and puts a fixed bracketed prefix on every message. The
 * constructor works out the prefix and the lowest loggable level once. debug checks that level
 * before it logs, while error always logs.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

public class TaggedLogger {
    public final String prefix;
    public final String tag;
    public final int level;

    public TaggedLogger(String tag, String... args) {
        String allTags;
        if (args.length == 0) {
            allTags = "";
        } else {
            // For the tags "net" and "db", this builds "[net,db] " with a trailing space.
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (String logTag : args) {
                // The length is above 1 only once a tag follows '[', so commas go only between
                // tags.
                if (builder.length() > 1) builder.append(",");
                builder.append(logTag);
            }
            builder.append(']').append(' ');
            allTags = builder.toString();
        }
        this.prefix = allTags;
        this.tag = tag;

        GmsLogger logTag = new GmsLogger(tag);
        int level;
        // Lowest loggable level for the tag, or one above ASSERT if none is
        for (level = Log.VERBOSE; Log.ASSERT >= level; ++level) {
            if (Log.isLoggable(this.tag, level)) {
                break;
            }
        }
        this.level = level;
    }

    public void debug(String method, Object... args) {
        // DEBUG is 3, so this passes only when VERBOSE or DEBUG was found loggable.
        if (level <= Log.DEBUG) {
            // The message is formatted only when arguments are given, so a '%' in a plain message
            // is never parsed as a format specifier.
            String message = args.length > 0
                ? String.format(Locale.US, method, args)
                : method;
            Log.d(tag, prefix.concat(message));
        }
    }

    public void error(String method, Object... args) {
        String message = args.length > 0
            ? String.format(Locale.US, method, args)
            : method;
        Log.e(tag, prefix.concat(message));
    }
}
