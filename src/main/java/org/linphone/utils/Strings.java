/*
 * Static text helpers; the class cannot be instantiated.
 */
package org.linphone.utils;

/**
 * Text helpers for what the app shows.
 */
public final class Strings {
    private Strings() {
    }

    /** The text on one line, spaces folded and trimmed; nothing for null. */
    public static String toDisplayText(String text) {
        // Example: "  Hello\n  world " becomes "Hello world".
        return text == null ? "" : text.replaceAll("\\s+", " ").trim();
    }
}
