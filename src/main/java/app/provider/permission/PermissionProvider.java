package app.provider.permission;

/**
 * Gives the location permissions that the app asks for (see app.location.PermissionModule).
 */
public interface PermissionProvider {
}
