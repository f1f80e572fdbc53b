package com.zentatec.ngx.versioning;

import com.zentatec.ngx.util.thread.ThreadMessenger;
import com.zentatec.ngx.versioning.listeners.SKMapVersioningListener;
import com.zentatec.ngx.versioning.listeners.SKMetaDataListener;

/**
 * Utility class for notifying the listeners related to the mapping
 * and metadata events.
 */
public class VersioningNotifier {

    public SKMapVersioningListener mapListener;

    public SKMetaDataListener metaDataListener;

    public ThreadMessenger messenger;

    public VersioningNotifier(ThreadMessenger messenger) {
        super();
        // No-op listeners by default, so notifications sent before anyone registers never hit
        // null.
        mapListener = new SKMapVersioningListener.EMPTY();
        metaDataListener = new SKMetaDataListener.EMPTY();
        this.messenger = messenger;
    }

    /**
     * Returns the map versioning listener of the given notifier.
     */
    public static SKMapVersioningListener getMapListener(VersioningNotifier notifier) {
        // Used by VersionFileTimeoutTask and MetaDataDownloadFinishedTask, which hold the notifier rather
        // than a listener and so read the listener current when they run.
        return notifier.mapListener;
    }

    /**
     * Returns the metadata listener of the given notifier.
     */
    public static SKMetaDataListener getMetaDataListener(VersioningNotifier notifier) {
        return notifier.metaDataListener;
    }

    /**
     * Notify listeners that no new versions were detected. Should be called
     * when the status of the version list download is "no new version".
     */
    public final void notifyNoNewVersionDetected() {
        // The listener field is read inside run, so a listener replaced after posting but before
        // execution receives the call.
        messenger.execute(new Runnable() {
            @Override
            public void run() {
                mapListener.onNoNewVersionDetected();
            }
        });
    }

    /**
     * Notify listeners that a new version was detected.
     *
     * @param versionNumber
     */
    public final void notifyNewVersionDetected(final int versionNumber) {
        // The version number is captured when posting, so each task reports its own value
        // regardless of later calls.
        messenger.execute(new Runnable() {
            @Override
            public void run() {
                mapListener.onNewVersionDetected(versionNumber);
            }
        });
    }

    /**
     * Notify listeners that map version was set.
     *
     * @param versionNumber
     */
    public final void notifyMapVersionSet(final int versionNumber) {
        messenger.execute(new Runnable() {
            @Override
            public void run() {
                mapListener.onMapVersionSet(versionNumber);
            }
        });
    }

}
