package text;

/**
 * Joins two pieces of text; a null piece reads "null", as string concatenation does.
 */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String join(String first, Object second) {
        return concat(first, second);
    }
}
