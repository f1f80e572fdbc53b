package app.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.location.LocationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.provider.permission.DefaultPermissionProvider;
import app.provider.permission.PermissionProvider;
import app.provider.source.TaggedLocationSource;

/** PermissionModule.Builder and the default location request. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

	@Test
	public void builderMakesTheDefaultProviderForTheLocationPermissions() {
		PermissionModule.Builder builder = new PermissionModule.Builder();
		builder.tag = "map";

		DefaultPermissionProvider provider = (DefaultPermissionProvider) builder.build().permissionProvider();

		assertArrayEquals(LocationUtils.locationPermissions, provider.getPermissions());
		assertEquals("map", ((TaggedLocationSource) provider.getLocationSource()).getTag());
		// without a tag there is no location source
		assertNull(((DefaultPermissionProvider) new PermissionModule.Builder().build().permissionProvider()).getLocationSource());
	}

	@Test
	public void builderKeepsAGivenProvider() {
		PermissionProvider given = new PermissionProvider() {
		};

		assertSame(given, new PermissionModule.Builder().permissionProvider(given).build().provider);
	}

	@Test
	public void defaultLocationRequestIsBalancedEveryFiveMinutes() {
		LocationRequest request = LocationUtils.createDefaultLocationRequest();

		assertEquals(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, request.getPriority());
		assertEquals(300000L, request.getInterval());
		assertEquals(60000L, request.getFastestInterval());
	}
}
