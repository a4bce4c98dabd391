package com.pellemex.base;

/**
 * Hides most of a personal detail before it is shown.
 */
public class MaskUtils {

    /**
     * Keeps the first character, e.g. "张三丰" becomes "张**"; null or "" gives "".
     */
    public static String maskName(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * Keeps the first four and the last four characters, e.g. "110101199003071234" becomes
     * "1101**********1234"; eight characters or fewer are returned unchanged, null gives "".
     */
    public static String maskCard(String card) {
        if (card == null) {
            return "";
        }
        if (card.length() <= 8) {
            return card;
        }
        StringBuilder builder = new StringBuilder(card.substring(0, 4));
        for (int i = 4; i < card.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(card.substring(card.length() - 4)).toString();
    }
}
