package util;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the parts in order; a null part adds nothing.
     */
    public static String concat(String... parts) {
        // No parts or only nulls give ""; for example, ("a", null, "b") gives "ab".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
