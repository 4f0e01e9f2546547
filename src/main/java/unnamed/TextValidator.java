/*
 * A single null-safe length test; empty and one-character strings both give false.
 */
package unnamed;

/**
 * Checks on text read from preferences.
 */
public class TextValidator {

    /**
     * True when the text has more than one character; false for null.
     */
    public static boolean isMultiChar(String text) {
        return text != null && text.length() > 1;
    }
}
