/*
 * Builds the versioning objects once, in the constructor, and the getters return those same
 * instances. The core service wraps a new native manager, the notifier sends work through a
 * handler on the main looper, and the version helper shares that core service and notifier.
 */
package com.zentatec.ngx.versioning;

import android.os.Handler;
import android.os.Looper;

import com.zentatec.ngx.util.thread.HandlerWrapper;
import com.zentatec.ngx.util.thread.ThreadMessenger;

/**
 * Default implementation of {@link VersioningFactory}.
 */
public class DefaultVersioningFactory implements VersioningFactory {

    private VersioningCoreService coreService;

    private NewVersionHelper versionHelper;

    private VersioningNotifier notifier;

    private ThreadMessenger messenger;

    public DefaultVersioningFactory() {
        super();
        coreService = new VersioningCoreWrapper(new VersioningCoreManager());
        // The handler is bound to the main looper, not to the looper of the thread running this
        // constructor.
        messenger = new HandlerWrapper(new Handler(Looper.getMainLooper()));
        notifier = new VersioningNotifier(messenger);
        // The map update helper is given the same core service, so both helpers use one native
        // manager.
        versionHelper = new NewVersionHelper(new MapUpdateHelper(coreService),
                coreService, notifier);
    }

    @Override
    public final VersioningCoreService getCoreService() {
        return coreService;
    }

    @Override
    public final NewVersionHelper getNewVersionHelper() {
        return versionHelper;
    }

    @Override
    public final VersioningNotifier getNotifier() {
        return notifier;
    }

}
