package com.selmerix.item_scrapper.configs;

public enum RoundingType {
    STANDARD,   // Standard rounding
    FLOOR,      // Always round down
    CEILING;    // Always round up

    /**
     * Matching ignores case and unknown names fall back to STANDARD. A null str is not caught.
     */
    public static RoundingType fromString(String str) {
        try {
            return valueOf(str.toUpperCase());
        } catch (IllegalArgumentException e) {
            return STANDARD;
        }
    }
}
