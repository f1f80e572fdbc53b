package com.calvaza.android.util;

import android.location.Location;

import com.calvaza.android.entity.City;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.positioner.SKPosition;
import com.zentatec.ngx.util.SKGeoUtils;

/**
 * Static coordinate conversions, plus per-instance tracking of the last accepted location.
 */
public class GeoUtils {

    private static final int EARTH_RADIUS_KM = 6371;
    /**
     * In metres, compared against Location.distanceTo, which returns metres.
     */
    private final int movedDistance = 20;
    private Location lastLocation;

    /**
     * Constructor
     */
    public GeoUtils() {

        // The starting reference may be null, in which case the first non-null fix counts as
        // moved.
        initLocation();
    }

    /**
     * Calculates distance in km between 2 SKCoordinate.
     */
    public static double distanceKm(SKCoordinate c1, SKCoordinate c2) {

        // Example: 1500 m returns 1.5.
        return distanceMt(c1, c2)/1000d;
    }

    /**
     * Calculates distance in meters between 2 coordinate.
     */
    public static double distanceMt(SKCoordinate c1, SKCoordinate c2) {

        return SKGeoUtils.calculateAirDistanceBetweenCoordinates(c1, c2);
    }

    /**
     * Current coordinate
     */
    public static SKCoordinate getCurrentSKCoordinate() {

        // Null while no current location is stored.
        final Location current = Utils.getCurrentLocation();
        return current == null ? null : makeSKCoordinate(current);
    }

    /**
     * Current SKPosition
     */
    public static SKPosition getCurrentSKPosition() {

        return new SKPosition(Utils.getCurrentLocation());
    }

    /**
     * Cast SKCoordinate to Location
     */
    public static Location makeLocation(SKCoordinate skc) {

        final Location location = new Location("Z");
        location.setLatitude(skc.getLatitude());
        location.setLongitude(skc.getLongitude());

        return location;
    }

    /**
     * Cast Location to SKCoordinate (return current location if null, or null if none is stored)
     */
    public static SKCoordinate makeSKCoordinate(Location l) {

        if (l == null) {
            return getCurrentSKCoordinate();
        }
        return new SKCoordinate(l.getLatitude(), l.getLongitude());
    }

    /**
     * Set location from city center
     */
    public static void setCurrentLocationByCity(City city) {

        final Location location = new Location("Z");
        // A coordinate string that is not numeric throws NumberFormatException; a null one throws
        // NullPointerException.
        location.setLatitude(Double.parseDouble(city.getCenterLat()));
        location.setLongitude(Double.parseDouble(city.getCenterLon()));

        Utils.setCurrentLocation(location);
    }

    /**
     * Start location
     */
    public void initLocation() {
        lastLocation = Utils.getCurrentLocation();
    }

    /**
     * Start location
     */
    public void initLocation(Location l) {
        if(l == null) {
            l = Utils.getCurrentLocation();
        }
        lastLocation = l;
    }

    /**
     * Check if the new location is "a little distance" from the last located location
     */
    public boolean isLocationMoved(Location respGPS) {

        // A null fix never counts. The reference moves only when a fix is accepted, so small steps
        // add up until one is more than 20 m from the last accepted point.
        if (respGPS != null && (lastLocation == null
                || lastLocation.distanceTo(respGPS) > movedDistance)) {

            Utils.showToastDebug("GeoUtils.isLocationMoved() OK");
            lastLocation = respGPS;

            return true;
        }
        return false;
    }

    /**
     * Calculates the distance between two points specified by latitude/longitude using
     * the spherical law of cosines
     *
     * @param lat1 first point latitude in decimal degrees
     * @param lon1 first point longitude in decimal degrees
     * @param lat2 second point latitude in decimal degrees
     * @param lon2 second point longitude in decimal degrees
     * @returns distance in km between points
     */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {

        // Example: (0,0) to (0,1) gives acos(cos 1°) = 0.01745 rad, times 6371 ≈ 111.2 km.
        final double myLat = Math.toRadians(lat1),
                thatLat = Math.toRadians(lat2),
                deltaLng = Math.toRadians(lon2 - lon1);

        // Rounding can put the cosine just above 1 for one and the same point, so it is capped at 1.
        return Math.acos(Math.min(1, Math.sin(myLat) * Math.sin(thatLat) + Math.cos(myLat) * Math
                .cos(thatLat) * Math.cos(deltaLng))) * EARTH_RADIUS_KM;
    }
}
