package com.pellemex.base;

/**
 * Compares dotted version names number by number.
 */
public class VersionUtils {

    /**
     * @return 1 if version1 is newer, -1 if older, 0 if equal; a missing part counts as 0, so
     * "1.2" equals "1.2.0" and "1.10" is newer than "1.9"; each part counts by its leading digits
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? number(parts1[i]) : 0;
            int part2 = i < parts2.length ? number(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 > part2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * The number the part starts with, e.g. "3-beta" gives 3 and "" gives 0.
     */
    private static int number(String part) {
        int number = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            number = number * 10 + (part.charAt(i) - '0');
        }
        return number;
    }
}
