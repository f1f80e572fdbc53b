/*
 * Checks that the city catalog adapter's filter narrows the rows that getCityCatalog returns. The
 * adapter is built over that catalog, which holds one city here, and the test then filters it and
 * reads back the count and the row view.
 */
package app.guide.citycatalog;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.BackupManager;

/** The city catalog search: getCityCatalog's rows in CityCatalogAdapter, narrowed by its filter. */
@RunWith(RobolectricTestRunner.class)
public class CityCatalogAdapterTest {

	/**
	 * Runs the filter on the calling thread by calling performFiltering and then publishResults
	 * directly. The count therefore changes before the next assertion, with no wait for the
	 * background work of Filter.filter. The cast reaches these Filter methods from the adapter's
	 * own package.
	 */
	private static void filter(CityCatalogAdapter adapter, String query) {
		CityCatalogAdapter.CityCatalogFilter filter = (CityCatalogAdapter.CityCatalogFilter) adapter.getFilter();
		filter.publishResults(query, filter.performFiltering(query));
	}

	@Test
	public void filterFindsTheBundledCityByPartOfItsName() {
		CityCatalogAdapter adapter = new CityCatalogAdapter(Utils.getAppContext(), R.layout.city_catalog_list_item,
				BackupManager.getInstance().getCityCatalog());
		assertEquals(1, adapter.getCount());

		// The upper-case "CITY" still matches "Sample City", so the match ignores case and finds
		// the query anywhere in the name.
		filter(adapter, "CITY");
		assertEquals(1, adapter.getCount());
		// The row is built with no convertView and a FrameLayout as its parent. The assertions
		// show that the item view is itself the TextView, with the id settingCityTextView.
		TextView row = (TextView) adapter.getView(0, null, new FrameLayout(Utils.getAppContext()));
		assertEquals("Sample City", row.getText().toString());
		assertEquals(R.id.settingCityTextView, row.getId());

		filter(adapter, "paris");
		assertEquals(0, adapter.getCount());

		// an empty query brings the whole list back
		filter(adapter, "");
		assertEquals(1, adapter.getCount());
	}
}
