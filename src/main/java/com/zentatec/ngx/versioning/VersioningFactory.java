package com.zentatec.ngx.versioning;

/**
 * Factory interface for creating the beans required in versioning operations.
 */
public interface VersioningFactory {

    /**
     * Returns the instance of versioning core service that performs the low
     * level operations.
     *
     * @return the instance of versioning core service
     */
    public VersioningCoreService getCoreService();

    /**
     * Returns the helper for map versioning operations.
     *
     * @return the new version helper
     */
    public NewVersionHelper getNewVersionHelper();

    /**
     * Returns the notifier component for map versioning related operations.
     *
     * @return the notifier component
     */
    public VersioningNotifier getNotifier();
}
