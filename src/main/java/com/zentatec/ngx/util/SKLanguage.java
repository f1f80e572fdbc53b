package com.zentatec.ngx.util;

/**
 * Language types
 */
public enum SKLanguage {

    /**
     * Value for setting the language to local
     */
    LANGUAGE_LOCAL(0),

    /**
     * Value for setting the language to English
     */
    LANGUAGE_EN(1),

    /**
     * Value for setting the language to German
     */
    LANGUAGE_DE(2),

    /**
     * Value for setting the language to French
     */
    LANGUAGE_FR(3),

    /**
     * Value for setting the language to Italian
     */
    LANGUAGE_IT(4),

    /**
     * Value for setting the language to Spanish
     */
    LANGUAGE_ES(5),

    /**
     * Value for setting the language to Russian
     */
    LANGUAGE_RU(6),

    /**
     * Value for setting the language to Turkish
     */
    LANGUAGE_TR(7);

    private int value;

    /**
     * Private constructor
     *
     * @param value
     */
    private SKLanguage(int value) {
        this.value = value;
    }

    /**
     * Returns the enum type for the given integer value
     *
     * @param value
     *
     * @return
     */
    public static SKLanguage forInt(int value) {
        // Matches on the stored value, from 0 for LANGUAGE_LOCAL to 7 for LANGUAGE_TR; the first
        // match wins, so a new language needs a distinct value.
        for (SKLanguage language : SKLanguage.values()) {
            if (language.getValue() == value) {
                return language;
            }
        }
        // Values outside 0..7 throw rather than falling back to LANGUAGE_LOCAL.
        throw new IllegalArgumentException("Invalid SKLanguage id : " + value);
    }

    /**
     * Returns the integer value corresponding to this object
     * @return
     */
    public final int getValue() {
        return value;
    }

}
