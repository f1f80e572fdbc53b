/*
 * Null-safe emptiness check: isNotEmpty is false for null and for "", and true for anything else.
 */
package app.common;

/**
 * Checks on strings.
 */
public class StringUtils {

	public static boolean isNotEmpty(String s) {
		return s != null && !s.isEmpty();
	}
}
