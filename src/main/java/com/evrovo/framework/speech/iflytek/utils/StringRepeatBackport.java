/*
 * Repeats a string a given number of times, rejecting a negative count and failing early when the
 * result length would overflow an int.
 */
package com.evrovo.framework.speech.iflytek.utils;

public final class StringRepeatBackport {
    public static String repeat(String s, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count is negative: " + count);
        }

        // A count of zero returns before s is touched, so a null s fails only for a positive
        // count.
        if (count == 0 || s.length() == 0) {
            return "";
        }

        if (count == 1) {
            return s;
        }

        // 检查溢出
        if (s.length() > Integer.MAX_VALUE / count) {
            // Dividing instead of multiplying keeps the check itself from overflowing.
            throw new OutOfMemoryError("Repeating " + s.length() + " bytes String " + count +
                    " times will produce a String exceeding maximum size.");
        }

        // For length 3 and count 4, 3 is not above MAX_VALUE/4, so 12 chars are reserved up front.
        StringBuilder result = new StringBuilder(s.length() * count);

        for (int i = 0; i < count; i++) {
            result.append(s);
        }

        return result.toString();
    }

}
