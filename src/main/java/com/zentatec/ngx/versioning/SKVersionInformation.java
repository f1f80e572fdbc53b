/*
 * Immutable holder of one version number; SKVersioningManager.handleNewVersion takes the largest
 * of these to decide whether a newer map exists.
 */
package com.zentatec.ngx.versioning;

/**
 * One map version of the engine's version file. Built by the native layer.
 */
public class SKVersionInformation {

	private final int versionNumber;

	public SKVersionInformation(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public int getVersionNumber() {
		return versionNumber;
	}
}
