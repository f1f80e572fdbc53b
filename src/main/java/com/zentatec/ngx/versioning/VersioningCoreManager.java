/*
 * Connects Java to the native library, which is loaded when the class is initialized. The
 * constructor registers two method names with the native side so it can call back into this class.
 * Those callbacks read state from the SKVersioningManager singleton and report results through its
 * notifier. The other methods are native operations on local and remote map versions.
 */
package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.SKLogging;

/**
 * Manager class that handles the communication with the native layer for
 * map updates operations.
 *
 */
public class VersioningCoreManager {
    static {
        // Loading the library in a static block makes the native symbols available before the
        // constructor calls setversioncallbacks.
        System.loadLibrary("ngnative");
    }

    public VersioningCoreManager() {
        // JNI looks these up by name, so the class path and both method names must match the
        // private callbacks below exactly. newversioncallback is passed as the new-version
        // callback and metadatacallback as the download-finished one.
        setversioncallbacks("com/zentatec/ngx/versioning/VersioningCoreManager", "newversioncallback",
                "metadatacallback");
    }

    private native int setversioncallbacks(String className,
            String newVersionAvailable, String downloadFinished);

    /**
     * Native code calls this with the metadata download status. The status is logged, then a
     * MetaDataDownloadFinishedTask carrying it is passed to the notifier's messenger.
     */
    private void metadatacallback(final int statusCode) {
        SKVersioningManager manager = SKVersioningManager.getInstance();
        SKLogging.writeLog(SKVersioningManager.TAG, "Meta data callback " + statusCode,
                (byte) 0);
        VersioningNotifier notifier = manager.notifier;
        notifier.messenger.execute(new MetaDataDownloadFinishedTask(notifier, statusCode));
    }

    /**
     * Native code calls this when the version file request ends. The status is not passed in; it
     * is read from the core service. The first switch only logs, and the second chooses what to
     * do.
     */
    private void newversioncallback() {
        final SKVersioningManager manager = SKVersioningManager.getInstance();
        int updateStatus = manager.coreService.getUpdateStatus();
        switch (updateStatus) {
            case -2:
                SKLogging.writeLog(SKVersioningManager.TAG, "Version file update status = -2 timeout ",
                        (byte) 0);
                break;
            case -1:
                SKLogging.writeLog(SKVersioningManager.TAG,
                        "Version file update status = -1 nothing to update", (byte) 0);
                break;
            case 1:
                SKLogging.writeLog(SKVersioningManager.TAG,
                        "Version file update status = 1 in process", (byte) 0);
                break;
            case 0:
                SKLogging.writeLog(SKVersioningManager.TAG,
                        "Version file update status = 0  success ", (byte) 0);
                break;

            default:
                SKLogging.writeLog(SKVersioningManager.TAG, "UNKNOWN version file update status",
                        (byte) 1);
                break;
        }

        if (manager.requestedAtStartup) {
            SKLogging.writeLog(SKVersioningManager.TAG, "Request done at  startup ", (byte) 0);
        } else {
            SKLogging.writeLog(SKVersioningManager.TAG, "Request was NOT done at startup ",
                    (byte) 0);
        }
        switch (updateStatus) {
            case 0:
                manager.handleNewVersion();
                break;
            // Status -1, nothing to update, still goes through handleNewVersion when the request
            // was made at startup. Otherwise listeners are told that no new version was found.
            case -1:
                if (manager.requestedAtStartup) {
                    manager.handleNewVersion();
                } else {
                    SKLogging.writeLog(SKVersioningManager.TAG,
                            " No version detected  status = -1 ",
                            (byte) 0);
                    manager.notifier.notifyNoNewVersionDetected();
                }
                break;
            case -2: {
                SKLogging.writeLog(SKVersioningManager.TAG,
                        " Timeout for downloading the version file ",
                        (byte) 0);
                VersioningNotifier notifier = manager.notifier;
                // The task is given the notifier, not a listener taken from it now.
                notifier.messenger.execute(new VersionFileTimeoutTask(notifier));
                break;
            }
            // Status 1, in process, and unknown codes only reach the log above and cause no
            // further action.
            default:
                break;
        }

    }

    public native int getlocalmapversion();

    public native int[] getlocalmapversionlist();

    public native int updatemapversionstatus();

    public native void deletemapversion(int versionNumber);

    public native boolean updatetoversion(int versionNumber);

    private native int getlocalmapversionthirdparty();

    private native int[] getlocalmapversionlistthirdparty();

    private native boolean updatetothirdpartyversion(int versionNumber);

    private native void deletethirdpartymapversion(int versionNumber);

    public native SKVersionInformation[] getremotemapversionlist();

    public native boolean updatemapversion(int versionNumber);

    public native boolean downloadmetadata(int versionNumber);

    public native int metadatastatus(int versionNumber);
}
