package com.alvonex.cs.CallManager.util;

/**
 * String checks for call manager input fields.
 */
public class StringUtil {

    /**
     * True when every char of s is ASCII (0-127), e.g. an English alias; false as soon as one is
     * not, e.g. a Chinese one. An empty string is pure ASCII.
     */
    public static boolean isPureAscii(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }
}
