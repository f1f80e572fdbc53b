/*
 * Checks two parts of the location setup. PermissionModule.Builder always gives a
 * DefaultPermissionProvider, and it fills its own locationSource field only when a tag is set.
 * LocationUtils' default request has a fixed priority and fixed intervals.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.location.LocationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.provider.permission.DefaultPermissionProvider;
import app.provider.source.TaggedLocationSource;

/** PermissionModule.Builder and the default location request. */
@RunWith(RobolectricTestRunner.class)
public class LocationSetupTest {

	@Test
	public void builderMakesTheDefaultProviderAndATaggedSource() {
		PermissionModule.Builder builder = new PermissionModule.Builder();
		builder.tag = "map";
		PermissionModule module = builder.build();

		assertTrue(module.permissionProvider() instanceof DefaultPermissionProvider);
		// The source is read from the builder's field rather than from the module, because build()
		// leaves it there.
		assertTrue(builder.locationSource instanceof TaggedLocationSource);
		// without a tag there is no location source
		PermissionModule.Builder untagged = new PermissionModule.Builder();
		untagged.build();
		assertNull(untagged.locationSource);
	}

	@Test
	public void defaultLocationRequestIsBalancedEveryFiveMinutes() {
		LocationRequest request = LocationUtils.createDefaultLocationRequest();

		assertEquals(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, request.getPriority());
		// 300000 ms is the five minutes in the test's name. The fastest interval of 60000 ms lets
		// updates arrive as often as once a minute.
		assertEquals(300000L, request.getInterval());
		assertEquals(60000L, request.getFastestInterval());
	}
}
