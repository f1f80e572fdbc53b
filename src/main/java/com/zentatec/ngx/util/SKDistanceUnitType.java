package com.zentatec.ngx.util;

/**
 * Distance unit types
 */
public enum SKDistanceUnitType {

    /**
     * Value for distance unit representation in meters and kilometers
     */
    DISTANCE_UNIT_KILOMETER_METERS(0),

    /**
     * Value for distance unit representation in feet and miles
     */
    DISTANCE_UNIT_MILES_FEET(1),

    /**
     * Value for distance unit representation in miles and yards
     */
    DISTANCE_UNIT_MILES_YARDS(2);

    private int value;

    /**
     * Private constructor
     *
     * @param value
     */
    private SKDistanceUnitType(int value) {
        this.value = value;
    }

    /**
     * Returns the enum type for the given integer value
     *
     * @param value
     *
     * @return
     */
    public static SKDistanceUnitType forInt(int value) {
        // Matches on the stored value, not the ordinal, so reordering constants keeps forInt and
        // getValue consistent.
        for (SKDistanceUnitType distanceUnitType : SKDistanceUnitType.values()) {
            if (distanceUnitType.getValue() == value) {
                return distanceUnitType;
            }
        }
        // Values outside 0..2 throw instead of mapping to a default, so callers passing unchecked
        // integers must handle this.
        throw new IllegalArgumentException("Invalid SKDistanceUnitType id : " + value);
    }

    /**
     * Returns the integer value corresponding to this object
     *
     * @return
     */
    public final int getValue() {
        return value;
    }

}
