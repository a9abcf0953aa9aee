/*
 * Builds random strings of letters and digits with SecureRandom, each character picked uniformly
 * from the 62 in CHARS.
 */
package com.springgame.sdk.common.http;

import java.security.SecureRandom;

public class PrefixUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** n random letters and digits. */
    public static String getPrefix(int n) {
        // An n of 0 gives an empty string, and a negative n throws here.
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
