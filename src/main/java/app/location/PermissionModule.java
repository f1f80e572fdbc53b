/*
 * Assembles a PermissionProvider through a builder. A caller may supply a provider directly;
 * otherwise build() creates a DefaultPermissionProvider from the permission list and a location
 * source. When no source is set, one is derived from a non-empty tag. The module itself only
 * exposes the resulting provider.
 */
package app.location;

import app.common.StringUtils;
import app.provider.source.LocationSource;
import app.provider.source.TaggedLocationSource;
import app.provider.permission.DefaultPermissionProvider;
import app.provider.permission.PermissionProvider;

public class PermissionModule
{
    public final PermissionProvider provider;

    private PermissionModule(Builder builder)
    {
        provider = builder.permissionProvider;
    }

    public PermissionProvider permissionProvider()
    {
        return provider;
    }

    public static class Builder
    {
        public PermissionProvider permissionProvider;
        public LocationSource locationSource;
        public String[] permissions = LocationUtils.locationPermissions;
        /**
         * An empty tag means no TaggedLocationSource is created.
         */
        public String tag = "";

        public Builder()
        {
        }

        public Builder permissionProvider(PermissionProvider permissionProvider)
        {
            this.permissionProvider = permissionProvider;
            return this;
        }

        public PermissionModule build()
        {
            // Order matters: the source is resolved before the default provider is built, because
            // it is passed into that provider. An explicit locationSource wins over the tag.
            if (locationSource == null &&
                StringUtils.isNotEmpty(tag))
            {
                locationSource = new TaggedLocationSource(tag);
            }

            // A provider set through permissionProvider() ignores both permissions and
            // locationSource.
            if (permissionProvider == null)
            {
                // locationSource can still be null here if neither a source nor a tag was given.
                permissionProvider = new DefaultPermissionProvider(permissions, locationSource);
            }

            return new PermissionModule(this);
        }
    }

}
