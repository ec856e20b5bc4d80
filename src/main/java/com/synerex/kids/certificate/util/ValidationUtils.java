/*
 * Static string checks: emptiness counts blanks as empty, and the number parsers trim the text and
 * fall back to 0 instead of throwing.
 */
package com.synerex.kids.certificate.util;

/**
 * Empty checks and lenient number parsing for the values screens and servers hand around as
 * strings.
 */
public class ValidationUtils {

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The int value of the trimmed text, or 0 when it is empty or not a whole number.
     */
    public static int toInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // " 12 " gives 12; "1.5" and values beyond int range throw here and give 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The double value of the trimmed text, or 0 when it is empty or not a number.
     */
    public static double toDouble(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Parses what Double.parseDouble accepts, so "1e3" gives 1000.0 and "NaN" gives NaN.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
