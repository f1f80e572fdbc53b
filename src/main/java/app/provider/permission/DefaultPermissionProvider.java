/*
 * Keeps the permission names and the location source exactly as passed in; it adds nothing to
 * PermissionProvider.
 */
package app.provider.permission;

import app.provider.source.LocationSource;

/**
 * The permission provider that PermissionModule.Builder makes when none is given: the permissions and the
 * location source they are asked for.
 */
public class DefaultPermissionProvider implements PermissionProvider {

	private final String[] permissions;
	private final LocationSource locationSource;

	public DefaultPermissionProvider(String[] permissions, LocationSource locationSource) {
		// The array is stored by reference, not copied.
		this.permissions = permissions;
		this.locationSource = locationSource;
	}
}
