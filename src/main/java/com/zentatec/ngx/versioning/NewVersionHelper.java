/*
 * Keeps the map update helper, core service and notifier it is given in public fields. The
 * constructor only stores them and does no other work.
 */
package com.zentatec.ngx.versioning;

/**
 * Utility class for detecting and handling new added map versions.
 */
public class NewVersionHelper {

    public static final String TAG = NewVersionHelper.class.getSimpleName();

    public VersioningCoreService coreService;

    public MapUpdateHelper mapUpdateHelper;

    public VersioningNotifier notifier;

    public NewVersionHelper(MapUpdateHelper mapUpdateHelper,
            VersioningCoreService coreService, VersioningNotifier notifier) {
        super();
        this.coreService = coreService;
        this.mapUpdateHelper = mapUpdateHelper;
        this.notifier = notifier;
    }

}
