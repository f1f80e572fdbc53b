package com.zentatec.ngx.versioning;

import java.util.List;

/**
 * Interface which acts as a layer between the manager responsible to update the
 * downloaded maps and the concrete implementation of the operations.
 */
public interface VersioningCoreService {

    /**
     * Versions are ints matched against SKVersionInformation.getVersionNumber; the wrapper
     * forwards each call to the native manager unchanged.
     */
    public boolean downloadMetadata(int version);

    public int getMetadataStatus(int version);

    public void deleteMapVersion(int version);

    public List<SKVersionInformation> getRemoteMapVersionList();

    public boolean updateToVersion(int version);

    public boolean updateMapVersion(int version);

    public int getUpdateStatus();

    public int getLocalMapVersion();

    public int[] getLocalMapVersionList();

}
