/*
 * Adapts the native manager's lowercase methods to the VersioningCoreService interface, mostly by
 * passing each call straight through. Only the two list methods add logic: a null native result
 * becomes an empty list or array, so these two never return null.
 */
package com.zentatec.ngx.versioning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper for {@link VersioningCoreManager}. It's main purpose is to
 * abstract the map update operations from the manager implementation.
 */
public class VersioningCoreWrapper implements VersioningCoreService {

    private VersioningCoreManager coreManager;

    public VersioningCoreWrapper(VersioningCoreManager coreManager) {
        super();
        this.coreManager = coreManager;
    }

    @Override
    public final boolean downloadMetadata(int version) {
        return coreManager.downloadmetadata(version);
    }

    @Override
    public final int getMetadataStatus(final int version) {
        return coreManager.metadatastatus(version);
    }

    @Override
    public final void deleteMapVersion(final int version) {
        coreManager.deletemapversion(version);
    }

    @Override
    public final List<SKVersionInformation> getRemoteMapVersionList() {
        // Each call builds a new ArrayList from the native array. A null array gives an empty
        // list, never null.
        SKVersionInformation[] result = coreManager.getremotemapversionlist();
        List<SKVersionInformation> list = new ArrayList<SKVersionInformation>();
        if (result != null) {
            list.addAll(Arrays.asList(result));
        }
        return list;
    }

    @Override
    public final boolean updateMapVersion(final int version) {
        return coreManager.updatemapversion(version);
    }

    @Override
    public final int getUpdateStatus() {
        // Returns the raw native status code. VersioningCoreManager.newversioncallback acts on 0,
        // -1 and -2, and only logs 1.
        return coreManager.updatemapversionstatus();
    }

    @Override
    public final int getLocalMapVersion() {
        return coreManager.getlocalmapversion();
    }

    @Override
    public final int[] getLocalMapVersionList() {
        int[] array = coreManager.getlocalmapversionlist();
        // Returning an empty array in place of null lets callers loop over the result without a
        // null check.
        return array == null ? new int[0] : array;
    }

    @Override
    public final boolean updateToVersion(final int version) {
        return coreManager.updatetoversion(version);
    }

}
