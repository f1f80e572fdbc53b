package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

import java.util.List;

/**
 * Utility class for handling map update operations.
 */
public class MapUpdateHelper {

    private static final String TAG = MapUpdateHelper.class.getSimpleName();

    private VersioningCoreService coreService;

    public MapUpdateHelper(VersioningCoreService coreService) {
        super();
        this.coreService = coreService;
    }

    /**
     * Updates map to the given version.
     *
     * @param version       the version to be updated
     * @param availableMaps the remote available maps
     *
     * @return true if map update starts with success and false otherwise
     */
    public final boolean updateMapToVersion(int version, List<SKVersionInformation> availableMaps) {
        int latestVersion;
        boolean isMapUpdated = false;

        // A null or empty list returns false without calling the core service.
        if (availableMaps == null || availableMaps.isEmpty()) {
            return false;
        }
        // search if we find the version number in the map list
        SKVersionInformation versionToUpdate = null;
        // The first entry with an equal version number wins, and later duplicates are ignored.
        for (SKVersionInformation versionInformation : availableMaps) {
            if (versionInformation.getVersionNumber() == version) {
                versionToUpdate = versionInformation;
                break;
            }
        }
        // An unknown version falls back to the first list entry, which the log calls the latest;
        // the return value then reports the fallback switch, not the requested one.
        if (versionToUpdate == null) {
            // the requested version is not in the map list, so the first one is used
            isMapUpdated =
                    coreService.updateToVersion(availableMaps.get(0)
                            .getVersionNumber());
            latestVersion = availableMaps.get(0).getVersionNumber();
            SKLogging.writeLog(TAG, " Map was not updated to requested remote version  = " + version +
                    " because it is not a valid map version", (byte) 0);
            SKLogging.writeLog(TAG, " Map was updated to latest remote version  = " + latestVersion +
                    " mapVersionSet =" + isMapUpdated, (byte) 0);
        } else {
            isMapUpdated = coreService.updateToVersion(versionToUpdate
                    .getVersionNumber());
            SKLogging.writeLog(TAG, " Map was updated to requested remote version  = " + version +
                    " mapVersionSet=" + isMapUpdated, (byte) 0);
        }
        // True only when the native switch reported success; a false result is logged and returned
        // unchanged.
        return isMapUpdated;
    }

}
