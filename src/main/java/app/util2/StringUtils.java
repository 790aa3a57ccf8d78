/*
 * Null-tolerant string checks, plus a capitalize helper.
 */
package app.util2;

public abstract class StringUtils {
    /**
     * Throws for a null or empty string, because charAt(0) needs at least one character.
     */
    public static String capitalize(String str) {
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Unlike isEmpty, whitespace counts as nothing here, so " " is blank but not empty.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
