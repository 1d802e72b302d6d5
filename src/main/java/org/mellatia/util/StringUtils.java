/*
 * Text checks: isNotNull treats null, empty and whitespace-only text as absent, and isEmail
 * matches Android's email pattern.
 */
package org.mellatia.util;

import android.util.Patterns;

public class StringUtils {

    public static boolean isNotNull(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
