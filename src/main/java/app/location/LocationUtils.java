/*
 * Holds shared location settings: the runtime permission names to ask for and a factory for the
 * default LocationRequest used when requesting location updates.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;

public final class LocationUtils
{
    /**
     * Both coarse and fine location are listed; PermissionModule.Builder uses this array as its
     * default permission list.
     */
    public static final String[] locationPermissions = new String[]
    {
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    };

    // updates every 5 minutes, at most once a minute
    public static LocationRequest createDefaultLocationRequest()
    {
        // Intervals are in milliseconds: 300000 ms is five minutes and 60000 ms is one minute.
        return LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(300000L)
            .setFastestInterval(60000L);
    }
}
